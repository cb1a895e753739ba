/*
 * Checks the calendar's first screen. With a saved place it shows the current month, the place
 * name, today's date and six times in h:mm AM/PM form; with no place, the location dialog opens
 * over the calendar with no way to cancel it. TIMES lists the panel's time fields in order and is
 * shared with the other screen tests.
 */
package com.valsalix.islamiccalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The start; `mvn test -Dtest=StartTest` also prints what the panel shows. */
public class StartTest extends CalendarTestCase
{
	static final int[] TIMES = {R.id.textviewFajrTime, R.id.textviewSunriseTime, R.id.textviewDhuhrTime, R.id.textviewRojaTime, R.id.textviewSunsetTime, R.id.textviewMaghribTime};

	@Test
	public void opensOnThisMonthWithTodaysTimesForTheSavedPlace()
	{
		startInSurat();
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.MONTH) + 1, calendar().getMonth());
		assertEquals(today.get(Calendar.YEAR), calendar().getYear());
		assertEquals("Surat", text(R.id.textviewPrayerArea));
		// The panel's date is the day and month name in the default locale, such as 05 March.
		assertEquals(new SimpleDateFormat("dd MMMM").format(today.getTime()), text(R.id.textviewPrayerTime));
		StringBuilder panel = new StringBuilder(text(R.id.textviewPrayerArea) + ", " + text(R.id.textviewPrayerTime) + ":");
		for (int id : TIMES)
		{
			// A time has one or two hour digits, two minute digits and AM or PM.
			assertTrue(text(id).matches("\\d{1,2}:\\d\\d [AP]M"));
			panel.append("  ").append(text(id));
		}
		// There is either no dialog or none left showing, because a saved place needs no location
		// dialog.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		System.out.println("The calendar shows " + calendar().getMonth() + "/" + calendar().getYear() + "; the panel: " + panel);
	}
	@Test
	public void withNoSavedPlaceTheLocationDialogOpensOverTheCalendar()
	{
		start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.edittextlat));
		// The cancel button must not be shown, so the first place cannot be skipped.
		assertFalse(dialog.findViewById(R.id.btnCancel).isShown());
		assertNotNull(calendar());
		System.out.println("No place is saved: the location dialog is open over the calendar.");
	}
}
