/*
 * Tests PrayTime by itself. prayTime builds one with 12-hour text, the Jafari method and Hanafi
 * Asr, and can add angle-based high-latitude adjustment; times returns the getPrayerTimes list for
 * a date, place and hour offset. Times are compared as minutes after midnight through minutes, and
 * assertNear allows a few minutes' gap against reference sun times. The tests treat index 0 as
 * Fajr, 1 as sunrise, 2 as Dhuhr, 4 as sunset, 5 as the next time after sunset and 6 as Isha.
 */
package com.valsalix.islamiccalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** The rules the day's times rest on, against sun times from the NOAA solar calculator's formulas. */
public class PrayTimeTest
{
	static PrayTime prayTime(boolean angleBased)
	{
		PrayTime prayers = new PrayTime();
		prayers.setTimeFormat(prayers.Time12);
		prayers.setCalcMethod(prayers.Jafari);
		prayers.setAsrJuristic(prayers.Hanafi);
		if (angleBased)
			prayers.setAdjustHighLats(prayers.AngleBased);
		return prayers;
	}
	static ArrayList<String> times(PrayTime prayers, int year, int month, int day, double latitude, double longitude, double zone)
	{
		Calendar date = Calendar.getInstance();
		// The month is reduced by 1 because Calendar months start at 0. The time of day is left at
		// the current time.
		date.set(year, month - 1, day);
		return prayers.getPrayerTimes(date, latitude, longitude, zone);
	}
	static int minutes(String time) throws Exception
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(new SimpleDateFormat("h:mm a", Locale.US).parse(time));
		// Only the hour and minute count, so the 1970 date the parse gives does not matter; 6:43
		// PM gives 18 * 60 + 43 = 1123.
		return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
	}
	static void assertNear(String expected, String actual, int tolerance) throws Exception
	{
		// When the gap goes past the tolerance, the message shows both times.
		assertTrue(expected + " ~ " + actual, Math.abs(minutes(expected) - minutes(actual)) <= tolerance);
	}

	@Test
	public void sunriseNoonAndSunsetFollowTheSunAndTheTwilightsLieOutsideThem() throws Exception
	{
		// {date, place, zone}, then sunrise, noon and sunset from the reference
		Object[][] cases = {{new int[]{2026, 3, 20}, 21.17, 72.83, 5.5, "6:43 AM", "12:46 PM", "6:50 PM"},
				{new int[]{2026, 6, 21}, 51.5, -0.13, 1.0, "4:43 AM", "1:02 PM", "9:22 PM"}};
		for (Object[] c : cases)
		{
			int[] d = (int[]) c[0];
			ArrayList<String> t = times(prayTime(true), d[0], d[1], d[2], (Double) c[1], (Double) c[2], (Double) c[3]);
			// Each time gets a 2-minute tolerance. Sunrise is index 1, noon index 2 and sunset
			// index 4.
			assertNear((String) c[4], t.get(1), 2);
			assertNear((String) c[5], t.get(2), 2);
			assertNear((String) c[6], t.get(4), 2);
			assertTrue(minutes(t.get(0)) < minutes(t.get(1)));
			assertTrue(minutes(t.get(2)) < minutes(t.get(3)) && minutes(t.get(3)) < minutes(t.get(4)));
			assertTrue(minutes(t.get(5)) > minutes(t.get(4)) && minutes(t.get(6)) > minutes(t.get(5)));
		}
	}
	@Test
	public void offsetsMoveEachTimeByItsMinutes() throws Exception
	{
		ArrayList<String> plain = times(prayTime(true), 2026, 3, 20, 21.17, 72.83, 5.5);
		PrayTime tuned = prayTime(true);
		// The seven offsets line up with the list: +5 on Fajr, -3 on index 5 and zero elsewhere.
		// Only those two times may move, and indexes 1 to 4 must match exactly.
		tuned.tune(new int[]{5, 0, 0, 0, 0, -3, 0});
		ArrayList<String> moved = times(tuned, 2026, 3, 20, 21.17, 72.83, 5.5);
		assertEquals(minutes(plain.get(0)) + 5, minutes(moved.get(0)));
		assertEquals(minutes(plain.get(5)) - 3, minutes(moved.get(5)));
		assertEquals(plain.subList(1, 5), moved.subList(1, 5));
	}
	@Test
	public void atHighLatitudesFajrAndIshaKeepToTheirPortionOfTheNight() throws Exception
	{
		// At 60 N in June the sun never sinks 16 degrees: Fajr has no time of its own
		assertEquals("-----", times(prayTime(false), 2026, 6, 21, 60, 10.75, 2).get(0));
		ArrayList<String> t = times(prayTime(true), 2026, 6, 21, 60, 10.75, 2);
		// The night is the day's minutes outside sunrise to sunset. Angle-based adjustment puts
		// Fajr 16/60 of the night before sunrise and Isha 14/60 after sunset; a 360-minute night
		// gives 96 and 84 minutes.
		double night = 24 * 60 - (minutes(t.get(4)) - minutes(t.get(1)));
		assertEquals(night * 16 / 60, minutes(t.get(1)) - minutes(t.get(0)), 1);
		// Isha can fall after midnight, below 720 minutes, so a day of 1440 minutes is added
		// before sunset is subtracted.
		assertEquals(night * 14 / 60, minutes(t.get(6)) - minutes(t.get(4)) + (minutes(t.get(6)) < 720 ? 1440 : 0), 1);
	}
	@Test
	public void twelveHourTextRunsFromTwelveAmToElevenPm()
	{
		// In UTC, Surat's Fajr falls just after midnight, Dhuhr in the morning and sunset just after noon
		ArrayList<String> t = times(prayTime(true), 2026, 12, 15, 21.17, 72.83, 0);
		// Fajr must read 12, not 0, for the hour after midnight, and sunset must read 12 PM for
		// the hour after noon.
		assertTrue(t.get(0), t.get(0).matches("12:\\d\\d AM"));
		assertTrue(t.get(2), t.get(2).matches("7:\\d\\d AM"));
		assertTrue(t.get(4), t.get(4).matches("12:\\d\\d PM"));
	}
}
