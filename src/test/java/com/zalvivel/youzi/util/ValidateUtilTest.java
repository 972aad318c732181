/*
 * Pins down the rules ValidateUtil applies. Mobile numbers must be exactly eleven digits starting
 * with 1, and emails need a dotted domain and no spaces. CheckIDCodeMatch returns 0 for a valid
 * ID, -1 for a bad format and 2 for a bad check digit or date.
 */
package com.zalvivel.youzi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilTest {

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOne() {
		assertTrue(ValidateUtil.isMobile("13812345678"));
		assertTrue(ValidateUtil.isMobile("18600000000"));
		assertFalse(ValidateUtil.isMobile("1381234567"));
		assertFalse(ValidateUtil.isMobile("138123456789"));
		assertFalse(ValidateUtil.isMobile("23812345678"));
		assertFalse(ValidateUtil.isMobile("1381234567a"));
		assertFalse(ValidateUtil.isMobile(""));
	}

	@Test
	public void emailAddresses() {
		assertTrue(ValidateUtil.isEmail("hr@company.com"));
		assertTrue(ValidateUtil.isEmail("li.ming_01@mail.example.cn"));
		assertFalse(ValidateUtil.isEmail("hr@company"));
		assertFalse(ValidateUtil.isEmail("hr.company.com"));
		assertFalse(ValidateUtil.isEmail("hr @company.com"));
		assertFalse(ValidateUtil.isEmail(""));
	}

	@Test
	public void idCardsFailWithMinusOneOrTwo() {
		// valid: 0
		assertEquals(0, ValidateUtil.CheckIDCodeMatch("11010519491231002X"));
		// A lowercase x check character is accepted like an uppercase X.
		assertEquals(0, ValidateUtil.CheckIDCodeMatch("11010519491231002x"));
		assertEquals(0, ValidateUtil.CheckIDCodeMatch("440301199003071230"));
		// A 15-digit number, with a two-digit year and no check digit, is also valid.
		assertEquals(0, ValidateUtil.CheckIDCodeMatch("110105491231002"));
		// wrong length or characters: -1
		assertEquals(-1, ValidateUtil.CheckIDCodeMatch(""));
		assertEquals(-1, ValidateUtil.CheckIDCodeMatch("1101051949123100"));
		// Y is never a check character, so this fails on format (-1) and not on the check digit.
		assertEquals(-1, ValidateUtil.CheckIDCodeMatch("11010519491231002Y"));
		assertEquals(-1, ValidateUtil.CheckIDCodeMatch("1101051949123100XX"));
		// wrong check digit or impossible birth date: 2
		assertEquals(2, ValidateUtil.CheckIDCodeMatch("110105194912310021"));
		// The length and characters are correct, but 1990-02-30 is no real date, which gives 2.
		assertEquals(2, ValidateUtil.CheckIDCodeMatch("440301199002301230"));
		// Month 13 in a 15-digit number also gives 2.
		assertEquals(2, ValidateUtil.CheckIDCodeMatch("110105491331002"));
	}
}
