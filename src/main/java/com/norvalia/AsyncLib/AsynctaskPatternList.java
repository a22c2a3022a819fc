/*
 * Requests discount patterns, reads each row's id and name under the caller's keys into a
 * PatternGroupGeSe, and passes the list to the callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.InterfaceLib.PGinterface;
import com.norvalia.sRequestClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Fetches the discount patterns (GetPatternList) as PatternGroupGeSe rows. */
public class AsynctaskPatternList {

    private Context context;
    private PGinterface call;
    private String idTag, nameTag;

    public AsynctaskPatternList(Context classContext, PGinterface classcall, String idTag, String nameTag) {
        context = classContext;
        call = classcall;
        this.idTag = idTag;
        this.nameTag = nameTag;
    }

    /** showProgress 1 shows the progress dialog. */
    public void onPreExecute(String webMethName, int showProgress) {
        // A fresh list per call, filled through the pattern setters of the same bean type the
        // group list uses.
        final ArrayList<PatternGroupGeSe> list = new ArrayList<>();
        // Only the value 1 turns the dialog on; 0, 2 or any other number runs the request without
        // it.
        TaskSupport.post(context, webMethName, sRequestClass.getPatternList(), showProgress == 1, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONArray rows = TaskSupport.rows(mrresp);
                for (int i = 0; i < rows.length(); i++) {
                    PatternGroupGeSe p = new PatternGroupGeSe();
                    // getString throws JSONException when a row lacks idTag or nameTag, stopping
                    // the loop with the earlier rows kept.
                    p.setPatternId(rows.getJSONObject(i).getString(idTag));
                    p.setPatternName(rows.getJSONObject(i).getString(nameTag));
                    list.add(p);
                }
            }

            @Override
            void done() {
                call.run(list);
            }
        });
    }
}
