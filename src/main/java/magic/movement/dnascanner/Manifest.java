package magic.movement.dnascanner;

// this defines the permission to receive messages by name
public final class Manifest {

    public final static class permission
    {

        /**
         * Full permission name, prefixed with the app's package name.
         */
        public static final String C2D_MESSAGE = "magic.movement.dnascanner.permission.C2D_MESSAGE";


    }
}
