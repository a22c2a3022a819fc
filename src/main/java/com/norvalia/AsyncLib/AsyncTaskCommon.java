package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.sRequestClass;

/**
 * One task for the simple action methods (ChangePassword, ChangeSMSPin, ChangeMobileNo, TopupRequest,
 * UB_BillPayment, click-to-call, ...): the params go out in the caller's order; the callback gets STCODE.
 */
public class AsyncTaskCommon {

    private Context context;
    private callback call;
    private String[] params;

    public AsyncTaskCommon(Context classContext, callback classcall, String... params) {
        context = classContext;
        call = classcall;
        this.params = params;
    }

    public void onPreExecute(String webMethName) {
        TaskSupport.post(context, webMethName, sRequestClass.getCommon(webMethName, params), true, new TaskSupport.Reply() {
            @Override
            void done() {
                call.run(ResponseString.getStcode());
            }
        });
    }
}
