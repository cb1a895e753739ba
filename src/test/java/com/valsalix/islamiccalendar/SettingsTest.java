/*
 * Exercises Settings as a user would. set opens SettingsActivity from the intent the menu started,
 * changes one preference there, tears that screen down, and brings the calendar back through stop,
 * restart, start and resume, so changes must take effect on that return path. The tests then read
 * the main screen for the new Fajr time, the Gujarati strings, month name and background, and the
 * four info dialogs in each language.
 */
package com.valsalix.islamiccalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.preference.EditTextPreference;
import android.preference.ListPreference;

import com.roomorama.caldroid.Hijri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Settings taking effect on return, Gujarati mode and the info dialogs. */
public class SettingsTest extends CalendarTestCase
{
	/** Opens Settings from the menu, sets one value there as the user would, and comes back. */
	void set(String key, String value)
	{
		menu(R.id.action_settings);
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(activity).getNextStartedActivity());
		// Pausing the calendar first matches a real switch of screens, where the calendar pauses
		// before the next one comes up.
		controller.pause();
		settings.setup();
		// language is a list preference; every other key used here is a text field.
		if (key.equals("language"))
			((ListPreference) settings.get().findPreference(key)).setValue(value);
		else
			((EditTextPreference) settings.get().findPreference(key)).setText(value);
		settings.pause().stop().destroy();
		// The calendar goes through restart, start and resume, the path it takes when it comes
		// back from another screen.
		controller.stop().restart().start().resume();
		idle();
	}

	@Test
	public void aFajrAdjustmentShowsOnReturnAndOneThatIsNoNumberIsLeftOut() throws Exception
	{
		startInSurat();
		String fajr = text(R.id.textviewFajrTime);
		set("fajrtime", "5");
		SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
		// The shown time is parsed and 5 * 60000 ms is added, so 5:40 AM must become 5:45 AM.
		assertEquals(format.format(format.parse(fajr).getTime() + 5 * 60000), text(R.id.textviewFajrTime));
		set("fajrtime", "five");
		// A value that is not a number must leave the time with no adjustment at all.
		assertEquals(fajr, text(R.id.textviewFajrTime));
	}
	@Test
	public void choosingGujaratiRedrawsTheMainScreenAndEnglishBringsItBack()
	{
		startInSurat();
		set("language", "2");
		assertEquals(activity.getString(R.string.str_fajr_title_gu), text(R.id.textviewFajr));
		assertEquals(activity.getString(R.string.str_prayer_title_gu), text(R.id.textviewPrayerTitle));
		String month = new SimpleDateFormat("MMMM").format(Calendar.getInstance().getTime());
		// Language 2 is Gujarati, so the panel's date must end with the month name passed through
		// EngToGuj.
		assertTrue(text(R.id.textviewPrayerTime).endsWith(" " + Hijri.EngToGuj(month)));
		// If EngToGuj gave back the English name unchanged, the check above would pass even in
		// English.
		assertTrue(!Hijri.EngToGuj(month).equals(month));
		// getCreatedFromResId gives the resource the background was loaded from, which must be the
		// Gujarati drawable.
		assertEquals(R.drawable.gujbg, shadowOf(activity.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());

		set("language", "1");
		assertEquals("Fajr", text(R.id.textviewFajr));
		assertTrue(text(R.id.textviewPrayerTime).endsWith(" " + month));
		assertEquals(R.drawable.engbg, shadowOf(activity.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId());
	}
	@Test
	public void theInfoDialogsOpenInEnglishAndInGujarati()
	{
		int[] items = {R.id.action_sponsor, R.id.action_help, R.id.action_contact, R.id.action_about};
		for (String language : new String[]{"1", "2"})
		{
			// The language is saved before each start, so the menu dialogs are built in that
			// language from the start.
			prefs.edit().putString("language", language).commit();
			startInSurat();
			for (int item : items)
			{
				menu(item);
				Dialog dialog = ShadowDialog.getLatestDialog();
				assertTrue(dialog.isShowing());
				// Only the Gujarati layouts name their lines, for the font
				if (language.equals("2") && item != R.id.action_about)
					assertNotNull(dialog.findViewById(R.id.txtName1));
				else
					assertNull(dialog.findViewById(R.id.txtName1));
				// Dismissing keeps the next item's dialog as the latest one.
				dialog.dismiss();
			}
		}
	}
}
