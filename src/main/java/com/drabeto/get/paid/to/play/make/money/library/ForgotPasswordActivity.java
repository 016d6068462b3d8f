/*
 * Screen that asks the server to send a user's password. On submit the email field must first be
 * non-empty and then pass Utils.checkEmail; each failure shows its own formatted message and sends
 * nothing. A valid address is encrypted into the single form field "em" and posted to
 * ForgotPassword.action on a SendServerRequestThread while a progress dialog shows. The
 * ResponseHandler bound to this screen handles the reply, and showSentEmailMsg shows its text in a
 * dialog whose OK closes the screen.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drabeto.get.paid.to.play.make.money.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgotPasswordActivity extends BaseActivity {

	/**
	 * Handed back to Utils.showPrograssBar on each submit and then to the handler, so the reply
	 * can close the dialog that this request opened.
	 */
	private ProgressDialog progDailog;
	private ResponseHandler resultHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);

		Button btn = (Button) findViewById(R.id.BtnSubmit);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = ((EditText) findViewById(R.id.EditTextEmail)).getText().toString();
				if (Utils.isEmpty(email)) {
					Utils.showErrorMsg(ForgotPasswordActivity.this,
							String.format(getResources().getString(R.string.mandatoryFiled), getString(R.string.email)));
				} else if (!Utils.checkEmail(email)) {
					Utils.showErrorMsg(ForgotPasswordActivity.this,
							String.format(getResources().getString(R.string.notValidEmail), getString(R.string.email)));
				} else {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
					nameValuePairs.add(new BasicNameValuePair("em", Utils.encrypt(email)));
					progDailog = Utils.showPrograssBar(ForgotPasswordActivity.this, progDailog);
					resultHandler = new ResponseHandler(ForgotPasswordActivity.this, progDailog);
					new SendServerRequestThread(nameValuePairs, "ForgotPassword.action", resultHandler, false,
							ForgotPasswordActivity.this).start();
				}
			}
		});
	}

	/**
	 * The password was sent: show the text and close the screen
	 */
	public void showSentEmailMsg(String msg) {
		Utils.showErrorMsgCloseActivity(this, msg);
	}
}
