/*
 * Runs on the IntentService worker thread to turn a push message into a custom notification.
 * onHandleIntent passes a non-empty extras bundle to handleMessage. handleMessage needs play_link,
 * icon and app_name. It downloads the icon, fills a RemoteViews layout, and posts a notification
 * whose tap opens play_link. The receiver's wake lock is released after handling, whether or not
 * the message produced a notification.
 */
package magic.movement.dnascanner.gcm_notification;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import magic.movement.dnascanner.R;

public class GCMNotificationIntentService extends IntentService {
    public static final String TAG = "GCMIntentService";

    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    public static int NOTIFICATION_ID = 1;
    public static int REQUESTCODE = 111222;
    private NotificationManager notificationManager;

    public GCMNotificationIntentService() {
        super("GcmIntentService");
    }

    /**
     * Default notification sound URI, looked up once for each service instance.
     */
    Uri sound=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    /**
     * when push notification comes we receive message here and handle it
     */
    @SuppressLint("LongLogTag")
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        gcm.getMessageType(intent);
        // Reading isEmpty forces the Bundle to unparcel; an empty bundle posts nothing.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            handleMessage(getApplicationContext(), extras);
            Log.i(TAG, "Received: " + extras.toString());
        }

        // Releases the wake lock the receiver took for this intent. It must run after handling
        // finishes, or the device can be held awake.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleMessage(Context mContext, Bundle data) {
        Log.i("vv", "handleMessage: " + " DEVICE_ID" + data);
        // All three keys must be present. If any one is missing, nothing is shown; message is
        // optional and may end up as null text.
        if (data.getString("play_link") != null && data.getString("icon") != null && data.getString("app_name") != null) {

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout);
            try {
                Log.v("TAG_IMAGE", "" + data.getString("message"));
                Log.v("TAG_IMAGE", "" + data.getString("icon"));
                Log.v("TAG_IMAGE", "" + data.getString("play_link"));
                Log.v("TAG_IMAGE", "" + data.getString("app_name"));

                String image_icon = data.getString("icon");
                String app_name = data.getString("app_name");
                String msg = data.getString("message");

                // A blocking network fetch is allowed here because onHandleIntent is off the main
                // thread. On an IOException the image view gets a null bitmap.
                Bitmap bitmap = getBitmapFromURL(image_icon);

                remoteViews.setImageViewBitmap(R.id.imagenotileft, bitmap);
                remoteViews.setImageViewResource(R.id.imagenotiright, R.mipmap.download);
                remoteViews.setTextViewText(R.id.title, app_name);
                remoteViews.setTextViewText(R.id.text, msg);


                String url = data.getString("play_link");
                final Intent gotoIntent = new Intent(Intent.ACTION_VIEW);
                gotoIntent.setData(Uri.parse(url));
                // Tapping the notification fires this intent, which opens play_link in whatever
                // app handles the URL; setAutoCancel then removes the notification.
                PendingIntent pIntent = PendingIntent.getActivity(GCMNotificationIntentService.this, 0, gotoIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                final NotificationCompat.Builder builder = new NotificationCompat.Builder(GCMNotificationIntentService.this)
                        .setSmallIcon(R.mipmap.notification_icon)
                        .setTicker(app_name)
                        .setAutoCancel(true)
                        .setContentIntent(pIntent)
                        .setSound(sound)
                        .setVibrate(new long[]{100, 250, 100, 250})
                        .setContent(remoteViews);


                NotificationManager notificationmanager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                Random r = new Random();
                // The id is drawn from 0 to 111, so a new message that draws the id of a
                // notification still showing replaces it.
                int notificationId = r.nextInt(112);
                notificationmanager.notify(notificationId, builder.build());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the bitmap decoded from a second connection opened on the same URL. It returns null
     * if an IOException occurs, including a malformed or null URL string. It also returns null if
     * BitmapFactory cannot decode the data.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        Bitmap myBitmap = null;
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();

            InputStream input2 = url.openConnection().getInputStream();
            myBitmap = BitmapFactory.decodeStream(input2);
            input2.close();

            return myBitmap;
        } catch (IOException e) {
            Log.i("vv", "getBitmapFromURL: " + e);
            e.printStackTrace();
            return null;
        }
    }
}
