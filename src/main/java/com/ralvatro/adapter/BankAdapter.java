/*
 * Fills a spinner with banks. getView reuses or inflates the row layout given at construction and
 * writes the bank name into its desc text view, and the drop-down rows are built the same way.
 * ArrayAdapter holds and counts the list itself.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.EKOBankGeSe;
import com.ralvatro.R;

import java.util.ArrayList;

/** Bank spinner: one row per bank, showing its name in the row's "desc" text view. */
public class BankAdapter extends ArrayAdapter<EKOBankGeSe> {

    private final int rowLayout;

    public BankAdapter(Context context, int rowLayout, ArrayList<EKOBankGeSe> banks) {
        super(context, rowLayout, banks);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        ((TextView) view.findViewById(R.id.desc)).setText(getItem(position).getBankName());
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        // Drop-down rows go through getView, so the open list uses the same row layout as the
        // closed spinner rather than ArrayAdapter's own drop-down resource.
        return getView(position, view, parent);
    }
}
