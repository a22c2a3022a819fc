/*
 * Lets the user change their 4-character SMS PIN. Touch listeners on both fields reveal the typed
 * PIN while the field's right-hand icon is pressed. The click handler requires both PINs to be
 * non-empty and exactly 4 long, the old one to equal ResponseString's stored SMS PIN and the new
 * one to differ. It then sends them through AsyncTaskCommon with a callback. On status code "0"
 * the callback saves the new PIN in ResponseString and shows a dialog whose OK clears both fields.
 */
package com.ralvatro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

public class ChangeSmspin extends BaseActivity
{

	Button changeButton;
	EditText newsmspin, oldsmspin;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changesmspin);
		Updatetollfrg(getResources().getString(R.string.txt_changesmspin));

		oldsmspin = (EditText) findViewById(R.id.oldsmspin);
		newsmspin = (EditText) findViewById(R.id.newsmspin);
		changeButton = (Button) findViewById(R.id.btn_smspin);
		
		// Show the PIN while the end icon is held
		oldsmspin.setOnTouchListener((v, event) ->
		{
			
			// Pressing within the icon's width from the field's right edge switches to plain text
			// and releasing masks it again; returning true keeps those events from also reaching
			// the field.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getRawX() >= (oldsmspin.getRight() - oldsmspin.getCompoundDrawables()[2].getBounds().width())) {
					oldsmspin.setTransformationMethod(PasswordTransformationMethod.getInstance());
					return true;
				}
			}
			else
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getRawX() >= (oldsmspin.getRight() - oldsmspin.getCompoundDrawables()[2].getBounds().width())) {
						oldsmspin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						return true;
					}
				}
			}
			return false;
		});

		// Same press-to-reveal handling for the new PIN field.
		newsmspin.setOnTouchListener((v, event) ->
		{
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (event.getRawX() >= (newsmspin.getRight() - newsmspin.getCompoundDrawables()[2].getBounds().width())) {
					newsmspin.setTransformationMethod(PasswordTransformationMethod.getInstance());
					return true;
				}
			}
			else
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (event.getRawX() >= (newsmspin.getRight() - newsmspin.getCompoundDrawables()[2].getBounds().width())) {
						newsmspin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						return true;
					}
				}
			}
			return false;
		});

		changeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				String old = oldsmspin.getText().toString();
				String newsmspn = newsmspin.getText().toString();
				String smspwd = ResponseString.getSmspwd();

				if (old.length() == 0)
				{
					oldsmspin.setError(getResources().getString(R.string.plsentersmspin));
					oldsmspin.requestFocus();
					return;
				}
				if (newsmspn.length() == 0) {
					newsmspin.setError(getResources().getString(R.string.plsentersmspin));
					newsmspin.requestFocus();
					return;
				}
				// Both PINs must be 4 characters long.
				if (old.length() != 4 || newsmspn.length() != 4) 
				{
					// A wrong length in either PIN marks the old field, e.g. old "1234" with new
					// "123" still puts the error on oldsmspin.
					oldsmspin.setError(getResources().getString(R.string.plsdigitsmspin));
					oldsmspin.requestFocus();
					return;
				}
				// Compared against the PIN held in ResponseString, so a mismatch is caught before
				// any request is made.
				if (!old.equals(smspwd))
				{
					oldsmspin.setError(getResources().getString(R.string.plscheckopldsms));
					oldsmspin.requestFocus();
					return;
				}
				// Sameness is tested after the stored-PIN check, so by here the old PIN is known
				// to be correct.
				if(newsmspn.equals(old))
				{
					BasePage.toastValidationMessage(ChangeSmspin.this, "New SMS Pin must not same as Old SMS Pin",R.drawable.error);
					newsmspin.requestFocus();
					return;
				}
				else
				{
					try {

						if (BaseActivity.isInternetConnected(ChangeSmspin.this)) {
							callback cb = new callback() {

								@Override
								public void run(String result)
								{

									// The callback ignores result: status code "0" from
									// ResponseString means success, and anything else shows the
									// server's message as an error toast.
									if (ResponseString.getStcode().equals("0"))
									{
										AlertDialog.Builder successdialog = new AlertDialog.Builder(ChangeSmspin.this);

										successdialog.setTitle(R.string.app_name);

										successdialog.setMessage(ResponseString.getStmsg());

										successdialog.setPositiveButton("OK",new DialogInterface.OnClickListener() {

													@Override
													public void onClick(	DialogInterface dialog,int which)
													{
														oldsmspin.setText("");
														newsmspin.setText("");
														oldsmspin.requestFocus();

													}
												});
										// Stored before the dialog is shown, while the field still
										// holds the new PIN, because OK clears it; later changes
										// are checked against this value.
										ResponseString.setSmspwd(newsmspin.getText().toString());
										successdialog.show();
									}
									else
									{
										BasePage.toastValidationMessage(ChangeSmspin.this, ResponseString.getStmsg(), R.drawable.error);

									}
								}
							};

							String oldno = oldsmspin.getText().toString();
							String newno = newsmspin.getText().toString();
							AsyncTaskCommon task = new AsyncTaskCommon(ChangeSmspin.this, cb, oldno, newno);

							// Sent under the request name ChangeSMSPin with the old PIN first,
							// then the new one.
							task.onPreExecute("ChangeSMSPin");

						}
						else
						{
							BasePage.toastValidationMessage(ChangeSmspin.this, getResources().getString(R.string.checkinternet), R.drawable.error);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Back finishes this screen and opens HomePage with CLEAR_TOP and a slide animation.
	 */
	@Override
	public void onBackPressed()
	{
		this.finish();
		Intent in = new Intent(ChangeSmspin.this,HomePage.class);
		in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}


	/**
	 * Calls closeProgressDialog on every pause, including while a change request may still be
	 * pending.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		closeProgressDialog();
	}

}
