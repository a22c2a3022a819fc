/*
 * Fetches the service list, builds an OperatorListGeSe for the callback from each row and stores
 * the same row in the operator table; the table is cleared and refilled in one transaction, so it
 * ends either fully replaced or unchanged.
 */
package com.norvalia.AsyncLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.operatorListCallback;
import com.norvalia.sRequestClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the services/operators (GetServiceList); on success they replace the rows of
 * DatabaseHelper.sqtable_OperatorList. UBServices and PLANS_LINK come from the fixed keys
 * UBSERVICES and PLANSLINK.
 */
public class AsynctaskOperatorList {

    private Context context;
    private operatorListCallback call;
    private String[] tags;
    /**
     * Passed to TaskSupport.post to choose whether the progress dialog is shown.
     */
    private boolean progress;

    /** Tags in order: service id, service name, SMS code, service type, service mode, operator id. */
    public AsynctaskOperatorList(Context classContext, operatorListCallback classcall, String idTag, String nameTag, String smsTag,
                                 String typeTag, String modeTag, String oprTag, boolean showProgress) {
        context = classContext;
        call = classcall;
        // The order must match the indices used in fill, where v[3] is the type, v[4] the mode and
        // v[5] the operator id.
        tags = new String[]{idTag, nameTag, smsTag, typeTag, modeTag, oprTag};
        progress = showProgress;
    }

    public void onPreExecute(String webMethName) {
        final ArrayList<OperatorListGeSe> list = new ArrayList<>();
        TaskSupport.post(context, webMethName, sRequestClass.getServiceList(), progress, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONArray rows = TaskSupport.rows(mrresp);
                SQLiteDatabase sql = new DatabaseHelper(context).getWritableDatabase();
                sql.beginTransaction();
                try {
                    // A null where clause removes every row, so operators absent from the reply
                    // vanish once the transaction commits.
                    sql.delete(DatabaseHelper.sqtable_OperatorList, null, null);
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        String[] v = TaskSupport.values(row, tags);
                        // getInt throws JSONException when UBSERVICES is missing or not numeric,
                        // which rolls the whole refresh back through the finally block.
                        int ub = row.getInt("UBSERVICES");
                        String plans = row.getString("PLANSLINK");

                        OperatorListGeSe op = new OperatorListGeSe();
                        op.setServiceId(v[0]);
                        op.setServiceName(v[1]);
                        op.setSMSCode(v[2]);
                        // The bean gets no service type; v[3] reaches only the table, through the
                        // ServiceType column.
                        op.setServicemode(v[4]);
                        op.setOprID(v[5]);
                        op.setUBFlag(ub);
                        op.setPlansLink(plans);
                        list.add(op);

                        ContentValues cv = new ContentValues();
                        cv.put("ServiceID", v[0]);
                        cv.put("ServiceName", v[1]);
                        cv.put("SMSCode", v[2]);
                        cv.put("ServiceType", v[3]);
                        cv.put("ServiceMode", v[4]);
                        cv.put("OperatorID", v[5]);
                        cv.put("UBServices", ub);
                        cv.put("PLANS_LINK", plans);
                        sql.insert(DatabaseHelper.sqtable_OperatorList, null, cv);
                    }
                    // Reached only when no row threw; otherwise endTransaction discards the delete
                    // and the inserts together.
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
