/*
 * Receives the reply string that SendServerRequestThread posts, closes the progress dialog, and
 * acts on the reply. Replies are fields separated by "*", and the first field is a prefix that
 * picks a branch. Most branches show field 1 as a message, while others store login data, clear
 * saved credentials or call back into the activity the handler was built with. For several
 * prefixes that context is cast to one specific activity class, so a screen must only receive
 * replies whose prefix matches its own type. A null reply or an unknown prefix shows the
 * network-problem message.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drabeto.get.paid.to.play.make.money.R;

public class ResponseHandler extends Handler {
	private static final String TAG = "ResponseHandler";
	private Context context;
	/**
	 * Dismissed at the start of each message, before the reply is read, so the dialog closes on
	 * success and failure alike.
	 */
	ProgressDialog progDailog;
	
	public ResponseHandler(Context context, ProgressDialog progDailog) {
		super();
		this.context = context;
		this.progDailog = progDailog;
	}
	
	/**
	 * Check server response message 
	 * @param msg message whose obj holds the server response text
	 */
	@Override
	public void handleMessage(Message msg) {
		// Null when the thread hit an exception or got no response text.
		String result = (String)msg.obj;
		if (progDailog != null) {
			try {
				// An exception from dismiss is printed and handling of the reply goes on.
				progDailog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (result != null) {
			Log.d(TAG, result);
			// split takes a regular expression, so the star is escaped; "msg*Hello" gives ["msg",
			// "Hello"]. Each branch reads fields by fixed index, so a reply must carry at least as
			// many fields as its branch reads.
			String[] resultAnswer = result.split("\\*");
			// This reply is built locally by SendServerRequestThread when there is no connection;
			// its message closes the activity.
			if (resultAnswer[0].equalsIgnoreCase("nic")) {
				Log.d(TAG, "no internet");
				Utils.showErrorMsgCloseActivity(context, resultAnswer[1]);
			}
			else if (resultAnswer[0].equalsIgnoreCase("msg")) {
				Log.d(TAG, "got msg: " + resultAnswer[1]);
				Utils.showErrorMsg(context, resultAnswer[1]);
			}
			else if (resultAnswer[0].equalsIgnoreCase("myb")) {
				Log.d(TAG, "got msg: " + resultAnswer[1]);
				Utils.showErrorMsg(context, resultAnswer[1]);
			}
			else if (resultAnswer[0].equalsIgnoreCase("hdw")) {
				Log.d(TAG, "got msg: " + resultAnswer[1]);
				// A lone "." in field 1 selects the built-in text from resources in place of
				// server text.
				if (resultAnswer[1].equals(".")) {
					Utils.showErrorMsg(context, context.getString(R.string.howDoseItWorkMsg));
				} else {
					Utils.showErrorMsg(context, resultAnswer[1]);
				}
			}
			else if (resultAnswer[0].equalsIgnoreCase("ter")) {
				Log.d(TAG, "got msg: " + resultAnswer[1]);
				if (resultAnswer[1].equals(".")) {
					Utils.showErrorMsg(context, context.getString(R.string.termAndConditionMsg));
				} else {
					Utils.showErrorMsg(context, resultAnswer[1]);
				}
			}
			else if (resultAnswer[0].equalsIgnoreCase("err")) {
				Log.d(TAG, "gor error: " + resultAnswer[1]);
				Utils.showErrorMsg(context, resultAnswer[1]);
				// Clearing both values means Settings no longer finds them and leaves auto login
				// unchecked and disabled.
				SharedPreferences prefs = context.getSharedPreferences("game.xml", Context.MODE_PRIVATE);
				prefs.edit().putString("remmbered user name", null).commit();
				prefs.edit().putString("remmbered password", null).commit();
			}
			else if (resultAnswer[0].equalsIgnoreCase("log")) {
				Log.d(TAG, "good result is: " );
				// Field 1 is the user id and field 2 the balance, fields 4 and 5 go into static
				// fields, and field 3 is not read. The context must be an Activity for the cast
				// below, and request code 3 is what RegisterActivity.onActivityResult checks.
				GetPaidToPlayApplication ap = (GetPaidToPlayApplication) context.getApplicationContext();
				ap.setUserId(resultAnswer[1]);
				ap.setBalance(resultAnswer[2]);
				GetPaidToPlayApplication.offerwalls = resultAnswer[4];
				GetPaidToPlayApplication.offerwallDescriptions = resultAnswer[5];
				Intent intent = new Intent(context, LogedInMenuActivity.class);
				((Activity)context).startActivityForResult(intent, 3);
			}
			else if (resultAnswer[0].equalsIgnoreCase("for")) {
				if (resultAnswer[1].equalsIgnoreCase("f")) {
					Utils.showErrorMsg(context, resultAnswer[2]);
				} else if (resultAnswer[1].equalsIgnoreCase("t")) {
					((ForgotPasswordActivity)context).showSentEmailMsg(resultAnswer[2]);
				}
			}
			else if (resultAnswer[0].equalsIgnoreCase("rwc")) {
				if (resultAnswer[1].equalsIgnoreCase("f")) {
					// Fields 2 and 3 are formatted as numbers with a leading dollar sign and
					// filled into the resource string.
					Utils.showErrorMsg(context, context.getString(R.string.noBalanceToWithdrawal, "$" + Utils.getClientValidStringForNumber(resultAnswer[2]), 
							"$" + Utils.getClientValidStringForNumber(resultAnswer[3])));
				} else if (resultAnswer[1].equalsIgnoreCase("t")) {
					((LogedInMenuActivity)context).withdrawalCheckCallBack(resultAnswer[2], resultAnswer[3]);
				}
			}
			else if (resultAnswer[0].equalsIgnoreCase("wrb")) {
				if (resultAnswer[1].equalsIgnoreCase("f")) {
					Utils.showErrorMsg(context, resultAnswer[2]);
				} else if (resultAnswer[1].equalsIgnoreCase("t")) {
					// On "t" the message is shown and the activity closes.
					Utils.showErrorMsgCloseActivity(context, resultAnswer[2]);
				}
			}
			else if (resultAnswer[0].equalsIgnoreCase("enl")) {
				Utils.showErrorMsgGoToLogin(context, resultAnswer[1]);
			}
			else if (resultAnswer[0].equalsIgnoreCase("ent")) {
				if (resultAnswer[1].equalsIgnoreCase("f")) {
					SharedPreferences sp = context.getSharedPreferences("game.xml", Context.MODE_PRIVATE);
					boolean isDontShowMsg = sp.getBoolean("dontShowWelcomeMsg", false);
					// Zero is the default when no hash has been saved yet.
					int lastHashCode = sp.getInt("lastMsgHashCode", 0);
					// The welcome text is skipped only when its hash equals the last shown one and
					// the user chose dontShowWelcomeMsg; any other text is shown and its hash
					// saved.
					if (lastHashCode == resultAnswer[2].hashCode() && isDontShowMsg) {
						((WelcomeActivity)context).goToMainMenu();
					} else {
						((WelcomeActivity)context).showWelcomeMsg(resultAnswer[2]);
						sp.edit().putInt("lastMsgHashCode", resultAnswer[2].hashCode()).commit();
					}
				} else if (resultAnswer[1].equalsIgnoreCase("t")) {
					((WelcomeActivity)context).showMustUpdate(resultAnswer[2]);
				}
			}
			else if(resultAnswer[0].equalsIgnoreCase("ref")) {
				((RefferActivity)context).refferMsg(resultAnswer[1]);
			}
			else {
				// An unknown prefix gets the same network-problem message as a null reply.
				Log.d(TAG, "cant find response prefix " + resultAnswer[0]);
				Utils.showErrorMsg(context, context.getString(R.string.networkProblem));
			}
		} else {
			Utils.showErrorMsg(context, context.getString(R.string.networkProblem));
		}
	}
}
