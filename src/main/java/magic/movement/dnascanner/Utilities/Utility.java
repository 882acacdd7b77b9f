/*
 * Holds the privacy policy and developer account URLs as shared static strings.
 */
package magic.movement.dnascanner.Utilities;

public class Utility {
    public static String privacy_policy="http://privacy.example/policy";
    public static String account_link ="https://play.google.com/store/apps/developer?id=Example+Developer";


}
