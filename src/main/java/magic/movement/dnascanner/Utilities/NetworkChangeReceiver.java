/*
 * Receives broadcasts and forwards each one to the activity that created it, calling
 * setNetworkdetail on MainActivity or ExitActivity. It also offers its own CheckNet, which counts
 * only a fully connected active network.
 */
package magic.movement.dnascanner.Utilities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.WakefulBroadcastReceiver;

import magic.movement.dnascanner.Activity.ExitActivity;
import magic.movement.dnascanner.MainActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null,
     * both instanceof checks fail, and onReceive does nothing.
     */
    Context context;
   public NetworkChangeReceiver(){

   }

    public NetworkChangeReceiver(Context context) {
        this.context=context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The broadcast's own context argument is ignored; the stored context decides which
        // activity is told.
        if(this.context instanceof MainActivity){
            ((MainActivity) this.context).setNetworkdetail();
        }else if(this.context instanceof ExitActivity){
            ((ExitActivity) this.context).setNetworkdetail();
        }
    }

    /**
     * Stricter than Utils.CheckNet: a network that is still connecting gives false, and so does a
     * missing active network.
     */
    public static Boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

}
