/*
 * Holds one user event's id, title, description and yyyy-MM-dd date, fixed at construction.
 */
package com.valsalix.islamiccalendar.dataobject;

/** One row of tbl_event_master. */
public class EventDataObject
{
	/**
	 * -1 marks the placeholder that getAllEventData returns when the table is empty.
	 */
	private final int event_id;
	private final String event_title, event_desc, event_date;

	public EventDataObject(int event_id, String event_title, String event_desc, String event_date)
	{
		this.event_id = event_id;
		this.event_title = event_title;
		this.event_desc = event_desc;
		this.event_date = event_date;
	}
	public int getEvent_id() { return event_id; }
	public String getEvent_title() { return event_title; }
	public String getEvent_desc() { return event_desc; }
	public String getEvent_date() { return event_date; }
}
