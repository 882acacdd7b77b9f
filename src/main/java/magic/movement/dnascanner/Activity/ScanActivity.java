/*
 * Runs a simulated thumb scan: pressing the thumb image starts a repeating vibration and a timed
 * sweep that moves a scan line up and down while a percentage climbs, and lifting the thumb stops
 * both. nextImage and previousImage hand off to each other through Handler posts 10 ms apart and
 * share the position, step and percent fields. The field r always holds the latest posted tick, so
 * one removeCallbacks call stops the chain. At 100 % the current animal's name, picture and sound
 * go to MatcherActivity, and an interstitial ad is shown if one has loaded. The animal is picked
 * at random at start and can be replaced through a list dialog opened from the settings icon.
 */
package magic.movement.dnascanner.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Random;

import magic.movement.dnascanner.Adapter.AnimalAdapter;
import magic.movement.dnascanner.Model.Animal;
import magic.movement.dnascanner.R;

public class ScanActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes record which sweep direction launched MatcherActivity; onActivityResult treats
     * both the same way.
     */
    private static final int REQ_NEXT = 112;
    private static final int REQ_PREV = 115;
    private ImageView icBack;
    private ImageView icSetting;
    private TextView scanText, scanPer;
    private ImageView imgScan, scanLine1, scanLine2;
    private FrameLayout frmScanLine;
    private Vibrator vibrator;
    /**
     * Passed to vibrate with repeat index 3, so after the first pass the vibrator keeps looping
     * from the fourth entry and buzzes until vibrator.cancel() is called.
     */
    long[] pattern = {0, 10000, 0, 10000, 0, 10000, 0, 10000, 0, 10000, 0};
    private boolean flagForTouch = false;
    /**
     * currentIndex is the top margin in pixels that the next tick applies to the scan line;
     * startIndex and endIndex bound the sweep, set to 3 and 600 on each press.
     */
    int currentIndex;
    int startIndex;
    int endIndex;
    int turns;
    /**
     * Created while the activity is constructed on the main thread, so the ticks it runs may touch
     * views directly.
     */
    Handler handler = new Handler();
    /**
     * Always the most recently posted tick, because each call to nextImage or previousImage
     * replaces it; that is why removeCallbacks(r) alone halts the sweep.
     */
    Runnable r;
    /**
     * Pixels moved since the last percent step; it wraps back to 0 at 12.
     */
    int total;
    private int per;
    /**
     * audioFile, animpic and animname describe the animal that a finished scan sends to
     * MatcherActivity.
     */
    private int audioFile;
    private int animpic;
    private String animname = null;
    private InterstitialAd interstitialAd;


    ArrayList<Animal> animalList;
    public static int itemno = 0;
    /**
     * A choice staged from a fixed row of the dialog, copied into the animal fields only when OK
     * is pressed while keepCurrentAnimal is 0.
     */
    String aname;
    int apic;
    int asound;

    /**
     * Each name here also needs a branch in randomAnimalListItem, otherwise the picture and sound
     * keep their previous values, which are 0 before any pick.
     */
    String[] randomList = {"Alligator", "Frog", "Cat", "Dog", "Dolphin", "Donkey", "Dove", "Eagle", "Elephant",
            "Gibbon", "Goat", "Grillito", "Horse", "Jaguar", "Killdeer", "Lamb", "Moose", "Mosquito", "Owl", "Panda",
            "Panther", "Peacock", "Pig", "Robin", "Sheep", "Sparrow", "Squirrel", "Stag", "Starling", "Tiger", "Wolf",
            "Zebra"};

    /**
     * 1 means OK leaves the current animal as it is; 0 means OK copies aname, apic and asound into
     * it.
     */
    int keepCurrentAnimal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        // Loading starts at once so that an ad may be ready by the time a scan reaches 100 %.
        LoadFBInterestial();

        bindView();
    }

    /**
     * Looks up the views, sends both icons' clicks to onClick, picks the first random animal and
     * installs the touch handler, so a finished scan always has an animal to send.
     */
    private void bindView() {
        icBack = (ImageView) findViewById(R.id.icBack);
        icBack.setOnClickListener(this);

        icSetting = (ImageView) findViewById(R.id.icSetting);
        icSetting.setOnClickListener(this);

        scanText = (TextView) findViewById(R.id.textscan);
        scanPer = (TextView) findViewById(R.id.textper);
        imgScan = (ImageView) findViewById(R.id.imgScan);

        frmScanLine = (FrameLayout) findViewById(R.id.frmScanLine);
        scanLine1 = (ImageView) findViewById(R.id.scanLine1);
        scanLine2 = (ImageView) findViewById(R.id.scanLine2);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        randomAnimalListItem();
        scanImage();
    }

    /**
     * Picks one of the 32 names uniformly and sets the matching picture and sound resources;
     * "Frog" uses the bullfrog resources.
     */
    private void randomAnimalListItem() {

        Random random = new Random();
        animname = randomList[random.nextInt(randomList.length)];

        if (animname == "Alligator") {
            animpic = R.drawable.alligator;
            audioFile = R.raw.alligator;
        } else if (animname == "Frog") {
            animpic = R.drawable.bullfrog;
            audioFile = R.raw.bullfrog;
        } else if (animname == "Cat") {
            animpic = R.drawable.cat;
            audioFile = R.raw.cat;
        } else if (animname == "Dog") {
            animpic = R.drawable.dog;
            audioFile = R.raw.dog;
        } else if (animname == "Dolphin") {
            animpic = R.drawable.dolphin;
            audioFile = R.raw.dolphin;
        } else if (animname == "Donkey") {
            animpic = R.drawable.donkey;
            audioFile = R.raw.donkey;
        } else if (animname == "Dove") {
            animpic = R.drawable.dove;
            audioFile = R.raw.dove;
        } else if (animname == "Eagle") {
            animpic = R.drawable.eagle;
            audioFile = R.raw.eagle;
        } else if (animname == "Elephant") {
            animpic = R.drawable.elephant;
            audioFile = R.raw.elephant;
        } else if (animname == "Gibbon") {
            animpic = R.drawable.gibbon;
            audioFile = R.raw.gibbon;
        } else if (animname == "Goat") {
            animpic = R.drawable.goat;
            audioFile = R.raw.goat;
        } else if (animname == "Grillito") {
            animpic = R.drawable.grillito;
            audioFile = R.raw.grillito;
        } else if (animname == "Horse") {
            animpic = R.drawable.horse;
            audioFile = R.raw.horse;
        } else if (animname == "Jaguar") {
            animpic = R.drawable.jaguar;
            audioFile = R.raw.jaguar;
        } else if (animname == "Killdeer") {
            animpic = R.drawable.killdeer;
            audioFile = R.raw.killdeer;
        } else if (animname == "Lamb") {
            animpic = R.drawable.lamb;
            audioFile = R.raw.lamb;
        } else if (animname == "Moose") {
            animpic = R.drawable.moose;
            audioFile = R.raw.moose;
        } else if (animname == "Mosquito") {
            animpic = R.drawable.mosquito;
            audioFile = R.raw.mosquito;
        } else if (animname == "Owl") {
            animpic = R.drawable.owl;
            audioFile = R.raw.owl;
        } else if (animname == "Panda") {
            animpic = R.drawable.panda;
            audioFile = R.raw.panda;
        } else if (animname == "Panther") {
            animpic = R.drawable.panther;
            audioFile = R.raw.panther;
        } else if (animname == "Peacock") {
            animpic = R.drawable.peacock;
            audioFile = R.raw.peacock;
        } else if (animname == "Pig") {
            animpic = R.drawable.pig;
            audioFile = R.raw.pig;
        } else if (animname == "Robin") {
            animpic = R.drawable.robin;
            audioFile = R.raw.robin;
        } else if (animname == "Sheep") {
            animpic = R.drawable.sheep;
            audioFile = R.raw.sheep;
        } else if (animname == "Sparrow") {
            animpic = R.drawable.sparrow;
            audioFile = R.raw.sparrow;
        } else if (animname == "Squirrel") {
            animpic = R.drawable.squirrel;
            audioFile = R.raw.squirrel;
        } else if (animname == "Stag") {
            animpic = R.drawable.stag;
            audioFile = R.raw.stag;
        } else if (animname == "Starling") {
            animpic = R.drawable.starling;
            audioFile = R.raw.starling;
        } else if (animname == "Tiger") {
            animpic = R.drawable.tiger;
            audioFile = R.raw.tiger;
        } else if (animname == "Wolf") {
            animpic = R.drawable.wolf;
            audioFile = R.raw.wolf;
        } else if (animname == "Zebra") {
            animpic = R.drawable.zebra;
            audioFile = R.raw.zebra;
        }

    }

    /**
     * The listener returns true for every event, so the view keeps receiving the up and cancel
     * events of the same press.
     */
    private void scanImage() {
        imgScan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                        // Repeat index 3 keeps the vibration going for the whole press.
                        vibrator.vibrate(pattern, 3);
                        imgScan.setImageResource(R.drawable.thumb_down);
                        scanText.setText("Scanning");
                        frmScanLine.setVisibility(View.VISIBLE);
                        // Each press restarts from the top at margin 3 with zero progress, so a
                        // released scan never resumes where it stopped.
                        currentIndex = 3;
                        startIndex = 3;
                        endIndex = 600;
                        total = 0;
                        turns = 0;
                        per = 0;
                        // Runs the first tick directly; every later tick comes through a handler
                        // post.
                        nextImage();

                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Lifting the thumb, or a touch the system cancels, drops the pending tick.
                    // The counters stay as they are until the next press resets them.
                    handler.removeCallbacks(r);
                    scanText.setText("Place Your Thumbs on");
                    scanPer.setText("the Screen");
                    imgScan.setImageResource(R.drawable.thumb_bg);
                    frmScanLine.setVisibility(View.GONE);
                    vibrator.cancel();
                }
                return true;
            }
        });
    }

    /**
     * One downward tick: applies currentIndex as the top margin, advances it 3 px, and raises the
     * percentage on every fourth tick (12 px). From a press the margins run 3, 6 … 600 over 200
     * ticks, leaving currentIndex at 603 so the next tick turns upward; 400 ticks make 100 %, so a
     * full scan takes at least about 4 seconds.
     */
    private void nextImage() {

        ViewGroup.MarginLayoutParams mlp =
                (ViewGroup.MarginLayoutParams) frmScanLine.getLayoutParams();
        mlp.setMargins(0, currentIndex, 0, 0);
        frmScanLine.setLayoutParams(mlp);
        currentIndex += 3;

        total += 3;
        // The equality test works because total grows from 0 in steps of exactly 3; with a step
        // that does not divide 12 it would never match.
        if (total == 12) {
            per++;
            // Keeps the label from showing more than 100 %.
            if (per <= 100) {
                scanPer.setText(String.valueOf(per) + " %");
            }
            total = 0;
        }

        // The runnable picks the next tick's direction, runs that tick, and only then checks for
        // completion.
        r = new Runnable() {
            @Override
            public void run() {

                // Once the line passes endIndex the sweep turns back, and turns counts it.
                if (currentIndex > endIndex) {
                    turns++;
                    previousImage();
                } else {
                    nextImage();
                }

                // The tick just run has already posted its own follow-up and stored it in r, so
                // removeCallbacks(r) here cancels that follow-up and ends the sweep before
                // MatcherActivity opens.
                if (per == 100) {
                    vibrator.cancel();
                    handler.removeCallbacks(r);
                    Intent intent = new Intent(ScanActivity.this, MatcherActivity.class);
                    intent.putExtra("animalname",animname);
                    intent.putExtra("sound",audioFile);
                    intent.putExtra("animpic",animpic);
                    startActivityForResult(intent, REQ_NEXT);
                    showFBInterestial();
                }
            }
        };

        // Ticks are spaced 10 ms apart on the main thread.
        handler.postDelayed(r, 10);
    }

    /**
     * Creates the interstitial and starts loading it; the listener reloads after each dismissal so
     * a later scan can show another ad, and load errors are ignored, so a failed load just means
     * no ad appears.
     */
    private void LoadFBInterestial() {

        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads so the next finished scan has a fresh ad to show.
                interstitialAd.loadAd();
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows the ad only once it has finished loading; otherwise MatcherActivity opens with no ad.
     */
    private void showFBInterestial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Mirror of nextImage moving the line up 3 px per tick; progress counts the same way in both
     * directions, so the percentage climbs at one steady rate.
     */
    private void previousImage() {
        ViewGroup.MarginLayoutParams mlp =
                (ViewGroup.MarginLayoutParams) frmScanLine.getLayoutParams();
        mlp.setMargins(0, currentIndex, 0, 0);
        frmScanLine.setLayoutParams(mlp);
        currentIndex -= 3;

        total += 3;
        if (total == 12) {
            per++;
            if (per <= 100) {
                scanPer.setText(String.valueOf(per) + " %");
            }
            total = 0;
        }

        r = new Runnable() {
            @Override
            public void run() {

                // Turns back down once the margin drops below startIndex; after the tick at margin
                // 3, currentIndex is 0, so the next tick calls nextImage.
                if (currentIndex < startIndex) {
                    turns++;
                    nextImage();
                } else {
                    previousImage();
                }

                // From a fresh press, 100 % arrives on the 400th tick, after 200 down and 200 up
                // at margin 6, so this branch with REQ_PREV is the one normally reached.
                if (per == 100) {
                    vibrator.cancel();
                    handler.removeCallbacks(r);
                    Intent intent = new Intent(ScanActivity.this, MatcherActivity.class);
                    intent.putExtra("animalname",animname);
                    intent.putExtra("sound",audioFile);
                    intent.putExtra("animpic",animpic);
                    startActivityForResult(intent, REQ_PREV);
                    showFBInterestial();
                }
            }
        };

        handler.postDelayed(r, 10);
    }

    /**
     * Passes RESULT_OK from MatcherActivity on to this activity's caller and closes the scanner;
     * any other result leaves the scanner open for another scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case REQ_NEXT:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                case REQ_PREV:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.icBack:
                // Stops the sweep and the repeating vibration before leaving.
                handler.removeCallbacks(r);
                vibrator.cancel();
                finish();
                break;

            case R.id.icSetting:

                // A full-screen translucent dialog listing the current animal in row 0 and then
                // every fixed animal.
                final Dialog animalDialog = new Dialog(this, android.R.style.Theme_Translucent);
                animalDialog.setContentView(R.layout.animaldialoglist);

                ListView animalListView = (ListView) animalDialog.findViewById(R.id.animallistView);

                // Rebuilt on every open so that row 0 shows whichever animal is current now.
                getArrayListForAnimal();
                // Until a fixed row is tapped, OK keeps the current animal.
                keepCurrentAnimal = 1;

                final AnimalAdapter animalAdapter = new AnimalAdapter(getApplicationContext(), animalList);
                animalListView.setAdapter(animalAdapter);

                animalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                        itemno = position;
                        // Row 0 stands for a random animal; the others are fixed picks
                        if (position == 0) {
                            // Tapping row 0 rerolls at once, and keepCurrentAnimal = 1 tells OK to
                            // keep the rerolled animal. Cancel does not undo this reroll.
                            randomAnimalListItem();
                            keepCurrentAnimal = 1;
                        } else {
                            // A fixed row is only staged here; the animal fields change only when
                            // OK is pressed.
                            aname = animalList.get(position).getAnimalname();
                            apic = animalList.get(position).getAimage();
                            asound = animalList.get(position).getSound();
                            keepCurrentAnimal = 0;
                        }

                        // Redraws the tapped row and then the whole list.
                        view.invalidate();

                        animalAdapter.notifyDataSetChanged();
                    }
                });

                TextView okButton = (TextView) animalDialog.findViewById(R.id.okButton);
                TextView cancelButton = (TextView) animalDialog.findViewById(R.id.cancelButton);

                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With keepCurrentAnimal == 1 the current animal (or the one from the
                        // reroll) stays. Otherwise OK applies the fixed row tapped last.
                        if (keepCurrentAnimal != 1) {
                            animname = aname;
                            audioFile = asound;
                            animpic = apic;
                        }
                        animalDialog.dismiss();
                    }
                });

                // Cancel discards a staged fixed row, because aname, apic and asound are copied
                // only by OK.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        animalDialog.dismiss();
                    }
                });

                animalDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * Row 0 is built from the current animal fields; rows 1 to 32 are the fixed animals in
     * randomList order, each with the same picture and sound that randomAnimalListItem would
     * assign to that name.
     */
    private void getArrayListForAnimal() {

        animalList = new ArrayList<Animal>();

        animalList.add(new Animal(audioFile, animpic, animname));

        animalList.add(new Animal(R.raw.alligator, R.drawable.alligator, "Alligator"));
        animalList.add(new Animal(R.raw.bullfrog, R.drawable.bullfrog, "Frog"));
        animalList.add(new Animal(R.raw.cat, R.drawable.cat, "Cat"));
        animalList.add(new Animal(R.raw.dog, R.drawable.dog, "Dog"));
        animalList.add(new Animal(R.raw.dolphin, R.drawable.dolphin, "Dolphin"));
        animalList.add(new Animal(R.raw.donkey, R.drawable.donkey, "Donkey"));
        animalList.add(new Animal(R.raw.dove, R.drawable.dove, "Dove"));
        animalList.add(new Animal(R.raw.eagle, R.drawable.eagle, "Eagle"));
        animalList.add(new Animal(R.raw.elephant, R.drawable.elephant, "Elephant"));
        animalList.add(new Animal(R.raw.gibbon, R.drawable.gibbon, "Gibbon"));
        animalList.add(new Animal(R.raw.goat, R.drawable.goat, "Goat"));
        animalList.add(new Animal(R.raw.grillito, R.drawable.grillito, "Grillito"));
        animalList.add(new Animal(R.raw.horse, R.drawable.horse, "Horse"));
        animalList.add(new Animal(R.raw.jaguar, R.drawable.jaguar, "Jaguar"));
        animalList.add(new Animal(R.raw.killdeer, R.drawable.killdeer, "Killdeer"));
        animalList.add(new Animal(R.raw.lamb, R.drawable.lamb, "Lamb"));
        animalList.add(new Animal(R.raw.moose, R.drawable.moose, "Moose"));
        animalList.add(new Animal(R.raw.mosquito, R.drawable.mosquito, "Mosquito"));
        animalList.add(new Animal(R.raw.owl, R.drawable.owl, "Owl"));
        animalList.add(new Animal(R.raw.panda, R.drawable.panda, "Panda"));
        animalList.add(new Animal(R.raw.panther, R.drawable.panther, "Panther"));
        animalList.add(new Animal(R.raw.peacock, R.drawable.peacock, "Peacock"));
        animalList.add(new Animal(R.raw.pig, R.drawable.pig, "Pig"));
        animalList.add(new Animal(R.raw.robin, R.drawable.robin, "Robin"));
        animalList.add(new Animal(R.raw.sheep, R.drawable.sheep, "Sheep"));
        animalList.add(new Animal(R.raw.sparrow, R.drawable.sparrow, "Sparrow"));
        animalList.add(new Animal(R.raw.squirrel, R.drawable.squirrel, "Squirrel"));
        animalList.add(new Animal(R.raw.stag, R.drawable.stag, "Stag"));
        animalList.add(new Animal(R.raw.starling, R.drawable.starling, "Starling"));
        animalList.add(new Animal(R.raw.tiger, R.drawable.tiger, "Tiger"));
        animalList.add(new Animal(R.raw.wolf, R.drawable.wolf, "Wolf"));
        animalList.add(new Animal(R.raw.zebra, R.drawable.zebra, "Zebra"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The sweep and the vibration go on until stopped, so both are stopped here on leaving.
        handler.removeCallbacks(r);
        vibrator.cancel();
        finish();
    }
}
