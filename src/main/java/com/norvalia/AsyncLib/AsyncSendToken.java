/*
 * Posts the device token through TaskSupport as the named web method and then passes the STCODE
 * held in ResponseString to the callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.sRequestClass;

/** Sends the push token to the server (MapDeviceID); the callback gets STCODE. */
public class AsyncSendToken {

    private Context context;
    private callback call;
    private String token;

    public AsyncSendToken(Context classContext, callback classcall, String token) {
        context = classContext;
        call = classcall;
        this.token = token;
    }

    public void onPreExecute(String webMethName, boolean showProgress) {
        // showProgress goes straight to TaskSupport.post; the token is only wrapped into the
        // request body by sRequestClass.getMapDeviceID.
        TaskSupport.post(context, webMethName, sRequestClass.getMapDeviceID(token), showProgress, new TaskSupport.Reply() {
            @Override
            void done() {
                call.run(ResponseString.getStcode());
            }
        });
    }
}
