/*
 * Requests received top-ups for a date range and status, turns each reply row into a
 * TopupReceiveListGeSe through the shared readRows helper, and exposes the list through listArray
 * as well as through the callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.TopupReceiveCallback;
import com.norvalia.sRequestClass;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the member's received top-ups between two d/M/yyyy dates (GetTopupReceiveList; status -1 all,
 * 1 accepted, 9 rejected, 0 pending) into the static listArray read by TopupReceiveListReport.
 */
public class AsynctaskTopupReceiveList {

    /**
     * Replaced by a new list at the start of each request, so it holds only rows from the latest
     * one.
     */
    public static ArrayList<TopupReceiveListGeSe> listArray = new ArrayList<>();
    private Context context;
    private TopupReceiveCallback call;
    private String fromDate, toDate;
    private int status;
    private String[] tags;

    /** Tags in order: order date, order amount, payment mode, top-up date, top-up amount, top-up by, status. */
    public AsynctaskTopupReceiveList(Context classContext, TopupReceiveCallback classcall, String fromDate, String toDate, int status,
                                     String orderDateTag, String orderAmtTag, String pmodeTag, String topupDateTag,
                                     String topupAmtTag, String topupByTag, String statusTag) {
        context = classContext;
        call = classcall;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.status = status;
        // Index order must match readRows, which reads v[0] as the order date through v[6] as the
        // status.
        tags = new String[]{orderDateTag, orderAmtTag, pmodeTag, topupDateTag, topupAmtTag, topupByTag, statusTag};
    }

    public void onPreExecute(String webMethName) {
        final ArrayList<TopupReceiveListGeSe> list = new ArrayList<>();
        // Assigned before the request goes out, so screens reading listArray see an empty list
        // until rows arrive.
        listArray = list;
        TaskSupport.post(context, webMethName, sRequestClass.getTopupReceiveList(fromDate, toDate, status), true, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                readRows(mrresp, tags, list);
            }

            @Override
            void done() {
                call.run(list);
            }
        });
    }

    /** Rows keyed by the seven tags into TopupReceiveListGeSe (also used by AsynctaskTopupList). */
    static void readRows(JSONObject mrresp, String[] tags, ArrayList<TopupReceiveListGeSe> list) throws JSONException {
        org.json.JSONArray rows = TaskSupport.rows(mrresp);
        for (int i = 0; i < rows.length(); i++) {
            // v[i] is the row's value under tags[i]; tags needs at least seven keys, since v[6] is
            // read for the status.
            String[] v = TaskSupport.values(rows.getJSONObject(i), tags);
            TopupReceiveListGeSe t = new TopupReceiveListGeSe();
            t.setOrderDate(v[0]);
            t.setOrderAmt(v[1]);
            t.setPaymentMode(v[2]);
            t.setTopupDate(v[3]);
            t.setTopupAmt(v[4]);
            t.setTopupBy(v[5]);
            t.setStatus(v[6]);
            // Rows are appended, so list keeps anything it already held; each caller shown passes
            // a freshly created list.
            list.add(t);
        }
    }
}
