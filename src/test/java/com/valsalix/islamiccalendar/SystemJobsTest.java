/*
 * Covers work the calendar does beyond drawing its month: the update alert and its version
 * comparison, the alarms SetAlarmTask schedules and the notification one of them posts, the home
 * screen widget's text, and keeping the shown month across Back and recreation. The alarm test
 * builds its expected times from PrayTimeTest.prayTime and the same coordinates it stores, so both
 * sides use the same settings.
 */
package com.valsalix.islamiccalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blundell.tut.service.task.SetAlarmTask;
import com.javatechig.widgetdemo.MyWidgetIntentReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The update check, prayer notifications, the widget, Back and rotation. */
public class SystemJobsTest extends CalendarTestCase
{
	@Test
	public void theUpdateAlertOpensTheStorePageOrWaitsAndVersionsCompareByTheirParts() throws Exception
	{
		startInSurat();
		activity.showUpdateVersionAlert(activity);
		// The positive button must start a view of this package's store page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("details?id=com.valsalix.islamiccalendar"));
		activity.showUpdateVersionAlert(activity);
		AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button must close the alert.
		later.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(later.isShowing());
		// value is private, so it is reached through reflection. Comparing by parts makes 1.10
		// newer than 1.2, where reading the versions as decimals would make 1.1 older than 1.2.
		Method value = CalendarActivity.class.getDeclaredMethod("value", String.class);
		value.setAccessible(true);
		assertTrue((Long) value.invoke(activity, "1.2") < (Long) value.invoke(activity, "1.10"));
		assertTrue((Long) value.invoke(activity, "1.10") < (Long) value.invoke(activity, "2.0"));
	}
	@Test
	public void alarmsAreSetForTheDaysTimesAndOnePostsItsNotification() throws Exception
	{
		start();  // with no place yet, the start sets no alarms
		// The place is stored after the start, so only the task run below sets alarms.
		prefs.edit().putString("lat", "21.17").putString("longi", "72.83").commit();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// run is called directly on this thread, for the next day.
		new SetAlarmTask(activity, tomorrow).run();
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		List<String> set = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat("d h:mm a", Locale.US);
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
		{
			// Each trigger is formatted as the day of the month and the time, such as 21 5:12 AM,
			// so it can be matched against the text times.
			set.add(format.format(alarm.getTriggerAtMs()));
		}
		// The offset is taken at the target day, so a daylight change overnight cannot shift the
		// expected times.
		double zone = TimeZone.getDefault().getOffset(tomorrow.getTimeInMillis()) / 3600000.0;
		ArrayList<String> times = PrayTimeTest.prayTime(true).getPrayerTimes(tomorrow, 21.17, 72.83, zone);
		for (String time : times)
		{
			assertTrue(set + " " + time, set.contains(tomorrow.get(Calendar.DAY_OF_MONTH) + " " + time));
		}
		// There must be seven alarms, one for each time in the list, and no others.
		assertEquals(7, set.size());

		ShadowAlarmManager.ScheduledAlarm fajr = alarms.peekNextScheduledAlarm();
		alarms.fireAlarm(fajr);
		idle();
		// The notification is expected under id 1 with Fajr's time from the list, so the alarm
		// that was fired must be Fajr's.
		Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("It's Fajr (" + times.get(0) + ") namaz time", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification must open the calendar screen.
		assertEquals(CalendarActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}
	@Test
	public void aPlacedWidgetShowsTodayOnceTheCalendarDraws()
	{
		Context app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		View widget = widgets.getViewFor(widgets.createWidget(MyWidgetIntentReceiver.class, R.layout.widget_layout));
		TextView hijri = widget.findViewById(R.id.widgetHijriDate), gregorian = widget.findViewById(R.id.widgetGorDate);
		// Both texts are cleared first, so the values checked below must come from the calendar's
		// start and not from the widget's own first update.
		hijri.setText("");
		gregorian.setText("");
		startInSurat();
		String[] today = HijriTest.hijri(Calendar.getInstance(), 0);
		assertEquals(today[0] + " " + today[1] + " " + today[3], hijri.getText().toString());
		assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(Calendar.getInstance().getTime()), gregorian.getText().toString());
	}
	@Test
	public void backKeepsTheCalendarAndARecreatedOneShowsTheSameMonth()
	{
		startInSurat();
		tapDate(date(2027, 3, 10), false);
		// After a date has been tapped, Back must not finish the calendar.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// recreate rebuilds the activity as a configuration change would. The field is replaced
		// because the old instance is gone.
		activity = controller.recreate().get();
		idle();
		assertEquals(3, calendar().getMonth());
		assertEquals(2027, calendar().getYear());
	}
}
