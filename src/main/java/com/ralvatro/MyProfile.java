/*
 * Read-only profile screen. onCreate copies member details from the static ResponseString getters
 * into string fields, then into the matching TextViews, so the screen shows whatever those values
 * held when it was created. The edit button opens EditProfile. Back returns to HomePage, and
 * onPause closes any open progress dialog through the BaseActivity helper.
 */
package com.ralvatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvalia.BeansLib.ResponseString;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MyProfile extends BaseActivity {

    Button edit_btn ; TextView proname,promobile,proemail,proaddress,procity,procommision,prodpattern,probal,probdate,profirm,promid,promcode,proparent;
    FloatingActionButton fab;
    String pro_mid,pro_mcode,pro_firm,pro_name,pro_bdate,pro_mobile,pro_email,pro_firmaddress,pro_city,pro_bal,pro_commision,pro_dpattern,pro_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        Updatetollfrg(getResources().getString(R.string.mydetails));

        promid= (TextView) findViewById(R.id.pro_mid);
        promcode= (TextView) findViewById(R.id.pro_mcode);
        profirm= (TextView) findViewById(R.id.pro_firm);
        proname= (TextView) findViewById(R.id.pro_name);
        probdate= (TextView) findViewById(R.id.pro_bdate);
        promobile= (TextView) findViewById(R.id.pro_mobile);
        proemail= (TextView) findViewById(R.id.pro_email);
        proaddress= (TextView) findViewById(R.id.pro_address);
        procity= (TextView) findViewById(R.id.pro_city);
        probal= (TextView) findViewById(R.id.pro_bal);
        procommision= (TextView) findViewById(R.id.pro_commision);
        prodpattern= (TextView) findViewById(R.id.pro_dpattern);
        proparent = (TextView) findViewById(R.id.pro_parent);
        edit_btn= (Button) findViewById(R.id.btn_myprofile);

        // Values are read only here in onCreate. Changes made later, for example in EditProfile,
        // appear only when this screen is created again.
        pro_mid = ResponseString.getMemberId();
        pro_mcode = ResponseString.getMemberCode();
        pro_firm = ResponseString.getFirm();
        // First and last name are joined with a space, so "John" and "Smith" display as
        // "John Smith".
        pro_name = ResponseString.getFirstName()+" "+ResponseString.getLastName();
        pro_bdate = ResponseString.getBirthDate();
        pro_mobile = ResponseString.getMobno();
        // The email and city shown are the firm's, taken from getFirmEmail and getFirmCity.
        pro_email =  ResponseString.getFirmEmail();
        pro_firmaddress = ResponseString.getFirmAddress();
        pro_city = ResponseString.getFirmCity();
        pro_bal = ResponseString.getBal();
        pro_dpattern = ResponseString.getPattern();
        pro_commision = ResponseString.getCommision();
        pro_parent = ResponseString.getParentFirm();

        promid.setText(pro_mid);
        promcode.setText(pro_mcode);
        profirm.setText(pro_firm);
        proname.setText(pro_name);
        promobile.setText(pro_mobile);
        proemail.setText(pro_email);
        probal.setText(pro_bal);
        procommision.setText(pro_commision);
        prodpattern.setText(pro_dpattern);
        probdate.setText(pro_bdate);
        proaddress.setText(pro_firmaddress);
        procity.setText(pro_city);
        proparent.setText(pro_parent);



        edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyProfile is not finished here, so coming back from EditProfile shows this same
                // instance with the values it read at creation.
                Intent intent  = new Intent(MyProfile.this,EditProfile.class);
                startActivity(intent);
            }
        });






    }

    @Override
    public void onBackPressed() {
        // HomePage is started with FLAG_ACTIVITY_CLEAR_TOP. If a HomePage is already in the task,
        // it is reused and the activities above it are removed.
        finish();
        Intent homeIntent = new Intent(MyProfile.this,HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        // Closing the dialog on pause keeps it from outliving the screen when another activity
        // comes to the front.
        super.onPause();
        closeProgressDialog();
    }



}
