/*
 * Lets the user change their login password. Two text watchers warn with a toast as soon as either
 * field contains a single quote, double quote or space, and touch listeners reveal a field's text
 * while its right-hand icon is pressed. The click handler repeats those character checks as hard
 * stops. It adds non-empty, must-differ and matches-stored-password checks and an optional SMS PIN
 * check, then sends old and new passwords through AsyncTaskCommon with a callback. On status code
 * "0" the callback stores the new password in ResponseString and shows a dialog whose OK closes
 * the screen.
 */
package com.ralvatro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norvalia.AsyncLib.AsyncTaskCommon;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.InterfaceLib.callback;

public class ChangePwd extends BaseActivity {
	Button changeButton;
	EditText newpwd, oldpwd,smspin;
	String old, newPassword;
	/**
	 * Forbidden characters: single quote, double quote and space. The new-password watcher and the
	 * click handler read this array, while the old-password watcher keeps its own copy.
	 */
	char[] chars = {'\'', '"',' '};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		Updatetollfrg(getResources().getString(R.string.txt_changepwd));

		oldpwd = (EditText) findViewById(R.id.oldpwd);
		newpwd = (EditText) findViewById(R.id.newpwd);
		changeButton = (Button) findViewById(R.id.btn_pwd);
		smspin =  (EditText) findViewById(R.id.smspin);
		 if(ResponseString.getRequiredSmsPin())
		  {
		   smspin.setVisibility(View.VISIBLE);
		  }
		  else
		  {
		   smspin.setVisibility(View.GONE);
		  }
		

		  // A one-element array so the anonymous watchers can write to it; both share it, but each
		  // resets it to false before scanning, so one field's earlier result never triggers the
		  // other's toast.
		  final Boolean[] iExist = {false};

		  oldpwd.addTextChangedListener(new TextWatcher() {

		   public void afterTextChanged(Editable s) {}

		   public void beforeTextChanged(CharSequence s, int start,
		     int count, int after) {
		   }

		   public void onTextChanged(CharSequence s, int start,
		     int before, int count) {

		    iExist[0] = false;
		    String s1= s.toString();
		    char[] allSC = {'\'', '"',' '};
		    // The bound 3 matches the length of allSC; adding a character to that array needs this
		    // bound raised too.
		    for (int i = 0; i < 3; i++)
		    {
		     if (s1.contains(Character.toString(allSC[i])))
		     {
		      iExist[0] = true;
		     }
		    }
		    // Only a warning: the text is neither blocked nor removed, so the click handler has to
		    // check again. The toast appears on every edit while a forbidden character remains,
		    // e.g. typing "a b" and then "c" shows it twice.
		    if (iExist[0]){
		    	BasePage.toastValidationMessage(ChangePwd.this, getResources().getString(R.string.pwd_errormsg),R.drawable.error);
		    }
		   }
		  });

		  newpwd.addTextChangedListener(new TextWatcher() {

		   public void afterTextChanged(Editable s) {}

		   public void beforeTextChanged(CharSequence s, int start,
		     int count, int after) {
		   }

		   public void onTextChanged(CharSequence s, int start,
		     int before, int count) {

		    iExist[0] = false;
		    String s1= s.toString();
		    for (char c : chars)
		    {
		     if (s1.contains(Character.toString(c)))
		     {
		      iExist[0] = true;
		     }
		    }
		    if (iExist[0]){
		     BasePage.toastValidationMessage(ChangePwd.this, getResources().getString(R.string.pwd_errormsg),R.drawable.error);
		    }
		   }
		  });

		changeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				old = oldpwd.getText().toString();
				newPassword = newpwd.getText().toString();

				if (old.length() == 0) {
					oldpwd.setError(getResources().getString(
							R.string.entrPassword));
					oldpwd.requestFocus();
					return;
				}
				if (newPassword.length() == 0) {
					newpwd.setError(getResources().getString(R.string.entrPassword));
					newpwd.requestFocus();
					return;
				}
				if(newPassword.equals(old))
				{
					BasePage.toastValidationMessage(ChangePwd.this, "New Password must not same as Old Password",R.drawable.error);
					newpwd.requestFocus();
					return;
				}

				
				// The old password is compared with the one ResponseString holds for the session,
				// so a wrong old password never reaches the network.
				if (!old.equals(ResponseString.getLoginPassword())) {
					oldpwd.setError(getResources().getString(
							R.string.plsenteroldpwdcorrect));
					oldpwd.requestFocus();
					return;
				}
				// newPassword is already known to be non-empty here, so this check on the old password
				// always runs.
				if (newPassword.length() > 0) {

				      for (char c : chars) {
				       if (old.contains(Character.toString(c))) {
				    	   BasePage.toastValidationMessage(ChangePwd.this, getResources().getString(R.string.pwd_errormsg),R.drawable.error);
				   return;
				       }
				      }}

