// Stand-in for the AppBrain ad SDK: ad services are not rebuilt here. Its calls only log.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public class AppBrain {

	public static void addTestDevice(String deviceId) {
		Log.d("AppBrain", "stand-in: test device " + deviceId);
	}

	public static void init(Context context) {
		Log.d("AppBrain", "stand-in: no ads are loaded");
	}
}
