package com.ralvatro.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/** Plain text spinner rows: each String is shown in the row's text view (textViewId). */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int rowLayout, int textViewId, ArrayList<String> items) {
        super(context, rowLayout, textViewId, items);
    }
}
