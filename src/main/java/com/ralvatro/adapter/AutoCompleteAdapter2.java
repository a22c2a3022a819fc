/*
 * Feeds suggestions to an auto-complete field. The filter searches a private copy of the full
 * member list, and publishResults swaps in the matches. getCount, getItem and getView then read
 * only those matches. Until the first filtering the match list is empty, so nothing is offered.
 * Picking a suggestion puts the firm name into the field through convertResultToString.
 */
package com.ralvatro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.ralvatro.R;

import java.util.ArrayList;

/**
 * Member suggestions: the typed text is looked for in firm name, mobile and member code.
 * getCount and getItem work on the filtered list.
 */
public class AutoCompleteAdapter2 extends ArrayAdapter<AutocompletetextviewGeSe> implements Filterable {

    private final int rowLayout;
    /**
     * Copied at construction so that every filtering starts from the whole list. Changes the
     * caller makes to its own list afterwards are not seen here.
     */
    private final ArrayList<AutocompletetextviewGeSe> members;
    /**
     * Starts empty. Each publishResults replaces it as a whole; it is never edited in place.
     */
    private ArrayList<AutocompletetextviewGeSe> shown = new ArrayList<>();

    public AutoCompleteAdapter2(Context context, int rowLayout, ArrayList<AutocompletetextviewGeSe> members) {
        super(context, rowLayout, members);
        this.rowLayout = rowLayout;
        this.members = new ArrayList<>(members);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public AutocompletetextviewGeSe getItem(int position) {
        return shown.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
        }
        AutocompletetextviewGeSe member = shown.get(position);
        ((TextView) view.findViewById(R.id.auto_text)).setText(member.getAfirm() + " (" + member.getAmob() + ")");
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // A null input becomes "", which every member's combined text contains, so all
                // members match. Trimming and upper-casing both sides makes the test
                // case-insensitive: "sha" matches a firm named "Sharma Stores".
                String typed = text == null ? "" : text.toString().trim().toUpperCase();
                ArrayList<AutocompletetextviewGeSe> found = new ArrayList<>();
                for (AutocompletetextviewGeSe m : members) {
                    // Firm, mobile and member code are joined with spaces so that one substring
                    // test covers all three. A typed text can also span a join, such as the end of
                    // the firm name plus the start of the mobile.
                    if ((m.getAfirm() + " " + m.getAmob() + " " + m.getAmcode()).toUpperCase().contains(typed)) {
                        found.add(m);
                    }
                }
                FilterResults results = new FilterResults();
                // performFiltering runs on a worker thread. The matches are therefore handed back
                // in FilterResults rather than written to shown here.
                results.values = found;
                results.count = found.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                // Runs on the UI thread. Replacing the list and then notifying keeps getCount and
                // getView consistent with each other.
                shown = (ArrayList<AutocompletetextviewGeSe>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object result) {
                // This is the text placed in the field when a suggestion is chosen: only the firm
                // name, not the mobile that the row also shows.
                return ((AutocompletetextviewGeSe) result).getAfirm();
            }
        };
    }
}
