package com.norvalia.AsyncLib;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends one prebuilt MRREQ as the SOAP method given to onPreExecute (steps of TaskSupport) and hands
 * the STMSG rows, read with the tag keys, to the callback; a text STMSG stays in ResponseString.
 * Used by the screens that list rows or only need STCODE/STMSG of their own request.
 */
public class AsynctaskScreenRows {

    public interface RowsCallback {
        void run(ArrayList<HashMap<String, String>> rows);
    }

    private final Context context;
    private final RowsCallback call;
    private final String request;
    private final String[] tags;

    public AsynctaskScreenRows(Context context, RowsCallback call, String request, String... tags) {
        this.context = context;
        this.call = call;
        this.request = request;
        this.tags = tags;
    }

    public void onPreExecute(String methodName) {
        final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        TaskSupport.post(context, methodName, request, true, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONArray array = TaskSupport.rows(mrresp);
                for (int i = 0; i < array.length(); i++) {
                    HashMap<String, String> row = new HashMap<>();
                    for (String tag : tags) {
                        row.put(tag, array.getJSONObject(i).optString(tag));
                    }
                    rows.add(row);
                }
            }

            @Override
            void done() {
                call.run(rows);
            }
        });
    }
}
