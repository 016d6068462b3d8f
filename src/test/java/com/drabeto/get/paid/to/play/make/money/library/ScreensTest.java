/*
 * Checks the rules that screens apply on their own: menu navigation, the order of field checks and
 * their messages, the rating threshold, clearing of stored logins, the page link, the back-press
 * warning and the reminder notification. The field-check tests also assert that no request went
 * out. The server from AppTestBase is used only where a logged in menu is needed.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.RatingBar;

import com.drabeto.get.paid.to.play.make.money.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens' own rules, which answer without the server. */
public class ScreensTest extends AppTestBase {

	/**
	 * Fills the message's %s with the field's name, as the screens do for their error texts.
	 */
	private static String format(Activity activity, int message, int field) {
		return String.format(activity.getString(message), activity.getString(field));
	}

	/**
	 * Each nextStarted call reads one recorded start. Settings needs the logged in menu, so that
	 * part registers first.
	 */
	@Test
	public void menusOpenTheirScreens() throws Exception {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		click(menu, R.id.textViewLogin);
		assertEquals(LoginActivity.class.getName(), nextStarted(menu));
		click(menu, R.id.textViewRegister);
		assertEquals(RegisterActivity.class.getName(), nextStarted(menu));
		click(menu, R.id.rate);
		assertEquals(RateAppActivity.class.getName(), nextStarted(menu));
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.BtnForgotDetails);
		assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(login));
		LogedInMenuActivity loggedIn = register("dana@example.com");
		click(loggedIn, R.id.textViewSettings);
		assertEquals(Settings.class.getName(), nextStarted(loggedIn));
	}

	/**
	 * The checks run in order: empty email, then invalid email, then empty password. "dana@" fails
	 * because the domain needs at least one dotted part.
	 */
	@Test
	public void loginFieldChecksShowTheirMessagesAndSendNothing() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.BtnLogin);
		assertEquals(format(login, R.string.mandatoryFiled, R.string.email), alertMessage());
		type(login, R.id.EditTextEmail, "dana@");
		click(login, R.id.BtnLogin);
		assertEquals(format(login, R.string.notValidEmail, R.string.email), alertMessage());
		type(login, R.id.EditTextEmail, "dana@example.com");
		click(login, R.id.BtnLogin);
		assertEquals(format(login, R.string.mandatoryFiled, R.string.password), alertMessage());
		assertNothingSent();
	}

	/**
	 * "abc" is under the 4-character minimum. A confirmation that differs only in case fails, and
	 * a last name of a single space counts as missing. With the country left at its initial
	 * selection, the last check still fails.
	 */
	@Test
	public void registerFieldChecksShowTheFirstFailureAndSendNothing() {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.EditTextEmail, "dana@example.com");
		type(register, R.id.EditTextPass, "abc");
		click(register, R.id.BtnSubmit);
		assertEquals(String.format(register.getString(R.string.lengthLessThenLimit), register.getString(R.string.password), 4),
				alertMessage());
		type(register, R.id.EditTextPass, "secret");
		type(register, R.id.EditTextConfirmPass, "secreT");
		click(register, R.id.BtnSubmit);
		assertEquals(register.getString(R.string.errorConfirmPass), alertMessage());
		type(register, R.id.EditTextConfirmPass, "secret");
		type(register, R.id.EditTextFirstName, "Dana");
		type(register, R.id.EditTextLastName, " ");
		click(register, R.id.BtnSubmit);
		assertEquals(format(register, R.string.mandatoryFiled, R.string.lastName), alertMessage());
		type(register, R.id.EditTextLastName, "Levi");
		click(register, R.id.BtnSubmit);
		assertEquals(format(register, R.string.mandatoryFiled, R.string.country), alertMessage());
		assertNothingSent();
	}

	/**
	 * Balance 2500 and minimum 1000 are cents, while the typed amount is dollars. 9 is below $10,
	 * and the minimum message shows "10". 26 is 2600 cents, above the balance. Twenty digits
	 * cannot be read as an amount and give notValidAmount.
	 */
	@Test
	public void withdrawalFieldChecksShowTheirMessagesAndSendNothing() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class)
				.putExtra("balance", "2500").putExtra("minimum", "1000");
		Activity withdrawal = open(WithdrawalActivity.class, intent);
		click(withdrawal, R.id.BtnSubmit);
		assertEquals(format(withdrawal, R.string.mandatoryFiled, R.string.PayPalEmail), alertMessage());
		type(withdrawal, R.id.EditTextPayPalEmail, "dana@example.com");
		click(withdrawal, R.id.BtnSubmit);
		assertEquals(format(withdrawal, R.string.mandatoryFiled, R.string.amount), alertMessage());
		type(withdrawal, R.id.EditTextAmount, "9");
		click(withdrawal, R.id.BtnSubmit);
		assertEquals(withdrawal.getString(R.string.minimumAmount, "10"), alertMessage());
		type(withdrawal, R.id.EditTextAmount, "26");
		click(withdrawal, R.id.BtnSubmit);
		assertEquals(withdrawal.getString(R.string.maximumAmount), alertMessage());
		type(withdrawal, R.id.EditTextAmount, "99999999999999999999");
		click(withdrawal, R.id.BtnSubmit);
		assertEquals(format(withdrawal, R.string.notValidAmount, R.string.amount), alertMessage());
		assertNothingSent();
	}

	/**
	 * "dana.example.com" has no @, so it fails the email check after the empty check passes.
	 */
	@Test
	public void forgotPasswordFieldChecksShowTheirMessagesAndSendNothing() {
		Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
		click(forgot, R.id.BtnSubmit);
		assertEquals(format(forgot, R.string.mandatoryFiled, R.string.email), alertMessage());
		type(forgot, R.id.EditTextEmail, "dana.example.com");
		click(forgot, R.id.BtnSubmit);
		assertEquals(format(forgot, R.string.notValidEmail, R.string.email), alertMessage());
		assertNothingSent();
	}

	/**
	 * A rating of 4 gets the weWouldReally dialog. A rating of 3 gets the thank-you toast and
	 * closes the screen.
	 */
	@Test
	public void rateAsksForTheMarketFromFourStarsAndThanksBelow() {
		Activity rate = Robolectric.buildActivity(RateAppActivity.class).setup().get();
		((RatingBar) rate.findViewById(R.id.rating)).setRating(4);
		click(rate, R.id.submit_button);
		assertEquals(rate.getString(R.string.weWouldReally), alertMessage());

		rate = Robolectric.buildActivity(RateAppActivity.class).setup().get();
		((RatingBar) rate.findViewById(R.id.rating)).setRating(3);
		click(rate, R.id.submit_button);
		assertEquals(rate.getString(R.string.thankYouForYourRating), ShadowToast.getTextOfLatestToast());
		assertTrue(rate.isFinishing());
	}

	/**
	 * Stored name and password make the auto-login box start checked. Unchecking it and saving
	 * removes both keys and closes the screen.
	 */
	@Test
	public void settingsClearTheStoredCredentialsWhenAutoLoginIsTurnedOff() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("game.xml", Context.MODE_PRIVATE);
		prefs.edit().putString("remmbered user name", "dana@example.com").putString("remmbered password", "secret").commit();
		Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
		CheckBox autoLogin = (CheckBox) settings.findViewById(R.id.CheckBoxLoginAutomaticlly);
		assertTrue(autoLogin.isChecked());
		autoLogin.setChecked(false);
		click(settings, R.id.buttonSave);
		assertNull(prefs.getString("remmbered user name", null));
		assertNull(prefs.getString("remmbered password", null));
		assertTrue(settings.isFinishing());
	}

	/**
	 * The link starts an ACTION_VIEW intent for the page and shows facebookMsg as a toast.
	 */
	@Test
	public void facebookOpensThePage() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		click(menu, R.id.facebook);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://m.facebook.com/example.games.page", intent.getDataString());
		assertEquals(menu.getString(R.string.facebookMsg), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The first back press only shows the warning dialog; the second one closes the screen.
	 */
	@Test
	public void registerWarnsOnTheFirstBackPressAndStays() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.onBackPressed();
		assertTrue(alertMessage().startsWith("Please don't leave!"));
		assertFalse(register.isFinishing());
		register.onBackPressed();
		assertTrue(register.isFinishing());
	}

	/**
	 * The receiver is called directly with type 1. The test checks the first-launch text and that
	 * the content intent targets WelcomeActivity.
	 */
	@Test
	public void theReminderPostsANotificationThatOpensTheApp() {
		Context app = RuntimeEnvironment.getApplication();
		new InternalPushAlarmReceiver().onReceive(app, new Intent().putExtra("type", 1));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.pushMsgFirst), shadowOf(notification).getContentText());
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
