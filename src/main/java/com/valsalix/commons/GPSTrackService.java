/*
 * Tracks the device location for the calendar without being started as a service. The constructor
 * registers it as a listener on the enabled providers and publishes it through Session. Every fix,
 * the first taken from the last known location, is written to Session and passed to
 * CalendarActivity.getAddress, until stopUsingGPS ends the updates.
 */
package com.valsalix.commons;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import com.valsalix.islamiccalendar.CalendarActivity;

/**
 * Asks LocationManager for the device's location, the network provider first, then GPS. It is made
 * with new rather than started: each location found goes into Session and to
 * CalendarActivity.getAddress, until stopUsingGPS.
 */
public class GPSTrackService extends Service implements LocationListener
{
	private final Context mContext;
	private final LocationManager locationManager;
	private boolean canGetLocation = false;

	public GPSTrackService(Context context)
	{
		mContext = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Network comes before GPS. The loop stops at the first enabled provider that has a last
		// known fix; otherwise every enabled provider stays registered.
		for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER})
		{
			if (locationManager.isProviderEnabled(provider))
			{
				canGetLocation = true;
				Session.setGpsTracker(this);
				// Asks for updates at most every 60 seconds and after 10 metres of movement.
				locationManager.requestLocationUpdates(provider, 60000, 10, this);
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null)
				{
					onLocationChanged(location);
					break;
				}
			}
		}
	}
	public boolean canGetLocation()
	{
		return canGetLocation;
	}
	public void stopUsingGPS()
	{
		// One call removes this listener from every provider it was registered with.
		locationManager.removeUpdates(this);
	}
	@Override
	public void onLocationChanged(Location location)
	{
		Session.setLatitude(location.getLatitude());
		Session.setLongitude(location.getLongitude());
		CalendarActivity.getReference().getAddress(mContext, location.getLatitude(), location.getLongitude());
	}
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
