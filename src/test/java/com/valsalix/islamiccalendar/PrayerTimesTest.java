/*
 * Checks the prayer panel and the Share menu against PrayTime run with the same settings as
 * PrayTimeTest, at the coordinates 21.17 and 72.83 that startInSurat is expected to save. The
 * panel's first six time fields are read in the order of StartTest.TIMES.
 */
package com.valsalix.islamiccalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.roomorama.caldroid.Hijri;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PrayerTimesTest extends CalendarTestCase
{
	@Test
	public void tappingADateShowsThatDaysTimesInTheMachinesZone()
	{
		startInSurat();
		tapDate(date(2027, 6, 20), false);
		// The zone is the machine's current offset in hours, so 19800000 ms gives 5.5. The panel
		// is expected to use the same zone.
		double zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
		ArrayList<String> expected = PrayTimeTest.times(PrayTimeTest.prayTime(true), 2027, 6, 20, 21.17, 72.83, zone);
		for (int i = 0; i < 6; i++)
		{
			assertEquals(expected.get(i), text(StartTest.TIMES[i]));
		}
		assertEquals("20 June", text(R.id.textviewPrayerTime));
	}
	@Test
	public void shareSendsTheDaysDatesAndTimes()
	{
		startInSurat();
		menu(R.id.action_share);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		Calendar today = Calendar.getInstance();
		String[] hijri = new Hijri().isToString(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 0);
		// The shared text puts the Hijri day, month name and year on one line and the Gregorian
		// date, formatted in the default locale, on the next.
		assertTrue(text, text.contains(hijri[0] + " " + hijri[1] + " " + hijri[3] + "\n" + new SimpleDateFormat("dd MMMM yyyy").format(new Date())));
		String[] names = {"Fajr", "Sunrise", "Dhuhr", "Roja", "Sunset", "Maghrib"};
		for (int i = 0; i < 6; i++)
		{
			// Each label is followed by the panel's text and a newline, so the shared times must
			// be exactly what the screen shows.
			assertTrue(text, text.contains(names[i] + ": " + text(StartTest.TIMES[i]) + "\n"));
		}
	}
}
