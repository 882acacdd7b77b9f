/*
 * Holds app-wide static state that any class can read or overwrite, and offers a connectivity
 * check. The account, privacy and status strings start null until something assigns them. The
 * icon, name and URL lists and the AppList lists start empty when the class loads, and nothing
 * here fills them. CheckNet asks the system ConnectivityManager whether a Wi-Fi or mobile link is
 * up.
 */
package magic.movement.dnascanner.Store_token;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import magic.movement.dnascanner.Model.AppList;
import magic.movement.dnascanner.Model.CustomAdMaster;

public class Utils {

    public static String accountLink, privacyPolicy;
    public static String appID = "YOUR_APP_ID";
    public static String status;

    public static String showbannerads = "http://ads-server.example/images/banner/";
    /**
     * Icon, name and URL values come in three parallel groups (plain, 1 and _back); nothing here
     * keeps the sizes of a group in step.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();

    public static ArrayList<String> listIcon1 = new ArrayList<>();
    public static ArrayList<String> listName1 = new ArrayList<>();
    public static ArrayList<String> listUrl1 = new ArrayList<>();

    public static ArrayList<String> listIcon_back = new ArrayList<>();
    public static ArrayList<String> listName_back = new ArrayList<>();
    public static ArrayList<String> listUrl_back = new ArrayList<>();


    public static ArrayList<CustomAdMaster> customAdMasters = new ArrayList<>();

    public static String DEVICE_ID = "DEVICE_ID";

    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> exitAppLists = new ArrayList<>();

    /*-------------- Internet Connection -----------------*/
    public static Boolean CheckNet(Context context) {
        // Returns false when there is no active network. With an active network, it returns true
        // only if the Wi-Fi or mobile network is connected or still connecting. An active
        // connection of any other type, such as Ethernet, therefore gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            return (mobile != null && mobile.isConnectedOrConnecting()) || (wifi != null && wifi.isConnectedOrConnecting());
        } else
            return false;

    }
}
