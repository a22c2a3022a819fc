/*
 * Binds each listview_data item to a row inflated from the layout passed to the constructor,
 * setting the row's icon and title.
 */
package com.ralvatro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvatro.beans.listview_data;

/** Report-menu rows of ReportList: icon and title (the row root is the LinearLayout the click handler reads). */
public class ListviewAdapterReport extends ArrayAdapter<listview_data> {

    /**
     * The layout that getView inflates for each new row.
     */
    private final int rowLayout;

    public ListviewAdapterReport(Context context, int rowLayout, listview_data[] rows) {
        super(context, rowLayout, rows);
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Recycled rows are reused and only rebound, so both views must be set again on every
        // call.
        if (row == null) row = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        listview_data item = getItem(position);
        ((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(item.getIcon());
        ((TextView) row.findViewById(R.id.txtTitle)).setText(item.getName());
        return row;
    }
}
