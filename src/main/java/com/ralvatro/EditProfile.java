/*
 * Prefills six fields from ResponseString, validates them on submit and sends the trimmed values
 * as UpdateProfile. Those values map in order to FNAME, LNAME, EMAIL, ADDRESS, CITY and BDATE. The
 * same values are written back to ResponseString only after a success code, so a failed update
 * leaves the stored profile as it was.
 */
package com.ralvatro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BeansLib.ResponseString;

/**
 * Edits the profile values MyProfile shows. The changed details go to the server as
 * "UpdateProfile"; on success they are stored in ResponseString and OK reopens MyProfile.
 */
public class EditProfile extends BaseActivity {

    EditText fname, lname, email, address, city, bdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Updatetollfrg(getString(R.string.editprofile));
        fname = findViewById(R.id.ep_fname);
        lname = findViewById(R.id.ep_lname);
        email = findViewById(R.id.ep_email);
        address = findViewById(R.id.ep_address);
        city = findViewById(R.id.ep_city);
        bdate = findViewById(R.id.ep_bdate);
        // Prefill comes from the values fill stored at login or from an earlier successful edit.
        fname.setText(ResponseString.getFirstName());
        lname.setText(ResponseString.getLastName());
        email.setText(ResponseString.getFirmEmail());
        address.setText(ResponseString.getFirmAddress());
        city.setText(ResponseString.getFirmCity());
        bdate.setText(ResponseString.getBirthDate());
        findViewById(R.id.ep_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The values are captured as final locals at submit time, so the callback stores exactly
        // what was sent, not later edits to the fields.
        final String firstName = fname.getText().toString().trim(), lastName = lname.getText().toString().trim(), emailId = email.getText().toString().trim(),
                addressLine = address.getText().toString().trim(), cityName = city.getText().toString().trim(), birthDate = bdate.getText().toString().trim();
        if (firstName.length() == 0) {
            toastValidationMessage(this, getString(R.string.plsenterfname), R.drawable.error);
            fname.requestFocus();
        } else if (emailId.length() > 0 && !isValidEmail(emailId)) {
            toastValidationMessage(this, getString(R.string.plsenteremailformat), R.drawable.error);
            email.requestFocus();
        } else if (!isInternetConnected(this)) {
            toastValidationMessage(this, getString(R.string.checkinternet), R.drawable.error);
        } else {
            new AsyncTaskCommon(this, result -> {
                // The success test reads the code AsyncTaskCommon stored, not the callback's
                // result argument.
                if (ResponseString.getStcode().equals("0")) {
                    ResponseString.setFirstName(firstName);
                    ResponseString.setLastName(lastName);
                    ResponseString.setFirmEmail(emailId);
                    ResponseString.setFirmAddress(addressLine);
                    ResponseString.setFirmCity(cityName);
                    ResponseString.setBirthDate(birthDate);
                    // The dialog cannot be cancelled, so the user must press OK. That closes this
                    // screen and brings MyProfile to the top with the clear-top flag.
                    new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(ResponseString.getStmsg()).setCancelable(false)
                            .setPositiveButton("OK", (d, w) -> {
                                finish();
                                startActivity(new Intent(this, MyProfile.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }).show();
                } else {
                    toastValidationMessage(this, ResponseString.getStmsg(), R.drawable.error);
                }
            }, firstName, lastName, emailId, addressLine, cityName, birthDate).onPreExecute("UpdateProfile");
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to HomePage, not MyProfile, and does not send anything that was edited.
        finish();
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
