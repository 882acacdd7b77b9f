package magic.movement.dnascanner;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import appliststub.AppListServer;
import magic.movement.dnascanner.Store_token.CallApi;

/**
 * The start: launches the app's launcher screen under Robolectric against the app-list stand-in
 * on this machine and prints what the screen shows. Run by name only (see README):
 * mvn -B -q test -Dtest=LaunchScreen [-Dapplist.data=folder]
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreen {

    @Test
    public void start() throws Exception {
        AppListServer server = Host.serve(new File(System.getProperty("applist.data", Host.SAMPLE_DATA.getPath())));
        try {
            MainActivity main = Host.launch();
            Host.connectivity();
            try {
                Host.shownNames((RecyclerView) main.findViewById(R.id.rvAppList));
            } catch (AssertionError noList) {
                System.out.println("(no app list came from " + CallApi.strURL + ")");
            }
            System.out.println("Launch screen, with the app list from " + CallApi.strURL + ":");
            print(main.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
