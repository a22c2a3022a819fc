/*
 * Shows each amount option as a checkbox row with the name, a newline, then "Rs" and the value.
 * Two pieces of state persist across rows: checked flags keyed by position and a list of the
 * checked values. Every check or uncheck updates both and passes the whole value list to the
 * context, which must implement checkedlist.
 */
package com.ralvatro;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.InterfaceLib.checkedlist;

import java.util.ArrayList;

public class BillavenueCheckAdapter extends RecyclerView.Adapter<BillavenueCheckAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<BillAvenueGeSe> billAvenueGeSeArray;
    private int resourceLay;
    /**
     * Values of checked rows in the order they were checked. remove drops only the first equal
     * string, so two checked rows with the same value add two entries and unchecking one removes
     * one.
     */
    ArrayList<String> selectedStrings = new ArrayList<>();
    /**
     * Checked flag per adapter position; a position that was never set reads as false.
     */
    SparseBooleanArray checkedPositions = new SparseBooleanArray();


    public BillavenueCheckAdapter(Context context,ArrayList<BillAvenueGeSe> billAvenueGeSeArray, int resLay) {
        this.context = context;
        this.resourceLay = resLay;
        this.billAvenueGeSeArray = billAvenueGeSeArray;
    }

    @Override
    public BillavenueCheckAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated from the layout id given to the constructor, which must contain an
        // AppCompatCheckBox with id chkamt.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(resourceLay, viewGroup, false);
        return new BillavenueCheckAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BillavenueCheckAdapter.MyViewHolder mViewHolder, final int position) {
        final BillAvenueGeSe billAvenueGeSe = billAvenueGeSeArray.get(position);
        mViewHolder.checkamt.setText(billAvenueGeSe.getAmtname()+"\n Rs"+billAvenueGeSe.getAmtvalue());
        // A recycled row keeps the box state of the item it showed before, so it is set from this
        // item's own state with the old listener removed.
        mViewHolder.checkamt.setOnCheckedChangeListener(null);
        mViewHolder.checkamt.setChecked(checkedPositions.get(position));

        mViewHolder.checkamt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keyed by the position captured when the row was bound.
                checkedPositions.put(position, isChecked);
                if (isChecked){
                    selectedStrings.add(billAvenueGeSe.getAmtvalue());
                    ((checkedlist)context).run(selectedStrings);
                }
                else{
                    selectedStrings.remove(billAvenueGeSe.getAmtvalue());
                    ((checkedlist)context).run(selectedStrings);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return billAvenueGeSeArray.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        AppCompatCheckBox checkamt;

        MyViewHolder(View v) {
            super(v);
            itemView = v;
            checkamt = (AppCompatCheckBox) itemView.findViewById(R.id.chkamt);
        }
    }
}
