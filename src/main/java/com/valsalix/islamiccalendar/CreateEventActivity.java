/*
 * Shows a form for one user event and writes it to tbl_event_master in the islamicDb database on
 * save. The date comes from the static selectCalendar, or today, unless an existing event is
 * opened by id, whose own date then wins. With a loaded event the save updates its row, otherwise
 * it inserts a new one. The database stays open until onDestroy.
 */
package com.valsalix.islamiccalendar;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.valsalix.commons.SqlData;
import com.valsalix.commons.Utilities;
import com.valsalix.islamiccalendar.dataobject.EventDataObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Creates a user event, or with the extra "eventid" opens that event, and saves it in tbl_event_master. */
public class CreateEventActivity extends Activity
{
	/** The date that a long press on the calendar chose; today when none is set. */
	public static Calendar selectCalendar;
	private SQLiteDatabase sqd;
	private EventDataObject event;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_event);
		sqd = new SqlData().create_database("islamicDb", this);
		final EditText titleEdittext = (EditText) findViewById(R.id.edittextEventTitle);
		final EditText descEdittext = (EditText) findViewById(R.id.edittextEventDesc);
		// yyyy-MM-dd is the stored form that the sorting and the month-day lookup in Utilities
		// depend on.
		String date = new SimpleDateFormat("yyyy-MM-dd").format((selectCalendar == null ? Calendar.getInstance() : selectCalendar).getTime());
		if (getIntent().hasExtra("eventid"))
		{
			int eventid = getIntent().getIntExtra("eventid", -1);
			// Scans all events for the id; if none matches, event stays null and the save inserts.
			for (EventDataObject e : new Utilities().getAllEventData(sqd))
			{
				if (e.getEvent_id() == eventid)
				{
					event = e;
					titleEdittext.setText(e.getEvent_title());
					descEdittext.setText(e.getEvent_desc());
					date = e.getEvent_date();
				}
			}
		}
		// A final copy, since the click listener below captures it.
		final String eventDate = date;
		((TextView) findViewById(R.id.txtEventDate)).setText(eventDate);
		findViewById(R.id.btnSaveEvent).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String title = titleEdittext.getText().toString().trim();
				// A blank title shows an error and saves nothing.
				if (title.equals(""))
				{
					titleEdittext.setError("Field is required");
					return;
				}
				ContentValues values = new ContentValues();
				values.put("event_title", title);
				values.put("event_desc", descEdittext.getText().toString().trim());
				values.put("event_date", eventDate);
				if (event == null)
				{
					// event_id_pk is not set here; the new row gets its id from the table.
					sqd.insert("tbl_event_master", null, values);
				}
				else
				{
					sqd.update("tbl_event_master", values, "event_id_pk = ?", new String[]{"" + event.getEvent_id()});
				}
				finish();
			}
		});
	}
	@Override
	protected void onDestroy()
	{
		sqd.close();
		super.onDestroy();
	}
}
