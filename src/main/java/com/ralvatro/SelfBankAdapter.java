/*
 * Adapter that lists bank names from SelfBankGese records and narrows them with a case-insensitive
 * prefix filter. Count, items and rows all come from filteredBank, which starts empty and is
 * filled only when BankFilter publishes results, so no rows show until a filter has run. An empty
 * or null prefix copies the whole list back in.
 */
package com.ralvatro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

public class SelfBankAdapter extends ArrayAdapter<SelfBankGese>
{
 private Context context; 
 private final ArrayList<SelfBankGese> bankArray;
 private int layoutResource;
 /**
  * Visible subset of bankArray; rebuilt by publishResults on each filter pass.
  */
 private ArrayList<SelfBankGese> filteredBank;


 
 public SelfBankAdapter(Context context, int layoutResource, ArrayList<SelfBankGese> bankOperator) {
	 super(context,layoutResource,bankOperator);
     this.filteredBank = new ArrayList<SelfBankGese>();
     this.context = context;
     this.bankArray = bankOperator;
     this.layoutResource = layoutResource;
 }
 public ArrayList<SelfBankGese> getFilteredBank() {
     return filteredBank;
 }
 @Override
 public int getCount() {
     return this.filteredBank.size();
 }
 
 
 @Override
 public Filter getFilter() {
     // A fresh filter is created on each call, always searching the full bankArray rather than the
     // current subset.
     return new BankFilter(this, bankArray);
 }
 @Override
 public SelfBankGese getItem(int pos) {
     return filteredBank.get(pos);
 }
 @Override
 public View getView(int pos, View view, ViewGroup parent) {
     // Reuses the recycled row when given; only the desc text is set from the bank name.
     try {
         if(view == null) {
             LayoutInflater inflater = LayoutInflater.from(context);
             view = inflater.inflate(layoutResource, parent, false);
         }

         SelfBankGese bank = filteredBank.get(pos);

         ((TextView)view.findViewById(R.id.desc)).setText(bank.getBankName());

     } catch(Exception e) {
         e.printStackTrace();
     }

     return view;
 }

 private static class ViewHolder {
     TextView autoText;
 }
 class BankFilter extends Filter {
     private Object lock;
     ArrayList<SelfBankGese> originalList;
     ArrayList<SelfBankGese> filteredList;
     SelfBankAdapter adapter;

     public BankFilter(SelfBankAdapter adapter, ArrayList<SelfBankGese> originalList) {
         this.adapter = adapter;
         this.originalList = originalList;
         this.filteredList = new ArrayList<SelfBankGese>(originalList);
     }

     @Override
     protected FilterResults performFiltering(CharSequence prefix) {
    	 
         // A new list each pass: the previous one may still be copied on the main thread.
         filteredList = new ArrayList<SelfBankGese>();
         final FilterResults results = new FilterResults();

         if (prefix == null || prefix.length() == 0) {
             filteredList.addAll(originalList);
         } else {
             // The prefix is uppercased and trimmed, while names are only uppercased, so "sta "
             // matches "State Bank" but a name with leading spaces would not match.
             final String prefixString = prefix.toString().toUpperCase().trim();   

             for (final SelfBankGese bank : originalList) {
            	 

                 if (bank.getBankName().toUpperCase().startsWith(prefixString) ) {
                     filteredList.add(bank);
                 } 
             }
         }

         results.values = filteredList;
         results.count = filteredList.size();

         return results;
     }

     @Override
     protected void publishResults(CharSequence constraint, FilterResults results) {
         // The visible list is cleared first, so a filter with no matches leaves the adapter
         // empty.
         adapter.filteredBank.clear();
         if (results != null && results.count > 0) {
             adapter.filteredBank.addAll((ArrayList<SelfBankGese>) results.values);                
         }           
         adapter.notifyDataSetChanged();
     }
 }

}
