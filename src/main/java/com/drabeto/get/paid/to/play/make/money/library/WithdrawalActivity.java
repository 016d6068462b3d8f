/*
 * Lets the user request a payout of their balance. Amounts arrive as extras in hundredths, and the
 * balance is shown through getClientValidStringForNumber. The submit handler checks the email and
 * then the amount, and each failure shows a dialog and stops. It then saves the email in
 * "game.xml" preferences and sends the encrypted amount and email to "Withdrawal.action" on a
 * background thread, using a new ResponseHandler and progress dialog.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabeto.get.paid.to.play.make.money.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WithdrawalActivity extends BaseActivity  {

	private ProgressDialog progDailog;
	private ResponseHandler resultHandler;
	private SharedPreferences prefs;
	private long minAmount;
	private long maxAmount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdrawal);

		//Initialize intent variables.
		minAmount = Long.parseLong(getIntent().getStringExtra("minimum"));
		// Both extras must be digit strings, or parseLong throws and onCreate fails. They hold
		// hundredths, so "12345" means 123.45.
		maxAmount = Long.parseLong(getIntent().getStringExtra("balance"));

		//get the prefs 
		prefs = this.getSharedPreferences("game.xml", Context.MODE_PRIVATE);

		//show the balance
		TextView tvBalance = ((TextView)findViewById(R.id.TextViewBalance));
		// The balance is passed through the same formatting as other amounts, so a maxAmount of
		// 1234500 is shown as "12345".
		tvBalance.setText(getString(R.string.yourBalance, Utils.getClientValidStringForNumber(String.valueOf(maxAmount))));
		
		//set the paypal email from the preferences
		String paypalEmail = prefs.getString("paypalEmail", null);
		// The field is filled in only if an email was saved by an earlier successful validation.
		if (paypalEmail!=null) {
			EditText etPayPalMail = (EditText) findViewById(R.id.EditTextPayPalEmail);
			etPayPalMail.setText(paypalEmail);
		}

		Button btn = ((Button)findViewById(R.id.BtnSubmit));
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//get the paypal email from edit text
				String paypalEmail = ((EditText)findViewById(R.id.EditTextPayPalEmail)).getText().toString();

				//check if not empty
				if (Utils.isEmpty(paypalEmail)) {
					Utils.showErrorMsg(WithdrawalActivity.this, 
							String.format(getResources().getString(R.string.mandatoryFiled), getString(R.string.PayPalEmail)));
					return;
				}

				//check if valid
				if (!Utils.checkEmail(paypalEmail)) {
					Utils.showErrorMsg(WithdrawalActivity.this, 
							String.format(getResources().getString(R.string.notValidEmail), getString(R.string.PayPalEmail)));
					return;
				}

				//get the amount from edit text
				String amount = ((EditText)findViewById(R.id.EditTextAmount)).getText().toString();

				//check if ampount is not empty
				if (Utils.isEmpty(amount)) {
					Utils.showErrorMsg(WithdrawalActivity.this, 
							String.format(getResources().getString(R.string.mandatoryFiled),getString(R.string.amount)));
					return;
				}

				//check the minimum amount			
				long amountL;
				try {
					// The typed whole units are scaled to hundredths so they can be compared with
					// the extras. For example, "25" becomes 2500. Input such as "2.5" or " 25"
					// makes parseInt throw and shows the invalid-amount message.
					amountL = Integer.parseInt(amount)*100L;
				} catch (NumberFormatException e) {
					Utils.showErrorMsg(WithdrawalActivity.this, 
							String.format(getResources().getString(R.string.notValidAmount), getString(R.string.amount)));
					return;
				}
				// Both bounds are inclusive: an amount equal to minAmount or maxAmount passes. For
				// example, with a minimum of 1000, input "5" gives 500, which is rejected.
				if (amountL < minAmount) {
					Utils.showErrorMsg(WithdrawalActivity.this, getString(R.string.minimumAmount, Utils.getClientValidStringForNumber(String.valueOf(minAmount))));
					return;
				}

				//check the max amount
				if (amountL > maxAmount) {
					Utils.showErrorMsg(WithdrawalActivity.this, getString(R.string.maximumAmount));
					return;
				}

				//Save the paypal email in the prefs
				prefs.edit().putString("paypalEmail", paypalEmail).commit();

				//show the progress Dialog
				progDailog = Utils.showPrograssBar(WithdrawalActivity.this, progDailog);
				// Each submit creates a new dialog and handler, and the fields are overwritten
				// with them.
				resultHandler = new ResponseHandler(WithdrawalActivity.this, progDailog);

				//parms
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				// The typed text is sent without scaling: "25" is sent, not 2500.
				nameValuePairs.add(new BasicNameValuePair("sum", Utils.encrypt(amount)));
				nameValuePairs.add(new BasicNameValuePair("ppe", Utils.encrypt(paypalEmail)));
				SendServerRequestThread sendRequestThread = new SendServerRequestThread(nameValuePairs, "Withdrawal.action", resultHandler, true, WithdrawalActivity.this);
				sendRequestThread.start();	

			}
		});
		
		//add admob
		try {
			Log.d(this.getPackageName(), "add admob ads");
			// A failure to load ads is only logged and does not stop the screen.
			GetPaidToPlayApplication.addAdmobAd(this);
		} catch (Exception e) {
			Log.d(this.getPackageName(), "cant load admob ads", e);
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
