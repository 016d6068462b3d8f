package com.drabeto.get.paid.to.play.make.money.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import com.googlecode.gwt.crypto.client.TripleDesCipher;
import com.drabeto.get.paid.to.play.make.money.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;

public class Utils {

	private static final String TAG = "UTILS";
	
	/**
	 * Check if the string is empty
	 * 
	 * @param str string to validate
	 * @return true if the string is empty, false otherwise
	 */
	public static boolean isEmpty(String str) {
		if (str.length() == 0 || str.trim().equals("")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Check if the string length is less then the limit
	 * 
	 * @param str string to validate
	 * @return true if the string is less then the limit, false otherwise
	 */
	public static boolean isLengthLessThenLimit(String str, int limit) {
		String tmp = str.trim();
		if (tmp.length()<limit) {
			return true;
		}
		return false;
	}	

	/**
	 * Check if email is valid
	 * 
	 * @param email string to check
	 * @return returns true if the email is valid, false otherwise
	 */
	public static boolean checkEmail(String email) {
		Matcher matcher=Consts.EMAIL_ADDRESS_PATTERN.matcher(email);
		return matcher.matches();
	}
	
	/**
	 * Show error msg
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showErrorMsg(Context context, String msg) {
		AlertDialog.Builder errorMsg = new AlertDialog.Builder(context);
		errorMsg.setPositiveButton(context.getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
					DialogInterface dialog,
					int which) {
					dialog.cancel();
				}
		});
		errorMsg.setMessage(msg);
		errorMsg.show();		
	}
	
	/**
	 * Show error msg
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showErrorMsgGoToLogin(final Context context, String msg) {
		AlertDialog.Builder errorMsg = new AlertDialog.Builder(context);
		errorMsg.setPositiveButton(context.getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
					DialogInterface dialog,
					int which) {
					Intent intent = new Intent(context, LoginActivity.class);
					((Activity)context).startActivityForResult(intent, 1);
				}
		});
		errorMsg.setMessage(msg);
		errorMsg.setCancelable(false);
		errorMsg.show();		
	}
	
	/**
	 * Show error msg
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showErrorMsgCloseActivity(final Context context, String msg) {
		AlertDialog.Builder errorMsg = new AlertDialog.Builder(context);
		errorMsg.setPositiveButton(context.getResources().getString(R.string.ok),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
					DialogInterface dialog,
					int which) {
					((Activity)context).finish();
				}
		});
		errorMsg.setMessage(msg);
		errorMsg.setCancelable(false);
		errorMsg.show();		
	}
	
	/**
	 * Show download app msg
	 * 
	 * @param context
	 */
	public static void showDownloadAppMsh(final Context context) {
		AlertDialog.Builder errorMsg = new AlertDialog.Builder(context);
		errorMsg.setPositiveButton(context.getResources().getString(R.string.download),
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(
					DialogInterface dialog,
					int which) {
					String secondAppUrl = "";
					Intent goToMarket = new Intent(Intent.ACTION_VIEW)
		            	.setData(Uri.parse("market://details?id="+secondAppUrl));
					context.startActivity(goToMarket);
				}
		});
		errorMsg.setNegativeButton(context.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
						DialogInterface dialog,
						int which) {
						dialog.cancel();
					}
			});
		
