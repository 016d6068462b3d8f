/*
 * Collects an email and password, checks them locally, and saves the remember and auto-login
 * choices in the "game.xml" preferences. It then sends a LoginUdid.action request on a background
 * SendServerRequestThread. The request carries three encrypted values: the device id, the email
 * and the password. Its reply goes to a ResponseHandler that shares the progress dialog shown just
 * before the thread starts. A forgot-details button opens ForgotPasswordActivity, and a cancelled
 * result for request code 3 is passed up as a logout so the calling screen closes too.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drabeto.get.paid.to.play.make.money.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends BaseActivity {

	/**
	 * Dialog shown while a request runs; the same instance is handed to the ResponseHandler built
	 * for that request.
	 */
	private ProgressDialog progDailog;
	private ResponseHandler resultHandler;
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);
		// MainMenuActivity reads this same preferences file for automatic login, so the key names
		// written here must match the ones it reads.
		prefs = getSharedPreferences("game.xml", MODE_PRIVATE);

		// A stored user name pre-fills the email field and ticks the remember-me box.
		String username = prefs.getString("remmbered user name", null);
		if (username != null) {
			EditText editTextUserName = (EditText) findViewById(R.id.EditTextEmail);
			editTextUserName.setText(username);
			CheckBox checkboxRemmberMe = (CheckBox) findViewById(R.id.CheckBoxRemmberMe);
			checkboxRemmberMe.setChecked(true);
		}

		Button btn = (Button) this.findViewById(R.id.BtnLogin);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = ((EditText) findViewById(R.id.EditTextEmail)).getText().toString();
				String password;
				// Checks run in order and stop at the first failure (empty email, then badly
				// formed email, then empty password), and each failure shows one error message.
				if (Utils.isEmpty(email)) {
					Utils.showErrorMsg(
							LoginActivity.this,
							String.format(getResources().getString(R.string.mandatoryFiled),
									LoginActivity.this.getString(R.string.email)));
				} else if (!Utils.checkEmail(email)) {
					Utils.showErrorMsg(
							LoginActivity.this,
							String.format(getResources().getString(R.string.notValidEmail),
									LoginActivity.this.getString(R.string.email)));
				} else {
					password = ((EditText) findViewById(R.id.EditTextPass)).getText().toString();
					if (Utils.isEmpty(password)) {
						Utils.showErrorMsg(
								LoginActivity.this,
								String.format(getResources().getString(R.string.mandatoryFiled),
										LoginActivity.this.getString(R.string.password)));
					} else {
						boolean shouldAutoLogin = ((CheckBox) findViewById(R.id.CheckBoxLoginAutomaticlly))
								.isChecked();
						// Auto-login stores the email and the password after Utils.encrypt.
						// MainMenuActivity sends that stored value as it is, so it must stay in
						// this encrypted form.
						if (shouldAutoLogin) {
							prefs.edit().putString("remmbered user name", email).commit();
							prefs.edit().putString("remmbered password", Utils.encrypt(password)).commit();
						} else {
							prefs.edit().putString("remmbered user name", null).commit();
							prefs.edit().putString("remmbered password", null).commit();
						}
						boolean shouldSavePass = ((CheckBox) findViewById(R.id.CheckBoxRemmberMe))
								.isChecked();
						// This branch runs after the auto-login branch and can override its user
						// name. With auto-login off and remember-me on, the password is cleared
						// but the user name is kept. With auto-login on and remember-me off, the
						// check below keeps the user name that auto-login just stored.
						if (shouldSavePass) {
							prefs.edit().putString("remmbered user name", email).commit();
							prefs.edit().putBoolean("should save pass", true).commit();
						} else {
							if (!shouldAutoLogin) {
								prefs.edit().putString("remmbered user name", null).commit();
							}
							prefs.edit().putBoolean("should save pass", false).commit();
						}
						String action = "LoginUdid.action";
						// Capacity 3 matches the udid, un and pass pairs added below.
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
						nameValuePairs.add(new BasicNameValuePair("udid", Utils.encrypt(Utils
								.getUDID(LoginActivity.this))));
						nameValuePairs.add(new BasicNameValuePair("un", Utils.encrypt(email)));
						nameValuePairs.add(new BasicNameValuePair("pass", Utils.encrypt(password)));
						progDailog = Utils.showPrograssBar(LoginActivity.this, progDailog);
						resultHandler = new ResponseHandler(LoginActivity.this, progDailog);
						SendServerRequestThread sendRequestThread = new SendServerRequestThread(
								nameValuePairs, action, resultHandler, false, LoginActivity.this);
						sendRequestThread.start();
					}
				}
			}
		});
		Button btnForgotDetails = (Button) this.findViewById(R.id.BtnForgotDetails);
		btnForgotDetails.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
				// onActivityResult does not handle request code 4, so whatever the forgot-password
				// screen returns has no effect here.
				startActivityForResult(intent, 4);

			}
		});

		// A failure while adding ads is only logged, so the login screen still opens.
		try {
			Log.d(getPackageName(), "add admob ads");
			GetPaidToPlayApplication.addAdmobAd(LoginActivity.this);
		} catch (Exception e) {
			Log.d(getPackageName(), "cant load admob ads", e);
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(getPackageName(), "rq = " + requestCode + " rc = " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Turning a cancelled request-code-3 result into RESULT_CANCELED with a "logout" extra
		// lets MainMenuActivity, which started this screen with code 1, finish as well.
		if (requestCode == 3 && resultCode == RESULT_CANCELED) {
			Intent msg = new Intent();
			msg.putExtra("logout", true);
			setResult(RESULT_CANCELED, msg);
			finish();
		}
	}

}
