/*
 * Requests the news list, collects each row's NEWS text into newsArray, and builds one ticker
 * string from the same items for the callback.
 */
package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.InterfaceLib.callback;
import com.norvalia.sRequestClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the news (GetNewsList) into the static newsArray; the callback gets the items joined
 * with ".." (as BaseActivity's news call does), or "" when there are none.
 */
public class AsynctaskNewsTicker {

    public static ArrayList<String> newsArray = new ArrayList<>();
    private Context context;
    private callback call;

    public AsynctaskNewsTicker(Context classContext, callback classcall) {
        context = classContext;
        call = classcall;
    }

    public void onPreExecute(String webMethName) {
        final ArrayList<String> list = new ArrayList<>();
        final StringBuilder sb = new StringBuilder();
        // Swapped in before the request goes out, so the static never mixes items from two
        // requests.
        newsArray = list;
        TaskSupport.post(context, webMethName, sRequestClass.getNewsList(), true, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                JSONArray rows = TaskSupport.rows(mrresp);
                for (int i = 0; i < rows.length(); i++) {
                    // getString throws if a row has no NEWS key, ending the loop; items read
                    // before it stay in both list and sb.
                    String news = rows.getJSONObject(i).getString("NEWS");
                    list.add(news);
                    // Every item gets ".." after it, the last one included: items "A" and "B" give
                    // "A..B..".
                    sb.append(news).append("..");
                }
            }

            @Override
            void done() {
                call.run(sb.toString());
            }
        });
    }
}
