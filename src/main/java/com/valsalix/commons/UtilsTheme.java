/*
 * Chooses an activity theme from a language number; any value other than 1 gives the English
 * theme.
 */
package com.valsalix.commons;

import android.app.Activity;

import com.valsalix.islamiccalendar.R;

public class UtilsTheme
{
	/** Sets the English (0) or the Gujarati (1) theme; call it before setContentView. */
	public static void onActivityCreateSetTheme(Activity activity, int theme)
	{
		activity.setTheme(theme == 1 ? R.style.GujaratiTheme : R.style.EnglishTheme);
	}
}
