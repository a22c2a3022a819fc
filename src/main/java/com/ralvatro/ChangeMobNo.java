/*
 * Lets a signed-in user replace their registered mobile number. The button's click handler checks
 * both number fields: they must be non-empty, different and exactly 10 characters each, and the
 * old one must match the number ResponseString holds. It also checks the SMS PIN when
 * ResponseString requires one, then hands both numbers and a callback to AsyncTaskCommon. The
 * callback reads the outcome from ResponseString's status code and message. On code "0" it saves
 * the new number in ResponseString and in the local chat table through DatabaseHelper before
 * showing a confirmation dialog.
 */
package com.ralvatro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.callback;

public class ChangeMobNo extends BaseActivity {
	Button changeButton;
	EditText oldmobno, newmobno, smspin;
	DatabaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changemobno);
		
		// Installs the screen's crash handler only when the current default is not already an
		// ExceptionHandler, so reopening the screen keeps the one already in place.
		if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler))
	    	
			Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ChangeMobNo.this,"ChangeMobileNo"));
	   

		Updatetollfrg(getResources().getString(
				R.string.changemobileno));
		changeButton = (Button) findViewById(R.id.btn_changemobno);
		 smspin =  (EditText) findViewById(R.id.smspin);
		oldmobno = (EditText) findViewById(R.id.oldmobno);
		newmobno = (EditText) findViewById(R.id.newmobno);
		 dbHelper = new DatabaseHelper(this);
		 
		 // The PIN field is shown only when the session requires an SMS PIN; the click handler
		 // checks the PIN under the same condition.
		 if(ResponseString.getRequiredSmsPin())
		  {
		   smspin.setVisibility(View.VISIBLE);
		  }
		  else
		  {
		   smspin.setVisibility(View.GONE);
		  }
		
		changeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String old = oldmobno.getText().toString();
				String newNumber = newmobno.getText().toString();
				String smspinno=smspin.getText().toString();
				ResponseString.getSmspwd();
				String mobno=ResponseString.getMobno();

				if (old.length() == 0) {
					oldmobno.setError(getResources().getString(
							R.string.plsentermobno));
					oldmobno.requestFocus();
					return;
				}
				if (newNumber.length() == 0) {
					newmobno.setError(getResources().getString(
							R.string.plsentermobno));
					newmobno.requestFocus();
					return;
				}
				if(newNumber.equals(old))
				{
					BasePage.toastValidationMessage(ChangeMobNo.this, "New Mobile No must not same as Old Mobile No",R.drawable.error);
					return;
				}

				// Length is checked only after the equality test, and a wrong length on either
				// field puts the error on the new-number field; e.g. old "9876543210" with new
				// "12345" falls to the else branch below.
				if (newNumber.length() == 10 && old.length() == 10) {
					if (!old.equals(mobno)) {
						oldmobno.setError(getResources().getString(
								R.string.plsenteroldmobcorrect));
						oldmobno.requestFocus();
						return;
					} else if (ResponseString.getRequiredSmsPin()) {
						if (!checkSMSPin(ChangeMobNo.this, smspinno)) {
							smspin.setError(BasePage.ErrorSMSPin);
							smspin.requestFocus();
							return;
						}
					}
					try {

						if (BaseActivity.isInternetConnected(ChangeMobNo.this)) {

							callback cb = new callback() {

								// The result string is not used; success or failure is read from
								// ResponseString's status code, where "0" means success and
								// anything else shows the returned message.
								@Override
								public void run(String result) {

									if (ResponseString.getStcode().equals("0")) {

										AlertDialog.Builder successdialog = new AlertDialog.Builder(
												ChangeMobNo.this);

										successdialog.setTitle(R.string.app_name);

										successdialog.setMessage(ResponseString.getStmsg());

										successdialog.setPositiveButton("OK",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														oldmobno.setText("");
														newmobno.setText("");
														if (ResponseString
																.getRequiredSmsPin())
															smspin.setText("");
														oldmobno.requestFocus();

													}
												});
										// Both fields are read here, before the dialog is shown,
										// because the dialog's OK button clears them; updateMobno
										// receives the chat table, the new number and the old
										// number in that order.
										ResponseString.setMobno(newmobno.getText()
												.toString());
										dbHelper.updateMobno(
												DatabaseHelper.sqtable_OldChat,
												newmobno.getText().toString(),oldmobno.getText().toString());
										
										successdialog.show();
									} else {
										BasePage.toastValidationMessage(
												ChangeMobNo.this,
												ResponseString.getStmsg(), R.drawable.error);

									}
								}
							};

							String oldno = oldmobno.getText().toString();
							String newno = newmobno.getText().toString();

							// The request is named ChangeMobileNo and gets the old number, then
							// the new one, plus cb so the task can report back.
							AsyncTaskCommon task = new AsyncTaskCommon(
									ChangeMobNo.this, cb, oldno, newno);
							task.onPreExecute("ChangeMobileNo");

						} else {

							BasePage.toastValidationMessage(ChangeMobNo.this,
									getResources().getString(R.string.checkinternet),
									R.drawable.error);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {

					newmobno.setError(getResources().getString(
							R.string.plsenterdigitmobno));
					newmobno.requestFocus();
					return;
				}

			}
		});
	}

	/**
	 * Back finishes this screen and opens HomePage with CLEAR_TOP, which removes any screens
	 * stacked above an existing HomePage.
	 */
	@Override
	public void onBackPressed() {
		Intent in = new Intent(ChangeMobNo.this,HomePage.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ChangeMobNo.this.finish();
		startActivity(in);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		
	}


	/**
	 * Calls BaseActivity's closeProgressDialog each time the screen pauses, including while a
	 * change request may still be running.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		closeProgressDialog();
	}
}
