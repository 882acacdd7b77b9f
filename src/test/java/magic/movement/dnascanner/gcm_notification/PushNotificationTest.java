/*
 * Robolectric test that fakes a GCM push and checks the notification it produces, with an
 * AppListServer over the sample data started before each test and stopped after. push sends the
 * message as the RECEIVE broadcast, checks that GCMNotificationIntentService was the service
 * started, then builds that service and handles the intent on the test thread. The test reads the
 * posted notification's title, text, icon and tap intent, then pushes a message without app_name.
 */
package magic.movement.dnascanner.gcm_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appliststub.AppListServer;
import magic.movement.dnascanner.Host;
import magic.movement.dnascanner.R;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private AppListServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The icon URL pushed in the test points at this server's /icons path.
        server = Host.serve(Host.SAMPLE_DATA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** GCM delivers the push as an ordered RECEIVE broadcast; the started service then handles it. */
    private void push(String... keysAndValues) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // Arguments are read as key, value pairs, two at a time, so an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        app.sendOrderedBroadcast(message, null);
        Host.idle(0);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly runs the handler synchronously, so the notification is
        // posted before the assertions below run.
        Robolectric.buildService(GCMNotificationIntentService.class, started).create().get().onHandleIntent(started);
    }

    @Test
    public void pushMessagePostsNotificationThatOpensItsLink() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("play_link", "market://details?id=example.starmap", "icon", server.url() + "/icons/star_map.png",
                "app_name", "Star Map", "message", "Find the planets tonight");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // contentView is a RemoteViews, and apply inflates it into a real View so the ids can be
        // looked up.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Star Map", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("Find the planets tonight", ((TextView) shown.findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) shown.findViewById(R.id.imagenotileft)).getDrawable());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("market://details?id=example.starmap", tap.getDataString());

        // This push has no app_name, and the count below is still expected to be one.
        push("play_link", "market://details?id=example.starmap", "icon", server.url() + "/icons/star_map.png",
                "message", "no name");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
