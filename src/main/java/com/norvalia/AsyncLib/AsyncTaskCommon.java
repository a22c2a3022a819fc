package com.norvalia.AsyncLib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;
import com.norvalia.R;
import com.norvalia.sRequestClass;

import org.json.JSONException;
import org.json.JSONObject;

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
            void fill(JSONObject mrresp) throws JSONException {
                // A payment's reply carries the new wallet figures; the home screen shows them.
                if (mrresp.has("BALANCE")) ResponseString.setBal(mrresp.getString("BALANCE"));
                if (mrresp.has("DISCOUNT")) ResponseString.setCommision(mrresp.getString("DISCOUNT"));
                if (mrresp.has("OS")) ResponseString.setOutstanding(mrresp.getString("OS"));
            }

            @Override
            void done() {
                call.run(ResponseString.getStcode());
            }
        });
    }

    /** Shows the service's answer: on STCODE "0" in a dialog whose OK goes back, otherwise as an error toast. */
    public static void showAnswer(final Activity a) {
        if (ResponseString.getStcode().equals("0")) {
            new AlertDialog.Builder(a).setTitle(R.string.app_name).setMessage(ResponseString.getStmsg())
                    .setCancelable(false).setPositiveButton("OK", (d, w) -> a.onBackPressed()).show();
        } else {
            BasePage.toastValidationMessage(a, ResponseString.getStmsg(), R.drawable.error);
        }
    }
}
