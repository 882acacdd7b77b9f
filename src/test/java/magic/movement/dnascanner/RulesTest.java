/*
 * Pins down rules of AppListJSONParser and the two network checks at unit level. A ContextWrapper
 * that implements the listener stands in as the caller, since the parser answers through the
 * context it is given. A short-lived server on a temporary folder supplies missing or incomplete
 * replies. The network test sets Robolectric's connectivity states so that Utils.CheckNet and
 * NetworkChangeReceiver.CheckNet give opposite answers.
 */
package magic.movement.dnascanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import appliststub.AppListServer;
import magic.movement.dnascanner.Model.AppList;
import magic.movement.dnascanner.Store_token.Utils;
import magic.movement.dnascanner.Utilities.NetworkChangeReceiver;
import magic.movement.dnascanner.gcm_notification.PreferencesUtils;
import magic.movement.dnascanner.parser.AppListJSONParser;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * JUnit gives each test a new empty folder, so the first request below finds no reply file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A caller of SelectAllApps: the parser hands its result to the context it is given. */
    static class Caller extends ContextWrapper implements AppListJSONParser.AppListListener {
        /**
         * Set only by the callback; waitFor polls it until the answer arrives.
         */
        boolean answered;
        ArrayList<AppList> received;

        Caller() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void OnAppListReceived(ArrayList<AppList> lstAppMasters, boolean isExit) {
            answered = true;
            received = lstAppMasters;
        }
    }

    /**
     * Serves the folder, sends one exit-list request and idles until the callback arrives. The
     * server is stopped even if waiting times out.
     */
    private Caller request(File data) throws Exception {
        AppListServer server = Host.serve(data);
        try {
            Caller caller = new Caller();
            new AppListJSONParser().SelectAllApps(caller, "app_link/exit1_magicmovement/", true);
            Host.waitFor(() -> caller.answered);
            return caller;
        } finally {
            server.stop();
        }
    }

    @Test
    public void parserGivesNullForServiceErrorsAndIncompleteEntries() throws Exception {
        // With no reply file for the path, the callback still comes, carrying null.
        assertNull(request(folder.getRoot()).received);

        // The file is placed at the request path with Utils.appID appended, under the served
        // folder.
        File reply = new File(folder.getRoot(), "app_link/exit1_magicmovement/" + Utils.appID);
        reply.getParentFile().mkdirs();
        Files.write(reply.toPath(), "{\"privacy_link\":\"p\",\"data\":[]}".getBytes());
        // A reply without ac_link also gives null, yet its raw text is still saved under
        // exit_json.
        assertNull(request(folder.getRoot()).received);
        assertEquals("{\"privacy_link\":\"p\",\"data\":[]}",
                PreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).getPrefString("exit_json"));

        // One entry without icon_link makes the whole result null, not a shorter list.
        assertNull(new AppListJSONParser().SetAppListPropertiesFromJSONArray(new JSONArray(
                "[{\"application_name\":\"a\",\"application_link\":\"l\",\"icon_link\":\"i\"},"
                        + "{\"application_name\":\"b\",\"application_link\":\"l\"}]")));
    }

    @Test
    public void checkNetRules() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager connectivity =
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));

        // With Wi-Fi active but still connecting, Utils.CheckNet already answers true and
        // NetworkChangeReceiver.CheckNet answers false.
        NetworkInfo connecting = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING);
        connectivity.setActiveNetworkInfo(connecting);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, connecting);
        assertTrue(Utils.CheckNet(app));
        assertFalse(NetworkChangeReceiver.CheckNet(app));

        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        // With Ethernet connected but Wi-Fi and mobile down, the answers swap: Utils.CheckNet
        // answers false and NetworkChangeReceiver.CheckNet answers true.
        connectivity.setActiveNetworkInfo(ethernet);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
        assertFalse(Utils.CheckNet(app));
        assertTrue(NetworkChangeReceiver.CheckNet(app));
    }
}
