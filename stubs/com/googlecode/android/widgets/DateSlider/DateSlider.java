// Stand-in for the date slider dialog, which no package registry serves: number pickers for the
// parts of a date, and a Set button that hands the chosen date to the listener.
package com.googlecode.android.widgets.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class DateSlider extends Dialog
{
	public interface OnDateSetListener
	{
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected final Calendar time;
	private final LinearLayout sliders;
	// Each picker, by the Calendar field that it sets
	private final Map<Integer, NumberPicker> pickers = new LinkedHashMap<Integer, NumberPicker>();

	public DateSlider(Context context, final OnDateSetListener listener, Calendar initialTime)
	{
		super(context);
		time = (Calendar) initialTime.clone();
		sliders = new LinearLayout(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(sliders);
		Button set = new Button(context);
		set.setText("Set");
		set.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				for (Map.Entry<Integer, NumberPicker> picker : pickers.entrySet())
				{
					time.set(picker.getKey(), picker.getValue().getValue());
				}
				listener.onDateSet(DateSlider.this, time);
				dismiss();
			}
		});
		layout.addView(set);
		setContentView(layout);
	}
	/** Adds a picker for one Calendar field, from min to max, shown as labels when they are given. */
	protected void addSlider(int field, int min, int max, String[] labels)
	{
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setDisplayedValues(labels);
		picker.setValue(time.get(field));
		pickers.put(field, picker);
		sliders.addView(picker);
	}
}
