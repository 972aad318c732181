/*
 * Checks input with precompiled patterns for email, mainland mobile numbers and letters-only text.
 * CheckIDCodeMatch validates an ID number. The 15-digit form is checked only by its birthday. The
 * 18-digit form is checked by its birthday and then by a weighted checksum whose remainder mod 11
 * picks the expected last character.
 */
package com.zalvivel.youzi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 输入校验工具
 */
public class ValidateUtil {

	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/**
	 * Exactly 11 digits, a leading 1 and a second digit from 3 to 9.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern ENGLISH = Pattern.compile("^[A-Za-z]+$");

	// 身份证校验码
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/**
	 * Indexed by the weighted sum mod 11, e.g. a remainder of 2 requires the last character to be
	 * X.
	 */
	private static final char[] ID_CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean isEmail(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * 11位手机号
	 */
	public static boolean isMobile(String str) {
		return str != null && MOBILE.matcher(str).matches();
	}

	/**
	 * 是否全部为英文字母
	 */
	public static boolean strIsEnglish(String str) {
		return str != null && ENGLISH.matcher(str).matches();
	}

	/**
	 * 校验身份证号
	 * @return 0 正确；-1 长度或格式不对；2 出生日期或校验码不对
	 */
	public static int CheckIDCodeMatch(String idCard) {
		if (idCard == null) {
			return -1;
		}
		idCard = idCard.trim();
		// The 15-digit form gets the century "19" prefixed to its yyMMdd birthday and has no
		// checksum, so it returns only 0 or 2.
		if (idCard.matches("^\\d{15}$")) {
			// 15位老身份证：6位地区码 + yyMMdd + 3位顺序码
			return isValidBirthday("19" + idCard.substring(6, 12)) ? 0 : 2;
		}
		if (!idCard.matches("^\\d{17}[\\dXx]$")) {
			return -1;
		}
		// Characters 6 to 13 hold the yyyyMMdd birthday.
		if (!isValidBirthday(idCard.substring(6, 14))) {
			return 2;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex above guarantees that the first 17 characters are digits, so subtracting
			// '0' gives each digit's value.
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		char check = ID_CHECK_CODES[sum % 11];
		// Upper-casing lets a lowercase x match the check code 'X'.
		return Character.toUpperCase(idCard.charAt(17)) == check ? 0 : 2;
	}

	private static boolean isValidBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient, so an impossible date such as 19990230 is rejected instead of rolling over
		// into March.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			// A birthday later than now fails, and today passes.
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
