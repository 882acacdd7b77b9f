package magic.movement.dnascanner.Store_token;

public class CallApi {
    /**
     * Base URL of the app-list web service. Not final, so the start and the tests can point it at
     * the stand-in on this machine.
     */
    public static String strURL = "http://app-list-server.example";
}
