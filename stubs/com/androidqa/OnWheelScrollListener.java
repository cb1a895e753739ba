// Stand-in for the wheel widget's listener interface, which no package registry serves.
package com.androidqa;

public interface OnWheelScrollListener
{
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
