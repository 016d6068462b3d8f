// Stand-in for the AppLovin ad SDK: ad services are not rebuilt here. Initializing only logs.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {

	public static void initializeSdk(Context context) {
		Log.d("AppLovinSdk", "stand-in: no ads are loaded");
	}
}
