/*
 * Base screen whose trackEvent only writes the four event values, joined by " / ", to the debug
 * log under TRACK.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.Activity;
import android.util.Log;

/**
 * The Activity that the screens extend.
 */
public class BaseActivity extends Activity {

	public void trackEvent(String category, String action, String label, int value) {
		Log.d("TRACK", category + " / " + action + " / " + label + " / " + value);
	}
}
