/*
 * Base of the Robolectric tests. Before each test it starts a StandInServer on a free port and
 * points Consts.SERVER_URL at it, and it stops the server after the test. The helpers type into
 * fields and click, draining the main looper after each click. Other helpers wait for a request's
 * reply, read the latest alert, and register a new user to reach the logged in menu.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.drabeto.get.paid.to.play.make.money.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Points the app at an in-process stand-in server and reads what the screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; url() then reads back the real one.
		server = new StandInServer(0);
		// Requests go to this static URL, so it must point here before any screen is built.
		Consts.SERVER_URL = server.url();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Waits until the reply closes the progress dialog that the request opened. */
	protected static void awaitReply() throws InterruptedException {
		// A request must already have shown a ProgressDialog; the loop keeps the last one shown.
		Dialog progress = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			progress = dialog instanceof ProgressDialog ? dialog : progress;
		}
		long end = System.currentTimeMillis() + 10000;
		// Each pass idles the main looper, so the reply message posted from the request thread
		// gets handled and closes the dialog. After 10 seconds the test fails.
		while (progress.isShowing()) {
			assertTrue("no reply in time", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static String alertMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	protected static void assertNothingSent() {
		// The screens open a ProgressDialog as they send, so if none was shown, the field checks
		// stopped the submit.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog);
		}
	}

	protected static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	protected static void clickOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs what the click queued, such as finishing the screen or starting the next
		// one, before the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Registers through RegisterActivity and opens the logged in menu that its reply starts. */
	protected LogedInMenuActivity register(String email) throws InterruptedException {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.EditTextEmail, email);
		type(activity, R.id.EditTextPass, "secret");
		type(activity, R.id.EditTextConfirmPass, "secret");
		type(activity, R.id.EditTextFirstName, "Dana");
		type(activity, R.id.EditTextLastName, "Levi");
		((Spinner) activity.findViewById(R.id.spinnerCountry)).setSelection(1);
		click(activity, R.id.BtnSubmit);
		awaitReply();
		// The register reply starts the menu for a result. Robolectric only records that intent,
		// so the menu is built from it here.
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		return open(LogedInMenuActivity.class, next);
	}
}
