/*
 * Covers the user's own events through the screens that make them. A long press on a date or the
 * Events menu starts CreateEventActivity; a saved event is found again by tapping the same day in
 * another year; EventListActivity lists events and opens one for editing; and a blank title is
 * refused. Started screens are caught from Robolectric's record of the next started activity and
 * built from that intent, so each intent can be taken only once.
 */
package com.valsalix.islamiccalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalix.commons.Utilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The user's own events, made, found and listed through the screens. */
public class EventsTest extends CalendarTestCase
{
	<T extends Activity> T opened(Class<T> screen)
	{
		// Each call takes the next started intent off the record, so calls must follow the starts
		// in order. The class check fails if some other screen opened.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup drives the screen from create to resume with the captured intent, so it gets the
		// same extras the app sent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
	static CreateEventActivity save(CreateEventActivity screen, String title)
	{
		((EditText) screen.findViewById(R.id.edittextEventTitle)).setText(title);
		// The screen is returned so callers can check isFinishing: a save that succeeds makes it
		// true, and a refused one leaves it false.
		screen.findViewById(R.id.btnSaveEvent).performClick();
		return screen;
	}

	@Test
	public void aLongPressedDateGetsAnEventThatATapInAnyYearOpens()
	{
		startInSurat();
		tapDate(date(2027, 2, 20), true);
		CreateEventActivity create = opened(CreateEventActivity.class);
		assertEquals("2027-02-20", ((TextView) create.findViewById(R.id.txtEventDate)).getText().toString());
		assertTrue(save(create, "Family dinner").isFinishing());

		// A year later the same day still opens the event, and the date field keeps the year the
		// event was made in.
		tapDate(date(2028, 2, 20), false);
		CreateEventActivity open = opened(CreateEventActivity.class);
		assertEquals("Family dinner", ((EditText) open.findViewById(R.id.edittextEventTitle)).getText().toString());
		assertEquals("2027-02-20", ((TextView) open.findViewById(R.id.txtEventDate)).getText().toString());
	}
	@Test
	public void theEventsMenuCreatesTheFirstThenListsThemAndAListedOneCanBeChanged()
	{
		startInSurat();
		menu(R.id.action_event);
		save(opened(CreateEventActivity.class), "Visit");
		// Once one event exists, the same menu item is expected to start the list rather than the
		// creator.
		menu(R.id.action_event);
		ActivityController<EventListActivity> list = Robolectric.buildActivity(EventListActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		ListView rows = list.get().getListView();
		assertEquals(1, rows.getAdapter().getCount());
		assertTrue(rows.getAdapter().getItem(0).toString().startsWith("Visit\n"));

		shadowOf(rows).performItemClick(0);
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		save(Robolectric.buildActivity(CreateEventActivity.class, intent).setup().get(), "Visit home");
		// On resume the list must hold one row with the edited title, so saving an opened event
		// replaces it rather than adding another.
		list.pause().resume();
		assertEquals(1, rows.getAdapter().getCount());
		assertTrue(rows.getAdapter().getItem(0).toString().startsWith("Visit home\n"));
	}
	@Test
	public void anEmptyTitleIsRefusedAndNothingIsStored()
	{
		startInSurat();
		CreateEventActivity create = save(Robolectric.buildActivity(CreateEventActivity.class).setup().get(), " ");
		assertEquals("Field is required", ((EditText) create.findViewById(R.id.edittextEventTitle)).getError().toString());
		assertFalse(create.isFinishing());
		// With nothing stored, getAllEventData still returns one entry, and its event id is -1.
		assertEquals(-1, new Utilities().getAllEventData(activity.sqd).get(0).getEvent_id());
	}
}
