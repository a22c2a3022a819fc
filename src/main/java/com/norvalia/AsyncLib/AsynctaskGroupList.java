/*
 * Sends the group-list request through TaskSupport, copies each reply row into a PatternGroupGeSe
 * using the caller's id and name keys, and hands the collected list to the callback.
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

/** Fetches the member groups (GetGroupList) as PatternGroupGeSe rows. */
public class AsynctaskGroupList {

    private Context context;
    private PGinterface call;
    private String idTag, nameTag;

    public AsynctaskGroupList(Context classContext, PGinterface classcall, String idTag, String nameTag) {
        context = classContext;
        call = classcall;
        this.idTag = idTag;
        this.nameTag = nameTag;
    }

    public void onPreExecute(String webMethName) {
        // Created per call and captured by both overrides, so the rows fill adds are the same list
        // done passes on; a reply with no rows gives an empty list.
        final ArrayList<PatternGroupGeSe> list = new ArrayList<>();
        TaskSupport.post(context, webMethName, sRequestClass.getGroupList(), true, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONArray rows = TaskSupport.rows(mrresp);
                for (int i = 0; i < rows.length(); i++) {
                    PatternGroupGeSe g = new PatternGroupGeSe();
                    // getString throws JSONException when a row lacks the key, which ends the loop
                    // with only the rows read so far in list.
                    g.setGroupId(rows.getJSONObject(i).getString(idTag));
                    g.setGroupName(rows.getJSONObject(i).getString(nameTag));
                    list.add(g);
                }
            }

            @Override
            void done() {
                call.run(list);
            }
        });
    }
}
