package com.drabeto.get.paid.to.play.make.money.library;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

/**
 * Holds the server session and the logged in user while the app runs.
 */
public class GetPaidToPlayApplication extends Application {

	public static String offerwalls;
	public static String offerwallDescriptions;

	private String sessionId;
	private String userId;
	private String balance;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	/**
	 * Add an ad banner below the content of the activity
	 */
	public static void addAdmobAd(Activity activity) {
		AdView adView = new AdView(activity);
		activity.addContentView(adView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}
}
