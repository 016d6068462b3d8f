/*
 * Most tests drive a real screen whose request goes over HTTP to the server that AppTestBase
 * starts. awaitReply lets the reply run on the main looper, and the test then checks the alert,
 * the next started screen or the stored preferences. Server fields such as lowestVersion and
 * welcomeText, and its credit method, set up the cases.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabeto.get.paid.to.play.make.money.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each job that asks the server, from its screen through the real request to the stand-in. */
public class RequestsTest extends AppTestBase {

	/**
	 * The welcome text comes from the Entry reply. Ticking the dialog's checkbox before OK is
	 * remembered, so the second WelcomeActivity built in this test goes straight to
	 * MainMenuActivity.
	 */
	@Test
	public void startShowsTheWelcomeTextUntilDontShowIsSet() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		awaitReply();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(server.welcomeText, ((TextView) dialog.findViewById(R.id.textViewMsg)).getText().toString());
		((CheckBox) dialog.findViewById(R.id.disable_dialog)).setChecked(true);
		dialog.findViewById(R.id.button_ok).performClick();
		assertEquals(MainMenuActivity.class.getName(), nextStarted(welcome));

		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		awaitReply();
		assertEquals(MainMenuActivity.class.getName(), nextStarted(welcome));
	}

	@Test
	public void anOldVersionIsToldToUpdate() throws Exception {
		// The server asks for an update when the app's cv is below lowestVersion, so raising it to
		// 2 makes this app's version too old.
		server.lowestVersion = 2;
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		awaitReply();
		assertEquals("A new version is out. Please update to go on.", alertMessage());
	}

	/**
	 * A new user's balance is 0 cents, which shows as $0 with no decimals.
	 */
	@Test
	public void registerOpensTheLoggedInMenu() throws Exception {
		LogedInMenuActivity menu = register("dana@example.com");
		assertEquals("Your balance: $0", ((TextView) menu.findViewById(R.id.textViewBalance)).getText().toString());
	}

	/**
	 * A good login starts its next screen for a result with request code 3. The second screen gets
	 * only a wrong password, with auto-login ticked; the failed reply must leave both remembered
	 * keys in game.xml empty.
	 */
	@Test
	public void loginOpensTheMenuAndAWrongPasswordClearsTheStoredOne() throws Exception {
		register("dana@example.com");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.EditTextEmail, "dana@example.com");
		type(login, R.id.EditTextPass, "secret");
		click(login, R.id.BtnLogin);
		awaitReply();
		assertEquals(3, shadowOf(login).getNextStartedActivityForResult().requestCode);

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.EditTextPass, "wrong");
		((CheckBox) login.findViewById(R.id.CheckBoxLoginAutomaticlly)).setChecked(true);
		click(login, R.id.BtnLogin);
		awaitReply();
		assertEquals("Wrong email or password.", alertMessage());
		SharedPreferences prefs = login.getSharedPreferences("game.xml", Context.MODE_PRIVATE);
		assertNull(prefs.getString("remmbered user name", null));
		assertNull(prefs.getString("remmbered password", null));
	}

	/**
	 * With auto-login ticked, the stored password must not contain the typed text. A fresh
	 * MainMenuActivity then logs in from the stored pair and opens the logged in menu.
	 */
	@Test
	public void autoLoginKeepsNoPlainPasswordAndLogsInFromTheMainMenu() throws Exception {
		register("dana@example.com");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.EditTextEmail, "dana@example.com");
		type(login, R.id.EditTextPass, "secret");
		((CheckBox) login.findViewById(R.id.CheckBoxLoginAutomaticlly)).setChecked(true);
		click(login, R.id.BtnLogin);
		awaitReply();
		assertEquals(3, shadowOf(login).getNextStartedActivityForResult().requestCode);
		SharedPreferences prefs = login.getSharedPreferences("game.xml", Context.MODE_PRIVATE);
		assertFalse(prefs.getString("remmbered password", null).contains("secret"));
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		awaitReply();
		assertEquals(LogedInMenuActivity.class.getName(), nextStarted(menu));
	}

	/**
	 * The HowWorks reply carries only ".", and the screen shows its own string resource.
	 */
	@Test
	public void howItWorksShowsTheBuiltInText() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		click(menu, R.id.textViewHowDoseItWork);
		awaitReply();
		assertEquals(menu.getString(R.string.howDoseItWorkMsg), alertMessage());
	}

	/**
	 * The second reply field decides the outcome: f for an unknown email keeps the screen open
	 * after OK, and t for a registered one closes it.
	 */
	@Test
	public void forgotPasswordAnswersKnownAndUnknownEmails() throws Exception {
		register("dana@example.com");
		Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
		type(forgot, R.id.EditTextEmail, "nobody@example.com");
		click(forgot, R.id.BtnSubmit);
		awaitReply();
		assertEquals("No user is registered with nobody@example.com.", alertMessage());
		clickOk();
		assertFalse(forgot.isFinishing());

		type(forgot, R.id.EditTextEmail, "dana@example.com");
		click(forgot, R.id.BtnSubmit);
		awaitReply();
		assertEquals("Your password was sent to dana@example.com.", alertMessage());
		clickOk();
		assertTrue(forgot.isFinishing());
	}

	/**
	 * A new user has 0 cents, below the 1000-cent minimum, so the alert names $0 and $10. A credit
	 * of 2550 cents passes the check, and the menu passes "2550" on as raw cents. Withdrawing 20
	 * dollars takes 2000 cents and leaves 550, which is shown as $5.50.
	 */
	@Test
	public void withdrawalNeedsTheMinimumAndLowersTheBalance() throws Exception {
		LogedInMenuActivity menu = register("dana@example.com");
		click(menu, R.id.textViewWithdrawal);
		awaitReply();
		assertEquals(menu.getString(R.string.noBalanceToWithdrawal, "$0", "$10"), alertMessage());

		server.credit("dana@example.com", 2550);
		click(menu, R.id.textViewWithdrawal);
		awaitReply();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals("2550", next.getStringExtra("balance"));
		Activity withdrawal = open(WithdrawalActivity.class, next);
		type(withdrawal, R.id.EditTextPayPalEmail, "dana@example.com");
		type(withdrawal, R.id.EditTextAmount, "20");
		click(withdrawal, R.id.BtnSubmit);
		awaitReply();
		assertEquals("$20.00 is on its way to dana@example.com.", alertMessage());
		clickOk();
		assertTrue(withdrawal.isFinishing());

		click(menu, R.id.textViewMyBalance);
		awaitReply();
		assertEquals("Your balance is $5.50.", alertMessage());
	}

	/**
	 * A fresh server numbers users from 1, so the first registered user's code is R1. The reply
	 * text lands in the first child of linearLayoutRefferMsg.
	 */
	@Test
	public void referShowsTheCode() throws Exception {
		LogedInMenuActivity menu = register("dana@example.com");
		click(menu, R.id.textViewReffer);
		Activity reffer = open(RefferActivity.class, shadowOf(menu).getNextStartedActivity());
		awaitReply();
		LinearLayout messages = (LinearLayout) reffer.findViewById(R.id.linearLayoutRefferMsg);
		assertTrue(((TextView) messages.getChildAt(0)).getText().toString().contains("R1"));
	}

	/**
	 * As with HowWorks, the Terms reply is "." and the screen shows its own text.
	 */
	@Test
	public void termsShowTheBuiltInText() throws Exception {
		LogedInMenuActivity menu = register("dana@example.com");
		click(menu, R.id.textViewTerms);
		awaitReply();
		assertEquals(menu.getString(R.string.termAndConditionMsg), alertMessage());
	}

	/**
	 * RefferActivity asks for its code without a login. The server's session then has no user and
	 * answers "Please log in first.", and OK starts LoginActivity.
	 */
	@Test
	public void aSessionRequestWithoutLoginGoesToLogin() throws Exception {
		Activity reffer = Robolectric.buildActivity(RefferActivity.class).setup().get();
		awaitReply();
		assertEquals("Please log in first.", alertMessage());
		clickOk();
		assertEquals(LoginActivity.class.getName(), nextStarted(reffer));
	}

	/**
	 * With no active network, the screen shows noInternetConnection and finishes once OK is
	 * pressed.
	 */
	@Test
	public void noInternetClosesTheScreen() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity reffer = Robolectric.buildActivity(RefferActivity.class).setup().get();
		awaitReply();
		assertEquals(reffer.getString(R.string.noInternetConnection), alertMessage());
		clickOk();
		assertTrue(reffer.isFinishing());
	}

	/**
	 * Stopping the server makes the request fail, which shows networkProblem. The handler, built
	 * with no dialog, is then fed a text whose part before '*' is no known reply code, and it
	 * shows the same message.
	 */
	@Test
	public void noReplyOrAnUnknownPrefixShowsNetworkProblem() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		server.stop();
		click(menu, R.id.textViewHowDoseItWork);
		awaitReply();
		assertEquals(menu.getString(R.string.networkProblem), alertMessage());
		clickOk();

		ResponseHandler handler = new ResponseHandler(menu, null);
		handler.sendMessage(handler.obtainMessage(0, "xyz*text"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(menu.getString(R.string.networkProblem), alertMessage());
	}
}
