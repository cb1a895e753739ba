// Stand-in for the date slider's month and year dialog, which no package registry serves.
package com.googlecode.android.widgets.DateSlider;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class MonthYearDateSlider extends DateSlider
{
	public MonthYearDateSlider(Context context, OnDateSetListener listener, Calendar initialTime)
	{
		super(context, listener, initialTime);
		time.set(Calendar.DAY_OF_MONTH, 1);
		addSlider(Calendar.MONTH, 0, 11, Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
		addSlider(Calendar.YEAR, 1900, 2100, null);
	}
}
