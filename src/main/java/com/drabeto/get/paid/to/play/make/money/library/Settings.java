/*
 * Lets the user turn off automatic login, which relies on the user name and password saved in
 * game.xml. The checkbox is enabled and checked only when both values are stored. Saving with it
 * unchecked clears the password, and clears the user name as well unless "should save pass", set
 * by RegisterActivity, is true. The button closes the screen whether or not anything changed.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.drabeto.get.paid.to.play.make.money.R;

public class Settings extends BaseActivity{

	private CheckBox autoLogin;
	SharedPreferences prefs;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        autoLogin = (CheckBox) findViewById(R.id.CheckBoxLoginAutomaticlly);
        // Stays disabled and unchecked when either saved value is missing.
        autoLogin.setEnabled(false);
        prefs = getSharedPreferences("game.xml", MODE_PRIVATE);
        String username = prefs.getString("remmbered user name", null);
        String password = prefs.getString("remmbered password", null);
        if (username != null && password != null) {
        	autoLogin.setChecked(true);
        	autoLogin.setEnabled(true);
        } 
        Button btn = (Button) findViewById(R.id.buttonSave);
        btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at click time, so the flag RegisterActivity stored decides whether the user
				// name survives.
				boolean remmberUser = prefs.getBoolean("should save pass", false);
				// A checked box leaves both saved values untouched.
				if (!autoLogin.isChecked()) {
					if (!remmberUser) {
						prefs.edit().putString("remmbered user name", null).commit();
					}
					prefs.edit().putString("remmbered password", null).commit();
				}
				Settings.this.finish();
			}
		});
   
		try {
			Log.d(getPackageName(), "add admob ads");
            GetPaidToPlayApplication.addAdmobAd(this);
		} catch (Exception e) {
			Log.d(getPackageName(), "cant load admob ads", e);
		}
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
}
