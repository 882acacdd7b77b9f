package magic.movement.dnascanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import appliststub.AppListServer;
import magic.movement.dnascanner.Activity.ScanActivity;
import magic.movement.dnascanner.Store_token.CallApi;
import magic.movement.dnascanner.Store_token.Utils;

/** The host's part around the app under Robolectric: the network, the broadcasts and the clock. */
public final class Host {

    public static final File SAMPLE_DATA = new File("stubs/data");

    private Host() {
    }

    /** Starts the app-list stand-in on the data and points the app at it, as the start does. */
    public static AppListServer serve(File data) throws IOException {
        AppListServer server = new AppListServer(data);
        CallApi.strURL = server.url();
        return server;
    }

    /** A new run of the app: nothing in memory from an earlier one. */
    public static void freshProcess() {
        Utils.splashAppLists = new ArrayList<>();
        Utils.exitAppLists = new ArrayList<>();
        Utils.privacyPolicy = null;
        Utils.accountLink = null;
        ScanActivity.itemno = 0;
    }

    /** Starts the launcher activity that the manifest names. */
    public static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    public static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Android delivers the sticky CONNECTIVITY_ACTION to each receiver that registers for it. */
    public static void connectivity() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle(10);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits until the list is shown and returns the names on its rows. */
    public static List<String> shownNames(RecyclerView list) throws InterruptedException {
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtname)).getText().toString());
        }
        return names;
    }
}
