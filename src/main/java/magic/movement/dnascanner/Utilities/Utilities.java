package magic.movement.dnascanner.Utilities;

public class Utilities {
    /**
     * Despite the field's name, this holds the full Play Store details URL, not only the package
     * name.
     */
    public static String package_name = "https://play.google.com/store/apps/details?id=magic.movement.dnascanner";
}
