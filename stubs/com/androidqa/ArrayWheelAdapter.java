// Stand-in for the wheel widget's adapter, which no package registry serves: it holds the items
// that a WheelView shows.
package com.androidqa;

import android.app.Activity;
import android.content.Context;

public class ArrayWheelAdapter<T>
{
	final T[] items;

	public ArrayWheelAdapter(Activity activity, Context context, T[] items)
	{
		this.items = items;
	}
}
