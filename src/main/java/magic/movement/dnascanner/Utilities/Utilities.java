/*
 * Holds the app's store page URL as a shared static string.
 */
package magic.movement.dnascanner.Utilities;

public class Utilities {
    public static String play_store_link = "https://play.google.com/store/apps/details?id=magic.movement.dnascanner";
}
