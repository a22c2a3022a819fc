/*
 * Binds listview_data rows into CardAdapter.Holder views and routes taps by comparing the row's
 * name with localized string resources. Names found in LABELS open the class at the same index in
 * TARGETS, with pagetype "homepage". Four other names are handled one by one, and a name matching
 * none of them does nothing. Because matching uses the displayed text, changing a string resource
 * or a row name changes where a tap goes.
 */
package com.ralvatro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ecommerce.modulelib.EcommBasePage;
import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.ralvatro.AEPSRptInput;
import com.ralvatro.AEPSSettlement;
import com.ralvatro.MemberOutstanding;
import com.ralvatro.R;
import com.ralvatro.SelfBankMaster;
import com.ralvatro.TransactionReportInput;
import com.ralvatro.beans.listview_data;
import com.ralvatro.reports.DiscountMatrix;
import com.ralvatro.reports.MemberLedger;
import com.ralvatro.reports.MemberList;
import com.ralvatro.reports.MyLedger;
import com.ralvatro.reports.TopupList;
import com.ralvatro.reports.TopupReceiveList;
import com.ralvatro.reports.TransactionStatus;

import java.util.ArrayList;

/** Report rows of ReportFragment: title and the drawable named by SERVICEID; a tap opens the report by its title. */
public class AdapterReportList extends RecyclerView.Adapter<CardAdapter.Holder> {

    /**
     * LABELS and TARGETS are parallel arrays: the label at index i opens the class at index i, so
     * both must keep the same length and order.
     */
    private static final int[] LABELS = {R.string.trnstatus, R.string.trnreport, R.string.topuprcv, R.string.lbl_myledger,
            R.string.lbl_memberledger, R.string.lbl_memberlst, R.string.topuplist, R.string.aeps_report, R.string.aepssettelment,
            R.string.aeps_settlement_account};
    private static final Class<?>[] TARGETS = {TransactionStatus.class, TransactionReportInput.class, TopupReceiveList.class,
            MyLedger.class, MemberLedger.class, MemberList.class, TopupList.class, AEPSRptInput.class, AEPSSettlement.class,
            SelfBankMaster.class};
    private final Context context;
    private final ArrayList<listview_data> data;

    public AdapterReportList(Context context, ArrayList<listview_data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public CardAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses listview_item_row, whatever the viewType.
        return new CardAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final CardAdapter.Holder holder, int position) {
        listview_data item = data.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txtTitle)).setText(item.getName());
        ((ImageView) holder.itemView.findViewById(R.id.imgIcon)).setImageResource(
                context.getResources().getIdentifier(item.getSERVICEID(), "drawable", context.getPackageName()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time rather than the position it was bound
                // at, so the tap follows the item if rows shift after binding.
                open(data.get(holder.getAdapterPosition()).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void open(String name) {
        // The first matching label wins and returns, so the special cases below are reached only
        // for names not in LABELS.
        for (int i = 0; i < LABELS.length; i++) {
            if (name.equals(context.getString(LABELS[i]))) {
                context.startActivity(new Intent(context, TARGETS[i]).putExtra("pagetype", "homepage"));
                return;
            }
        }
        if (name.equals(context.getString(R.string.ministatement))) {
            new BasePage().lastRechargeStatus(context);
        } else if (name.equals(context.getString(R.string.discount_matrix))) {
            ((Activity) context).startActivityForResult(new Intent(context, DiscountMatrix.class), 20);
        } else if (name.equals(context.getString(R.string.prod_ord_status))) {
            EcommBasePage.startReportActivity((Activity) context);
        } else if (name.equals(context.getString(R.string.moutstanding))) {
            // Fetches the outstanding list first and opens its screen only on status "0";
            // otherwise it toasts the server message. The column names listed are the fields
            // requested.
            new AsynctaskMemberOutstanding(context, list -> {
                if (ResponseString.getStcode().equals("0")) context.startActivity(new Intent(context, MemberOutstanding.class));
                else BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
            }, "", 1, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING").onPreExecute("GetMemberOutstanding");
        }
    }
}
