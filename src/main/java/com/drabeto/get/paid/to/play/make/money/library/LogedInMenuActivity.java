/*
 * Menu for a logged in user. onCreate shows the balance held in GetPaidToPlayApplication, then
 * gives the asset font and this activity as click listener to five items. onClick logs a track
 * event. It then either starts the referral or settings screen directly, or sends a request for
 * the withdrawal check, the balance or the terms. When the balance is enough,
 * withdrawalCheckCallBack opens WithdrawalActivity.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabeto.get.paid.to.play.make.money.R;

/**
 * The menu of a logged in user. Back leaves it with RESULT_CANCELED, which its callers treat as a logout.
 */
public class LogedInMenuActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog progDailog;
	private ResponseHandler resultHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loged_in_menu);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/G98.ttf");
		GetPaidToPlayApplication ap = (GetPaidToPlayApplication) getApplicationContext();
		TextView textView = (TextView) findViewById(R.id.textViewBalance);
		textView.setTypeface(tf);
		// The balance is a string of cents, so getClientValidStringForNumber turns it into
		// dollars: "12345" shows as 123.45 and "0" as 0.
		textView.setText(getString(R.string.yourBalance, Utils.getClientValidStringForNumber(ap.getBalance())));
		int[] items = {R.id.textViewWithdrawal, R.id.textViewReffer, R.id.textViewSettings,
				R.id.textViewMyBalance, R.id.textViewTerms};
		// All five items share this activity's onClick, which tells them apart by view id.
		for (int id : items) {
			textView = (TextView) findViewById(id);
			textView.setTypeface(tf);
			textView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.textViewWithdrawal) {
			trackEvent("LogedInMenu", "withdrawal", "withdrawal", 1);
			sendRequest("WithdrawalCheck.action");
		} else if (v.getId() == R.id.textViewReffer) {
			trackEvent("LogedInMenu", "reffer", "reffer", 1);
			startActivity(new Intent(this, RefferActivity.class));
		} else if (v.getId() == R.id.textViewSettings) {
			trackEvent("LogedInMenu", "settings", "settings", 1);
			startActivity(new Intent(this, Settings.class));
		} else if (v.getId() == R.id.textViewMyBalance) {
			trackEvent("LogedInMenu", "mybalance", "mybalance", 1);
			sendRequest("MyBalance.action");
		} else if (v.getId() == R.id.textViewTerms) {
			trackEvent("LogedInMenu", "terms", "terms", 1);
			sendRequest("Terms.action");
		}
	}

	/**
	 * Menu requests post no form fields and pass true where ForgotPasswordActivity passes false.
	 * The handler gets this activity and the new dialog, so the reply can close the dialog and
	 * call back here.
	 */
	private void sendRequest(String action) {
		progDailog = Utils.showPrograssBar(this, progDailog);
		resultHandler = new ResponseHandler(this, progDailog);
		new SendServerRequestThread(null, action, resultHandler, true, this).start();
	}

	/**
	 * The balance reached the minimum: open the withdrawal screen
	 */
	public void withdrawalCheckCallBack(String balance, String minimum) {
		Intent intent = new Intent(this, WithdrawalActivity.class);
		intent.putExtra("balance", balance);
		intent.putExtra("minimum", minimum);
		startActivity(intent);
	}
}
