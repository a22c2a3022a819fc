/*
 * Shows the recharges last stored in AsynctaskLastRecharge.lastRechargeArray as a list in a dialog
 * without a title bar. The static adapter builds one row per recharge and is also usable by other
 * screens with their own list. The dialog reads the static list when its view is created, so
 * whatever the task stored before that moment is what appears.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.BeansLib.LastRechargeGeSe;

import java.util.ArrayList;

/** Dialog listing the last recharges fetched by AsynctaskLastRecharge ("GetLastRecharge"). */
public class CustomDialogLastRecharge extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded rather than shown as a dialog, so the
        // title bar is only removed when a dialog exists.
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_last_recharge, container, false);
        // If the static list has not been filled yet, an empty list is used, so the dialog opens
        // with no rows instead of failing.
        ArrayList<LastRechargeGeSe> rows = AsynctaskLastRecharge.lastRechargeArray != null
                ? AsynctaskLastRecharge.lastRechargeArray : new ArrayList<LastRechargeGeSe>();
        ListView list = view.findViewById(R.id.lr_list);
        // The adapter wraps the same list object, so changes to that list appear only after the
        // adapter is told of them.
        list.setAdapter(adapter(getActivity(), rows));
        view.findViewById(R.id.lr_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /** Rows of row_last_recharge for the recharges given (also LastRecharge's list). */
    public static ArrayAdapter<LastRechargeGeSe> adapter(Context context, ArrayList<LastRechargeGeSe> rows) {
        return new ArrayAdapter<LastRechargeGeSe>(context, R.layout.row_last_recharge, rows) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A recycled row view is reused as it is; only a missing one is inflated, so every
                // text view below must be set on each call to avoid stale text.
                if (row == null) row = LayoutInflater.from(getContext()).inflate(R.layout.row_last_recharge, parent, false);
                // The six text views are filled from this item; the date is joined to the status
                // message with two spaces, and the transaction number to the operator id with " |
                // ".
                LastRechargeGeSe r = getItem(position);
                ((TextView) row.findViewById(R.id.lr_sername)).setText(r.getSerName());
                ((TextView) row.findViewById(R.id.lr_amt)).setText(r.getAmt());
                ((TextView) row.findViewById(R.id.lr_custno)).setText(r.getCustNo());
                ((TextView) row.findViewById(R.id.lr_status)).setText(r.getStatus());
                ((TextView) row.findViewById(R.id.lr_trndate)).setText(r.getTrnDate() + "  " + r.getStatusMsg());
                ((TextView) row.findViewById(R.id.lr_trnno)).setText(r.getTrnNo() + " | " + r.getOprId());
                return row;
            }
        };
    }
}
