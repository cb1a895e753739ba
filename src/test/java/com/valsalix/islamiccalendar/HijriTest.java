/*
 * Checks the Hijri class on its own, with no screen. isToString turns a Gregorian date into Hijri
 * parts, and chrToString turns a Hijri year, month and day back into a Gregorian day, month name
 * and year; each takes a day adjustment. The helpers hijri and dayNumber are shared with the
 * screen tests. dayNumber turns a Hijri date into a count of UTC days, so month lengths can be
 * found by subtraction.
 */
package com.valsalix.islamiccalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.roomorama.caldroid.Hijri;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** The tabular Hijri calendar that the converter, the panel, the share text and the widget rest on. */
public class HijriTest
{
	static String[] hijri(Calendar day, int adjust)
	{
		// Calendar months count from 0, so adding 1 gives the 1-based month that isToString takes.
		return new Hijri().isToString(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH), adjust);
	}
	/** Days from 1970 to the Hijri date's Gregorian day. */
	static long dayNumber(int year, int month, int day) throws Exception
	{
		String[] g = new Hijri().chrToString(year, month, day, 0);
		SimpleDateFormat format = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Parsing in UTC makes every day exactly 86400000 ms long, so the division gives a whole
		// day number that the machine's daylight saving cannot shift.
		return format.parse(g[0] + " " + g[1] + " " + g[2]).getTime() / 86400000L;
	}

	@Test
	public void everyDayOfAYearGoesThereAndBackAndFollowsTheDayBefore()
	{
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.JANUARY, 1);
		String[] before = hijri(day, 0);
		// 366 steps cover a full Gregorian year, which is longer than a Hijri year of 354 or 355
		// days, so the loop crosses at least one Hijri new year.
		for (int i = 0; i < 366; i++)
		{
			day.add(Calendar.DATE, 1);
			String[] h = hijri(day, 0);
			String[] g = new Hijri().chrToString(Integer.parseInt(h[3]), Integer.parseInt(h[4]) + 1, Integer.parseInt(h[0]), 0);
			assertArrayEquals(new String[]{"" + day.get(Calendar.DAY_OF_MONTH), new SimpleDateFormat("MMMM", Locale.ENGLISH).format(day.getTime()), "" + day.get(Calendar.YEAR)}, g);
			// Only on the 1st of a Hijri month may the day fall back. Every other day must be the
			// day before plus one, which catches a skipped or repeated day.
			if (!h[0].equals("1"))
				assertEquals(Integer.parseInt(before[0]) + 1, Integer.parseInt(h[0]));
			before = h;
		}
	}
	@Test
	public void monthsRunThirtyAndTwentyNineDaysAndLeapYearsEndWithADayMore() throws Exception
	{
		// The calendar's first day, 1 Muharram 1, was 16 July 622 (Julian calendar)
		assertArrayEquals(new String[]{"16", "July", "622"}, new Hijri().chrToString(1, 1, 1, 0));
		for (int month = 1; month < 12; month++)
		{
			// Odd months run 30 days and even months 29: month 1 to month 2 is 30 days, month 2 to
			// month 3 is 29, and so on up to month 11.
			assertEquals(month % 2 == 1 ? 30 : 29, dayNumber(1448, month + 1, 1) - dayNumber(1448, month, 1));
		}
		// 1447 is the 7th year of its 30-year cycle, a leap year; 1448 is not
		assertEquals(30, dayNumber(1448, 1, 1) - dayNumber(1447, 12, 1));
		// The first day of the next year minus the start of month 12 gives the length of month 12.
		assertEquals(29, dayNumber(1449, 1, 1) - dayNumber(1448, 12, 1));
	}
	@Test
	public void theAdjustmentMovesHijriDatesByItsDaysBothWays()
	{
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.DECEMBER, 15);
		// An adjustment of 1 gives the Hijri parts of the following day, and chrToString with the
		// same 1 undoes it, giving back the day passed in.
		String[] adjusted = hijri(day, 1);
		day.add(Calendar.DATE, 1);
		assertArrayEquals(hijri(day, 0), adjusted);
		assertArrayEquals(new String[]{"15", "December", "2026"}, new Hijri().chrToString(Integer.parseInt(adjusted[3]), Integer.parseInt(adjusted[4]) + 1, Integer.parseInt(adjusted[0]), 1));
	}
}
