// Stand-in for the wheel widget, which no package registry serves: Android's NumberPicker does the
// turning. Listeners hear of every change of the current item, the user's and setCurrentItem's.
package com.androidqa;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.LinkedHashSet;
import java.util.Set;

public class WheelView extends NumberPicker
{
	private final Set<OnWheelChangedListener> changingListeners = new LinkedHashSet<OnWheelChangedListener>();
	private final Set<OnWheelScrollListener> scrollingListeners = new LinkedHashSet<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnValueChangedListener(new OnValueChangeListener()
		{
			@Override
			public void onValueChange(NumberPicker picker, int oldValue, int newValue)
			{
				notifyChanged(oldValue, newValue);
			}
		});
		setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState)
			{
				for (OnWheelScrollListener listener : scrollingListeners)
				{
					if (scrollState == SCROLL_STATE_IDLE)
						listener.onScrollingFinished(WheelView.this);
					else if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
						listener.onScrollingStarted(WheelView.this);
				}
			}
		});
	}
	public void setViewAdapter(ArrayWheelAdapter<?> adapter)
	{
		String[] values = new String[adapter.items.length];
		for (int i = 0; i < values.length; i++)
		{
			values[i] = String.valueOf(adapter.items[i]);
		}
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(values.length - 1);
		setDisplayedValues(values);
	}
	/** NumberPicker always shows three items, so the count asked for is not used. */
	public void setVisibleItems(int count)
	{
	}
	public int getCurrentItem()
	{
		return getValue();
	}
	public void setCurrentItem(int index)
	{
		int old = getValue();
		setValue(index);
		if (getValue() != old)
		{
			notifyChanged(old, getValue());
		}
	}
	private void notifyChanged(int oldValue, int newValue)
	{
		// A listener may set up this wheel again, so it goes over a copy.
		for (OnWheelChangedListener listener : changingListeners.toArray(new OnWheelChangedListener[0]))
		{
			listener.onChanged(this, oldValue, newValue);
		}
	}
	public void addChangingListener(OnWheelChangedListener listener)
	{
		changingListeners.add(listener);
	}
	public void addScrollingListener(OnWheelScrollListener listener)
	{
		scrollingListeners.add(listener);
	}
}
