/*
 * Sends GetReferrerCode.action with no parameters on a SendServerRequestThread when created,
 * showing a progress dialog that the ResponseHandler receives. refferMsg adds a line of text to
 * the layout when it is called. Unlike the other screens, it extends Activity directly rather than
 * BaseActivity.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabeto.get.paid.to.play.make.money.R;

public class RefferActivity extends Activity {

	private ProgressDialog progDailog;
	private ResponseHandler resultHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.reffer);
		String action = "GetReferrerCode.action";
		progDailog = Utils.showPrograssBar(RefferActivity.this, progDailog);
		resultHandler = new ResponseHandler(RefferActivity.this, progDailog);
		SendServerRequestThread sendRequestThread = new SendServerRequestThread(null, action,
				resultHandler, true, RefferActivity.this);
		sendRequestThread.start();

		// A failure while adding ads is only logged, so the screen still shows.
		try {
			Log.d(getPackageName(), "add admob ads");
			GetPaidToPlayApplication.addAdmobAd(RefferActivity.this);
		} catch (Exception e) {
			Log.d(getPackageName(), "cant load admob ads", e);
		}

	};

	/**
	 * Each call appends a new white 24sp TextView in the asset font to linearLayoutRefferMsg, so
	 * repeated calls stack lines rather than replacing the text.
	 */
	public void refferMsg(String msg) {
		LinearLayout ll = (LinearLayout) findViewById(R.id.linearLayoutRefferMsg);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/G98.ttf");
		TextView tvRefferMsg = new TextView(this);
		tvRefferMsg.setText(msg);
		tvRefferMsg.setTypeface(tf);
		tvRefferMsg.setTextColor(Color.WHITE);
		tvRefferMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		tvRefferMsg.setPadding(20, 0, 0, 0);
		ll.addView(tvRefferMsg);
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
