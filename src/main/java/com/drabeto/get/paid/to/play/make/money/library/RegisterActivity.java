/*
 * Shows a registration form, checks its fields in a fixed order, and on the first failure shows
 * one error message and stops; when every check passes it sends the encrypted fields to the server
 * on a background thread. The birth date lives in mYear, mMonth and mDay. onCreate sets them to
 * today, the date picker dialog with id 0 changes them, and both the label and the request read
 * them. The server reply goes to a ResponseHandler bound to this activity. A log reply opens the
 * logged-in menu with request code 3, and onActivityResult closes this screen when that menu comes
 * back cancelled. The back key must be pressed twice to leave: the first press shows a message and
 * the second finishes.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.drabeto.get.paid.to.play.make.money.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseActivity{
	private TextView mDateDisplay;
    private Button mPickDate;
    /**
     * Holds Calendar's zero-based month (0 is January), as Calendar and DatePickerDialog give it;
     * updateDisplay adds 1 for the label only, and the dob parameter sends the stored value as is.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private ResponseHandler resultHandler;
    private AdView adView;
    /**
     * Passed into the ResponseHandler built on submit, which dismisses it when the reply arrives.
     */
    private ProgressDialog progDailog;
    Map<String, String> regData;
    /**
     * Set by the first back press. Once true, the next back press finishes the activity, and a
     * later submit that passes validation logs a BACK-SUCCESS event.
     */
    private boolean alreadyShownBackMessage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        Spinner spinner = (Spinner) findViewById(R.id.spinnerCountry);
        // Country names come from R.array.countries. The submit code maps the selected position to
        // an id through R.array.countriesIds, so the two arrays must keep the same order and
        // length.
        ArrayAdapter<CharSequence> spinnerArrayAdapter = ArrayAdapter.createFromResource(this, R.array.countries, android.R.layout.simple_spinner_item);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // The zip field stays hidden; submit sends a fixed value in its place.
        findViewById(R.id.EditTextZipCode).setVisibility(View.GONE);
        
        mDateDisplay = (TextView) findViewById(R.id.dateDisplay);
        mPickDate = (Button) findViewById(R.id.pickDate);
        mPickDate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Id 0 is the only id onCreateDialog turns into a dialog, the DatePickerDialog.
                showDialog(0);
            }
        });
        // get the current date
        final Calendar c = Calendar.getInstance();
        // The birth date starts at today, so if the picker is never opened, today's date is
        // submitted.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // display the current date
        updateDisplay();
        
        ((CheckBox)findViewById(R.id.CheckBoxAllowMarketing)).setChecked(true);
        ((CheckBox)findViewById(R.id.CheckBoxLoginAutomaticlly)).setChecked(true);
        Button btn = (Button)findViewById(R.id.BtnSubmit);
        // The nested else chain makes sure only the first failing field shows an error, and
        // nothing is sent until every check passes.
        btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//email:
				String email = ((EditText)findViewById(R.id.EditTextEmail)).getText().toString();
				if (Utils.isEmpty(email)) {
					Utils.showErrorMsg(RegisterActivity.this, String.format(getResources().getString(R.string.mandatoryFiled), getString(R.string.email)));
				} else if(!Utils.checkEmail(email)) {
					Utils.showErrorMsg(RegisterActivity.this, String.format(getResources().getString(R.string.notValidEmail), getString(R.string.email)));
				} else {
					//password:
					String password = ((EditText)findViewById(R.id.EditTextPass)).getText().toString();
					if (Utils.isEmpty(password)) {
						Utils.showErrorMsg(RegisterActivity.this, String.format(getResources().getString(R.string.mandatoryFiled), getString(R.string.password)));
					} else if (Utils.isLengthLessThenLimit(password, 4)) {
						// The limit 4 is used in the check and again as the format argument of the
						// message, so the two must change together.
						Utils.showErrorMsg(RegisterActivity.this, String.format(getResources().getString(R.string.lengthLessThenLimit), getString(R.string.password), 4));
					} else {
						//confirm password:
						String confirmPassword = ((EditText)findViewById(R.id.EditTextConfirmPass)).getText().toString();
						if (Utils.isEmpty(confirmPassword)) {
							Utils.showErrorMsg(RegisterActivity.this, String.format(getResources().getString(R.string.mandatoryFiled), getString(R.string.confirmPassword)));
						} else if (!password.equals(confirmPassword)) {
							Utils.showErrorMsg(RegisterActivity.this, getString(R.string.errorConfirmPass));
						} else {
							//first name:
							String firstName = ((EditText)findViewById(R.id.EditTextFirstName)).getText().toString(); 
							if (Utils.isEmpty(firstName)) {
								Utils.showErrorMsg(RegisterActivity.this, String.format(getResources().getString(R.string.mandatoryFiled), getString(R.string.firstName)));
							} else if (Utils.isLengthLessThenLimit(firstName, 2)) {
								// As with the password, the same 2 feeds both the check and the
								// message text.
								Utils.showErrorMsg(RegisterActivity.this, String.format(getResources().getString(R.string.lengthLessThenLimit), getString(R.string.firstName), 2));
							} else {
								//Last name:
								String lastName = ((EditText)findViewById(R.id.EditTextLastName)).getText().toString(); 
								if (Utils.isEmpty(lastName)) {
									Utils.showErrorMsg(RegisterActivity.this, String.format(getResources().getString(R.string.mandatoryFiled), getString(R.string.lastName)));
								} else if (Utils.isLengthLessThenLimit(lastName, 2)) {
									Utils.showErrorMsg(RegisterActivity.this, String.format(getResources().getString(R.string.lengthLessThenLimit), getString(R.string.lastName), 2));
								} else {
									//Country:
									long countryPosition = ((Spinner) findViewById(R.id.spinnerCountry)).getSelectedItemId();
									Resources res = getResources();
									int[] countryIds = res.getIntArray(R.array.countriesIds);
									int countryId = countryIds[(int)countryPosition];
									// An id of 0 counts as no country chosen; if the first entry
									// of countriesIds is 0, leaving the spinner on its first item
									// gives the mandatory-field error.
									if (countryId == 0) {
										Utils.showErrorMsg(RegisterActivity.this, String.format(getResources().getString(R.string.mandatoryFiled), getString(R.string.country)));
									} else {
										// the zip code field is hidden, a fixed value is sent instead
										String zipCode = "12345";
										String referrerEmail = ".";
										
										// Records that a user who pressed back once went on to
										// submit.
										if (alreadyShownBackMessage) {
											trackEvent("REGISTER", "BACK-SUCCESS", "BACK-SUCCESS", 1);
										}
										
										String action = "RegisterUdid.action";
										// Capacity 11 matches the eleven parameters added below.
										List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(11);
										// Every value goes through Utils.encrypt before it enters
										// the form body, and the email is sent twice, as un and
										// em.
										nameValuePairs.add(new BasicNameValuePair("udid", Utils.encrypt(Utils.getUDID(RegisterActivity.this))));
										nameValuePairs.add(new BasicNameValuePair("un", Utils.encrypt(email)));
										nameValuePairs.add(new BasicNameValuePair("pass", Utils.encrypt(password)));
										nameValuePairs.add(new BasicNameValuePair("fname", Utils.encrypt(firstName)));
										nameValuePairs.add(new BasicNameValuePair("lname", Utils.encrypt(lastName)));
										// The date is sent as day*month*year with the zero-based
										// month, so mDay 5, mMonth 2 and mYear 1990 send
										// "5*2*1990".
										nameValuePairs.add(new BasicNameValuePair("dob", Utils.encrypt(mDay + "*" + mMonth + "*" + mYear)));
										nameValuePairs.add(new BasicNameValuePair("em", Utils.encrypt(email)));
										nameValuePairs.add(new BasicNameValuePair("cid", Utils.encrypt(String.valueOf(countryId))));
										nameValuePairs.add(new BasicNameValuePair("zip", Utils.encrypt(zipCode)));
										// Marketing consent is sent as "t" or "f".
										nameValuePairs.add(new BasicNameValuePair("mc", Utils.encrypt(((CheckBox)findViewById(R.id.CheckBoxAllowMarketing)).isChecked() ? "t" : "f")));
										nameValuePairs.add(new BasicNameValuePair("ref", Utils.encrypt(referrerEmail)));
										
										// The dialog must exist before the handler is built,
										// because the handler keeps this reference in order to
										// dismiss it.
										progDailog = Utils.showPrograssBar(RegisterActivity.this, progDailog);
										resultHandler = new ResponseHandler(RegisterActivity.this, progDailog);
										// false turns off session validation when the reply is
										// parsed. The thread posts its result to resultHandler,
										// which was created on the main thread, so handleMessage
										// runs there.
										SendServerRequestThread st = new SendServerRequestThread(nameValuePairs, action, resultHandler, false, RegisterActivity.this);
										st.start();
										
										regData = new HashMap<String, String>();
										regData.put("first_name", firstName);
										regData.put("last_name", lastName);
										regData.put("email", email);
										regData.put("postal_code", zipCode);
										// The email and the "should save pass" flag are stored
										// before any reply arrives. An err reply clears the user
										// name again in ResponseHandler, and Settings reads the
										// flag to decide whether to keep the user name.
										SharedPreferences prefs = getSharedPreferences("game.xml", MODE_PRIVATE);
										prefs.edit().putString("remmbered user name", email).commit();
										prefs.edit().putBoolean("should save pass", true).commit();
									}
								}
							}
						}
					}
				}
			}
		});
        
		// A failure while adding the ad is only logged, so the form still works without it.
		try {
			Log.d(getPackageName(), "add admob ads");
            GetPaidToPlayApplication.addAdmobAd(this);
		} catch (Exception e) {
			Log.d(getPackageName(), "cant load admob ads", e);
		}        
	}
    
    // updates the date in the TextView
    private void updateDisplay() {
        // mMonth 2, mDay 9 and mYear 1990 give the text "3-9-1990 " with a trailing space.
        mDateDisplay.setText(new StringBuilder()
        		// Month is 0 based so add 1
                .append(mMonth + 1).append("-").append(mDay).append("-")
                .append(mYear).append(" "));
    }

    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	// Any id other than 0 returns null; this activity only calls showDialog(0).
    	Dialog d = null;
    	switch (id) {
		case 0:
			// The picker opens on the date currently stored in the three fields.
			d = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;

		default:
			break;
		}
		return d;
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d(getPackageName(), "rq = " + requestCode + " rc = " + resultCode);
    	super.onActivityResult(requestCode, resultCode, data);
    	// Code 3 is the logged-in menu that ResponseHandler starts on a log reply. When that menu
    	// returns cancelled, this screen hands a logout flag to its own caller with
    	// RESULT_CANCELED and closes.
    	if (requestCode == 3 && resultCode == RESULT_CANCELED) {
    		Intent msg = new Intent();
    		msg.putExtra("logout", true);
    		RegisterActivity.this.setResult(RESULT_CANCELED, msg);
    		finish();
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
    
    @Override
    public void onBackPressed() {
    	// On the first press a plea is shown and a BACK event is logged; after that, the next
    	// press logs BACK2 and finishes.
    	if (!alreadyShownBackMessage) {
    		trackEvent("REGISTER", "BACK", "BACK", 1);
    		Utils.showErrorMsg(RegisterActivity.this, "Please don't leave!\nThis very short registration is a one time process and you will start making money for downloading apps in less than a minute.\nThank you");
    		alreadyShownBackMessage = true;
    	} else {
    		trackEvent("REGISTER", "BACK2", "BACK2", 1);
    		finish();
    	}
    }
}
