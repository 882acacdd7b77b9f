/*
 * Drives ScanActivity the way a user does: it reaches the scanner through the launch screen and
 * holds or lifts a thumb on the scan image while idling the main looper's clock. openScanner and
 * scanToEnd are shared with MatcherActivityTest, which needs a real result intent. The tests check
 * three things: a held thumb climbs to 100 % and then asks for MatcherActivity, lifting early
 * resets the screen, and the settings dialog decides which animal the next scan returns.
 */
package magic.movement.dnascanner.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import magic.movement.dnascanner.Host;
import magic.movement.dnascanner.MainActivity;
import magic.movement.dnascanner.Model.Animal;
import magic.movement.dnascanner.R;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Before
    public void setUp() {
        Host.freshProcess();
    }

    /** The launch screen's start control opens the scanner. */
    static ScanActivity openScanner() {
        // The scanner starts from the intent MainActivity actually sends when the start button is
        // clicked.
        MainActivity main = Host.launch();
        main.findViewById(R.id.btnStart).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    static void touch(ScanActivity scan, int action) {
        // The event goes straight to the thumb image at (10, 10). Only the action differs between
        // calls, and times of 0 are enough for the view.
        scan.findViewById(R.id.imgScan).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** Holds the thumb until the result screen is asked for, and returns its intent. */
    static Intent scanToEnd(ScanActivity scan) {
        // No ACTION_UP is sent, so the thumb stays down. The loop stops at the first for-result
        // start, or after 30 rounds of 1000 ms.
        touch(scan, MotionEvent.ACTION_DOWN);
        // Ticks are 10 ms apart; under Robolectric each one also waits for a frame.
        for (int i = 0; i < 30 && shadowOf(scan).peekNextStartedActivityForResult() == null; i++) {
            Host.idle(1000);
        }
        Intent result = shadowOf(scan).getNextStartedActivityForResult().intent;
        // Cleared so that a later scanToEnd on the same scanner waits for its own start instead of
        // finding this one.
        shadowOf(scan).clearNextStartedActivities();
        assertEquals(MatcherActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    private static String text(ScanActivity scan, int id) {
        return ((TextView) scan.findViewById(id)).getText().toString();
    }

    @Test
    public void heldThumbScansTo100AndLiftingEarlyResets() {
        ScanActivity scan = openScanner();
        ShadowVibrator vibrator = shadowOf((Vibrator) scan.getSystemService(Context.VIBRATOR_SERVICE));

        touch(scan, MotionEvent.ACTION_DOWN);
        // Touching down starts vibration and shows the scan line at once, before any idling.
        assertTrue(vibrator.isVibrating());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.frmScanLine).getVisibility());
        Host.idle(2000);
        // The label reads as a number followed by " %". After 2 s it must be above 10 and below
        // 100, so the scan neither jumped ahead nor stood still.
        int per = Integer.parseInt(text(scan, R.id.textper).replace(" %", ""));
        assertTrue(per > 10 && per < 100);
        // Lifting early resets both labels to the prompt and stops vibration. Five more idle
        // seconds with no start show the scan stopped rather than paused.
        touch(scan, MotionEvent.ACTION_UP);
        assertEquals("Place Your Thumbs on", text(scan, R.id.textscan));
        assertEquals("the Screen", text(scan, R.id.textper));
        assertFalse(vibrator.isVibrating());
        Host.idle(5000);
        assertNull(shadowOf(scan).getNextStartedActivity());

        // A full hold ends at "100 %" with vibration off and asks for the result screen.
        Intent result = scanToEnd(scan);
        assertEquals("100 %", text(scan, R.id.textper));
        assertFalse(vibrator.isVibrating());
        Resources res = scan.getResources();
        String name = result.getStringExtra("animalname");
        String pic = res.getResourceEntryName(result.getIntExtra("animpic", 0));
        // The picture and the sound share one resource name, the lower-cased animal name, except
        // Frog, whose resources are named bullfrog.
        assertEquals(pic, res.getResourceEntryName(result.getIntExtra("sound", 0)));
        assertEquals(name.equals("Frog") ? "bullfrog" : name.toLowerCase(), pic);
    }

    private static ListView openSettings(ScanActivity scan) {
        scan.findViewById(R.id.icSetting).performClick();
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.animallistView);
    }

    private static void tapRow(ListView rows, int position) {
        // A fresh row view is built for the click, and the position doubles as the id, matching
        // AnimalAdapter.getItemId.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    @Test
    public void settingsDialogChoosesTheNextResult() {
        ScanActivity scan = openScanner();
        ListView rows = openSettings(scan);
        String shown = ((Animal) rows.getAdapter().getItem(0)).getAnimalname();
        // OK with no row tapped keeps the animal that row 0 shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        rows = openSettings(scan);
        assertEquals(shown, ((Animal) rows.getAdapter().getItem(0)).getAnimalname());
        // There are 33 animals. Tapping the last one marks it at once, because the adapter
        // compares each position with ScanActivity.itemno.
        assertEquals(33, rows.getAdapter().getCount());
        tapRow(rows, 32);
        View marked = rows.getAdapter().getView(32, null, rows);
        assertEquals(View.VISIBLE, marked.findViewById(R.id.imgSelected).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.okButton).performClick();
        assertFalse(dialog.isShowing());

        rows = openSettings(scan);
        // After OK, the chosen animal appears in row 0 of the next dialog.
        assertEquals("Zebra", ((Animal) rows.getAdapter().getItem(0)).getAnimalname());
        tapRow(rows, 3);
        // A tap followed by Cancel is dropped: reopening and pressing OK with no tap still gives
        // Zebra, with the matching drawable and sound.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton).performClick();
        openSettings(scan);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();

        Intent result = scanToEnd(scan);
        assertEquals("Zebra", result.getStringExtra("animalname"));
        assertEquals(R.drawable.zebra, result.getIntExtra("animpic", 0));
        assertEquals(R.raw.zebra, result.getIntExtra("sound", 0));
    }
}
