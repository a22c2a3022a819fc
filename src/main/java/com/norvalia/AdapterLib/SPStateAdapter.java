/*
 * Feeds state names to a spinner, using one caller-chosen row layout for both the closed selection
 * and the opened dropdown, and sets only the R.id.desc text of each row.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.StateData;
import com.norvalia.R;

import java.util.ArrayList;

// Spinner adapter for states: one row per state (positions equal list indices) showing its name in R.id.desc.
public class SPStateAdapter extends ArrayAdapter<StateData> {
    /**
     * Layout inflated for new rows; it must contain a TextView with id desc for getView to fill.
     */
    private final int layoutResource;

    public SPStateAdapter(Context context, int layoutResource, ArrayList<StateData> stateList) {
        super(context, layoutResource, stateList);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        }
        ((TextView) view.findViewById(R.id.desc)).setText(getItem(pos).getStateName());
        return view;
    }

    @Override
    public View getDropDownView(int pos, View view, ViewGroup parent) {
        // Without this override, ArrayAdapter's own dropdown binding would show each StateData's
        // toString() instead of its state name.
        return getView(pos, view, parent);
    }
}
