package com.ralvatro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Member-type picker: writes the chosen type name into MemberRegistration.txtMtype and keeps its
 * code as the view's tag (read by Registration).
 */
public class CustomDialogEnquiryActivity extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] names = getResources().getStringArray(R.array.sa_mtype_names);
        final String[] codes = getResources().getStringArray(R.array.sa_mtype_codes);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.sa_select_mtype)
                .setItems(names, (dialog, which) -> {
                    MemberRegistration.txtMtype.setText(names[which]);
                    MemberRegistration.txtMtype.setTag(codes[which]);
                }).create();
    }
}
