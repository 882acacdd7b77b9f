/*
 * Shows a result screen for an animal whose name, picture resource and sound resource arrive as
 * intent extras. The sound plays as soon as the screen opens. The home and try-again buttons stop
 * the sound and finish with RESULT_OK. The share button writes the picture to a PNG in the
 * external cache and sends it through a chooser. The player is released when the activity is
 * destroyed.
 */
package magic.movement.dnascanner.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import magic.movement.dnascanner.R;
import magic.movement.dnascanner.Utilities.Utilities;

public class MatcherActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView icHome, animalSelectedImage, shareImage, tryagainImage;
    private TextView animalName;
    private MediaPlayer mp;
    private Bitmap bm;
    /**
     * The picture resource id is kept so share() can decode the same image that is displayed.
     */
    private int pic;
    /**
     * This request code tags the storage-permission request made from the share button.
     */
    private static final int MY_REQUEST_CODE2 = 112;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matcher);

        bindView();


    }

    private void bindView() {
        icHome = (ImageView) findViewById(R.id.icHome);
        icHome.setOnClickListener(this);

        animalSelectedImage = (ImageView) findViewById(R.id.animalselectImage);

        animalName = (TextView) findViewById(R.id.animalName);

        shareImage = (ImageView) findViewById(R.id.shareImg);
        shareImage.setOnClickListener(this);

        tryagainImage = (ImageView) findViewById(R.id.tryagainImg);
        tryagainImage.setOnClickListener(this);

        setAnimalTextView();

    }

    private void setAnimalTextView() {
        Intent i = getIntent();
        String nameText = i.getStringExtra("animalname");
        int sound = i.getIntExtra("sound", 0);
        pic = i.getIntExtra("animpic", 0);

        // The name is shown in upper case, for example "lion" becomes "LION".
        animalName.setText(nameText.toUpperCase());
        animalSelectedImage.setImageResource(pic);

        // The player is created from the sound resource id and started at once. It is stopped on
        // leaving and released in onDestroy.
        mp = MediaPlayer.create(getApplicationContext(), sound);
        mp.start();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.icHome:
                mp.stop();
                setResult(Activity.RESULT_OK);
                finish();
                break;

            case R.id.shareImg:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From API 23 the storage permission is checked at run time. When it is
                    // missing, this tap only raises the request and does not share.
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        //Do the stuff that requires permission...
                        share();
                    } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE2);
                    }
                } else {
                    // Below API 23 the permission is granted at install, so sharing goes ahead
                    // directly.
                    share();
                }
                break;
            case R.id.tryagainImg:
                mp.stop();
                setResult(Activity.RESULT_OK);
                finish();

                break;
        }

    }

    private void share() {
        // The picture is decoded again from its resource and written as PNG at quality 100 to a
        // fixed file name, which overwrites the image from any earlier share.
        bm = BitmapFactory.decodeResource(getResources(), pic);
        File f = new File(getExternalCacheDir(), "image.png");

        try {
            FileOutputStream outputStream = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            // A failed write is rethrown unchecked, which ends the activity instead of sharing a
            // broken file.
            throw new RuntimeException(e);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, Utilities.play_store_link);
        // The picture goes out as a file URI, and the Play Store link goes in the text.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        startActivity(Intent.createChooser(shareIntent, "Share Result Using..."));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Playback is stopped so the sound does not keep playing after the screen closes.
        mp.stop();
        finish();
    }
}
