/*
 * Reads and writes the default shared preferences, and loads user events from tbl_event_master as
 * EventDataObject lists. Both event queries go through readEvents, which maps columns by position
 * and closes the cursor, so callers only handle the database itself.
 */
package com.valsalix.commons;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.valsalix.islamiccalendar.dataobject.EventDataObject;

import java.util.ArrayList;
import java.util.Locale;

public class Utilities
{
	public String getMultiSavedPreferences(Context context, String key, String defaultValue)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
	}
	public void saveMultiPreferences(Context context, String key, String value)
	{
		// commit writes before returning, so a read right after sees the value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
	public boolean getSavedPreferences(Context context, String key, boolean defaultValue)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
	}
	/** Every event by date; with none, one entry whose event id is -1. */
	public ArrayList<EventDataObject> getAllEventData(SQLiteDatabase sqd)
	{
		// event_date is yyyy-MM-dd text, so sorting it as text is chronological.
		ArrayList<EventDataObject> events = readEvents(sqd.rawQuery("SELECT * FROM tbl_event_master ORDER BY event_date", null));
		if (events.isEmpty())
		{
			events.add(new EventDataObject(-1, "", "", ""));
		}
		return events;
	}
	/** The event on this month (1-12) and day of any year, or null. */
	public EventDataObject getEventDataFromMonth(SQLiteDatabase sqd, int month, int day)
	{
		// substr from the sixth character drops "yyyy-", so 2024-03-05 matches month 3, day 5,
		// formatted as "03-05". Only the first match is returned.
		ArrayList<EventDataObject> events = readEvents(sqd.rawQuery("SELECT * FROM tbl_event_master WHERE substr(event_date, 6) = ?",
				new String[]{String.format(Locale.US, "%02d-%02d", month, day)}));
		return events.isEmpty() ? null : events.get(0);
	}
	private ArrayList<EventDataObject> readEvents(Cursor cursor)
	{
		ArrayList<EventDataObject> events = new ArrayList<EventDataObject>();
		while (cursor.moveToNext())
		{
			// Columns 0-3 follow the table's order: id, title, description, date.
			events.add(new EventDataObject(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
		}
		cursor.close();
		return events;
	}
}
