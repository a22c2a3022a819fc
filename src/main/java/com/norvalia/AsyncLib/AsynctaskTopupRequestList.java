/*
 * Fetches a list of top-up requests and hands it out in two ways: through the static groupArray
 * and through the trlCallback. onPreExecute swaps in a fresh list and posts the request through
 * TaskSupport.post with the progress dialog shown. The Reply turns each STMSG row into a
 * TRLDefaultGeSe and adds it to that list. done then passes the same list to the callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.norvalia.InterfaceLib.trlCallback;
import com.norvalia.sRequestClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Fetches the children's pending top-up requests (GetTopupRequestList) into the static groupArray read by TopupRequestList. */
public class AsynctaskTopupRequestList {

    /**
     * Replaced rather than cleared on each onPreExecute, so a screen holding the earlier reference
     * keeps the old rows. The new list stays empty when the reply code is not "0".
     */
    public static ArrayList<TRLDefaultGeSe> groupArray = new ArrayList<>();
    private Context context;
    private trlCallback call;
    private String[] tags;

    /** Tags in order: firm, order id, order amount, member code, top-up amount, bank, payment mode, disc %, disc Rs, order date, wallet, wallet name. */
    public AsynctaskTopupRequestList(Context classContext, trlCallback classcall, String firmTag, String orderIdTag, String orderAmtTag,
                                     String codeTag, String topupAmtTag, String bankTag, String pmodeTag, String discPerTag,
                                     String discRsTag, String orderDateTag, String wtTag, String wtnTag) {
        context = classContext;
        call = classcall;
        // The position in this array is the index into v inside fill. Reordering either side moves
        // values into the wrong setters.
        tags = new String[]{firmTag, orderIdTag, orderAmtTag, codeTag, topupAmtTag, bankTag, pmodeTag, discPerTag, discRsTag,
                orderDateTag, wtTag, wtnTag};
    }

    public void onPreExecute(String webMethName) {
        final ArrayList<TRLDefaultGeSe> list = new ArrayList<>();
        groupArray = list;
        // On a network error, TaskSupport shows a toast and never calls done, so the callback does
        // not run.
        TaskSupport.post(context, webMethName, sRequestClass.getTopupRequestList(), true, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONArray rows = TaskSupport.rows(mrresp);
                for (int i = 0; i < rows.length(); i++) {
                    // A row that lacks any tag makes getString throw and ends the loop. The rows
                    // already added stay in groupArray, done is skipped, and TaskSupport shows the
                    // error toast.
                    String[] v = TaskSupport.values(rows.getJSONObject(i), tags);
                    TRLDefaultGeSe t = new TRLDefaultGeSe();
                    t.setFirmName(v[0]);
                    t.setOrderId(v[1]);
                    t.setOrderAmt(v[2]);
                    t.setMemberCode(v[3]);
                    t.setTopupAmt(v[4]);
                    t.setBankName(v[5]);
                    t.setPaymentMode(v[6]);
                    t.setDiscPer(v[7]);
                    t.setDiscRs(v[8]);
                    t.setOrderDate(v[9]);
                    t.setWt(v[10]);
                    t.setWtn(v[11]);
                    list.add(t);
                }
            }

            @Override
            void done() {
                // When the code is not "0", fill is skipped but this still runs, so the callback
                // gets an empty list.
                call.run(list);
            }
        });
    }
}
