/*
 * Drives the calendar screen through its menu and date taps and checks three features against the
 * Hijri class directly: the converter dialog's two text lines as its wheels turn, the event dialog
 * that a tap on a fixed Hijri or Gregorian holiday opens, and the Go to date picker moving the
 * shown month. Each test calls startInSurat first and then reads the newest dialog from
 * ShadowDialog, so the dialog under test must be the last one shown.
 */
package com.valsalix.islamiccalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.androidqa.WheelView;
import com.roomorama.caldroid.Hijri;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The converter, the fixed events and Go to date. */
public class DatesTest extends CalendarTestCase
{
	@Test
	public void theConverterTurnsTodayBothWaysWithTheAdjustment()
	{
		// An adjustment of one day is stored before the start so that the converter's first texts
		// already carry it; the expected strings below pass the same 1 to isToString and
		// chrToString.
		prefs.edit().putString("adjusthijri", "1").commit();
		startInSurat();
		menu(R.id.action_converter);
		Dialog converter = ShadowDialog.getLatestDialog();
		String[] hijri = HijriTest.hijri(Calendar.getInstance(), 1);
		// Index 4 of the Hijri parts is a zero-based month, hence the +1. Converting back with the
		// same adjustment must land on today, which the next assertion checks through
		// gregorian[0].
		String[] gregorian = new Hijri().chrToString(Integer.parseInt(hijri[3]), Integer.parseInt(hijri[4]) + 1, Integer.parseInt(hijri[0]), 1);
		String hijriText = hijri[0] + " - " + hijri[1] + " - " + hijri[3], gregorianText = gregorian[0] + " - " + gregorian[1] + " - " + gregorian[2];
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "", gregorian[0]);
		assertEquals(hijriText, text(converter, R.id.fromtext));
		assertEquals(gregorianText, text(converter, R.id.totext));
		WheelView day = converter.findViewById(R.id.p1), month = converter.findViewById(R.id.p2);
		// Item 0 of the day wheel is day 1, so both lines must now show the first day of the same
		// Hijri month.
		day.setCurrentItem(0);
		String[] first = new Hijri().chrToString(Integer.parseInt(hijri[3]), Integer.parseInt(hijri[4]) + 1, 1, 1);
		assertEquals("1 - " + hijri[1] + " - " + hijri[3], text(converter, R.id.fromtext));
		assertEquals(first[0] + " - " + first[1] + " - " + first[2], text(converter, R.id.totext));

		// The Hijri radio button flips the direction: the Gregorian text becomes the source and
		// the Hijri text becomes the result.
		converter.findViewById(R.id.radioHijri).performClick();
		assertEquals(gregorianText, text(converter, R.id.fromtext));
		assertEquals(hijriText, text(converter, R.id.totext));
		// From the 31st of January, February keeps to its own length
		month.setCurrentItem(0);
		day.setCurrentItem(30);
		month.setCurrentItem(1);
		// Item 30 was day 31. February's last item is 27 (28 days) or 28 (29 days), and the
		// current item must be clamped to it rather than stay at 30.
		assertTrue(day.getMaxValue() == 27 || day.getMaxValue() == 28);
		assertEquals(day.getMaxValue(), day.getCurrentItem());
	}
	@Test
	public void tappingAFixedEventDayOpensItsDialog()
	{
		startInSurat();
		// The false argument makes this a plain tap; EventsTest passes true for a long press.
		tapDate(date(2026, 6, 26), false);
		Dialog hijriEvent = ShadowDialog.getLatestDialog();
		assertTrue(hijriEvent.isShowing());
		assertEquals("10 Muharram 1448", text(hijriEvent, R.id.txtEventHijriDate));
		assertEquals("26 June 2026", text(hijriEvent, R.id.txtEventGorDate));
		assertEquals("Ashura", text(hijriEvent, R.id.txtEventDesc));
		hijriEvent.dismiss();

		// A Gregorian holiday has no Hijri line, so that text stays empty.
		tapDate(date(2027, 1, 1), false);
		Dialog gregorianEvent = ShadowDialog.getLatestDialog();
		assertEquals("", text(gregorianEvent, R.id.txtEventHijriDate));
		assertEquals("01 January 2027", text(gregorianEvent, R.id.txtEventGorDate));
		assertEquals("New Year's Day", text(gregorianEvent, R.id.txtEventDesc));
		gregorianEvent.dismiss();

		// A day with no fixed event opens no new dialog, so the latest dialog is still the
		// dismissed one and does not show.
		tapDate(date(2027, 1, 2), false);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
	@Test
	public void goToDateShowsTheChosenMonth()
	{
		startInSurat();
		menu(R.id.action_gotodate);
		// The dialog's content holds one slider. Its first child holds the month and year pickers,
		// and its second child is the button that applies them.
		ViewGroup slider = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup pickers = (ViewGroup) slider.getChildAt(0);
		((NumberPicker) pickers.getChildAt(0)).setValue(Calendar.MARCH);
		((NumberPicker) pickers.getChildAt(1)).setValue(2027);
		slider.getChildAt(1).performClick();
		idle();
		// The picker took Calendar.MARCH, which is 2 because it counts from 0, while getMonth
		// answers 3, so the picker and the calendar count months differently.
		assertEquals(3, calendar().getMonth());
		assertEquals(2027, calendar().getYear());
	}
}
