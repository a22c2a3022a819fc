/*
 * Builds a voucher report request from the member code, the wallet and the trimmed date range,
 * then posts it through TaskSupport.post with the progress dialog shown. Each STMSG row becomes a
 * VoucherGeSe read by the seven keys given at construction. The list is local to each call and
 * reaches the caller only through the VoucherReportCallback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.VoucherGeSe;
import com.norvalia.InterfaceLib.VoucherReportCallback;
import com.norvalia.sRequestClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Fetches the vouchers of a member ("" = all) and wallet between two d/M/yyyy dates (GetVoucherReport). */
public class AsynctaskVoucher {

    private Context context;
    private VoucherReportCallback call;
    private String fromDate, toDate, memberCode;
    private int wallet;
    private String[] tags;

    /** Dates come before the callback. Tags in order: voucher no, member code, firm, date, ref no, amount, remarks. */
    public AsynctaskVoucher(Context classContext, String fromDate, String toDate, VoucherReportCallback classcall, String memberCode,
                            int wallet, String vnoTag, String codeTag, String firmTag, String dateTag, String refTag,
                            String amountTag, String remarksTag) {
        context = classContext;
        this.fromDate = fromDate;
        this.toDate = toDate;
        call = classcall;
        this.memberCode = memberCode;
        this.wallet = wallet;
        // The position here decides which setter gets each value in fill, for example index 0 goes
        // to setVoucheNo and index 6 to setRemarks.
        tags = new String[]{vnoTag, codeTag, firmTag, dateTag, refTag, amountTag, remarksTag};
    }

    /**
     * Returns at once, and the reply arrives later in the listener. A code other than "0" leaves
     * the list empty but still calls back. A network error, or a row missing a key, means no
     * callback at all.
     */
    public void onPreExecute(String webMethName) {
        final ArrayList<VoucherGeSe> list = new ArrayList<>();
        // The date texts may end with a space after a picker change.
        String req = sRequestClass.getVoucherReport(memberCode, wallet, fromDate.trim(), toDate.trim());
        TaskSupport.post(context, webMethName, req, true, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONArray rows = TaskSupport.rows(mrresp);
                for (int i = 0; i < rows.length(); i++) {
                    // getString throws when a key is absent, so the whole list is abandoned rather
                    // than just that row being skipped.
                    String[] v = TaskSupport.values(rows.getJSONObject(i), tags);
                    VoucherGeSe g = new VoucherGeSe();
                    g.setVoucheNo(v[0]);
                    g.setmcode(v[1]);
                    g.setFirmName(v[2]);
                    g.setVoucherDate(v[3]);
                    g.setRefno(v[4]);
                    g.setAmount(v[5]);
                    g.setRemarks(v[6]);
                    list.add(g);
                }
            }

            @Override
            void done() {
                // Hands over the list that fill built. It is empty when fill did not run.
                call.run(list);
            }
        });
    }
}
