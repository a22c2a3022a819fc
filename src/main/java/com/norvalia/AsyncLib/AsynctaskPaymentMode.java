/*
 * Requests the payment modes and, for each row, records the name for the callback, maps it to its
 * numeric id, and inserts both into the payment-mode table inside one transaction; the name-to-id
 * map replaces BasePage.PaymentModeList only after that transaction ends without an exception.
 */
package com.norvalia.AsyncLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.ListCallback;
import com.norvalia.sRequestClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the payment modes (GetPaymentMode): the callback gets the names in server order, and on
 * success BasePage.PaymentModeList (name -> id) and DatabaseHelper.sqtable_PaymentMode are refilled.
 */
public class AsynctaskPaymentMode {

    private Context context;
    private ListCallback call;
    private String idTag, nameTag;
    private boolean progress;

    public AsynctaskPaymentMode(Context classContext, ListCallback classcall, String idTag, String nameTag, boolean showProgress) {
        context = classContext;
        call = classcall;
        this.idTag = idTag;
        this.nameTag = nameTag;
        progress = showProgress;
    }

    public void onPreExecute(String webMethName) {
        final ArrayList<String> names = new ArrayList<>();
        TaskSupport.post(context, webMethName, sRequestClass.getPaymentMode(), progress, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONArray rows = TaskSupport.rows(mrresp);
                // Built locally and swapped in whole, so BasePage.PaymentModeList never holds a
                // half-filled map; if two rows share a name, the later id wins while names lists
                // the name twice.
                HashMap<String, Integer> modes = new HashMap<>();
                SQLiteDatabase sql = new DatabaseHelper(context).getWritableDatabase();
                sql.beginTransaction();
                try {
                    sql.delete(DatabaseHelper.sqtable_PaymentMode, null, null);
                    for (int i = 0; i < rows.length(); i++) {
                        // getInt throws JSONException when the id can't be read as a number, which
                        // aborts the refresh.
                        int id = rows.getJSONObject(i).getInt(idTag);
                        String name = rows.getJSONObject(i).getString(nameTag);
                        names.add(name);
                        modes.put(name, id);

                        ContentValues cv = new ContentValues();
                        cv.put("ID", id);
                        cv.put("PaymentMode", name);
                        sql.insert(DatabaseHelper.sqtable_PaymentMode, null, cv);
                    }
                    sql.setTransactionSuccessful();
                } finally {
                    // Rolls back the delete and inserts unless setTransactionSuccessful ran; an
                    // exception then also skips the map assignment below, leaving the previous map
                    // in place.
                    sql.endTransaction();
                }
                BasePage.PaymentModeList = modes;
            }

            @Override
            void done() {
                call.run(names);
            }
        });
    }
}
