/*
 * Pins three Utils helpers: cent strings shown as dollars, the email check, and the encrypt and
 * decrypt round trip.
 */
package com.drabeto.get.paid.to.play.make.money.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void centsAreShownAsDollars() {
		// Cents become dollars with two decimals ("5" gives 0.05). Zero and whole-dollar amounts
		// drop the decimals ("1234500" gives 12345).
		assertEquals("0", Utils.getClientValidStringForNumber("0"));
		assertEquals("0.05", Utils.getClientValidStringForNumber("5"));
		assertEquals("0.10", Utils.getClientValidStringForNumber("10"));
		assertEquals("123.45", Utils.getClientValidStringForNumber("12345"));
		assertEquals("12345", Utils.getClientValidStringForNumber("1234500"));
	}

	@Test
	public void emailsAreChecked() {
		// The domain needs a dotted part, and the local part may hold dots and plus but not
		// spaces.
		assertTrue(Utils.checkEmail("dana.levi+play@example.co.uk"));
		assertFalse(Utils.checkEmail("dana@example"));
		assertFalse(Utils.checkEmail("dana levi@example.com"));
	}

	@Test
	public void encryptedTextDecryptsToItself() {
		String encrypted = Utils.encrypt("dana@example.com*1");
		assertFalse(encrypted.contains("dana"));
		assertEquals("dana@example.com*1", Utils.decrypt(encrypted));
		// Encrypting null gives null rather than text.
		assertNull(Utils.encrypt(null));
	}
}
