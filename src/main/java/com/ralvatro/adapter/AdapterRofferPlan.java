/*
 * Turns each offer into a list row. getView reuses the recycled row or inflates the layout given
 * to the constructor, then writes the offer's amount, prefixed with "Rs ", and its description
 * into the row's two text views. The base ArrayAdapter holds the list and supplies getItem and the
 * count.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.RofferGeSe;
import com.ralvatro.R;

import java.util.ArrayList;

/** Best-offer list of Prepaid: amount and description per offer, in list order. */
public class AdapterRofferPlan extends ArrayAdapter<RofferGeSe> {

    /**
     * Kept so that getView can inflate the same layout the base adapter was given when no recycled
     * row is passed in.
     */
    private final int rowLayout;

    public AdapterRofferPlan(Context context, int rowLayout, ArrayList<RofferGeSe> offers) {
        super(context, rowLayout, offers);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A non-null view is a recycled row of this layout, so only its texts are rewritten.
        // Inflating with attachToRoot false leaves attaching the row to the list.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        RofferGeSe offer = getItem(position);
        ((TextView) view.findViewById(R.id.roffer_amount)).setText("Rs " + offer.getAmount());
        ((TextView) view.findViewById(R.id.roffer_desc)).setText(offer.getDescription());
        return view;
    }
}
