// Stand-in for the wheel widget's listener interface, which no package registry serves.
package com.androidqa;

public interface OnWheelChangedListener
{
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
