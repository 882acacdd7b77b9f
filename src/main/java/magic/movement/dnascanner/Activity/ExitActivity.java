/*
 * Shows an exit-confirmation screen with a Yes/No choice and a three-column grid of other apps.
 * Yes finishes with RESULT_OK and No finishes without setting a result, while the back key is
 * ignored. The app list comes from the shared Utils.exitAppLists cache if it is filled, otherwise
 * from a network request or the JSON saved under "exit_json". A connectivity receiver is
 * registered while the screen is in front. Both data paths end in SetRecyclerView, which shows the
 * grid.
 */
package magic.movement.dnascanner.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import magic.movement.dnascanner.Adapter.AppListAdapter;
import magic.movement.dnascanner.Model.AppList;
import magic.movement.dnascanner.R;
import magic.movement.dnascanner.Store_token.Utils;
import magic.movement.dnascanner.Utilities.NetworkChangeReceiver;
import magic.movement.dnascanner.gcm_notification.PreferencesUtils;
import magic.movement.dnascanner.parser.AppListJSONParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity implements AdapterView.OnItemClickListener, AppListJSONParser.AppListListener


{

    TextView yes, no;
    private RecyclerView rvAppList;
    private AppListAdapter objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;
    private GridLayoutManager gridLayoutManager;
    private PreferencesUtils pref;
    private BroadcastReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        objAppListJSONParser = new AppListJSONParser();
        pref = PreferencesUtils.getInstance(this);
        rvAppList = (RecyclerView) findViewById(R.id.rvAppList);
        rvAppList.setHasFixedSize(true);
        // The grid stays hidden until a non-empty app list arrives, so the screen shows only the
        // Yes/No choice when no data is available.
        rvAppList.setVisibility(View.GONE);

        gridLayoutManager = new GridLayoutManager(this, 3);
        bindConfirmExit();

    }

    private void bindConfirmExit() {

        yes = (TextView) findViewById(R.id.btnYes);
        no = (TextView) findViewById(R.id.btnNo);


        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // RESULT_OK tells the caller the user confirmed the exit. The No button finishes
               // without it, so the caller gets the default canceled result.
               setResult(Activity.RESULT_OK);
                finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();


            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed, so the screen can only be left through Yes or No.
        return;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // The position indexes Utils.listUrl_back, so that list must line up entry for entry with
        // the apps shown in the grid.
        Uri uri = Uri.parse(Utils.listUrl_back.get(position));
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            // With no app able to open the link, the failure is reported with a toast instead of
            // crashing.
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Picks the cheapest data source in order: the list already in memory, then a fresh request
     * when online, then the last JSON stored in preferences when offline.
     */
    public void setNetworkdetail() {

        if (Utils.exitAppLists.size() > 0) {
            SetRecyclerView(Utils.exitAppLists);
        } else {
            if (Utils.CheckNet(this)) {
                RequestAppList();
            } else {
                showMoreApps(pref.getPrefString("exit_json"));
            }
        }
    }

    private void SetRecyclerView(ArrayList<AppList> lstAppLists) {
        rvAppList.setVisibility(View.VISIBLE);
        // A new adapter is built on every call, so a later list fully replaces what is shown.
        objAppListAdapter = new AppListAdapter(this, lstAppLists, 1);
        rvAppList.setAdapter(objAppListAdapter);
        rvAppList.setLayoutManager(gridLayoutManager);
    }

    private void RequestAppList() {
        objAppListJSONParser.SelectAllApps(this, "app_link/exit1_magicmovement/", true);
    }

    private void showMoreApps(String strResponse) {
        // An empty or absent saved response means nothing was stored yet, and the grid stays
        // hidden.
        if (TextUtils.isEmpty(strResponse))
            return;

        try {
            JSONObject jsonObject = new JSONObject(strResponse);
            // A missing "privacy_link" or "ac_link" key throws before "data" is read, and the
            // exception is only logged, so no list is shown.
            Utils.privacyPolicy = jsonObject.getString("privacy_link");
            Utils.accountLink = jsonObject.getString("ac_link");

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null) {
                // The shared cache is replaced, not appended to, so entries from an earlier load
                // are dropped.
                Utils.exitAppLists = new ArrayList<>();
                ArrayList<AppList> appMasters = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);

                if (appMasters != null && appMasters.size() > 0) {

                    for (int d = 0; d < jsonArray.length(); d++) {

                        Utils.exitAppLists.add(appMasters.get(d));
                    }

                    SetRecyclerView(Utils.exitAppLists);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        // A null or empty result leaves the cache and the grid untouched.
        if (appMasters != null && appMasters.size() > 0) {
            Utils.exitAppLists = appMasters;
            SetRecyclerView(Utils.exitAppLists);
        }
    }


    protected void onResume() {
        super.onResume();

        // BroadcastReceiver for handling connectivity changes.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    protected void onPause() {
        super.onPause();
        // Each onResume builds and registers a new receiver, so this unregister must pair with it
        // to avoid leaking a registration.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
