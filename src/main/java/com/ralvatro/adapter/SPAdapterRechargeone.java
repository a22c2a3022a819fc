/*
 * Shows operators in a RecyclerView grid. It reuses OprGridViewAdapter's ViewHolder and logo
 * lookup, and reports each tap to the listener given at construction instead of starting a screen.
 * The listener receives the operator's service name, service id, operator id, SMS code and plans
 * link, in that order.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.InterfaceLib.SelectedOperator;

import java.util.ArrayList;

/**
 * Operator grid of the Prepaid/DTH operator picker: a tap hands the operator to the screen through
 * SelectedOperator.callMethod (name, service id, operator id, SMS code, plans link).
 */
public class SPAdapterRechargeone extends RecyclerView.Adapter<OprGridViewAdapter.ViewHolder> {

    private final Context context;
    private final int rowLayout;
    private final ArrayList<OperatorListGeSe> oprList;
    private final String prefix;
    /**
     * Each tap calls this listener without a null check, so it must be non-null.
     */
    private final SelectedOperator listener;

    public SPAdapterRechargeone(Context context, int rowLayout, ArrayList<OperatorListGeSe> oprList, String prefix, SelectedOperator listener) {
        this.context = context;
        this.rowLayout = rowLayout;
        this.oprList = oprList;
        this.prefix = prefix;
        this.listener = listener;
    }

    @Override
    public OprGridViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Borrowing OprGridViewAdapter.ViewHolder means this row layout also needs item_text and
        // item_image.
        return new OprGridViewAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(final OprGridViewAdapter.ViewHolder holder, int position) {
        OperatorListGeSe opr = oprList.get(position);
        holder.name.setText(opr.getServiceName());
        OprGridViewAdapter.setOprImage(context, prefix + opr.getOprID(), holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so the operator reported is the one currently
                // shown in that cell.
                OperatorListGeSe o = oprList.get(holder.getAdapterPosition());
                // The argument order must match SelectedOperator.callMethod: name, service id,
                // operator id, SMS code, plans link.
                listener.callMethod(o.getServiceName(), o.getServiceId(), o.getOprID(), o.getSMSCode(), o.getPlansLink());
            }
        });
    }

    @Override
    public int getItemCount() {
        return oprList.size();
    }
}