		errorMsg.setMessage(context.getString(R.string.getPaidMoreMsg));
		errorMsg.show();		
	}
	
	/**
	 * Encrypt string
	 * 
	 * @param plainText string to encrypt
	 * @return ecrypted string
	 */
	public static String encrypt(String plainText) {
		 TripleDesCipher cipher = new TripleDesCipher();
			cipher.setKey(Consts.DES_KEY);
			String enc = null;
			try {
				if (plainText!=null) {
					enc = cipher.encrypt(plainText);
				}
			} catch (Exception e) {
				Log.d(TAG, "Error on encryption of: "+plainText);
				e.printStackTrace();
			}
		
		return enc;
	}
	
	/**
	 * Decrypt string
	 * 
	 * @param str string to decrypt
	 * @return decreypted string
	 */
	 public static String decrypt(String str) {
		 if (str==null) {
			 return null;
		 }
		 
		 TripleDesCipher cipher = new TripleDesCipher();
		 cipher.setKey(Consts.DES_KEY);
		 String decrypted = null;
		 try {
			 decrypted = cipher.decrypt(str);
		 } catch (Exception e) {
			 Log.d(TAG, "Error on decryption of: "+str);
			 e.printStackTrace();
		 }
		 
		 return decrypted;
	}
	 
	 /**
	  * Get response text from response
	  * 
	  * @param response
	  * @return response text or null if cant read the text
	  */
	 public static String getResponseText(HttpResponse response) {
		 	String text;
			try {
				InputStream in = response.getEntity().getContent();	
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			    StringBuilder str = new StringBuilder();
			    String line = null;
			    while((line = reader.readLine()) != null){
			        str.append(line);
			    }
			    in.close();
			    text = str.toString();
			    return decrypt(text);
			} catch (Exception e) {
				Log.d(TAG, "error in reading response text");
				return null;
			}		    
		}
	 
	 /**
	  * Parse response text and return the relevent text
	  * 
	  * @param txt
	  * @param isValidateSessionId
	  * @param context
	  * @return
	  */
	 public static String parseResponseText(String txt, boolean isValidateSessionId, Context context) {
		try {
			String sessionId = txt.split("_")[0];
			if(isValidateSessionId) {				
				GetPaidToPlayApplication ap = (GetPaidToPlayApplication) context.getApplicationContext();
				String apSessionId = ap.getSessionId();
				if (apSessionId == null || !apSessionId.equals(sessionId)){
					Log.d(TAG, "not same session id old = "+apSessionId+" new "+sessionId);
				}
			} else {
				GetPaidToPlayApplication ap = (GetPaidToPlayApplication) context.getApplicationContext();
				ap.setSessionId(sessionId);
			}			
			return txt.substring(txt.indexOf("_")+1);
		} catch (Exception e) {
			Log.d(TAG, "Cant parse response text "+txt, e);
			return null;
		}
	}
	
	/**
	 * Check if we have internet connection
	 * 
	 * @param context
	 * @return true if we have internet connection else false
	 */
	public static boolean isHaveInternet(Context context) {
	    ConnectivityManager cm = 
	        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
	    			&& cm.getActiveNetworkInfo().isConnected();
	}
	
	/**
	 * Show the prograss bar
	 * 
	 * @param context
	 * @param progDailog
	 * @return
	 */
	public static ProgressDialog showPrograssBar(Context context, ProgressDialog progDailog) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(context.getString(R.string.connecting));
		progressDialog.setMessage(context.getString(R.string.pleaseWait));
		progressDialog.show();
		
		return progressDialog;
	}
	
	/**
	 * Check if the String is numeric 
	 * 
	 * @param str the string to checl 
	 * @return
	 */
	public static boolean isNumeric(String str)  
	{  
	  Pattern pattern = Pattern.compile("\\d+");
	  Matcher matcher = pattern.matcher(str);
	  return matcher.matches();  
	}
	
	/**
	 * Format time to min : sec time format
	 */
	public static String formatTime(long timeMillis) {
		long sec = timeMillis / 1000;
		long min = sec / 60;
		
		sec = sec % 60;
		min = min % 60;
		
		String secD = String.valueOf(sec);
		String minD = String.valueOf(min);
		
		if (sec<10) {
			secD = "0"+sec;
		}
		if (min<10) {
			minD = "0"+min;
		}		
		return minD+" : "+secD;
	}
	
	/**
	 * Get the currency string valid to show on the client 12345 => 123.45, 1234500 => 12345, 10 => 0.10, 5 => 0.05 
	 * 
	 * @param number
	 * @return valid string
	 */
	public static String getClientValidStringForNumber(String number) {
		if (number.equals("0")) {
			return "0";
		}
		
		if(number.length()<3) {
			if (number.length() == 1) {
				return "0.0"+number;
			} else {
				return "0."+number;
			}
		}
		
		if (number.endsWith("00")){
			return number.substring(0, number.length()-2);
		} else {
			return number.substring(0, number.length()-2)+"."+number.substring(number.length()-2);
		}
	}
	
	/**
	 * Check if the app have US locale
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isUSLocale(Context context) {
		if (context != null && context.getResources() != null && context.getResources().getConfiguration() != null
				 && context.getResources().getConfiguration().locale != null) {
			return context.getResources().getConfiguration().locale.getISO3Country().equals("USA");
		} else {
			return false;
		}
	}
	
	/**
	 * Get UDID from context
	 * @param context
	 * @return
	 */
	public static String getUDID(Context context) {
		OpenUDID.syncContext(context);
		return OpenUDID.getOpenUDIDInContext();
	}
	
	   public static boolean testEmpty(String value) {
	    	if (value==null || value.matches("^\\s*$")) {
	    		return true;
	    	}
	    	
	    	return false;
	    }
}
