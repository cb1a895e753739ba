/*
 * Reads every user event from islamicDb and shows each as a row of title and date.
 */
package com.valsalix.islamiccalendar;

import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valsalix.commons.SqlData;
import com.valsalix.commons.Utilities;
import com.valsalix.islamiccalendar.dataobject.EventDataObject;

import java.util.ArrayList;

/** Lists the user's events, title and date; a tap opens one in CreateEventActivity. */
public class EventListActivity extends ListActivity
{
	private ArrayList<EventDataObject> events;

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloading in onResume shows edits made in CreateEventActivity once it finishes.
		SQLiteDatabase sqd = new SqlData().create_database("islamicDb", this);
		events = new Utilities().getAllEventData(sqd);
		// The rows are already copied into objects, so the database can close at once.
		sqd.close();
		ArrayList<String> rows = new ArrayList<String>();
		for (EventDataObject e : events)
		{
			// With no events, the one placeholder row shows an empty title.
			rows.add(e.getEvent_title() + "\n" + e.getEvent_date());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// Rows were built in list order, so position indexes events directly.
		startActivity(new Intent(this, CreateEventActivity.class).putExtra("eventid", events.get(position).getEvent_id()));
	}
}
