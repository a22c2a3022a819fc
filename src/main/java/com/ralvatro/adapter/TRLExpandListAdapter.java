/*
 * Shows pending top-up requests as an expandable list. Each group row shows the firm, member code,
 * date and amount; its single child row shows the details with accept and reject buttons. Context
 * and list are static, so the constructor with arguments sets them for all instances and the
 * no-argument constructor reuses them. onReferesh reloads the list into that static field and asks
 * TopupRequestList to redraw. decide confirms a choice, sends it, and calls back the context as a
 * DialogClickListener.
 */
package com.ralvatro.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.norvalia.InterfaceLib.DialogClickListener;
import com.ralvatro.R;
import com.ralvatro.reports.TopupRequestList;

import java.util.ArrayList;

/**
 * Members' pending top-up requests: a group per request, its child the details with Accept / Reject
 * (UpdateTopupRequest, then the host's onFinishEditDialog). State is static so that onReferesh() on a
 * fresh instance reloads the list of the screen's adapter.
 */
public class TRLExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Static and shared by every instance, so the last constructor call with arguments decides
     * which context all instances use.
     */
    private static Context context;
    /**
     * The constructor and onReferesh replace this reference rather than copying the list. It may
     * be null, which getGroupCount treats as empty.
     */
    private static ArrayList<TRLDefaultGeSe> groups = new ArrayList<>();

    public TRLExpandListAdapter(Context context, ArrayList<TRLDefaultGeSe> groups) {
        TRLExpandListAdapter.context = context;
        TRLExpandListAdapter.groups = groups;
    }

    public TRLExpandListAdapter() {
    }

    /** Fetches the pending requests again and redraws TopupRequestList. */
    public void onReferesh() {
        // The column names are passed with the GetTopupRequestList request. The callback stores
        // the new list before calling refereshActivity, so the redraw reads the fresh data.
        new AsynctaskTopupRequestList(context, list -> {
            groups = list;
            TopupRequestList.refereshActivity();
        }, "FIRMNAME", "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS", "ORDERDATE", "WT", "WTN")
                .onPreExecute("GetTopupRequestList");
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each request has exactly one child, its detail row, which is why getChild ignores
        // childPosition and returns the group's own item.
        return 1;
    }

    @Override
    public TRLDefaultGeSe getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public TRLDefaultGeSe getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id only means a place in the
        // current list.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Uses the platform two-line row: text1 shows the firm and member code, and text2 shows
        // the date followed by, for example, "Rs 500" for an order amount of 500.
        if (view == null)
            view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        TRLDefaultGeSe t = getGroup(groupPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(t.getFirmName() + " (" + t.getMemberCode() + ")");
        ((TextView) view.findViewById(android.R.id.text2)).setText(t.getOrderDate() + "   Rs " + t.getOrderAmt());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        // The listeners are set again on every bind because a reused child view still holds the
        // previous request's listeners.
        if (view == null) view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_trl_expand_child, parent, false);
        final TRLDefaultGeSe t = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.trl_detail)).setText(view.getContext().getString(R.string.sb_trl_detail, t.getOrderId(),
                t.getOrderAmt(), t.getTopupAmt(), t.getDiscPer(), t.getDiscRs(), t.getPaymentMode(), t.getBankName(), t.getWtn()));
        // Each button captures this row's request t, so a reused view acts on the request it
        // currently shows.
        view.findViewById(R.id.trl_accept).setOnClickListener(v -> decide(v.getContext(), t, "1", R.string.sb_accept_confirm));
        view.findViewById(R.id.trl_reject).setOnClickListener(v -> decide(v.getContext(), t, "9", R.string.sb_reject_confirm));
        return view;
    }

    /** Asks to confirm, then sends the decision (status "1" accept / "9" reject) for the request. */
    private void decide(final Context ctx, final TRLDefaultGeSe t, final String status, int question) {
        // The confirmation text is filled with the top-up amount and the firm name, and Cancel
        // only closes the dialog. On OK, the order id and status go to UpdateTopupRequest. Its
        // callback casts ctx to DialogClickListener, so the hosting activity must implement that
        // interface.
        new AlertDialog.Builder(ctx).setTitle(R.string.app_name)
                .setMessage(ctx.getString(question, t.getTopupAmt(), t.getFirmName()))
                .setNegativeButton(R.string.lbl_cancel, null)
                .setPositiveButton(R.string.lbl_ok, (dialog, which) -> new AsyncTaskCommon(ctx,
                        code -> ((DialogClickListener) ctx).onFinishEditDialog(), t.getOrderId(), status).onPreExecute("UpdateTopupRequest"))
                .show();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable; only the buttons inside them react to taps.
        return false;
    }
}