				// Example: a new password "pass word" stops here with the error toast before the
				// SMS PIN or connectivity checks run.
				if(newPassword.length() >0)
				{
				      for (char c : chars) {
				       if (newPassword.contains(Character.toString(c))) {
				    	   BasePage.toastValidationMessage(ChangePwd.this, getResources().getString(R.string.pwd_errormsg),R.drawable.error);
				        return;
				       }
				      }
				      
				} 
				// The SMS PIN is validated last and only when the session requires it, through
				// BaseActivity's checkSMSPin.
				if ((ResponseString.getRequiredSmsPin()))
				{
					String smspinno=smspin.getText().toString();
					
				 if (!checkSMSPin(ChangePwd.this, smspinno))
					{
						smspin.setError(BasePage.ErrorSMSPin);
				 		smspin.requestFocus();
					
						return;
					}
				}
				
				try {
					if (BaseActivity.isInternetConnected(ChangePwd.this)) {
						callback cb = new callback() {

							@Override
							public void run(String result) {

								if (ResponseString.getStcode().equals("0")) {
									// Updating the stored password here makes a later change in
									// the same session compare against the new value at the
									// old-password check.
									ResponseString.setLoginPassword(newpwd.getText().toString());

									AlertDialog.Builder successdialog = new AlertDialog.Builder(
											ChangePwd.this);

									successdialog.setTitle(R.string.app_name);

									successdialog.setMessage(ResponseString.getStmsg());

									successdialog.setPositiveButton("OK",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {

														// OK closes the screen instead of clearing the
														// fields.
														finish();

												}
											});
									successdialog.show();
								} else {
									BasePage.toastValidationMessage(ChangePwd.this,
											ResponseString.getStmsg(), R.drawable.error);

								}
							}
						};

						String oldpass = oldpwd.getText().toString();
						String newpass = newpwd.getText().toString();
						AsyncTaskCommon task = new AsyncTaskCommon(
								ChangePwd.this, cb, oldpass, newpass);
						task.onPreExecute("ChangePassword");

					} else {
						BasePage.toastValidationMessage(ChangePwd.this, getResources()
								.getString(R.string.checkinternet),
								R.drawable.error);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}

		});
		
		
		// for old password
		oldpwd.setOnTouchListener((v, event) ->
		{
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Index 2 of getCompoundDrawables is the right-hand drawable, and a touch whose
				// raw x lies within that drawable's width of the field's right edge counts as a
				// touch on the icon. Press shows plain text and release masks it again. Returning
				// true consumes those events so they do not also reach the field.
				if (event.getRawX() >= (oldpwd.getRight() - oldpwd.getCompoundDrawables()[2].getBounds().width())) {
					oldpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					return true;
				}
			}
			else
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getRawX() >= (oldpwd.getRight() - oldpwd.getCompoundDrawables()[2].getBounds().width())) {
						oldpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						return true;
					}
				}
			}
			return false;
		});
				
		// for new password
		newpwd.setOnTouchListener((v, event) ->
		{
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getRawX() >= (newpwd.getRight() - newpwd.getCompoundDrawables()[2].getBounds().width())) {
					newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					return true;
				}
			}
			else
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getRawX() >= (newpwd.getRight() - newpwd.getCompoundDrawables()[2].getBounds().width())) {
						newpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						return true;
					}
				}
			}
			return false;
		});

	}

	

	/**
	 * Back finishes this screen and opens HomePage with CLEAR_TOP and a slide animation.
	 */
	@Override
	public void onBackPressed() {
		ChangePwd.this.finish();
		Intent in = new Intent(ChangePwd.this,HomePage.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		
	}

	/**
	 * Calls closeProgressDialog whenever the screen pauses, so a request started by the button may
	 * still be in flight at that point.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		closeProgressDialog();
	}
}
