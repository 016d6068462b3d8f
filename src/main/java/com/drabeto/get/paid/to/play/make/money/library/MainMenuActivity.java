/*
 * Entry menu offering login, registration, a how-it-works page, rating and a Facebook link, and it
 * logs each tap through trackEvent. On creation, if both a user name and a password are stored in
 * "game.xml" (written by LoginActivity's auto-login option), it sends the same LoginUdid.action
 * request LoginActivity sends, without waiting for input. Every tap goes through one onClick that
 * branches on the view id. Screens opened for a result report back to onActivityResult, which
 * closes this menu on a logout reply.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabeto.get.paid.to.play.make.money.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MainMenuActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog progDailog;
	private ResponseHandler resultHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.log_out_menu);
		SharedPreferences prefs = getSharedPreferences("game.xml", MODE_PRIVATE);
		String userName = prefs.getString("remmbered user name", null);
		String password = prefs.getString("remmbered password", null);
		// Both values are needed, so when LoginActivity clears either one, automatic login is
		// switched off.
		if (password != null && userName != null) {
			progDailog = Utils.showPrograssBar(MainMenuActivity.this, progDailog);
			resultHandler = new ResponseHandler(MainMenuActivity.this, progDailog);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs
					.add(new BasicNameValuePair("udid", Utils.encrypt(Utils.getUDID(this))));
			nameValuePairs.add(new BasicNameValuePair("un", Utils.encrypt(userName)));
			// The stored password was already passed through Utils.encrypt when it was saved, so
			// it is sent without encrypting again and matches the value LoginActivity sends.
			nameValuePairs.add(new BasicNameValuePair("pass", password));
			SendServerRequestThread sendRequestThread = new SendServerRequestThread(nameValuePairs,
					"LoginUdid.action", resultHandler, false, MainMenuActivity.this);
			sendRequestThread.start();
		}
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/G98.ttf");
		TextView textView = (TextView) findViewById(R.id.textViewLogin);
		setFontAndClick(textView, tf);
		textView = (TextView) findViewById(R.id.textViewRegister);
		setFontAndClick(textView, tf);
		textView = (TextView) findViewById(R.id.textViewHowDoseItWork);
		setFontAndClick(textView, tf);
		ImageView image = (ImageView) findViewById(R.id.rate);
		image.setOnClickListener(this);
		image = (ImageView) findViewById(R.id.facebook);
		image.setOnClickListener(this);
		
		try {
			Log.d(getPackageName(), "add admob ads");
			GetPaidToPlayApplication.addAdmobAd(MainMenuActivity.this);
		} catch (Exception e) {
			Log.d(getPackageName(), "cant load admob ads", e);
		}

	};

	/**
	 * Applied to the three text entries so they share the asset font and send their taps to this
	 * activity's onClick.
	 */
	public void setFontAndClick(TextView textView, Typeface tf) {
		textView.setTypeface(tf);
		textView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.textViewLogin) {
			trackEvent("MainMenu", "login-clicked", "login", 1);
			Intent intent = new Intent(MainMenuActivity.this, LoginActivity.class);
			// Request codes 1, 2 and 11 start the login, register and rate screens, but
			// onActivityResult ignores the code and looks only at the "logout" extra.
			startActivityForResult(intent, 1);

		} else if (v.getId() == R.id.textViewRegister) {
			trackEvent("MainMenu", "register-clicked", "register", 1);
			Intent intent = new Intent(MainMenuActivity.this, RegisterActivity.class);
			startActivityForResult(intent, 2);

		} else if (v.getId() == R.id.textViewHowDoseItWork) {
			trackEvent("MainMenu", "howdoes", "howdoes", 1);
			progDailog = Utils.showPrograssBar(MainMenuActivity.this, progDailog);
			resultHandler = new ResponseHandler(MainMenuActivity.this, progDailog);
			// HowWorks.action takes no parameters, so null is passed instead of a list, and the
			// reply goes to a new ResponseHandler tied to the dialog just shown.
			SendServerRequestThread sendRequestThread = new SendServerRequestThread(null,
					"HowWorks.action", resultHandler, false, MainMenuActivity.this);
			sendRequestThread.start();

		} else if (v.getId() == R.id.rate) {
			trackEvent("MainMenu", "rate", "rate", 1);
			Intent intent = new Intent(MainMenuActivity.this, RateAppActivity.class);
			startActivityForResult(intent, 11);
		} else if (v.getId() == R.id.facebook) {
			trackEvent("MainMenu", "facebook", "facebook", 1);
			Toast.makeText(getApplicationContext(), getString(R.string.facebookMsg), Toast.LENGTH_LONG).show();
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.facebook.com/example.games.page"));
			startActivity(browserIntent);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(getPackageName(), "rq = " + requestCode + " rc = " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no intent or no extras, such as the plain RESULT_OK from RateAppActivity,
		// leaves the menu open, and getBoolean returns false when "logout" is absent.
		if (data != null && data.getExtras() != null) {
			boolean isLogout = data.getExtras().getBoolean("logout");
			if (isLogout) {
				finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
