/*
 * Draws the home-screen widget with today's Hijri date, shifted by the user's day adjustment, and
 * today's Gregorian date. onReceive sends its own update action straight to onUpdate, with the
 * widget ids carried in the intent.
 */
package com.javatechig.widgetdemo;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.roomorama.caldroid.Hijri;
import com.valsalix.islamiccalendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The home-screen widget: today's Hijri and Gregorian dates, refreshed by the calendar's UPDATE_WIDGET broadcast. */
public class MyWidgetIntentReceiver extends AppWidgetProvider
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ("com.javatechig.intent.action.UPDATE_WIDGET".equals(intent.getAction()))
		{
			onUpdate(context, AppWidgetManager.getInstance(context), intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
		}
		else
		{
			// Standard widget broadcasts go through AppWidgetProvider, which calls onUpdate with
			// the ids it knows.
			super.onReceive(context, intent);
		}
	}
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		Calendar cal = Calendar.getInstance();
		int hijridiff = 0;
		try
		{
			// Text that does not parse leaves the shift at 0 days.
			hijridiff = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("adjusthijri", "0"));
		}
		catch (Exception e)
		{
		}
		// Calendar months run 0-11 but isToString takes 1-12, hence the + 1.
		String[] hijri = new Hijri().isToString(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), hijridiff);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		// Picks the day, month name and year from the result, giving text such as "10 Muharram
		// 1446".
		views.setTextViewText(R.id.widgetHijriDate, hijri[0] + " " + hijri[1] + " " + hijri[3]);
		views.setTextViewText(R.id.widgetGorDate, new SimpleDateFormat("dd MMMM yyyy").format(cal.getTime()));
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
