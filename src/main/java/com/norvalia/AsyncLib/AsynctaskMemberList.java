/*
 * Fetches child members, and for each reply row builds a MemebrListGeSe for the callback and
 * writes the same eight values into the child-user table, with the delete and all inserts wrapped
 * in one SQLite transaction.
 */
package com.norvalia.AsyncLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvalia.BeansLib.MemebrListGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.MemberListCallback;
import com.norvalia.sRequestClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the child members (GetMemberList); on success they replace the rows of
 * DatabaseHelper.sqtable_ChildUserInfo, which BasePage.GetList reads.
 */
public class AsynctaskMemberList {

    private Context context;
    private MemberListCallback call;
    private String[] tags;

    /** Tags in order: firm name, member name, mobile, commission, balance, member id, member code, DMR balance. */
    public AsynctaskMemberList(Context classContext, MemberListCallback classcall, String firmTag, String nameTag, String mobTag,
                               String commTag, String balTag, String idTag, String codeTag, String dmrTag) {
        context = classContext;
        call = classcall;
        // Index order here fixes the meaning of v[0] to v[7] in fill; reordering it without
        // changing the setters and column puts swaps fields.
        tags = new String[]{firmTag, nameTag, mobTag, commTag, balTag, idTag, codeTag, dmrTag};
    }

    public void onPreExecute(String webMethName) {
        final ArrayList<MemebrListGeSe> list = new ArrayList<>();
        TaskSupport.post(context, webMethName, sRequestClass.getMemberList(), true, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONArray rows = TaskSupport.rows(mrresp);
                SQLiteDatabase sql = new DatabaseHelper(context).getWritableDatabase();
                sql.beginTransaction();
                try {
                    // A null where clause removes every row, so members missing from the new reply
                    // disappear from the table once the transaction commits.
                    sql.delete(DatabaseHelper.sqtable_ChildUserInfo, null, null);
                    for (int i = 0; i < rows.length(); i++) {
                        String[] v = TaskSupport.values(rows.getJSONObject(i), tags);
                        MemebrListGeSe m = new MemebrListGeSe();
                        m.setFirmName(v[0]);
                        m.setMemebrName(v[1]);
                        m.setMobileNo(v[2]);
                        m.setCommision(v[3]);
                        m.setBalance(v[4]);
                        m.setMemberId(v[5]);
                        m.setMemberCode(v[6]);
                        m.setDMRBal(v[7]);
                        list.add(m);

                        // These column names have to exist in sqtable_ChildUserInfo; the values
                        // are the same strings given to the bean.
                        ContentValues cv = new ContentValues();
                        cv.put("FirmName", v[0]);
                        cv.put("MemberName", v[1]);
                        cv.put("MobileNumber", v[2]);
                        cv.put("Commision", v[3]);
                        cv.put("Balance", v[4]);
                        cv.put("MemberId", v[5]);
                        cv.put("MemberCode", v[6]);
                        cv.put("DMRBal", v[7]);
                        sql.insert(DatabaseHelper.sqtable_ChildUserInfo, null, cv);
                    }
                    // Reached only when no row threw; a JSONException earlier skips it, so
                    // endTransaction rolls back the delete and the old rows stay, while list may
                    // already hold the rows read before the failure.
                    sql.setTransactionSuccessful();
                } finally {
                    sql.endTransaction();
                }
            }

            @Override
            void done() {
                call.run(list);
            }
        });
    }
}
