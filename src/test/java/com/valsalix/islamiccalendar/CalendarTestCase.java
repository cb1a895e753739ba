/*
 * Base for Robolectric tests of CalendarActivity. Each test resets the static state, may store a
 * place in preferences, builds the activity and then drives it through the main looper. The
 * helpers read views and dialogs, click menu items, and move the Caldroid calendar to a date's
 * month before tapping that date's cell.
 */
package com.valsalix.islamiccalendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CalendarHelper;
import com.roomorama.caldroid.DateGridFragment;
import com.valsalix.commons.Session;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import hirondelle.date4j.DateTime;

/** Starts CalendarActivity as a user does, and works its calendar, menu and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class CalendarTestCase
{
	protected SharedPreferences prefs;
	protected ActivityController<CalendarActivity> controller;
	protected CalendarActivity activity;

	@Before
	public void clearSession()
	{
		// Session and the long-pressed date are static, and outlive one test
		Session.setLatitude(0);
		Session.setLongitude(0);
		Session.setCityname(null);
		CreateEventActivity.selectCalendar = null;
		// The same default preferences that the activity and SetAlarmTask read.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}
	protected CalendarActivity startInSurat()
	{
		// Stored under the lat and longi keys that the prayer-time code parses; commit makes them
		// visible before the activity starts.
		prefs.edit().putString("lat", "21.17").putString("longi", "72.83").putString("address", "Surat").commit();
		return start();
	}
	protected CalendarActivity start()
	{
		// setup runs the activity through create, start and resume, and makes it visible.
		controller = Robolectric.buildActivity(CalendarActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}
	protected static void idle()
	{
		// Runs the main-looper tasks queued so far, which the paused looper does not run by
		// itself.
		shadowOf(Looper.getMainLooper()).idle();
	}
	/** Runs the main looper until done holds, while background work goes on; ten seconds at most. */
	protected static void await(BooleanSupplier done) throws InterruptedException
	{
		// 200 passes of 50 ms make the ten seconds; on timeout it returns without failing, so
		// callers must assert afterwards.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			idle();
		}
	}
	protected String text(int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	protected static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
	protected void menu(int id)
	{
		shadowOf(activity).clickMenuItem(id);
		idle();
	}
	protected CaldroidFragment calendar()
	{
		return (CaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar1);
	}
	/** Moves the calendar to the date's month, as Go to date does, then taps or long-presses the date's cell. */
	protected void tapDate(Date date, boolean longPress)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Sets the same flag that SettingsActivity sets on a change, before the month view is
		// shown.
		Session.setIshijrichange(true);
		activity.showCalendarView(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
		idle();
		DateTime day = CalendarHelper.convertDateToDateTime(date);
		for (DateGridFragment page : calendar().getFragments())
		{
			int position = page.getGridAdapter().getDatetimeList().indexOf(day);
			// Neighbouring pages also list the day among their leading or trailing cells. Cell 15
			// is taken as the page's own month, so only the page showing the date in its own month
			// is used.
			if (position >= 0 && page.getGridAdapter().getDatetimeList().get(15).getMonth() == cal.get(Calendar.MONTH) + 1)
			{
				GridView grid = page.getGridView();
				// performItemClick covers taps only, so a long press calls the grid's listener
				// directly.
				if (longPress)
					grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
				else
					grid.performItemClick(null, position, position);
				idle();
				return;
			}
		}
		throw new AssertionError("no cell for " + date);
	}
	protected static Date date(int year, int month, int day)
	{
		Calendar cal = Calendar.getInstance();
		// Noon keeps the day from shifting at midnight or at a daylight-saving change; month is
		// 1-based here.
		cal.set(year, month - 1, day, 12, 0, 0);
		return cal.getTime();
	}
}
