/*
 * Computes one day's prayer times from the sun's declination and equation of time for a latitude,
 * longitude and zone. getPrayerTimes first stores the Julian date and the place in fields, which
 * sun, noon and timeAt then read, so one instance must not compute two days at once. Each time is
 * refined, clamped for high latitudes if chosen, shifted by the tuned minutes and formatted.
 */
package com.valsalix.islamiccalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Prayer times from the sun's position for a date and a place: Fajr, Sunrise, Dhuhr, Asr, Sunset,
 * Maghrib and Isha, in that order.
 */
public class PrayTime
{
	public final int Time12 = 1;      // time format: 12-hour text; the default is 24-hour
	public final int Jafari = 0;      // calculation method
	public final int Hanafi = 2;      // Asr juristic method: a shadow twice the object's length
	public final int AngleBased = 1;  // high-latitude rule; the default is none

	// Angles of the sun below the horizon for Fajr, Maghrib and Isha, per calculation method
	private final double[][] methodAngles = {{16, 4, 14}};
	/**
	 * asrJuristic is the shadow-length factor in the Asr formula: 1 means one object length, and 2
	 * (Hanafi) means two.
	 */
	private int timeFormat = 0, calcMethod = 0, asrJuristic = 1, adjustHighLats = 0;
	private int[] offsets = new int[7];
	private double julianDay, latitude, longitude, timeZone;

	public void setTimeFormat(int timeFormat) { this.timeFormat = timeFormat; }
	public void setCalcMethod(int calcMethod) { this.calcMethod = calcMethod; }
	public void setAsrJuristic(int asrJuristic) { this.asrJuristic = asrJuristic; }
	public void setAdjustHighLats(int adjustHighLats) { this.adjustHighLats = adjustHighLats; }
	/** Minutes added to each time, in the order {Fajr, Sunrise, Dhuhr, Asr, Sunset, Maghrib, Isha}. */
	public void tune(int[] offsets) { this.offsets = offsets; }

	public ArrayList<String> getTimeNames()
	{
		return new ArrayList<String>(Arrays.asList("Fajr", "Sunrise", "Dhuhr", "Asr", "Sunset", "Maghrib", "Isha"));
	}
	/** The seven times of that date as text, for a place and its time zone in hours. */
	public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone)
	{
		Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		// 2440587.5 is the Julian date of 1970-01-01 at 0:00 UTC, so this is the Julian date at
		// UTC midnight of the day.
		julianDay = utc.getTimeInMillis() / 86400000.0 + 2440587.5;
		this.latitude = latitude;
		this.longitude = longitude;
		this.timeZone = timeZone;
		double[] angles = methodAngles[calcMethod];
		double declination = Math.toRadians(sun(12)[0]);
		// The cotangent of the Asr altitude is factor + tan|latitude - declination|: at 21.17°
		// with declination 0 and factor 2, 1 / (2 + 0.387) gives about 22.7°.
		double asrAltitude = Math.toDegrees(Math.atan(1 / (asrJuristic + Math.tan(Math.abs(Math.toRadians(latitude) - declination)))));
		// Sunrise and sunset use -0.833°, the usual allowance for refraction and the sun's radius.
		// Dhuhr calls noon twice so the sun is taken at the first estimate.
		double[] times = {timeAt(-angles[0], -1), timeAt(-0.833, -1), noon(noon(12)), timeAt(asrAltitude, 1),
				timeAt(-0.833, 1), timeAt(-angles[1], 1), timeAt(-angles[2], 1)};
		if (adjustHighLats == AngleBased)
		{
			// Fajr, Maghrib and Isha stay within angle/60 of the night from sunrise or sunset.
			double night = 24 - (times[4] - times[1]);
			// Sunrise at 6 and sunset at 18 give a 12-hour night, and a 16° Fajr angle allows 16 /
			// 60 × 12 = 3.2 hours, so Fajr is no earlier than 2.8.
			times[0] = limit(times[0], times[1], -1, angles[0] / 60 * night);
			times[5] = limit(times[5], times[4], 1, angles[1] / 60 * night);
			times[6] = limit(times[6], times[4], 1, angles[2] / 60 * night);
		}
		ArrayList<String> result = new ArrayList<String>();
		for (int i = 0; i < times.length; i++)
		{
			// Offsets are in minutes, so 6 becomes 0.1 hours.
			result.add(format(times[i] + offsets[i] / 60.0));
		}
		return result;
	}
	/** The sun's declination (degrees) and the equation of time (hours) at a local time in hours. */
	private double[] sun(double hours)
	{
		// Days from 1 January 2000 at 12:00 UT, after the local hours are moved to UT.
		double d = julianDay + (hours - timeZone) / 24 - 2451545.0;
		double anomaly = Math.toRadians(357.529 + 0.98560028 * d);
		double meanLongitude = 280.459 + 0.98564736 * d;
		double eclipticLongitude = Math.toRadians(meanLongitude + 1.915 * Math.sin(anomaly) + 0.020 * Math.sin(2 * anomaly));
		double obliquity = Math.toRadians(23.439 - 0.00000036 * d);
		double rightAscension = Math.toDegrees(Math.atan2(Math.cos(obliquity) * Math.sin(eclipticLongitude), Math.cos(eclipticLongitude))) / 15;
		double equation = meanLongitude / 15 - rightAscension;
		// The equation of time is brought within ±12 hours, so the right ascension's wrap at 24
		// hours does not leak in.
		return new double[]{Math.toDegrees(Math.asin(Math.sin(obliquity) * Math.sin(eclipticLongitude))), equation - 24 * Math.round(equation / 24)};
	}
	/** The local time of the sun's transit, with the sun taken at the given time. */
	private double noon(double hours)
	{
		// Noon moves 4 minutes for each degree of longitude: at zone 5.5 and 72.83° E it is 12 +
		// 5.5 - 4.855 = 12.645 hours, less the equation of time.
		return 12 + timeZone - longitude / 15 - sun(hours)[1];
	}
	/** The local time at which the sun stands at this altitude before (-1) or after (1) noon; NaN if it never does. */
	private double timeAt(double altitude, int side)
	{
		double time = 12 + side * 6;
		// Starting from 6:00 before noon or 18:00 after, each of the three passes recomputes the
		// declination at the previous estimate.
		for (int i = 0; i < 3; i++)
		{
			double declination = Math.toRadians(sun(time)[0]), phi = Math.toRadians(latitude);
			double cosHourAngle = (Math.sin(Math.toRadians(altitude)) - Math.sin(declination) * Math.sin(phi)) / (Math.cos(declination) * Math.cos(phi));
			time = noon(time) + side * Math.toDegrees(Math.acos(cosHourAngle)) / 15;
		}
		return time;
	}
	private double limit(double time, double base, int side, double portion)
	{
		// NaN, or a time further from base than the portion, becomes base plus the portion on that
		// side.
		return Double.isNaN(time) || side * (time - base) > portion ? base + side * portion : time;
	}
	private String format(double time)
	{
		if (Double.isNaN(time))
		{
			return "-----";
		}
		// floorMod wraps the minutes into one day, so -0.5 hours becomes 23:30.
		int minutes = (int) Math.floorMod(Math.round(time * 60), 1440L);
		if (timeFormat == Time12)
		{
			// Hour 0 maps to 12 and hour 13 to 1: 13.5 hours is 810 minutes, printed as 1:30 PM.
			return String.format(Locale.US, "%d:%02d %s", (minutes / 60 + 11) % 12 + 1, minutes % 60, minutes < 720 ? "AM" : "PM");
		}
		return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
	}
}
