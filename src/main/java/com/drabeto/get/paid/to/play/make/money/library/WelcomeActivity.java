/*
 * Starts the app's server handshake and schedules reminder alarms. onCreate shows a progress
 * dialog and sends the encrypted version code to "Entry.action" on a background thread. The
 * ResponseHandler receives the activity and that dialog. onCreate also counts launches in the
 * default shared preferences and uses that count to set alarms aimed at InternalPushAlarmReceiver.
 * showMustUpdate sends the user to the store page and closes; showWelcomeMsg saves the opt-out
 * checkbox and opens the main menu, whose return finishes this activity through onActivityResult.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.applovin.sdk.AppLovinSdk;
import com.drabeto.get.paid.to.play.make.money.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WelcomeActivity extends BaseActivity {

	private ProgressDialog progDailog;
	private ResponseHandler resultHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//init AppLovin ads 
		AppLovinSdk.initializeSdk(this);
		//init AppBrain ads 
		AppBrain.addTestDevice("TEST_DEVICE_ID"); 
		AppBrain.init(this); 
	    
		setContentView(R.layout.welcome);
		// showPrograssBar ignores its second argument and always returns a new, already shown
		// dialog, so the field holds that new dialog before it is handed to the handler.
		progDailog = Utils.showPrograssBar(this, progDailog);
		resultHandler = new ResponseHandler(this, progDailog);
		
		// Kept as "1" if the package lookup throws; otherwise the versionCode is turned into a
		// decimal string (for example 7 becomes "7") before it is encrypted.
		String version = "1";
		try{
			PackageManager manager = getPackageManager();
		    PackageInfo info = manager.getPackageInfo(
		        getPackageName(), 0);
		    version = String.valueOf(info.versionCode);
		} catch (Exception e) {
			Log.e(getPackageName(), "Error getting version sending 1 as defualt");
		}
		
		//parms
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("cv", Utils.encrypt(version)));
		// The request runs on its own thread, so onCreate goes on to the alarm setup without
		// waiting for the server reply.
		SendServerRequestThread sendRequestThread = new SendServerRequestThread(nameValuePairs, "Entry.action", resultHandler, false, this);
		sendRequestThread.start();
		
		//start here the alarm manager
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		long now = System.currentTimeMillis();
		// The count is read before it is incremented, so 0 means this is the first launch.
		// "prefLast" records the time of this launch.
		long numOpenings = prefs.getLong("numOpenings", 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("prefLast", now);
		editor.putLong("numOpenings", numOpenings + 1);
		editor.commit();
		
		AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);

		// if this is the first launch, we register an alarm for two days later
		PendingIntent sender;
		// Cancel requests match on the intent and on request code 1, not on extras. So the else
		// branch's PendingIntent finds the two-day alarm set on the first launch, and any later
		// launch removes it before it fires.
		if(numOpenings == 0) {
			// first launch of app
			// we register an alarm manager for 2 days in the future
			Intent intent = new Intent(getApplicationContext(), InternalPushAlarmReceiver.class);
			intent.putExtra("type", 1);
			sender = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			// One-shot wakeup alarm of type 1, due 2 × INTERVAL_DAY after now. FLAG_CANCEL_CURRENT
			// replaces any earlier PendingIntent with the same code.
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY*2, sender);
		} else {
			// other launches, we cancel any pending alarms we created
			Intent intent = new Intent(getApplicationContext(), InternalPushAlarmReceiver.class);			
			intent.putExtra("type", 1);
			sender = PendingIntent.getBroadcast(getApplicationContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			am.cancel(sender);
		}

		// No matter what, we reregister the alarm for 9 days from now
		Intent intent = new Intent(getApplicationContext(), InternalPushAlarmReceiver.class);
		intent.putExtra("type", 2);
		// Request code 2 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every launch, so
		// am.set replaces the earlier alarm. For example, launches on day 0 and day 5 leave one
		// alarm, due on day 14.
		sender = PendingIntent.getBroadcast(getApplicationContext(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY*9, sender);
	}
	
	/**
	 * Show update msg and close the app
	 */
	public void showMustUpdate(String msg) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setPositiveButton(getResources().getString(R.string.update),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
					DialogInterface dialog,
					int which) {
					// Opens the store page for this app's own package and then closes the
					// activity. The dialog cannot be cancelled, so this button is the only way to
					// dismiss it.
					Intent intent = new Intent(Intent.ACTION_VIEW)
			        	.setData(Uri.parse("market://details?id="+getPackageName()));
					startActivity(intent);
					finish();
				}
		});
		alert.setMessage(msg);
		alert.setCancelable(false);
		alert.show();

	}
	
	/**
	 * Show welcome msg
	 */
	public void showWelcomeMsg(String msg) {
		final Dialog dialog;
		final CheckBox disableHelp;
		TextView tvMsg;	
		
        try{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
	        View layout = inflater.inflate(R.layout.help_dialog,null); 
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setView(layout);
	        dialog = builder.create();
	        // The title feature is requested before show(), because window features have to be set
	        // before the dialog's content is created.
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        Button okButton = (Button) layout.findViewById(R.id.button_ok);
	        disableHelp = (CheckBox)layout.findViewById(R.id.disable_dialog);
	        
	        tvMsg = (TextView) layout.findViewById(R.id.textViewMsg);
	        tvMsg.setText(msg);
	        
			 
			dialog.setCancelable(false);
			okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This is saved to the private "game.xml" preferences, not the default
					// preferences used in onCreate. It is true when the user ticked the checkbox.
					SharedPreferences.Editor prefrencesEditor = getSharedPreferences("game.xml", MODE_PRIVATE).edit();
					prefrencesEditor.putBoolean("dontShowWelcomeMsg", disableHelp.isChecked());
					prefrencesEditor.commit();
					dialog.cancel();
					goToMainMenu();
				}
			});
			
			builder.setCancelable(false);
			dialog.show();
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	
	/**
	 * Go to main menu activity
	 */
	public void goToMainMenu() {
		Intent intent = new Intent(this, MainMenuActivity.class);
        // Request code 10 is only logged. Any result from the main menu reaches onActivityResult,
        // which finishes this activity.
        startActivityForResult(intent, 10);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request and result code leads to finish(), including the login screen opened by
		// Utils with code 1.
		Log.d(getPackageName(), "rq = "+requestCode+" rc = "+resultCode);
		finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
}
