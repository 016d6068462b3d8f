/*
 * Posts form data to the server on a background thread and hands the outcome to a Handler as one
 * string. With no connection it sends a locally built "nic" reply. Otherwise it posts to
 * SERVER_URL plus the action, adds the stored session id as a JSESSIONID cookie when one exists,
 * and passes on the parsed text. An exception or a null response text ends in a null message,
 * which ResponseHandler shows as a network problem.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drabeto.get.paid.to.play.make.money.R;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class SendServerRequestThread extends Thread {
	private static final String TAG = "SendServerRequestThread";
	private List<NameValuePair> data;
	private String action;
	private Handler handler;
	/**
	 * Handed to Utils.parseResponseText along with the raw reply text.
	 */
	private boolean isValidateSessionId;
	private Context context;
	
	/**
	 * The Boolean is unboxed into the primitive field, so passing null throws a
	 * NullPointerException here.
	 */
	public SendServerRequestThread(List<NameValuePair> data, String action, Handler handler, Boolean isValidateSessionId, Context context) {
		super();
		this.data = data;
		this.action = action;
		this.handler = handler;
		this.isValidateSessionId = isValidateSessionId;
		this.context = context;
	}
	public void run() {
		if (Utils.isHaveInternet(context)) {
			HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost(Consts.SERVER_URL + action);
		    GetPaidToPlayApplication ap = (GetPaidToPlayApplication) context.getApplicationContext();
		    String sessionId = ap.getSessionId();
		    Log.d(TAG, "sending request with session id = " + (sessionId != null ? "set" : "none"));
		    if (sessionId != null) {
		    	httppost.setHeader("cookie", "JSESSIONID=" + sessionId);
		    }
		    try {
		    	// With null data the POST is sent without a body.
		    	if (data != null) {
		    		httppost.setEntity(new UrlEncodedFormEntity(data));
		    	}
		    	HttpResponse response = httpclient.execute(httppost);
		        System.out.println("response: " + response);
		        String result = Utils.getResponseText(response);
		        if (result != null) {
		        	Log.d(TAG, " response result is " + result);
		        	result = Utils.parseResponseText(result, isValidateSessionId, context);
		        	sendMsg(result);
		        	// The return skips the null message below; the finally block still shuts the
		        	// client down first.
		        	return;
		        }
		    } catch (Exception e) {
		    	e.printStackTrace();
		    	Log.d(TAG, "Error sending request " + e);
		    } finally {
		    	// A new client is built for each run, and its connection manager is shut down once
		    	// the request ends.
		    	httpclient.getConnectionManager().shutdown();
		    }
		    sendMsg(null);
		} else {
			// Uses the same star format ResponseHandler splits, so field 1 is the text it shows.
			sendMsg("nic*" + context.getString(R.string.noInternetConnection));
		}
	}
	
	public void sendMsg(String msg) {
		// With no handler the result is dropped.
		if (handler != null) {
		   Message toMain = handler.obtainMessage();
		   toMain.obj = msg;
		   handler.sendMessage(toMain);
		}
	}
}
