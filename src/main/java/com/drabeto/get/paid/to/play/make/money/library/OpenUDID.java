/*
 * Keeps one random UUID per install in a static: syncContext loads it from the "openudid"
 * preference, or makes and commits one there. getOpenUDIDInContext returns null until syncContext
 * has run; later syncs reuse the cached value.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id made once per install and kept in the app's preferences.
 */
public class OpenUDID {

	private static String openUDID;

	public static void syncContext(Context context) {
		if (openUDID == null) {
			SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
			openUDID = prefs.getString("openudid", null);
			if (openUDID == null) {
				openUDID = UUID.randomUUID().toString();
				prefs.edit().putString("openudid", openUDID).commit();
			}
		}
	}

	public static String getOpenUDIDInContext() {
		return openUDID;
	}
}
