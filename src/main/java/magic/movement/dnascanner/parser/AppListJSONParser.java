/*
 * Fetches an app catalogue as JSON over HTTP with Volley and hands the parsed list to the calling
 * Context, which is cast to AppListListener. SelectAllApps builds a GET URL from CallApi.strURL,
 * the method name and Utils.appID. It caches the raw reply in preferences under a key chosen by
 * isExit and stores two link strings in Utils. It then converts the "data" array through
 * SetAppListPropertiesFromJSONArray. The failure paths handled here report null to the same
 * listener method.
 */
package magic.movement.dnascanner.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import magic.movement.dnascanner.Model.AppList;
import magic.movement.dnascanner.Store_token.CallApi;
import magic.movement.dnascanner.Store_token.Utils;
import magic.movement.dnascanner.gcm_notification.PreferencesUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser
{
    /**
     * Reassigned from the context on every callback path, so it holds whatever listener was last
     * notified.
     */
    AppListListener objAppListListener;
    private PreferencesUtils pref;

    /**
     * Maps each array element's "application_name", "application_link" and "icon_link" into one
     * AppList. A failure on any element discards the whole result. For example, three elements
     * where the third lacks "icon_link" give null, not a two-item list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jsonArray)
    {
        ArrayList<AppList> lstAppMasters = new ArrayList<AppList>();
        int i = 0;
        try
        {
            for (i = 0; i < jsonArray.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(jsonArray.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(jsonArray.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(jsonArray.getJSONObject(i).getString("icon_link"));
                lstAppMasters.add(objAppList);

            }
        }
        catch (Exception e)
        {
            // Null marks a parse failure, while an empty input array yields an empty list.
            lstAppMasters = null;
        }
        return lstAppMasters;
    }

    /* same as SetAppListPropertiesFromJSONArray, but skips the first four entries */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray1(JSONArray jsonArray1)
    {
        ArrayList<AppList> lstAppMasters = new ArrayList<AppList>();
        int i = 4;
        try
        {
            // Starts at index 4, so an array of length 6 yields entries 4 and 5, and an array of
            // length 4 or less yields an empty list.
            for (i = 4; i < jsonArray1.length(); i++) {
                AppList objAppList = new AppList();
                objAppList.setAppName(jsonArray1.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(jsonArray1.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(jsonArray1.getJSONObject(i).getString("icon_link"));
                lstAppMasters.add(objAppList);

            }
        }
        catch (Exception e)
        {
            lstAppMasters = null;
        }
        return lstAppMasters;
    }

    public static void JsonParsing(){
    }

 /*<---------------Webservice(WebApi) for Select All Records-------------->*/
    public void SelectAllApps(final Context context,String methodName, final boolean isExit)
    {
        // Must be set before the request is queued because the response callback writes through
        // it.
        pref = PreferencesUtils.getInstance(context);
        try
        {

            // Each call has its own queue, stopped once its one reply is in so its threads end.
            final RequestQueue queue = Volley.newRequestQueue(context);
            // Produces base/methodName/appID, so methodName selects the endpoint and the app id is
            // always appended.
            String url = CallApi.strURL+"/"+methodName+"/"+ Utils.appID;
            Log.e("morgan url"," "+url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // Stops the queue before parsing, so its threads end even if the code
                            // below throws.
                            queue.stop();

                            try
                            {
                                Log.e("response", jsonObject.toString() );
                                if(jsonObject != null)
                                {
                                    // The flag picks which cached copy is overwritten and is
                                    // echoed to the listener so it can tell which request
                                    // answered.
                                    if (isExit){
                                        pref.setPrefString("exit_json",jsonObject.toString());
                                    }
                                    else{
                                        pref.setPrefString("splash1_json",jsonObject.toString());
                                    }
                                    // getString throws when a key is absent, which sends control
                                    // to the catch below and reports null. The preference above
                                    // has already been written by then.
                                    Utils.privacyPolicy = jsonObject.getString("privacy_link");
                                    Utils.accountLink = jsonObject.getString("ac_link");
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    if (jsonArray != null) {
                                        objAppListListener = (AppListListener)context;
                                        // The list passed here is null if any element of "data"
                                        // was malformed.
                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(jsonArray), isExit);
                                    }
                                }
                                else
                                {
                                    objAppListListener = (AppListListener)context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                objAppListListener = (AppListListener)context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors reach the listener the same way as parse failures,
                    // as a null list.
                    queue.stop();
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener)context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            });
            queue.add(jsonObjectRequest);
        }
        catch (Exception e)
        {
            // Covers failures while creating the queue or request, before anything is sent.
            e.printStackTrace();
            objAppListListener = (AppListListener)context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /*listener interface used for passing arraylist to calling activity*/
    public interface AppListListener
    {
        /**
         * Receives null on any reported failure, together with the isExit value given to
         * SelectAllApps.
         */
        void OnAppListReceived(ArrayList<AppList> lstAppMasters, boolean isExit);
    }
}
