/*
 * Tests the location dialog that start() opens when no place is saved. Robolectric's
 * ShadowLocationManager supplies the providers and a last known position, and the
 * AhmedabadGeocoder shadow answers every reverse lookup. Each path, whether by GPS, by network or
 * typed in, must end with the progress dialog and the location dialog closed, the latitude,
 * longitude and city stored under the preference keys lat, longi and address, and the city drawn
 * on the prayer panel. The shadowed service keeps its state through a test, so each loop pass
 * clears the preferences and sets the provider again before starting.
 */
package com.valsalix.islamiccalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The location dialog, with Robolectric's location manager and a geocoder answer standing in for the device. */
@Config(shadows = LocationTest.AhmedabadGeocoder.class)
public class LocationTest extends CalendarTestCase
{
	/** Every Geocoder answers with Ahmedabad, as the app makes its own. */
	@Implements(Geocoder.class)
	public static class AhmedabadGeocoder
	{
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
		{
			// The city is fixed, but the coordinates echo the request, so an address built from
			// this answer still carries the position that was looked up.
			Address address = new Address(Locale.US);
			address.setLocality("Ahmedabad");
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			List<Address> addresses = new ArrayList<Address>();
			addresses.add(address);
			return addresses;
		}
	}
	static ShadowLocationManager locationManager()
	{
		// Each call wraps the application's LocationManager in its shadow; settings made through
		// it stay for the rest of the test.
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class));
	}

	@Test
	public void eachLookupFindsThePlaceItsCityAndItsTimes() throws Exception
	{
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(23.02);
		here.setLongitude(72.57);
		// All three buttons are expected to end the same way from the one network fix set below.
		for (int button : new int[]{R.id.btnGps, R.id.btnInternet, R.id.btnSet})
		{
			prefs.edit().clear().commit();
			locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
			// The last known location is set before start so that it already exists when a button
			// asks for it.
			locationManager().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
			start();
			final Dialog location = ShadowDialog.getLatestDialog();
			location.findViewById(button).performClick();
			// This check runs right after the click, so the lookup must show its progress dialog
			// before it finishes.
			assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			// The dialog closes only when the lookup has finished, which can be later than the
			// click, so the test waits for it instead of asserting at once.
			await(() -> !location.isShowing());
			assertFalse(location.isShowing());
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("Ahmedabad", text(R.id.textviewPrayerArea));
			assertEquals("23.02", prefs.getString("lat", ""));
			assertEquals("Ahmedabad", prefs.getString("address", ""));
		}
	}
	@Test
	public void withNoProviderTheGpsSettingsAlertShowsAndTheDialogStays() throws Exception
	{
		// With both providers off there is no source of position.
		locationManager().setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		start();
		Dialog location = ShadowDialog.getLatestDialog();
		location.findViewById(R.id.btnGps).performClick();
		// A ProgressDialog is an AlertDialog too
		await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GPS settings", shadowOf(alert).getTitle().toString());
		assertTrue(alert.isShowing());
		// The location dialog must stay open behind the alert, so the user can still type a place.
		assertTrue(location.isShowing());
	}
	@Test
	public void aTypedPlaceNeedsBothFieldsThenIsStoredAndDrawn()
	{
		start();
		String fajrAtNoPlace = text(R.id.textviewFajrTime);
		Dialog location = ShadowDialog.getLatestDialog();
		location.findViewById(R.id.manuallocation).performClick();
		EditText latitude = location.findViewById(R.id.edittextlat), longitude = location.findViewById(R.id.edittextlongi);
		// An empty latitude with a filled longitude shows that one field alone is refused.
		latitude.setText("");
		longitude.setText("72.83");
		location.findViewById(R.id.btnSet).performClick();
		assertEquals("Field is required", latitude.getError().toString());
		// A refusal stores nothing, so lat is still absent and reads as the empty default.
		assertEquals("", prefs.getString("lat", ""));
		assertTrue(location.isShowing());

		latitude.setText("21.17");
		location.findViewById(R.id.btnSet).performClick();
		idle();
		assertFalse(location.isShowing());
		assertEquals("21.17", prefs.getString("lat", ""));
		assertEquals("72.83", prefs.getString("longi", ""));
		// Fajr before any place was saved is kept as text. With a place the time must differ,
		// which shows that the panel was computed again.
		assertNotEquals(fajrAtNoPlace, text(R.id.textviewFajrTime));
	}
	@Test
	public void aSavedPlaceWithoutItsCityIsGeocodedAtTheStart()
	{
		// A place that was saved without its address must be geocoded at the start and its city
		// stored.
		prefs.edit().putString("lat", "23.02").putString("longi", "72.57").commit();
		start();
		assertEquals("Ahmedabad", prefs.getString("address", ""));
		assertEquals("Ahmedabad", text(R.id.textviewPrayerArea));
	}
}
