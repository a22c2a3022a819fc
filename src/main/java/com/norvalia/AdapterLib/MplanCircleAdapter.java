/*
 * Binds a list of circles to rows of a caller-chosen layout, reusing recycled row views and
 * setting only the R.id.desc text of each row to that circle's name.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.BeansLib.CircleListGeSe;
import com.norvalia.R;

import java.util.ArrayList;

// List adapter for telecom circles: one row per circle showing its name in R.id.desc.
public class MplanCircleAdapter extends ArrayAdapter<CircleListGeSe> {
    /**
     * Layout inflated for new rows; it must contain a TextView with id desc, or the findViewById
     * call in getView returns null and setText throws.
     */
    private final int layoutResource;

    public MplanCircleAdapter(Context context, int layoutResource, ArrayList<CircleListGeSe> circleList) {
        super(context, layoutResource, circleList);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutResource, parent, false);
        }
        ((TextView) view.findViewById(R.id.desc)).setText(getItem(pos).getCircleName());
        return view;
    }
}
