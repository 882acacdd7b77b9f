/*
 * Drives MatcherActivity with the intent that a real scan produces and checks three things. First,
 * it shows the animal's name in capitals and its picture, and plays its sound. Second, back,
 * try-again and home each stop the sound, and only RESULT_OK closes the scanner behind it. Third,
 * sharing needs the storage permission: before it is granted the tap only asks for it, and
 * afterwards the tap sends the picture and the Play Store link.
 */
package magic.movement.dnascanner.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import magic.movement.dnascanner.Host;
import magic.movement.dnascanner.R;
import magic.movement.dnascanner.Utilities.Utilities;

@RunWith(RobolectricTestRunner.class)
public class MatcherActivityTest {

    /**
     * Every MediaPlayer created during a test, in order; the last one belongs to the most recently
     * opened result screen.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Resets the process-wide statics, so a chosen animal or a cached list from another test
        // cannot leak in.
        Host.freshProcess();
        // The device's media: every raw sound is known and lasts 300 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private static MatcherActivity open(Intent fromScan) {
        // setup() runs create, start and resume, so the screen is showing and its sound has
        // started when this returns.
        return Robolectric.buildActivity(MatcherActivity.class, fromScan).setup().get();
    }

    @Test
    public void resultScreenShowsPlaysAndReturns() {
        ScanActivity scan = ScanActivityTest.openScanner();
        // The extras come from a real scan, so the checks below use exactly what ScanActivity
        // sends.
        Intent fromScan = ScanActivityTest.scanToEnd(scan);
        MatcherActivity matcher = open(fromScan);
        assertEquals(fromScan.getStringExtra("animalname").toUpperCase(),
                ((TextView) matcher.findViewById(R.id.animalName)).getText().toString());
        ImageView picture = (ImageView) matcher.findViewById(R.id.animalselectImage);
        assertEquals(fromScan.getIntExtra("animpic", 0), shadowOf(picture.getDrawable()).getCreatedFromResId());
        MediaPlayer sound = players.get(players.size() - 1);
        assertTrue(sound.isPlaying());

        // Back must finish the screen and stop its sound. Handing its result code to the scanner
        // must leave the scanner open.
        matcher.onBackPressed();
        assertTrue(matcher.isFinishing());
        assertFalse(sound.isPlaying());
        shadowOf(scan).receiveResult(fromScan, shadowOf(matcher).getResultCode(), null);
        assertFalse(scan.isFinishing());

        // Try-again and home each end a fresh result screen with RESULT_OK, and each stops that
        // screen's own sound.
        for (int control : new int[]{R.id.tryagainImg, R.id.icHome}) {
            matcher = open(fromScan);
            matcher.findViewById(control).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(matcher).getResultCode());
            assertFalse(players.get(players.size() - 1).isPlaying());
        }
        // RESULT_OK reaching the scanner closes it too, and the scanner sets RESULT_OK as its own
        // result.
        shadowOf(scan).receiveResult(fromScan, Activity.RESULT_OK, null);
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    }

    @Test
    public void shareSendsThePictureOnlyWithPermission() {
        Intent fromScan = ScanActivityTest.scanToEnd(ScanActivityTest.openScanner());
        MatcherActivity matcher = open(fromScan);
        // Without the storage permission the tap only requests it: the one started activity is the
        // permission request, and no share chooser follows.
        matcher.findViewById(R.id.shareImg).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(matcher).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(matcher).getNextStartedActivity().getAction());
        assertNull(shadowOf(matcher).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        matcher.findViewById(R.id.shareImg).performClick();
        Intent chooser = shadowOf(matcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Utilities.play_store_link, send.getStringExtra(Intent.EXTRA_TEXT));
        File image = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("image.png", image.getName());
        assertTrue(image.length() > 0);
    }
}
