/*
 * Sends the last-recharge request, maps each reply row to a LastRechargeGeSe by reading the
 * caller's ten keys, and exposes the resulting list both through the static field and through the
 * callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.InterfaceLib.LastRechargeCallback;
import com.norvalia.sRequestClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Fetches the recent recharges (GetLastRecharge) into the static lastRechargeArray, read by the last-recharge screens. */
public class AsynctaskLastRecharge {

    /**
     * Replaced by a fresh list at the start of every request, so code still holding the old
     * reference keeps the previous results while new rows go into the new list.
     */
    public static ArrayList<LastRechargeGeSe> lastRechargeArray = new ArrayList<>();
    private Context context;
    private LastRechargeCallback call;
    private String[] tags;

    /** Tags in order: trn no, service name, customer no, amount, status, date, operator id, status message, service id, service type. */
    public AsynctaskLastRecharge(Context classContext, LastRechargeCallback classcall, String trnnoTag, String serNameTag,
                                 String custNoTag, String amtTag, String statusTag, String trnDateTag, String oprIdTag,
                                 String statusMsgTag, String serIdTag, String serTypeTag) {
        context = classContext;
        call = classcall;
        // Array order matters: the key at index i here is the one whose value lands in v[i] in
        // fill.
        tags = new String[]{trnnoTag, serNameTag, custNoTag, amtTag, statusTag, trnDateTag, oprIdTag, statusMsgTag, serIdTag, serTypeTag};
    }

    public void onPreExecute(String webMethName) {
        final ArrayList<LastRechargeGeSe> list = new ArrayList<>();
        // Published before the request is sent, so the static shows an empty list until rows are
        // parsed rather than the previous run's data.
        lastRechargeArray = list;
        TaskSupport.post(context, webMethName, sRequestClass.getLastRecharge(), true, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONArray rows = TaskSupport.rows(mrresp);
                for (int i = 0; i < rows.length(); i++) {
                    // v holds the row's values in tag order; for example v[3] is the value under
                    // amtTag and goes to setAmt.
                    String[] v = TaskSupport.values(rows.getJSONObject(i), tags);
                    LastRechargeGeSe r = new LastRechargeGeSe();
                    r.setTrnNo(v[0]);
                    r.setSerName(v[1]);
                    r.setCustNo(v[2]);
                    r.setAmt(v[3]);
                    r.setStatus(v[4]);
                    r.setTrnDate(v[5]);
                    r.setOprId(v[6]);
                    r.setStatusMsg(v[7]);
                    r.setSerId(v[8]);
                    r.setSerType(v[9]);
                    list.add(r);
                }
            }

            @Override
            void done() {
                call.run(list);
            }
        });
    }
}
