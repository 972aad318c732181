/*
 * Checks how DateUtil converts between date strings, epoch millis and Calendar values. Expected
 * instants are built in the default time zone. A server date-time parses to its exact second,
 * formats to a zero-padded day, and that day parses back to midnight. Unpadded picker strings
 * round-trip the same way, and an empty string gives today.
 */
package com.zalvivel.youzi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/**
 * Server date-times and date picker strings parse, format to a day and parse back unchanged.
 */
public class DateUtilTest {

	private static long millis(int year, int month, int day, int hour, int minute, int second) {
		Calendar cal = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included, so the expected value carries nothing
		// over from the current moment.
		cal.clear();
		// Calendar months count from zero, so a March date is passed as 3 and set as 2.
		cal.set(year, month - 1, day, hour, minute, second);
		return cal.getTimeInMillis();
	}

	@Test
	public void serverDateTimeFormatsToDayAndParsesBack() {
		long mills = DateUtil.getTimeMills("2015-03-05 10:20:30");
		assertEquals(millis(2015, 3, 5, 10, 20, 30), mills);

		String day = DateUtil.formatToDay(mills);
		assertEquals("2015-03-05", day);
		// Formatting dropped 10:20:30, so parsing the day back gives midnight of 2015-03-05.
		assertEquals(millis(2015, 3, 5, 0, 0, 0), DateUtil.getTimeMillsByDateStr(day));

		Calendar cal = DateUtil.stringToCalendar(day);
		assertEquals(2015, cal.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, cal.get(Calendar.MONTH));
		assertEquals(5, cal.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void pickerStringsWithoutZeroPaddingRoundTrip() {
		// DatePickerDialog results are written as year-(month+1)-day, e.g. "2015-3-5"
		long picked = DateUtil.getTimeMillsByDateStr("2015-3-5");
		assertEquals(millis(2015, 3, 5, 0, 0, 0), picked);
		assertEquals("2015-03-05", DateUtil.formatToDay(picked));
		assertEquals(picked, DateUtil.getTimeMillsByDateStr(DateUtil.formatToDay(picked)));

		Calendar cal = DateUtil.stringToCalendar("2015-12-1");
		assertEquals(2015, cal.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, cal.get(Calendar.MONTH));
		assertEquals(1, cal.get(Calendar.DAY_OF_MONTH));

		// start/end checks compare the parsed values
		assertTrue(DateUtil.getTimeMillsByDateStr("2015-3-5") < DateUtil.getTimeMillsByDateStr("2015-12-1"));
		// server dates with a time part parse to their day as well
		assertEquals(picked, DateUtil.getTimeMillsByDateStr("2015-03-05 00:00:00"));
	}

	/**
	 * Only the year and day of year are compared, so whatever time of day DateUtil picks does not
	 * matter.
	 */
	@Test
	public void emptyDateSeedsThePickerWithToday() {
		Calendar today = Calendar.getInstance();
		Calendar cal = DateUtil.stringToCalendar("");
		assertEquals(today.get(Calendar.YEAR), cal.get(Calendar.YEAR));
		assertEquals(today.get(Calendar.DAY_OF_YEAR), cal.get(Calendar.DAY_OF_YEAR));
	}
}
