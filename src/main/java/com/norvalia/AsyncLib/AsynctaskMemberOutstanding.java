/*
 * Requests outstanding figures for one member code and wallet, reads the reply's total into
 * totalOutStanding and each row into a MOutstandingGeSe, and exposes the list both through the
 * static outstandingArray and through the callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.InterfaceLib.MOutstandingCallback;
import com.norvalia.sRequestClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the members' outstanding in a wallet (GetMemberOutstanding; member code "" = all) into the
 * statics read by MemberOutstanding. Each row also carries the fixed key BALANCE; the total is the
 * MRRESP key TOTALOS.
 */
public class AsynctaskMemberOutstanding {

    /**
     * Reset to "" when a request starts and set from TOTALOS only when the reply is parsed, so ""
     * means no total has been read for the latest request.
     */
    public static String totalOutStanding = "";
    public static ArrayList<MOutstandingGeSe> outstandingArray = new ArrayList<>();
    private Context context;
    private MOutstandingCallback call;
    private String memberCode;
    private int wallet;
    private String[] tags;

    /** Tags in order: member id, member code, firm name, refill, received, debit, outstanding. */
    public AsynctaskMemberOutstanding(Context classContext, MOutstandingCallback classcall, String memberCode, int wallet,
                                      String idTag, String codeTag, String firmTag, String refillTag, String receivedTag,
                                      String debitTag, String outstandingTag) {
        context = classContext;
        call = classcall;
        this.memberCode = memberCode;
        this.wallet = wallet;
        // BALANCE is appended as an eighth key, so v[7] is each row's balance while v[0] to v[6]
        // follow the caller's tags.
        tags = new String[]{idTag, codeTag, firmTag, refillTag, receivedTag, debitTag, outstandingTag, "BALANCE"};
    }

    public void onPreExecute(String webMethName) {
        final ArrayList<MOutstandingGeSe> list = new ArrayList<>();
        // Published before sending, so readers see an empty list rather than the previous
        // request's rows while this one is out.
        outstandingArray = list;
        totalOutStanding = "";
        TaskSupport.post(context, webMethName, sRequestClass.getMemberOutstanding(memberCode, wallet), true, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                // Read before the rows: a reply without TOTALOS throws here, leaving the total ""
                // and the list empty.
                totalOutStanding = mrresp.getString("TOTALOS");
                JSONArray rows = TaskSupport.rows(mrresp);
                for (int i = 0; i < rows.length(); i++) {
                    String[] v = TaskSupport.values(rows.getJSONObject(i), tags);
                    MOutstandingGeSe m = new MOutstandingGeSe();
                    m.setMemberId(v[0]);
                    m.setMemberCode(v[1]);
                    m.setFirmName(v[2]);
                    m.setRefill(v[3]);
                    m.setReceived(v[4]);
                    m.setDebit(v[5]);
                    m.setOutstanding(v[6]);
                    m.setBalance(v[7]);
                    list.add(m);
                }
            }

            @Override
            void done() {
                call.run(list);
            }
        });
    }
}
