/*
 * Runs MainActivity and ExitActivity against an AppListServer that serves the sample data, and
 * triggers each list load with a connectivity broadcast. The tests cover four areas: loading and
 * saving the launch list, falling back offline to the saved JSON, the back/exit confirmation,
 * opening a tapped logo's link or showing a toast when nothing can open it, and the link buttons
 * with and without parsed links. Each test starts from cleared statics and stops the server
 * afterwards.
 */
package magic.movement.dnascanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import appliststub.AppListServer;
import magic.movement.dnascanner.Activity.ExitActivity;
import magic.movement.dnascanner.Utilities.Utility;
import magic.movement.dnascanner.gcm_notification.PreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AppListServer server;

    @Before
    public void setUp() throws Exception {
        Host.freshProcess();
        // freshProcess runs first, so each test starts with no cached list. Then CallApi.strURL is
        // pointed at a server on the sample data.
        server = Host.serve(Host.SAMPLE_DATA);
    }

    @After
    public void tearDown() {
        // Stops the server even when the test fails.
        server.stop();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rvAppList);
    }

    @Test
    public void launchScreenListsOtherAppsAndKeepsThemForOffline() throws Exception {
        MainActivity main = Host.launch();
        // The list stays hidden until the connectivity broadcast makes the screen load it.
        assertEquals(View.GONE, list(main).getVisibility());
        Host.connectivity();
        assertEquals(Arrays.asList("Color Mixer", "Pocket Compass", "Star Map"), Host.shownNames(list(main)));
        // The raw reply is saved under splash1_json, and the offline launch below depends on it.
        assertTrue(PreferencesUtils.getInstance(main).getPrefString("splash1_json").contains("Star Map"));

        // Clearing memory and going offline forces the saved-JSON path, which must bring back the
        // same three names.
        Host.freshProcess();
        Host.offline();
        MainActivity offline = Host.launch();
        Host.connectivity();
        assertEquals(Arrays.asList("Color Mixer", "Pocket Compass", "Star Map"), Host.shownNames(list(offline)));

        Host.freshProcess();
        // With the saved JSON emptied and the device still offline (freshProcess resets only
        // statics), nothing can load, so the list stays GONE.
        PreferencesUtils.getInstance(main).setPrefString("splash1_json", "");
        MainActivity nothing = Host.launch();
        Host.connectivity();
        assertEquals(View.GONE, list(nothing).getVisibility());
    }

    @Test
    public void exitScreenQuitsOnYesOnly() throws Exception {
        MainActivity main = Host.launch();
        // Back starts ExitActivity for a result instead of finishing. The exit screen loads its
        // own list and saves it under exit_json.
        main.onBackPressed();
        Intent exitIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        Host.connectivity();
        assertEquals(Arrays.asList("Tide Clock", "Word Grid", "Bubble Level"), Host.shownNames(list(exit)));
        assertTrue(PreferencesUtils.getInstance(exit).getPrefString("exit_json").contains("Word Grid"));

        // Back on the exit screen is ignored. No closes it, and its result code leaves the launch
        // screen open.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnNo).performClick();
        assertTrue(exit.isFinishing());
        shadowOf(main).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exitIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        // Yes answers RESULT_OK, and delivering that result makes the launch screen finish.
        exit.findViewById(R.id.btnYes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        shadowOf(main).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void tappedLogoOpensItsLinkOrToastsWhenNothingCan() throws Exception {
        MainActivity main = Host.launch();
        Host.connectivity();
        Host.shownNames(list(main));
        // Row 1 is Pocket Compass; tapping its logo opens its market details link through the
        // application.
        list(main).getChildAt(1).findViewById(R.id.imglogo).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=example.pocketcompass", opened.getDataString());

        // With activity checking on, Robolectric cannot resolve the market intent, so the logo tap
        // must fall back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        Host.connectivity();
        Host.shownNames(list(exit));
        list(exit).getChildAt(0).findViewById(R.id.imglogo).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyAndMoreAppsOpenTheListsLinksElseTheDefaults() throws Exception {
        // Offline with nothing saved, both buttons open the Utility defaults.
        Host.offline();
        MainActivity main = Host.launch();
        main.findViewById(R.id.btnPrivacy).performClick();
        assertEquals(Utility.privacy_policy, shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.btnMoreApps).performClick();
        assertEquals(Utility.account_link, shadowOf(main).getNextStartedActivity().getDataString());

        // The saved JSON has both links and an empty data array. The broadcast makes it parse,
        // which sets both Utils links even though the empty array shows no list.
        PreferencesUtils.getInstance(main).setPrefString("splash1_json",
                "{\"privacy_link\":\"https://p.example\",\"ac_link\":\"market://a\",\"data\":[]}");
        Host.connectivity();
        main.findViewById(R.id.btnPrivacy).performClick();
        assertEquals("https://p.example", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.btnMoreApps).performClick();
        assertEquals("market://a", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
