/*
 * Computes one date's prayer times for the place saved in preferences and sets an exact wake-up
 * alarm for each time still ahead. run does the work off the main thread. Each alarm's broadcast
 * comes back to this same class, whose onReceive passes the prayer's name and time text to
 * CalendarActivity. Only the two-argument constructor sets the context and date, so run needs an
 * instance built that way, never one the system built.
 */
package com.blundell.tut.service.task;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.valsalix.commons.Utilities;
import com.valsalix.islamiccalendar.CalendarActivity;
import com.valsalix.islamiccalendar.PrayTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Run on a thread, it sets an alarm for each of the day's prayer times still ahead, computed as
 * CalendarActivity.getNamazTime computes them for the saved place. Each alarm comes back to this
 * class as a broadcast, which shows the prayer's notification.
 */
public class SetAlarmTask extends BroadcastReceiver implements Runnable
{
	/**
	 * Preference keys of the minute offsets, indexed in PrayTime's order: Fajr, Sunrise, Dhuhr,
	 * Asr, Sunset, Maghrib, Isha.
	 */
	private static final String[] OFFSET_KEYS = {"fajrtime", "sunrisetime", "dhuhrtime", "", "", "maghribtime", ""};
	private Context context;
	private Calendar date;

	/**
	 * The system uses this constructor when it delivers an alarm broadcast to onReceive.
	 */
	public SetAlarmTask()
	{
	}
	public SetAlarmTask(Context context, Calendar date)
	{
		this.context = context.getApplicationContext();
		this.date = date;
	}
	@Override
	public void run()
	{
		SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(context);
		Utilities utilities = new Utilities();
		PrayTime prayers = new PrayTime();
		prayers.setTimeFormat(prayers.Time12);
		prayers.setCalcMethod(prayers.Jafari);
		prayers.setAsrJuristic(prayers.Hanafi);
		prayers.setAdjustHighLats(prayers.AngleBased);
		int[] offsets = new int[7];
		for (int i = 0; i < offsets.length; i++)
		{
			try
			{
				// A value that does not parse leaves that offset at 0.
				offsets[i] = Integer.parseInt(SP.getString(OFFSET_KEYS[i], "0"));
			}
			catch (Exception e)
			{
			}
		}
		prayers.tune(offsets);
		ArrayList<String> times, names = prayers.getTimeNames();
		try
		{
			// The zone offset is taken at this date, so daylight saving counts: an offset of +5:30
			// gives 19800000 / 3600000.0 = 5.5 hours.
			times = prayers.getPrayerTimes(date, Double.parseDouble(utilities.getMultiSavedPreferences(context, "lat", "")),
					Double.parseDouble(utilities.getMultiSavedPreferences(context, "longi", "")),
					TimeZone.getDefault().getOffset(date.getTimeInMillis()) / 3600000.0);
		}
		catch (NumberFormatException e)
		{
			return; // no place saved yet
		}
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.US);
		for (int i = 0; i < times.size(); i++)
		{
			Calendar when = Calendar.getInstance();
			try
			{
				// Parsing "5:12 AM" gives that clock time on 1 January 1970; the next line moves
				// it onto the task's date.
				when.setTime(format.parse(times.get(i)));
			}
			catch (Exception e)
			{
				continue; // no such time at this latitude
			}
			when.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
			// Times already past are skipped, so a run late in the day sets only the remaining
			// prayers.
			if (when.getTimeInMillis() > System.currentTimeMillis())
			{
				Intent intent = new Intent(context, SetAlarmTask.class).putExtra("name", names.get(i)).putExtra("time", times.get(i));
				// Request code i gives each prayer its own PendingIntent, so running again
				// replaces the same alarms instead of adding more.
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, when.getTimeInMillis(), PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		}
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		CalendarActivity.getReference().showNotification(intent.getStringExtra("name"), intent.getStringExtra("time"));
	}
}
