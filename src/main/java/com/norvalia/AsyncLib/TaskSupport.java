package com.norvalia.AsyncLib;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norvalia.AppController;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.CommonSettingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request and reply steps shared by the AsyncLib tasks (the steps of AsynctaskTrnStatus): SOAP POST
 * to service.asmx, STCODE/STMSG into ResponseString, rows on "0", progress closed, then callback.
 * send and mrresp also serve LoginLib and the redeem dialog, which read their replies their own way.
 */
public class TaskSupport {

    /** fill runs only on STCODE "0"; done runs after the progress dialog is closed. */
    abstract static class Reply {
        void fill(JSONObject mrresp) throws JSONException {
        }

        abstract void done();
    }

    static void post(final Context context, final String method, String req, final boolean progress, final Reply reply) {
        if (progress)
            BasePage.showProgressDialog(context);
        final BasePage basePage = new BasePage();
        send(method, req, method + "_Req", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(method, response);
                try {
                    JSONObject mrresp = mrresp(response);
                    String stcode = mrresp.getString("STCODE");
                    ResponseString.setStcode(stcode);
                    Object stmsg = mrresp.opt("STMSG");
                    // A text STMSG is the message on failure and, for actions, on success too.
                    if (stmsg instanceof String)
                        ResponseString.setStmsg((String) stmsg);
                    if (stcode.equals("0"))
                        reply.fill(mrresp);
                    if (progress)
                        BasePage.closeProgressDialog();
                    reply.done();
                } catch (Exception e) {
                    e.printStackTrace();
                    BasePage.closeProgressDialog();
                    BasePage.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(method, "Error: " + error.getMessage());
                BasePage.closeProgressDialog();
                String errorMsg = basePage.ErrorChecking(context, method, error);
                ResponseString.setStcode("1");
                ResponseString.setStmsg(errorMsg);
                BasePage.toastValidationMessage(context, errorMsg, R.drawable.error);
            }
        });
    }

    /** Queues the SOAP 1.2 POST of req as method to service.asmx under tag. */
    public static void send(String method, String req, String tag, Response.Listener<String> ok, Response.ErrorListener err) {
        final String envelope = new BasePage().soapRequestdata(req, method);
        StringRequest strReq = new StringRequest(Request.Method.POST, CommonSettingGeSe.getURL() + "service.asmx", ok, err) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return envelope.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/soap+xml";
            }
        };
        // No retry: a resent recharge, transfer or request would run twice on the server.
        strReq.setRetryPolicy(new DefaultRetryPolicy(Constants.connectTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, tag);
    }

    /** The MRRESP object of a reply (the JSON from its first '{' to its last '}'). */
    public static JSONObject mrresp(String response) throws JSONException {
        return new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)).getJSONObject("MRRESP");
    }

    /** STMSG rows: an array, or one object for a single row; anything else gives no rows. */
    static JSONArray rows(JSONObject mrresp) {
        Object stmsg = mrresp.opt("STMSG");
        if (stmsg instanceof JSONArray)
            return (JSONArray) stmsg;
        JSONArray one = new JSONArray();
        if (stmsg instanceof JSONObject)
            one.put(stmsg);
        return one;
    }

    /** The values of the given keys in one row, in order. */
    static String[] values(JSONObject row, String[] keys) throws JSONException {
        String[] v = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
            v[i] = row.getString(keys[i]);
        return v;
    }
}
