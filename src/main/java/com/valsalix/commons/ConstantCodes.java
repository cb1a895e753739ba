/*
 * Names and SQLite types of the user-event table's columns, paired by index; Utilities reads rows
 * in this column order.
 */
package com.valsalix.commons;

public class ConstantCodes
{
	/** Columns of tbl_event_master and their SQLite types, in the same order. event_date is yyyy-MM-dd. */
	public static final String[] TBL_EVENT_DETAIL_FIELDS = {"event_id_pk", "event_title", "event_desc", "event_date"};
	public static final String[] TBL_EVENT_DETAIL_DATATYPES = {"INTEGER", "TEXT", "TEXT", "TEXT"};
}
