/*
 * Fills an operator spinner. getView reuses or inflates the row layout, writes the operator name,
 * and loads the logo through OprGridViewAdapter.setOprImage using the prefix plus the operator id.
 * getDropDownView returns the same row, so the closed spinner and its open list look alike.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.ralvatro.R;

import java.util.ArrayList;

/** Operator spinner: each row (and drop-down row) shows the operator logo and name. */
public class SPAdapterRecharge extends ArrayAdapter<OperatorListGeSe> {

    private final int rowLayout;
    private final String prefix;

    public SPAdapterRecharge(Context context, int rowLayout, ArrayList<OperatorListGeSe> oprList, String prefix) {
        super(context, rowLayout, oprList);
        this.rowLayout = rowLayout;
        // The prefix only chooses the logo name: "d" with operator id 5 looks for d5.
        this.prefix = prefix;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        OperatorListGeSe opr = getItem(position);
        ((TextView) view.findViewById(R.id.item_text)).setText(opr.getServiceName());
        OprGridViewAdapter.setOprImage(getContext(), prefix + opr.getOprID(), (ImageView) view.findViewById(R.id.item_image));
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // The open list reuses getView, so the logo and name appear in the drop-down as well.
        return getView(position, view, parent);
    }
}
