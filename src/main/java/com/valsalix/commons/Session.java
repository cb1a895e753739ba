/*
 * Process-wide static values: they outlive any one screen, so tests must reset them.
 */
package com.valsalix.commons;

/** Values shared by the screens while the app runs. */
public class Session
{
	/**
	 * SettingsActivity sets this to true on any preference change.
	 */
	private static boolean ishijrichange;
	/**
	 * GPSTrackService writes these on each location fix; they are 0 until the first one.
	 */
	private static double latitude, longitude;
	private static String cityname, statename, countryname, regioncode, zipcode, address1;
	/**
	 * The tracker registers itself here when a provider is enabled, so it can be reached from
	 * elsewhere.
	 */
	private static GPSTrackService gpsTracker;

	public static boolean isIshijrichange() { return ishijrichange; }
	public static void setIshijrichange(boolean value) { ishijrichange = value; }
	public static double getLatitude() { return latitude; }
	public static void setLatitude(double value) { latitude = value; }
	public static double getLongitude() { return longitude; }
	public static void setLongitude(double value) { longitude = value; }
	public static String getCityname() { return cityname; }
	public static void setCityname(String value) { cityname = value; }
	public static void setStatename(String value) { statename = value; }
	public static void setCountryname(String value) { countryname = value; }
	public static void setRegioncode(String value) { regioncode = value; }
	public static void setZipcode(String value) { zipcode = value; }
	public static void setAddress1(String value) { address1 = value; }
	public static GPSTrackService getGpsTracker() { return gpsTracker; }
	public static void setGpsTracker(GPSTrackService value) { gpsTracker = value; }
}
