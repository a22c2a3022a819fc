package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.TopupReceiveListGeSe;
import com.norvalia.InterfaceLib.TopupReceiveCallback;
import com.norvalia.sRequestClass;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the top-ups given between two d/M/yyyy dates (GetTopupList; status as in
 * AsynctaskTopupReceiveList, same row keys) into the statics read by TopupListReport; the total
 * outstanding is the MRRESP key TOTALOS.
 */
public class AsynctaskTopupList {

    public static String totaloutstanding = "";
    public static ArrayList<TopupReceiveListGeSe> listArray = new ArrayList<>();
    private Context context;
    private TopupReceiveCallback call;
    private String fromDate, toDate;
    private int status;
    private String[] tags;

    /** Tags in order: order date, order amount, payment mode, top-up date, top-up amount, top-up by, status. */
    public AsynctaskTopupList(Context classContext, TopupReceiveCallback classcall, String fromDate, String toDate, int status,
                              String orderDateTag, String orderAmtTag, String pmodeTag, String topupDateTag,
                              String topupAmtTag, String topupByTag, String statusTag) {
        context = classContext;
        call = classcall;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.status = status;
        tags = new String[]{orderDateTag, orderAmtTag, pmodeTag, topupDateTag, topupAmtTag, topupByTag, statusTag};
    }

    public void onPreExecute(String webMethName) {
        final ArrayList<TopupReceiveListGeSe> list = new ArrayList<>();
        listArray = list;
        totaloutstanding = "";
        TaskSupport.post(context, webMethName, sRequestClass.getTopupList(fromDate, toDate, status), true, new TaskSupport.Reply() {
            @Override
            void fill(JSONObject mrresp) throws JSONException {
                totaloutstanding = mrresp.getString("TOTALOS");
                AsynctaskTopupReceiveList.readRows(mrresp, tags, list);
            }

            @Override
            void done() {
                call.run(list);
            }
        });
    }
}
