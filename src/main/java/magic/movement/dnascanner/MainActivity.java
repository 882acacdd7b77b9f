/*
 * Shows the start, privacy and more-apps buttons and a 3-column grid of other apps. The list comes
 * from one of three sources: the process-wide Utils.splashAppLists, a network fetch through
 * AppListJSONParser that answers through OnAppListReceived, or the JSON saved under
 * "splash1_json". Parsing also puts the privacy and account links into Utils statics, and the
 * buttons fall back to the Utility defaults while those are null. A connectivity receiver lives
 * from onResume to onPause. Back goes through ExitActivity for a result instead of closing the
 * screen.
 */
package magic.movement.dnascanner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import magic.movement.dnascanner.Activity.ExitActivity;
import magic.movement.dnascanner.Activity.ScanActivity;
import magic.movement.dnascanner.Adapter.AppListAdapter1;
import magic.movement.dnascanner.Model.AppList;
import magic.movement.dnascanner.Store_token.Utils;
import magic.movement.dnascanner.Utilities.NetworkChangeReceiver;
import magic.movement.dnascanner.Utilities.Utility;
import magic.movement.dnascanner.gcm_notification.PreferencesUtils;
import magic.movement.dnascanner.parser.AppListJSONParser;

/**
 * Launch screen: starts the scan, lists other apps and links to the privacy policy and the
 * developer's account. Back asks for confirmation on ExitActivity.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, AppListJSONParser.AppListListener {

    private static final int REQ_EXIT = 101;
    private RecyclerView rvAppList;
    private AppListJSONParser objAppListJSONParser;
    private PreferencesUtils pref;
    private BroadcastReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        rvAppList = (RecyclerView) findViewById(R.id.rvAppList);
        // Hidden until a non-empty app list arrives.
        rvAppList.setVisibility(View.GONE);

        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnPrivacy).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);
    }

    /**
     * Tries the in-memory list first, then the network, and then the JSON saved under
     * "splash1_json" when offline.
     */
    public void setNetworkdetail() {
        // A non-empty list in memory wins, so a repeat call neither fetches again nor re-reads the
        // saved JSON.
        if (Utils.splashAppLists.size() > 0) {
            SetRecyclerView(Utils.splashAppLists);
        } else if (Utils.CheckNet(this)) {
            // The parser hands its answer back through this activity's OnAppListReceived; the path
            // selects the launch screen's list.
            objAppListJSONParser.SelectAllApps(this, "app_link/splash1_magicmovement/", false);
        } else {
            // getPrefString gives an empty string for a key never written, and showMoreApps drops
            // that, so a first start while offline shows no list.
            showMoreApps(pref.getPrefString("splash1_json"));
        }
    }

    private void showMoreApps(String strResponse) {
        // Null or empty input returns here, which leaves the list hidden and the links at their
        // earlier values.
        if (TextUtils.isEmpty(strResponse))
            return;

        try {
            // Order matters here. privacy_link is read first, so a reply without ac_link still
            // sets Utils.privacyPolicy before getString throws, and the list is not shown. A reply
            // without privacy_link sets neither link.
            JSONObject jsonObject = new JSONObject(strResponse);
            Utils.privacyPolicy = jsonObject.getString("privacy_link");
            Utils.accountLink = jsonObject.getString("ac_link");
            // OnAppListReceived ignores a null or empty result, so an empty data array still
            // leaves both links set.
            OnAppListReceived(objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonObject.getJSONArray("data")), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void SetRecyclerView(ArrayList<AppList> lstAppLists) {
        // Only reached with a non-empty list. Each call builds a new adapter and a fresh 3-column
        // grid, replacing whatever was shown before.
        rvAppList.setVisibility(View.VISIBLE);
        rvAppList.setAdapter(new AppListAdapter1(this, lstAppLists));
        rvAppList.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        // A null or empty answer keeps the current list. A good one is cached in
        // Utils.splashAppLists, so later calls in the same process reuse it without the network.
        if (appMasters != null && appMasters.size() > 0) {
            Utils.splashAppLists = appMasters;
            SetRecyclerView(Utils.splashAppLists);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                startActivity(new Intent(this, ScanActivity.class));
                break;

            case R.id.btnPrivacy:
                // Utils.privacyPolicy stays null until a reply containing it is parsed; until then
                // the Utility default is opened.
                openLink(Utils.privacyPolicy != null ? Utils.privacyPolicy : Utility.privacy_policy);
                break;

            case R.id.btnMoreApps:
                openLink(Utils.accountLink != null ? Utils.accountLink : Utility.account_link);
                break;

            default:
                break;
        }
    }

    private void openLink(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; ExitActivity's result code decides.
        startActivityForResult(new Intent(this, ExitActivity.class), REQ_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "Yes" on the exit screen answers RESULT_OK; "No" leaves this screen open.
        if (requestCode == REQ_EXIT && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        // A receiver is registered in each onResume and removed in the matching onPause, so it
        // never outlives the visible screen.
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
