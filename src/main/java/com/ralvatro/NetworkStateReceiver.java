/*
 * Broadcast receiver that acts only on intents carrying extras. When the active network is
 * connected and a session token is stored but its status flag is false, it sends the local
 * "token_send" broadcast with success_dialog and progressNeed both false. When there is no
 * connection, it only logs, and only if the intent sets EXTRA_NO_CONNECTIVITY.
 */
package com.ralvatro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.HelperLib.SessionManage;

public class NetworkStateReceiver extends BroadcastReceiver {
    private final static String TAG = "NetworkStateReceiver";
    /**
     * Created on the first getInstance call, with no synchronization.
     */
    private static NetworkStateReceiver _instance = null;
    SessionManage sessionMng;

    public static NetworkStateReceiver getInstance() {
        if (_instance == null)
            _instance = new NetworkStateReceiver();
        return _instance;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle extras = intent.getExtras();

        if (null != extras) {
            try {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {

                    // A new SessionManage is built for each broadcast from the receiving context.
                    sessionMng = new SessionManage(context);
                    // If getToken returned null, isEmpty would throw, and the NullPointerException
                    // handler below would only print the trace.
                    if (!sessionMng.getToken().isEmpty())
                        if (!sessionMng.getTokenStatus()) {
                            // LocalBroadcastManager delivers this only to receivers inside the
                            // same app process.
                            Intent intentToken = new Intent("token_send");
                            intentToken.putExtra("success_dialog", false);
                            intentToken.putExtra("progressNeed", false);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intentToken);
                        }

                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    Log.d(TAG, "There's no network connectivity");
                }
            } catch (NullPointerException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
