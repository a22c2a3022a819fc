package com.ralvatro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Base of the report-card RecyclerView adapters: inflates the caller's row layout, the subclass fills one card. */
public abstract class CardAdapter<T> extends RecyclerView.Adapter<CardAdapter.Holder> {

    private final ArrayList<T> rows;
    private final int rowLayout;

    CardAdapter(ArrayList<T> rows, int rowLayout) {
        this.rows = rows;
        this.rowLayout = rowLayout;
    }

    abstract void bind(View row, T item);

    /** Shows "label: value" (label 0: the value alone) in the view id; hides it when the value is empty. */
    static void line(View row, int id, int label, String value) {
        TextView view = row.findViewById(id);
        view.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
        view.setText(label == 0 ? value : row.getContext().getString(label) + ": " + value);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bind(holder.itemView, rows.get(position));
    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
