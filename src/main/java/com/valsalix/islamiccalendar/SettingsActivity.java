/*
 * Shows the preference screen from R.xml.settings and flags any change in Session.
 */
package com.valsalix.islamiccalendar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.valsalix.commons.Session;

/** The settings that the calendar reads; a change makes it redraw when the user comes back. */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	@Override
	protected void onDestroy()
	{
		// Unregistering here stops change callbacks to a destroyed activity.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Any key sets the same flag; which setting changed is not recorded.
		Session.setIshijrichange(true);
	}
}
