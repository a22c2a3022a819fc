/*
 * ArrayAdapter writes each news string into the news_text view of the given row layout, with no
 * custom binding.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ralvatro.R;

import java.util.ArrayList;

/** News list: one row per news text. */
public class NewsTickerAdapter extends ArrayAdapter<String> {

    public NewsTickerAdapter(Context context, int rowLayout, ArrayList<String> news) {
        super(context, rowLayout, R.id.news_text, news);
    }
}
