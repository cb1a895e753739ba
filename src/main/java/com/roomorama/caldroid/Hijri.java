/*
 * Converts between Gregorian and Hijri dates through Julian day numbers. gregorianToJdn and
 * hijriToJdn map each side onto one day count, and isToString inverts hijriToJdn by estimating
 * first the year, then the month. adjustDays is added going to Hijri and subtracted coming back,
 * so the two conversions stay inverses. Both event tables are searched by month and day through
 * find.
 */
package com.roomorama.caldroid;

import com.valsalix.islamiccalendar.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's Hijri dates: the tabular (arithmetic) Islamic calendar, with 11 leap years in 30, and
 * the fixed Hijri and Gregorian events.
 */
public class Hijri
{
	private static final String[] MONTHS = {"Muharram", "Safar", "Rabi-al Awwal", "Rabi-al Thani", "Jumada al-Ula", "Jumada al-Thani", "Rajab", "Sha'ban", "Ramadhan", "Shawwal", "Dhul Qa'dah", "Dhul Hijjah"};
	private static final String[] GUJARATI_MONTHS = {"જાન્યુઆરી", "ફેબ્રુઆરી", "માર્ચ", "એપ્રિલ", "મે", "જૂન", "જુલાઈ", "ઓગસ્ટ", "સપ્ટેમ્બર", "ઓક્ટોબર", "નવેમ્બર", "ડિસેમ્બર"};
	private static final String[] GREGORIAN_MONTHS = new DateFormatSymbols(Locale.ENGLISH).getMonths();
	// Julian day number of 1 Muharram 1 (16 July 622, Julian calendar)
	private static final long EPOCH = 1948440;
	// Fixed events: month, day, English text, Gujarati text ("" where there is none)
	private static final String[][] EVENTS = {
		{"1", "10", "Ashura", "આશૂરા"},
		{"3", "17", "Birth of the Prophet Muhammad", ""},
		{"7", "13", "Birth of Imam Ali", ""},
		{"8", "15", "Birth of Imam Mahdi", ""},
		{"9", "1", "First day of Ramadhan", "રમઝાનનો પહેલો દિવસ"},
		{"10", "1", "Eid al-Fitr", "ઈદ-ઉલ-ફિત્ર"},
		{"12", "10", "Eid al-Adha", "ઈદ-ઉલ-અઝહા"},
		{"12", "18", "Eid al-Ghadir", "ઈદ-એ-ગદીર"}};
	private static final String[][] GOR_EVENTS = {
		{"1", "1", "New Year's Day", "નવું વર્ષ"},
		{"1", "26", "Republic Day", "પ્રજાસત્તાક દિન"},
		{"8", "15", "Independence Day", "સ્વાતંત્ર્ય દિન"}};

	/** The Hijri date of a Gregorian date (month 1-12), moved by adjustDays: {day, month name, month 1-12, year, month index 0-11}. */
	public String[] isToString(int year, int month, int day, int adjustDays)
	{
		long jdn = gregorianToJdn(year, month, day) + adjustDays;
		// A 30-year cycle has 30 × 354 + 11 = 10631 days; at jdn = EPOCH this gives floor(10646 /
		// 10631) = 1, year 1.
		long hijriYear = Math.floorDiv(30 * (jdn - EPOCH) + 10646, 10631);
		// Months alternate 30 and 29 days: 29 days into the year gives ceil(0 / 29.5) + 1 = 1, and
		// 30 days in gives 2. The cap keeps the last day of a 30-day Dhul Hijjah in month 12.
		int hijriMonth = (int) Math.min(12, Math.ceil((jdn - 29 - hijriToJdn(hijriYear, 1, 1)) / 29.5) + 1);
		long hijriDay = jdn - hijriToJdn(hijriYear, hijriMonth, 1) + 1;
		return new String[]{"" + hijriDay, MONTHS[hijriMonth - 1], "" + hijriMonth, "" + hijriYear, "" + (hijriMonth - 1)};
	}
	/** The Gregorian date of a Hijri date (month 1-12), the inverse of isToString: {day, month name, year}. */
	public String[] chrToString(int year, int month, int day, int adjustDays)
	{
		Calendar cal = utc();
		// 2440588 is the Julian day number of 1 January 1970, so the difference is days since the
		// Unix epoch, read back in UTC.
		cal.setTimeInMillis((hijriToJdn(year, month, day) - adjustDays - 2440588) * 86400000L);
		return new String[]{"" + cal.get(Calendar.DAY_OF_MONTH), GREGORIAN_MONTHS[cal.get(Calendar.MONTH)], "" + cal.get(Calendar.YEAR)};
	}
	/** The Gujarati name of an English Gregorian month name; any other text comes back as it is. */
	public static String EngToGuj(String month)
	{
		int index = Arrays.asList(GREGORIAN_MONTHS).indexOf(month);
		return index < 0 ? month : GUJARATI_MONTHS[index];
	}
	/** The number of the fixed Hijri event on this month (1-12) and day, or 0. */
	public static int checkEvent(int month, int day)
	{
		// find gives -1 when nothing matches, so this is 0 for none and 1-based otherwise: (1, 10)
		// gives 1 and (12, 18) gives 8.
		return find(EVENTS, month, day) + 1;
	}
	/** {English text, drawable id as text, Gujarati text or ""} of the Hijri event, or null. */
	public static String[] getEventValues(int month, int day)
	{
		return values(EVENTS, month, day);
	}
	public static int checkGorEvent(int month, int day)
	{
		return find(GOR_EVENTS, month, day) + 1;
	}
	public static String[] getEventGorValues(int month, int day)
	{
		return values(GOR_EVENTS, month, day);
	}
	private static int find(String[][] events, int month, int day)
	{
		for (int i = 0; i < events.length; i++)
		{
			// Compares text, so months and days in the tables carry no leading zero.
			if (events[i][0].equals("" + month) && events[i][1].equals("" + day))
			{
				return i;
			}
		}
		return -1;
	}
	private static String[] values(String[][] events, int month, int day)
	{
		int index = find(events, month, day);
		// Every event gets the launcher icon, its resource id written as decimal text.
		return index < 0 ? null : new String[]{events[index][2], "" + R.drawable.ic_launcher, events[index][3]};
	}
	private static long hijriToJdn(long year, int month, int day)
	{
		// Each earlier year adds 354 days plus floor((3 + 11 × year) / 30) leap days, and each
		// earlier month adds ceil(29.5 × (month - 1)). The - 1 puts 1 Muharram 1 exactly on EPOCH.
		return day + (long) Math.ceil(29.5 * (month - 1)) + (year - 1) * 354 + Math.floorDiv(3 + 11 * year, 30) + EPOCH - 1;
	}
	private static long gregorianToJdn(int year, int month, int day)
	{
		Calendar cal = utc();
		cal.set(year, month - 1, day);
		// floorDiv keeps dates before 1970 on the right day instead of rounding toward zero.
		return Math.floorDiv(cal.getTimeInMillis(), 86400000L) + 2440588;
	}
	private static Calendar utc()
	{
		Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		// Clearing zeroes the time fields, so a date set afterwards is exactly UTC midnight, a
		// whole number of days.
		cal.clear();
		return cal;
	}
}
