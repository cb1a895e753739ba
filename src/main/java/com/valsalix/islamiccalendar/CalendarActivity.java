/*
 * Runs the main screen of a calendar app: a month grid with one day's prayer times, a location
 * prompt, a Hijri/Gregorian converter, event and info dialogs, and a background check for a newer
 * release. onCreate opens the SQLite database, starts the alarm task and the version check;
 * onStart loads the saved coordinates, or asks for them, and rebuilds the grid through
 * showCalendarView. That rebuild only runs while the shared Session flag set through
 * setIshijrichange is true, and it clears the flag when done. Selecting a date or changing months
 * feeds getNamazTime, which computes the day's times from the saved coordinates and preference
 * offsets, fills the views and the share text, and on a tap opens the first matching event.
 * Wherever the "language" preference is read, "1" selects the _en resources and any other value
 * the _gu resources with a custom font.
 */
package com.valsalix.islamiccalendar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.androidqa.ArrayWheelAdapter;
import com.androidqa.OnWheelChangedListener;
import com.androidqa.OnWheelScrollListener;
import com.androidqa.WheelView;
import com.blundell.tut.service.task.SetAlarmTask;
import com.googlecode.android.widgets.DateSlider.DateSlider;
import com.googlecode.android.widgets.DateSlider.MonthYearDateSlider;
import com.valsalix.commons.ConstantCodes;
import com.valsalix.commons.GPSTrackService;
import com.valsalix.commons.NetworkUtil;
import com.valsalix.commons.Session;
import com.valsalix.commons.SqlData;
import com.valsalix.commons.Utilities;
import com.valsalix.commons.UtilsTheme;
import com.valsalix.islamiccalendar.dataobject.EventDataObject;
import com.javatechig.widgetdemo.MyWidgetIntentReceiver;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.Hijri;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.jsoup.Jsoup;

/**
 * The suppression covers the SimpleDateFormat patterns built without a Locale below; those format
 * month names in the device's default locale.
 */
@SuppressLint("SimpleDateFormat")
public class CalendarActivity extends FragmentActivity 
{
    /**
     * Dialog id passed to showDialog by the go-to-date menu item and matched in onCreateDialog;
     * the platform keeps the dialog it creates under this id and shows it again on later calls.
     */
    static final int MONTHYEARDATESELECTOR_ID = 3;

    /**
     * Month grid hosted in R.id.calendar1. A new instance replaces it on every rebuild in
     * showCalendarView, and onSaveInstanceState saves its state under CALDROID_SAVED_STATE.
     */
    private CaldroidFragment caldroidFragment;
    private CaldroidFragment dialogCaldroidFragment;
    /**
     * The bundle onCreate received. While it is non-null, showCalendarView restores grid state
     * from it instead of applying the year and month it was given.
     */
    Bundle savedInstanceState;
    private TextView textViewArea,textViewTime,textViewF,textViewS,textViewD,textViewRoja,textViewM,textViewSunset,textViewNamazTitle,textViewFTitle,textViewSunsetTitle,textViewRojaTitle,textViewSTitle,textViewDTitle,textViewMTitle;
    private LinearLayout mMainLinearLayout,mPrayerLinearLayout;
    private boolean undo = false;
    /**
     * Progress dialog shown by GetCurrentAddress while a location lookup runs; set back to null
     * once it is dismissed.
     */
    private ProgressDialog ringProgressDialog;
    /**
     * Built in onCreate on the main thread; GetCurrentAddress posts to it so the GPS check runs on
     * the UI thread.
     */
    private Handler mHand = null;
    /**
     * Most recently created instance, set in onCreate and not cleared here; getReference returns
     * null until an instance has been created.
     */
    private static CalendarActivity reference;
    public static CalendarActivity getReference()
    {
        return reference;
    }
    /**
     * Text handed to the share action. It stays empty until getNamazTime has run once and is
     * rebuilt on every later run.
     */
    private String sharetext = "";
    private SqlData sqlDataObject = null;
    public SharedPreferences SP;
	/**
	 * Creates the SqlData helper on the first call and reuses it afterwards; createDataBase
	 * dereferences sqlDataObject, so this must run first.
	 */
	private SqlData createObject()
	{
		if(sqlDataObject == null)
		{
			sqlDataObject = new SqlData();
		}
		return sqlDataObject;
	}
	public SQLiteDatabase sqd = null;
	/**
	 * Replaces any open connection with a new one to islamicDb from SqlData; after the first block
	 * sqd is always null, so the second check always opens.
	 */
	private void createDataBase()
	{
		if(sqd != null)
		{
			sqd.close();
			sqd = null;
		}
		if (sqd==null)
		{
			sqd = sqlDataObject. create_database("islamicDb",this);
		}
	}
	/**
	 * Asks SqlData for tbl_event_master with the field names and types from ConstantCodes and
	 * event_id_pk as key; needs the handle createDataBase stored in sqd.
	 */
	public void createAllTables()
	{
		sqlDataObject.create_table("tbl_event_master", ConstantCodes.TBL_EVENT_DETAIL_FIELDS, ConstantCodes.TBL_EVENT_DETAIL_DATATYPES, null, null, null, "event_id_pk", null, sqd);
	}
	/**
	 * Colours two cells counted from today, 18 days back with the green drawable and 16 days ahead
	 * with the orange one, both with white text; does nothing until caldroidFragment exists.
	 */
	private void setCustomResourceForDates() 
    {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -18);
        Date greenDate = cal.getTime();
        cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 16);
        Date orangeDate = cal.getTime();
        if (caldroidFragment != null) 
        {
            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.caldroid_cell_green), greenDate);
            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.color.caldroid_cell_orange),orangeDate);
            caldroidFragment.setTextColorForDate(R.color.white, greenDate);
            caldroidFragment.setTextColorForDate(R.color.white, orangeDate);
        }
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The theme has to be chosen before setContentView, because the views it inflates take
		// their styles from the current theme; any language value other than "1" selects theme 1.
		SP = PreferenceManager.getDefaultSharedPreferences(this);
		if(!SP.getString("language", "1").equals("1"))
		{
			UtilsTheme.onActivityCreateSetTheme(this, 1);
		}
		else
		{
			UtilsTheme.onActivityCreateSetTheme(this, 0);
		}		
		setContentView(R.layout.activity_main);
		mHand = new Handler();
		mContext = this;
		reference = this;
		//the DB stuff
		createObject();
		// Order matters: createObject builds the helper createDataBase uses, and createAllTables
		// needs the handle createDataBase leaves in sqd.
		createDataBase();
		createAllTables();
		Calendar tcal = Calendar.getInstance();
		tcal.setTime(new Date());
		// SetAlarmTask runs on its own thread with the current time, so onCreate goes on without
		// waiting for it.
		Thread t = new Thread(new SetAlarmTask(this, tcal));
		t.start();
		this.savedInstanceState = savedInstanceState;
		// The asset font is applied to the area, date and title views; the six time values keep
		// the layout's font.
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SHRUTIB.TTF");
		
		mMainLinearLayout = (LinearLayout) findViewById(R.id.mainLayout);
		mPrayerLinearLayout = (LinearLayout) findViewById(R.id.prayer_layout);
		textViewArea = (TextView)findViewById(R.id.textviewPrayerArea);
		textViewTime = (TextView)findViewById(R.id.textviewPrayerTime);
		textViewNamazTitle = (TextView)findViewById(R.id.textviewPrayerTitle);
		textViewF = (TextView)findViewById(R.id.textviewFajrTime);
		textViewS = (TextView)findViewById(R.id.textviewSunriseTime);
		textViewD = (TextView)findViewById(R.id.textviewDhuhrTime);
		textViewRoja = (TextView)findViewById(R.id.textviewRojaTime);
		textViewM = (TextView)findViewById(R.id.textviewMaghribTime);
		textViewSunset = (TextView)findViewById(R.id.textviewSunsetTime);
		textViewFTitle = (TextView)findViewById(R.id.textviewFajr);
		textViewSTitle = (TextView)findViewById(R.id.textviewSunrise);
		textViewDTitle = (TextView)findViewById(R.id.textviewDhuhr);
		textViewRojaTitle = (TextView)findViewById(R.id.textviewRoja);
		textViewMTitle = (TextView)findViewById(R.id.textviewMaghrib);
		textViewSunsetTitle = (TextView)findViewById(R.id.textviewSunset);
		textViewArea.setTypeface(tf);
		textViewTime.setTypeface(tf);
		textViewNamazTitle.setTypeface(tf);
		textViewFTitle.setTypeface(tf);
		textViewSTitle.setTypeface(tf);
		textViewDTitle.setTypeface(tf);
		textViewRojaTitle.setTypeface(tf);
		textViewMTitle.setTypeface(tf);
		textViewSunsetTitle.setTypeface(tf);
		// Set true so the first onStart builds the grid; showCalendarView clears it again when it
		// finishes.
		Session.setIshijrichange(true);
		// Force the overflow menu even on devices with a hardware menu key
		try
		{
			ViewConfiguration config = ViewConfiguration.get(this);
		    // sHasPermanentMenuKey is a private static field of ViewConfiguration reached by
		    // reflection; if it is absent or access is refused, the exception is dropped and the
		    // device's normal menu behaviour stays.
		    Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
		    if(menuKeyField != null) 
		    {
		        menuKeyField.setAccessible(true);
		        menuKeyField.setBoolean(config, false);
		    }
		}
		catch (Exception e) 
		{
		}
		// Starts the version check in the background; its alert, if any, appears later from
		// onPostExecute.
		web_update();
	}
	/**
	 * selmonth is 1-based, as every caller passes Calendar.MONTH + 1. Nothing happens unless the
	 * Session flag is true, so the rebuild onStart asks for on each return to the screen does no
	 * work until first launch, a new location or a picked date sets the flag.
	 */
	public void showCalendarView(int selyear,int selmonth) 
	{	
		if(Session.isIshijrichange())
		{
			// Other language: white title and time text on the gujbg background with the _gu
			// titles. "1": red area, heading and date text on engbg with the _en titles.
			if(!SP.getString("language", "1").equals("1"))
			{
				textViewArea.setTextColor(getResources().getColor(R.color.caldroid_menu_bg));
				textViewNamazTitle.setTextColor(getResources().getColor(R.color.caldroid_menu_bg));
				textViewTime.setTextColor(getResources().getColor(R.color.caldroid_menu_bg));
				textViewFTitle.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewRojaTitle.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewSunsetTitle.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewDTitle.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewMTitle.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewSTitle.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewF.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewRoja.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewSunset.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewD.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewM.setTextColor(getResources().getColor(R.color.caldroid_white));
				textViewS.setTextColor(getResources().getColor(R.color.caldroid_white));
				mMainLinearLayout.setBackgroundResource(R.drawable.gujbg);
				mPrayerLinearLayout.setBackgroundResource(R.color.caldroid_transparent);
				textViewNamazTitle.setText(getString(R.string.str_prayer_title_gu));
				textViewFTitle.setText(getString(R.string.str_fajr_title_gu));
				textViewRojaTitle.setText(getString(R.string.str_roja_title_gu));
				textViewSunsetTitle.setText(getString(R.string.str_sunset_title_gu));
				textViewDTitle.setText(getString(R.string.str_dhuhr_title_gu));
				textViewMTitle.setText(getString(R.string.str_maghrib_title_gu));
				textViewSTitle.setText(getString(R.string.str_sunrise_title_gu));
			}
			else
			{
				textViewArea.setTextColor(getResources().getColor(R.color.caldroid_cell_red));
				textViewNamazTitle.setTextColor(getResources().getColor(R.color.caldroid_cell_red));
				textViewTime.setTextColor(getResources().getColor(R.color.caldroid_cell_red));
				mMainLinearLayout.setBackgroundResource(R.drawable.engbg);
				mPrayerLinearLayout.setBackgroundResource(R.color.caldroid_transparent);
				textViewNamazTitle.setText(getString(R.string.str_prayer_title_en));
				textViewFTitle.setText(getString(R.string.str_fajr_title_en));
				textViewRojaTitle.setText(getString(R.string.str_roja_title_en));
				textViewSunsetTitle.setText(getString(R.string.str_sunset_title_en));
				textViewDTitle.setText(getString(R.string.str_dhuhr_title_en));
				textViewMTitle.setText(getString(R.string.str_maghrib_title_en));
				textViewSTitle.setText(getString(R.string.str_sunrise_title_en));
			}
			// Setup caldroid fragment
	        caldroidFragment = new CaldroidFragment();
	        
	        // Setup arguments
	       if (savedInstanceState != null) 
	        {
	            // Restore last state for disabled views
	            caldroidFragment.restoreStatesFromKey(savedInstanceState,"CALDROID_SAVED_STATE");
	        } 
	       else 
	        {
	            // Arguments read by Caldroid: the 1-based month and year, swiping between months
	            // on, and six week rows always shown so the grid keeps its height from month to
	            // month.
	            Bundle args = new Bundle();
	            args.putInt("month", selmonth);
	            args.putInt("year", selyear);
	            args.putBoolean("enableSwipe", true);
	            args.putBoolean("sixWeeksInCalendar", true);
	            caldroidFragment.setArguments(args);
	        }
	        // Attach to the activity
	        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
	        t.replace(R.id.calendar1, caldroidFragment);
	        // commitAllowingStateLoss lets the swap go through even when it runs after
	        // onSaveInstanceState, where commit would throw; such a transaction may then be lost
	        // on restore.
	        t.commitAllowingStateLoss();
	        // Setup listener
	        final CaldroidListener listener = new CaldroidListener() 
	        {
	            @Override
	            public void onSelectDate(Date date, View view) 
	            {
	            	// A tap passes true, so getNamazTime also looks for an event on that date and
	            	// may open a dialog or an activity.
	            	getNamazTime(date,true);
	            }
	            
	            @Override
	            public void onChangeMonth(int month, int year) 
	            {
	            	Calendar calendar = Calendar.getInstance();
	            	Date today = new Date();
	            	calendar.setTime(today);
	            	// Passing false keeps month swipes from opening event dialogs; the current
	            	// month shows today's times and any other month a day computed below.
	            	if(calendar.get(Calendar.YEAR) != year || calendar.get(Calendar.MONTH) != month)
	            	{
	            		// Caldroid reports 1-based months and Calendar expects 0-based, hence
	            		// month-1. Today's day of month is kept, or the month's last day where
	            		// it is shorter, so 31 with April gives 30 April.
	            		int day = calendar.get(Calendar.DAY_OF_MONTH);
	            		calendar.set(year, month-1, 1);
	            		calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
	            		getNamazTime(calendar.getTime(),false);
	            	}
	            	else
	            	{
	            		getNamazTime(today,false);
	            	}
	            }
	            
	            @Override
	            public void onLongClickDate(Date date, View view) 
	            {
	            	new Utilities().getAllEventData(sqd);
	            	Intent cIntent = new Intent(CalendarActivity.this,CreateEventActivity.class);
	            	// The date reaches CreateEventActivity through its static selectCalendar
	            	// field, which has to be set before startActivity.
	            	Calendar c = Calendar.getInstance();
	            	c.setTime(date);
	            	CreateEventActivity.selectCalendar = c;
	            	startActivity(cIntent);
	            }
	            
	            @Override
	            public void onCaldroidViewCreated() 
	            {
	                caldroidFragment.getLeftArrowButton();
	            }
	            
	        };
	        // Setup Caldroid
	        caldroidFragment.setCaldroidListener(listener);
	        
	        // Refresh the home screen widgets
	        Intent intentb = new Intent(CalendarActivity.this,MyWidgetIntentReceiver.class);
			intentb.setAction("com.javatechig.intent.action.UPDATE_WIDGET");
			// Every widget id registered for MyWidgetIntentReceiver goes into the broadcast, so
			// all placed widgets receive the update action.
			int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(),MyWidgetIntentReceiver.class));
			intentb.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			sendBroadcast(intentb);
			// Cleared last, so later calls do nothing until the flag is set again.
			Session.setIshijrichange(false);
		}
    }
	@Override
	protected void onStart()
	{
		Utilities utilities = new Utilities();
		// An empty lat means no location has been saved yet; address defaults to "No Location",
		// the marker the lookup below tests for.
		String lat = utilities.getMultiSavedPreferences(mContext,"lat","");
		String longi = utilities.getMultiSavedPreferences(getBaseContext(), "longi", "");
		String address = utilities.getMultiSavedPreferences(getBaseContext(), "address", "No Location");
		if(lat.equals("") )
		{
			// locforgotdb is assigned once showLocation builds its dialog and never reset, so from
			// here the prompt opens at most once per instance.
			if(locforgotdb == null)
				showLocation();
		}
		else
		{
			double latitude = 0,longitude = 0;
			try
			{
				// A non-numeric saved value throws here and skips the address lookup; the grid is
				// still rebuilt below.
				latitude = Double.parseDouble(lat);
				longitude = Double.parseDouble(longi);
				address = utilities.getMultiSavedPreferences(getBaseContext(), "address", "No Location");
			    // The place name is looked up only when none is stored and NetworkUtil reports
			    // some connection.
			    if (address.equalsIgnoreCase("No Location") && NetworkUtil.getConnectivityStatus(mContext) != NetworkUtil.TYPE_NOT_CONNECTED) 
			    {
			    		getAddress(mContext, latitude, longitude); 
			    }
			}
			catch(Exception e)
			{
			}
		}
		Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based; adding 1 gives the 1-based month showCalendarView and
        // Caldroid expect.
        showCalendarView(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
		super.onStart();
	}
	/**
	 * Saves the coordinates first, so they persist even when the lookup fails. The first Geocoder
	 * match has its parts copied into Session, its city shown and saved as "address", and its
	 * parts joined into the returned string; an IOException is logged and the result is then
	 * empty.
	 */
	public String getAddress(Context ctx, double latitude, double longitude) 
	{
		Utilities utilities = new Utilities();
		utilities.saveMultiPreferences(mContext, "lat", Double.toString(latitude));
		utilities.saveMultiPreferences(mContext, "longi", Double.toString(longitude));
	    StringBuilder result = new StringBuilder();
	    try 
	    {
	        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
	        // maxResults 1 asks Geocoder for at most one match, so only index 0 is ever read.
	        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
	        if (addresses.size() > 0) 
	        {
	            Address address = addresses.get(0);
	            String city = address.getLocality();
	            String state = address.getAdminArea();
	            String country = address.getCountryName();
	            String region_code = address.getCountryCode();
	            String   zipcode = address.getPostalCode();
	            double lat = address.getLatitude();
	            double lon = address.getLongitude();
	            Session.setCityname(city);
	            Session.setStatename(state);
	            Session.setCountryname(country);
	            Session.setRegioncode(region_code);
	            Session.setZipcode(zipcode);
	            result.append(city+" "+state);
	            result.append(country+" "+region_code+" ");
	            result.append(zipcode);
	            String address1 = address.getAddressLine(0);
	            Session.setAddress1(address1);
	            textViewArea.setText(city);
	            utilities.saveMultiPreferences(mContext, "address",city);
	        }
	    } catch (IOException e) 
	     {
	        Log.e("tag", e.getMessage());
	     }
	    System.out.println(result.toString());
	    return result.toString();

	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onDestroy()
	{
		// Each instance opens its own connection in onCreate, so each closes it here.
		if(sqd != null)
		{
			sqd.close();
		}
		super.onDestroy();
	}
	@Override
    protected void onSaveInstanceState(Bundle outState) 
	{
        super.onSaveInstanceState(outState);
        if (caldroidFragment != null) 
        {
            // Same key showCalendarView reads back through restoreStatesFromKey, so the grid
            // reopens on its month after the activity is recreated.
            caldroidFragment.saveStatesToKey(outState,"CALDROID_SAVED_STATE");
        }
        if (dialogCaldroidFragment != null) 
        {
            dialogCaldroidFragment.saveStatesToKey(outState,"DIALOG_CALDROID_SAVED_STATE");
        }
    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case R.id.action_gotodate:
			// showDialog calls onCreateDialog on first use for this id and reuses that dialog
			// afterwards.
			showDialog(MONTHYEARDATESELECTOR_ID);
			return true;
		case R.id.action_share:
			// Shares whatever the last getNamazTime call built; before any call the text is empty.
			shareWhatsApp(mContext,sharetext);
			return true;
		case R.id.action_converter:
			showConverter();
			return true;
		case R.id.action_location:
			showLocation();
			return true;
		case R.id.action_event:
	        	// Only the first entry is checked: an event id of -1 there opens
	        	// CreateEventActivity to add one, any other id opens the event list.
	        	EventDataObject result = new Utilities().getAllEventData(sqd).get(0);
	    		if(result.getEvent_id() == -1)
	    		{
	    			Intent cIntent = new Intent(CalendarActivity.this,CreateEventActivity.class);
	    			startActivity(cIntent);
	    		}
	    		else
	    		{
	    			Intent cIntent = new Intent(CalendarActivity.this,EventListActivity.class);
	    			startActivity(cIntent);
	    		}
			return true;
		case R.id.action_settings:
				Intent sIntent = new Intent(CalendarActivity.this,SettingsActivity.class);
				startActivity(sIntent);
				return true;
		case R.id.action_sponsor:
			showSponsorNames();
			return true;
		case R.id.action_help:
			showHelp();
			return true;
		case R.id.action_contact:
			showContact();
			return true;
		case R.id.action_about:
			showAbout();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Sends plain text with ACTION_SEND without naming a package, so the system offers any app
	 * that handles it; the given context starts the activity.
	 */
	public static void shareWhatsApp(Context mContext,String texto){
	     Intent sendIntent = new Intent();
	     sendIntent.setAction(Intent.ACTION_SEND);
	     sendIntent.setType("text/plain");
	     sendIntent.putExtra(Intent.EXTRA_TEXT, texto);
	     mContext.startActivity(sendIntent);
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
	    return super.onPrepareOptionsMenu(menu);
	}
	/**
	 * Computes and shows the prayer times for date at the saved location, rebuilds sharetext, and
	 * when toshow is true opens the first event found for that day. Coordinates start from Session
	 * and are replaced by the saved strings; a parse failure stops the replacement there, so a bad
	 * longi leaves the saved latitude paired with Session's longitude and city.
	 */
	public void getNamazTime(Date date,boolean toshow)
	{
			double latitude = Session.getLatitude();
			double longitude = Session.getLongitude();
			String shortname = Session.getCityname();
			try
			{
				Utilities utilities = new Utilities();
				latitude = Double.parseDouble(utilities.getMultiSavedPreferences(getBaseContext(),"lat",""));
				longitude = Double.parseDouble(utilities.getMultiSavedPreferences(getBaseContext(), "longi", ""));
				shortname = utilities.getMultiSavedPreferences(getBaseContext(), "address", "No Location");
			}
			catch(Exception e)
			{
			}
			textViewArea.setText(shortname);
			
	        // getOffset returns milliseconds; dividing by 3600000.0 keeps any fractional hour, so
	        // 19800000 ms becomes 5.5 and 0 stays 0.
	        double timezone = TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis()) /3600000.0;
	        // PrayTime is configured from scratch on each call: 12-hour output, the Jafari method,
	        // the Hanafi Asr rule and angle-based adjustment for high latitudes.
	        PrayTime prayers = new PrayTime();
	        prayers.setTimeFormat(prayers.Time12);
	        prayers.setCalcMethod(prayers.Jafari);
	        prayers.setAsrJuristic(prayers.Hanafi);
	        prayers.setAdjustHighLats(prayers.AngleBased);
	        // Offsets come from four string preferences; a missing or non-integer value keeps 0,
	        // and the Asr, Sunset and Isha slots are always tuned by 0.
	        int adfajrdiff = 0,adsunrisediff=0,addhuhrdiff=0,adasrdiff=0,admaghribdiff=0,adishadiff=0;
	        try
	        {
	        	adfajrdiff = Integer.parseInt(SP.getString("fajrtime", "0"));
	        }
	        catch(Exception e)
	        {
	        	
	        }
	        try
	        {
	        	adsunrisediff = Integer.parseInt(SP.getString("sunrisetime", "0"));
	        }
	        catch(Exception e)
	        {
	        	
	        }
	        try
	        {
	        	addhuhrdiff = Integer.parseInt(SP.getString("dhuhrtime", "0"));
	        }
	        catch(Exception e)
	        {
	        	
	        }
	        try
	        {
	        	admaghribdiff = Integer.parseInt(SP.getString("maghribtime", "0"));
	        }
	        catch(Exception e)
	        {
	        	
	        }
	        int[] offsets = {adfajrdiff, adsunrisediff, addhuhrdiff, adasrdiff, 0, admaghribdiff, adishadiff}; // {Fajr,Sunrise,Dhuhr,Asr,Sunset,Maghrib,Isha}
	        prayers.tune(offsets);
	        Calendar cal = Calendar.getInstance();
	        cal.setTime(date);
	        // Only indexes 0 to 5 of the result are read, and index 3 goes to the Roja view.
	        ArrayList prayerTimes = prayers.getPrayerTimes(cal,latitude, longitude, timezone);
	        if(prayerTimes != null)
	        {
	        	textViewRoja.setText(prayerTimes.get(3).toString());
	        	textViewF.setText(prayerTimes.get(0).toString());
		        textViewS.setText(prayerTimes.get(1).toString());
		        textViewD.setText(prayerTimes.get(2).toString());
		        textViewSunset.setText(prayerTimes.get(4).toString());
		        textViewM.setText(prayerTimes.get(5).toString());	        	
	        }
	        // The default locale names the month, as in "07 March"; the other language splits on
	        // the space and passes the month word to Hijri.EngToGuj, keeping the day digits.
	        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM");
	        if(!SP.getString("language", "1").equals("1"))
	        {
	        	String dtitle = formatter.format(date);
	        	String[] tarr = dtitle.split(" ");
	        	textViewTime.setText(tarr[0] + " " + Hijri.EngToGuj(tarr[1]));
	        }
	        else
	        {
	        	textViewTime.setText(""+formatter.format(date));
	        }
	        int hijridiff = 0;
	        try
	        {
	        	// Passed as the last argument to every Hijri call in this method; a missing or
	        	// non-integer value stays 0.
	        	hijridiff = Integer.parseInt(SP.getString("adjusthijri", "0"));
	        }
	        catch(Exception e)
	        {
	        	
	        }
	        // isld1[0], [1] and [3] form the Hijri date shown and shared; [4] is the 0-based month
	        // index the converter puts on its month wheel, so +1 turns it 1-based for the event
	        // checks.
	        String[] isld1 = new Hijri().isToString(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DAY_OF_MONTH), hijridiff);
	        // Reassigned so the share text and event dialogs get the full date with year.
	        formatter = new SimpleDateFormat("dd MMMM yyyy");
	        sharetext = "SHIA ISLAMIC CALENDAR\n\n";
	        sharetext += isld1[0] + " " + isld1[1] + " " + isld1[3] + "\n";
	        sharetext += formatter.format(date)+"\n";
	        sharetext += "Namaz Times:\n";
	            sharetext +=getString(R.string.str_roja_title_en) + ": "+prayerTimes.get(3).toString()+"\n";
                sharetext +=getString(R.string.str_fajr_title_en) + ": "+prayerTimes.get(0).toString()+"\n";
                sharetext +=getString(R.string.str_sunrise_title_en) + ": "+prayerTimes.get(1).toString()+"\n";
                sharetext +=getString(R.string.str_dhuhr_title_en) + ": "+prayerTimes.get(2).toString()+"\n";
                sharetext +=getString(R.string.str_sunset_title_en) + ": "+prayerTimes.get(4).toString()+"\n";
                sharetext +=getString(R.string.str_maghrib_title_en) + ": "+prayerTimes.get(5).toString()+"\n\n";
	        sharetext +="For more information please download a app:\n";
            sharetext += "https://play.google.com/store/apps/details?id=com.valsalix.islamiccalendar\n";
	        // Precedence: a Hijri event, else a Gregorian fixed event, else a saved event for that
	        // month and day; only the first match is shown.
	        if(toshow)
	        {
	        	//check hijri event
		        int eventid = Hijri.checkEvent((Integer.parseInt(isld1[4])+1), Integer.parseInt(isld1[0]));
		        if(eventid != 0)
		        {
		        	showEvents(isld1[0]+" "+isld1[1]+" "+isld1[3],formatter.format(date),Integer.parseInt(isld1[4])+1,Integer.parseInt(isld1[0]));       	
		        }
		        else
		        {
		        	//check gor event
		        	eventid = Hijri.checkGorEvent(cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DAY_OF_MONTH));
		        	if(eventid != 0)
		        	{
		        		showGorEvents(formatter.format(date), cal.get(Calendar.MONTH) + 1,cal.get(Calendar.DAY_OF_MONTH));
		        	}
		        	else
		        	{
		        		// Saved events are looked up by 1-based Gregorian month and day with no
		        		// year passed, so a match does not depend on the year.
		        		EventDataObject event = new Utilities().getEventDataFromMonth(sqd, cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
		        		if (event!=null) 
		        		{
		        			Intent intent = new Intent(CalendarActivity.this,CreateEventActivity.class);
			        		// The saved id reaches CreateEventActivity as the "eventid" extra.
			        		intent.putExtra("eventid", event.getEvent_id());
			        		startActivity(intent);
		        		}
		        	}
		        }	
	        }
	}
	/**
	 * Full-screen dialog for a Hijri event. getEventValues gives [0] the text, [1] a drawable id
	 * as a string and [2] the other-language text; a null array leaves the layout's own text and
	 * image.
	 */
	public void showEvents(String hijridate,String gordate,int hm,int d)
    {
        try
        {
            final Dialog forgotdb = new Dialog(CalendarActivity.this);
            forgotdb.requestWindowFeature(Window.FEATURE_NO_TITLE);
            forgotdb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            forgotdb.setCanceledOnTouchOutside(false);
            forgotdb.setContentView(R.layout.dialog_event_box);
            forgotdb.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            TextView txtHijriDate = (TextView)forgotdb.findViewById(R.id.txtEventHijriDate);
            TextView txtGorDate = (TextView)forgotdb.findViewById(R.id.txtEventGorDate);
            TextView txtEventDesc = (TextView)forgotdb.findViewById(R.id.txtEventDesc);
            ImageView imgView = (ImageView)forgotdb.findViewById(R.id.imgEvent);
            txtHijriDate.setText(hijridate);
            txtGorDate.setText(gordate);
            String[] tstr = Hijri.getEventValues(hm,d);
            if(tstr != null)
            {
            	// The other-language text and custom font are used only when [2] is non-empty; a
            	// missing [2] throws into the catch, which also falls back to [0].
            	if(!SP.getString("language", "1").equals("1"))
                {
            		try
                	{
            			if(!tstr[2].equals(""))
            			{
            				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SHRUTIB.TTF");
                    		txtEventDesc.setTypeface(tf);
            				txtEventDesc.setText(tstr[2]);            				
            			}
            			else 
            			{
            				txtEventDesc.setText(tstr[0]);
            			}
            		}
            		catch(Exception e)
            		{
            			txtEventDesc.setText(tstr[0]);
            		}
                }
            	else
            	{
            		txtEventDesc.setText(tstr[0]);
            	}
            	// The image is replaced only when the id differs from ic_launcher, so the layout's
            	// picture stays otherwise; a non-numeric [1] throws to the outer catch and the
            	// dialog is never shown.
            	if(R.drawable.ic_launcher != Integer.parseInt(tstr[1]))
            	{
            		imgView.setBackgroundResource(Integer.parseInt(tstr[1]));
            	}
            }
            forgotdb.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            forgotdb.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	/**
	 * Same dialog for a Gregorian fixed event: the Hijri line is blanked and the text comes from
	 * getEventGorValues by 1-based month and day.
	 */
	public void showGorEvents(String gordate,int hm,int d)
    {
        try
        {
            final Dialog forgotdb = new Dialog(CalendarActivity.this);
            forgotdb.requestWindowFeature(Window.FEATURE_NO_TITLE);
            forgotdb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            forgotdb.setCanceledOnTouchOutside(false);
            forgotdb.setContentView(R.layout.dialog_event_box);
            forgotdb.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            TextView txtHijriDate = (TextView)forgotdb.findViewById(R.id.txtEventHijriDate);
            TextView txtGorDate = (TextView)forgotdb.findViewById(R.id.txtEventGorDate);
            TextView txtEventDesc = (TextView)forgotdb.findViewById(R.id.txtEventDesc);
            ImageView imgView = (ImageView)forgotdb.findViewById(R.id.imgEvent);
            txtHijriDate.setText("");
            txtGorDate.setText(gordate);
            String[] tstr = Hijri.getEventGorValues(hm,d);
            if(tstr != null)
            {
            	if(!SP.getString("language", "1").equals("1"))
                {
            		try
                	{
            			if(!tstr[2].equals(""))
            			{
            				Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SHRUTIB.TTF");
                    		txtEventDesc.setTypeface(tf);
            				txtEventDesc.setText(tstr[2]);            				
            			}
            			else 
            			{
            				txtEventDesc.setText(tstr[0]);
            			}
            		}
            		catch(Exception e)
            		{
            			txtEventDesc.setText(tstr[0]);
            		}
                }
            	else
            	{
            		txtEventDesc.setText(tstr[0]);
            	}
            	if(R.drawable.ic_launcher != Integer.parseInt(tstr[1]))
            	{
            		imgView.setBackgroundResource(Integer.parseInt(tstr[1]));
            	}
            }
            forgotdb.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            forgotdb.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	/**
	 * Full-screen sponsor dialog; the other language uses activity_sponser_gu and sets the custom
	 * font on txtName1 to txtName12.
	 */
	public void showSponsorNames()
	{
		try
		{
			final Dialog forgotdb = new Dialog(CalendarActivity.this);
			forgotdb.requestWindowFeature(Window.FEATURE_NO_TITLE);
			forgotdb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			forgotdb.setCanceledOnTouchOutside(false);
	        if(!SP.getString("language", "1").equals("1"))
            {
	        	 forgotdb.setContentView(R.layout.activity_sponser_gu);
	        	 Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SHRUTIB.TTF");
	        	 TextView txt1 = (TextView)forgotdb.findViewById(R.id.txtName1);
	        	 txt1.setTypeface(tf);
	        	 TextView txt2 = (TextView)forgotdb.findViewById(R.id.txtName2);
	        	 txt2.setTypeface(tf);
	        	 TextView txt3 = (TextView)forgotdb.findViewById(R.id.txtName3);
	        	 txt3.setTypeface(tf);
	        	 TextView txt4 = (TextView)forgotdb.findViewById(R.id.txtName4);
	        	 txt4.setTypeface(tf);
	        	 TextView txt5 = (TextView)forgotdb.findViewById(R.id.txtName5);
	        	 txt5.setTypeface(tf);
	        	 TextView txt6 = (TextView)forgotdb.findViewById(R.id.txtName6);
	        	 txt6.setTypeface(tf);
	        	 TextView txt7 = (TextView)forgotdb.findViewById(R.id.txtName7);
	        	 txt7.setTypeface(tf);
	        	 TextView txt8 = (TextView)forgotdb.findViewById(R.id.txtName8);
	        	 txt8.setTypeface(tf);
	        	 TextView txt9 = (TextView)forgotdb.findViewById(R.id.txtName9);
	        	 txt9.setTypeface(tf);
	        	 TextView txt10 = (TextView)forgotdb.findViewById(R.id.txtName10);
	        	 txt10.setTypeface(tf);
	        	 TextView txt11 = (TextView)forgotdb.findViewById(R.id.txtName11);
	        	 txt11.setTypeface(tf);
	        	 TextView txt12 = (TextView)forgotdb.findViewById(R.id.txtName12);
	        	 txt12.setTypeface(tf);
            }
            else
            {
            	 forgotdb.setContentView(R.layout.activity_sponser);                
            }
			forgotdb.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			forgotdb.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			forgotdb.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Contact dialog, full width with wrapped height; the other language uses activity_contact_gu
	 * and sets the font on txtName1 to txtName4.
	 */
	public void showContact()
	{
		try
		{
			final Dialog forgotdb = new Dialog(CalendarActivity.this);
			forgotdb.requestWindowFeature(Window.FEATURE_NO_TITLE);
			forgotdb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			forgotdb.setCanceledOnTouchOutside(false);
			if(!SP.getString("language", "1").equals("1"))
            {
            	 forgotdb.setContentView(R.layout.activity_contact_gu);
            	 Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SHRUTIB.TTF");
            	 TextView txt1 = (TextView)forgotdb.findViewById(R.id.txtName1);
            	 txt1.setTypeface(tf);
            	 TextView txt2 = (TextView)forgotdb.findViewById(R.id.txtName2);
            	 txt2.setTypeface(tf);
            	 TextView txt3 = (TextView)forgotdb.findViewById(R.id.txtName3);
            	 txt3.setTypeface(tf);
            	 TextView txt4 = (TextView)forgotdb.findViewById(R.id.txtName4);
            	 txt4.setTypeface(tf);
            }
            else
            {
            	 forgotdb.setContentView(R.layout.activity_contact);
            }           
			forgotdb.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			forgotdb.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			forgotdb.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * About dialog with the same layout in both languages and wrapped height.
	 */
	public void showAbout()
	{
		try
		{
			final Dialog forgotdb = new Dialog(CalendarActivity.this);
			forgotdb.requestWindowFeature(Window.FEATURE_NO_TITLE);
			forgotdb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			forgotdb.setCanceledOnTouchOutside(false);
			forgotdb.setContentView(R.layout.activity_about);
			forgotdb.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			forgotdb.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			forgotdb.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Help dialog with wrapped height; in the other language the font goes on txtName1 to 5 and 8
	 * to 14, while 6 and 7 keep the layout's font.
	 */
	public void showHelp()
	{
		try
		{
			final Dialog forgotdb = new Dialog(CalendarActivity.this);
			forgotdb.requestWindowFeature(Window.FEATURE_NO_TITLE);
			forgotdb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			forgotdb.setCanceledOnTouchOutside(false);
			if(!SP.getString("language", "1").equals("1"))
            {
            	 forgotdb.setContentView(R.layout.activity_help_gu);
            	 Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SHRUTIB.TTF");
            	 TextView txt1 = (TextView)forgotdb.findViewById(R.id.txtName1);
            	 txt1.setTypeface(tf);
            	 TextView txt2 = (TextView)forgotdb.findViewById(R.id.txtName2);
            	 txt2.setTypeface(tf);
            	 TextView txt3 = (TextView)forgotdb.findViewById(R.id.txtName3);
            	 txt3.setTypeface(tf);
            	 TextView txt4 = (TextView)forgotdb.findViewById(R.id.txtName4);
            	 txt4.setTypeface(tf);
            	 TextView txt5 = (TextView)forgotdb.findViewById(R.id.txtName5);
            	 txt5.setTypeface(tf);
            	 TextView txt8 = (TextView)forgotdb.findViewById(R.id.txtName8);
            	 txt8.setTypeface(tf);
            	 TextView txt9 = (TextView)forgotdb.findViewById(R.id.txtName9);
            	 txt9.setTypeface(tf);
            	 TextView txt10 = (TextView)forgotdb.findViewById(R.id.txtName10);
            	 txt10.setTypeface(tf);
            	 TextView txt11 = (TextView)forgotdb.findViewById(R.id.txtName11);
            	 txt11.setTypeface(tf);
            	 TextView txt12 = (TextView)forgotdb.findViewById(R.id.txtName12);
            	 txt12.setTypeface(tf);
            	 TextView txt13 = (TextView)forgotdb.findViewById(R.id.txtName13);
            	 txt13.setTypeface(tf);
            	 TextView txt14 = (TextView)forgotdb.findViewById(R.id.txtName14);
            	 txt14.setTypeface(tf);
            }
            else
            {
            	 forgotdb.setContentView(R.layout.activity_help);
            }            
			forgotdb.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
			forgotdb.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			forgotdb.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Location dialog; stays non-null once built, which onStart checks before opening it.
	 */
	Dialog locforgotdb = null;
	/**
	 * Builds a dialog that back and outside touches cannot close; it goes away through Set with
	 * valid manual values, a lookup that succeeds, or Cancel when shown. The Internet and GPS
	 * buttons both start the same GetCurrentAddress task.
	 */
	public void showLocation()
    {
        try
        {
            locforgotdb = new Dialog(CalendarActivity.this);
            locforgotdb.requestWindowFeature(Window.FEATURE_NO_TITLE);
            locforgotdb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            locforgotdb.setCanceledOnTouchOutside(false);
            locforgotdb.setCancelable(false);
            locforgotdb.setContentView(R.layout.dialog_location_box);
            Button intBtn = (Button) locforgotdb.findViewById(R.id.btnInternet);
            Button gpsBtn = (Button) locforgotdb.findViewById(R.id.btnGps);
            intBtn.setOnClickListener(new OnClickListener() 
            {
				@Override
				public void onClick(View v) 
				{
					new GetCurrentAddress().execute();
				}
			});
            gpsBtn.setOnClickListener(new OnClickListener() 
            {				
				@Override
				public void onClick(View v) 
				{
					new GetCurrentAddress().execute();
				}
			});
            final EditText latEdittext = (EditText) locforgotdb.findViewById(R.id.edittextlat);
            final EditText longiEdittext = (EditText) locforgotdb.findViewById(R.id.edittextlongi);
            final CheckBox manualCheckBox = (CheckBox) locforgotdb.findViewById(R.id.manuallocation);
            final Utilities utilities = new Utilities();
            // The fields start enabled only when ismanuallocation is saved as true; after that
            // each checkbox click enables or disables them from the box's own state.
            if(utilities.getSavedPreferences(CalendarActivity.this, "ismanuallocation", false))
            {
            	latEdittext.setEnabled(true);
            	longiEdittext.setEnabled(true);
            }
            else
            {
            	latEdittext.setEnabled(false);
            	longiEdittext.setEnabled(false);
            }
            // Shows the saved coordinates, falling back to Session's values as Double.toString
            // gives them.
            latEdittext.setText(utilities.getMultiSavedPreferences(CalendarActivity.this, "lat", Double.toString(Session.getLatitude())));
            longiEdittext.setText(utilities.getMultiSavedPreferences(CalendarActivity.this, "longi", Double.toString(Session.getLongitude())));
           
            manualCheckBox.setOnClickListener(new OnClickListener() 
            {
				
				@Override
				public void onClick(View v) 
				{
					if(((CheckBox)v).isChecked())
					{
						latEdittext.setEnabled(true);
		            	longiEdittext.setEnabled(true);
					}
					else
					{
						latEdittext.setEnabled(false);
		            	longiEdittext.setEnabled(false);
					}
				}
			});
            Button btnSet = (Button) locforgotdb.findViewById(R.id.btnSet);
            Button btnCancel = (Button) locforgotdb.findViewById(R.id.btnCancel);
            // Cancel is hidden while Session's latitude is exactly 0, so a location must be set
            // before the dialog can be left.
            if(Session.getLatitude() == 0)
            	btnCancel.setVisibility(View.GONE);
            else
            	btnCancel.setVisibility(View.VISIBLE);
            btnSet.setOnClickListener(new OnClickListener() {  
                @Override  
                public void onClick(View v) {
                	latEdittext.setError(null);
                	longiEdittext.setError(null);
                	// In manual mode each field must hold a decimal number before it is saved.
                	String number = "[-+]?(\\d+\\.?\\d*|\\.\\d+)";
                	if(manualCheckBox.isChecked())
                	{
                		// Checks run in order and mark only the first failing field; nothing is
                		// saved until every check passes.
                		if(latEdittext.getText().toString().equals(""))
                		{
                			latEdittext.setError("Field is required");
                		}
                		else if(longiEdittext.getText().toString().equals(""))
                		{
                			longiEdittext.setError("Field is required");
                		}
                		else if(!latEdittext.getText().toString().trim().matches(number))
                		{
                			latEdittext.setError("Enter a number");
                		}
                		else if(!longiEdittext.getText().toString().trim().matches(number))
                		{
                			longiEdittext.setError("Enter a number");
                		}
                		else
                		{
                			// Saves the trimmed text; setting the flag before showCalendarView is
                			// what makes the grid rebuild with the new place.
                			utilities.saveMultiPreferences(CalendarActivity.this, "lat", latEdittext.getText().toString().trim());
                    		utilities.saveMultiPreferences(CalendarActivity.this, "longi", longiEdittext.getText().toString().trim());
                    		Session.setIshijrichange(true);
                    		Calendar cal = Calendar.getInstance();
                    		showCalendarView(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
                    		locforgotdb.dismiss();
                		}
                	}
                	else
                	{
                		// With the box unchecked, Set runs the same lookup as the two location
                		// buttons.
                		new GetCurrentAddress().execute();
                	}
                }
              });
            btnCancel.setOnClickListener(new OnClickListener() {  
                @Override  
                public void onClick(View v) {  
                	locforgotdb.dismiss();
                }
              });
            locforgotdb.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            locforgotdb.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            locforgotdb.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	@Override  
	protected Dialog onCreateDialog(int id) 
	{
	    // Runs once per id under showDialog, so the slider starts at the moment it was first
	    // created; any other id returns null.
	    Calendar c = Calendar.getInstance();
	    Dialog slider = null;
	    switch (id) 
	    {
	    case MONTHYEARDATESELECTOR_ID:
	    	slider = new MonthYearDateSlider(this, mMonthYearSetListener, c);
	        break;
	    }
	    return slider;
	}
	/**
	 * The chosen day is ignored: only the year and 1-based month reach showCalendarView, after the
	 * flag is set so the grid rebuilds.
	 */
	private DateSlider.OnDateSetListener mMonthYearSetListener = new DateSlider.OnDateSetListener() 
	{
	    public void onDateSet(DateSlider view, Calendar selectedDate) 
	    {
	    	Session.setIshijrichange(true);
	        showCalendarView(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH)+1);
	    }
	};
	/**
	 * Posts a prayer notification with the raw adhan sound, vibration and a tap intent back to
	 * this activity; id 1 is reused, so each new notification replaces the previous one.
	 */
	public void showNotification(String prayername,String prayertime) 
	{
	    // An android.resource URI names the package and a resource id, here the raw sound file.
	    Uri soundUri = Uri.parse("android.resource://com.valsalix.islamiccalendar/" + R.raw.adhan);
	    
	    int icon = R.drawable.ic_launcher;
	    CharSequence tickerText = "It's "+prayername+" ("+prayertime+") namaz time";
	    long when = System.currentTimeMillis();

	    Context context = getApplicationContext();
	    CharSequence contentTitle = "Namaz Time";
	    CharSequence contentText = "It's "+prayername+" ("+prayertime+") namaz time";
	    Intent notificationIntent = new Intent(this, CalendarActivity.class);
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
	    Notification notification = new Notification(icon, tickerText, when);
	    // Vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
	    long[] vibrate = {0,100,200,300};
	    notification.vibrate = vibrate; 
	    notification.sound = soundUri;
	    // setLatestEventInfo is gone from Android 6 on; a Builder made from the notification sets the same texts and intent.
	    notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
	    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    mNotificationManager.notify(1, notification);
	}
	@Override
	public void onBackPressed() 
	{
	    // As the root of its task the activity sends the task to the background instead of
	    // finishing, so it keeps its state and its database handle.
	    if(isTaskRoot())
	    {
	        moveTaskToBack(false);
	    }
	    else
	    {
	        super.onBackPressed();
	    }
	}
	private Context mContext = null;
	/**
	 * Stops any tracker already held in Session, then tries a new GPSTrackService. When it cannot
	 * get a location, or construction throws, locresult becomes false for
	 * GetCurrentAddress.onPostExecute and, in the first case, the settings prompt appears; the
	 * return is true only when a location can be obtained.
	 */
	public boolean StartGPSService(Context context) 
	{
		boolean result = false;
		try 
        {
           if (Session.getGpsTracker() != null) 
           {
              Session.getGpsTracker().stopUsingGPS();
              Session.getGpsTracker().stopSelf();
           }
        } 
        catch (Exception ex) 
        {
        }
        // Check GPS enabled
        try 
        {
           GPSTrackService gps = new GPSTrackService(context);
           if(!gps.canGetLocation()) 
           {
                   // Can't get user's current location
                   showSettingsAlert(context);
                   locresult = false;
           }
           else 
           {
                   result = true;
           }
        }
        catch (Exception e)
        {
           e.printStackTrace();
           locresult = false;
        }
        
        return result;
	}
	
	/**
	 * Non-cancelable prompt built on mContext: Settings opens the system location settings, Cancel
	 * closes the prompt.
	 */
	public void showSettingsAlert(Context context)
    {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);

        alertDialog.setCancelable(false);
        alertDialog.setTitle("GPS settings");  
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }
	
	/**
	 * Reset to true at the start of each lookup and set false by StartGPSService when no location
	 * can be obtained.
	 */
	private boolean locresult = true;
	/**
	 * Location lookup: shows a progress dialog, waits on a worker thread, runs StartGPSService on
	 * the main thread, then rebuilds the grid and closes the location dialog when a location was
	 * obtained.
	 */
	private class GetCurrentAddress extends AsyncTask<Void, String, Boolean>{
	    protected void onPreExecute() 
	    {
	    	super.onPreExecute();
	    	try
	    	{
	    		locresult = true;
		    	// Uses mContext, the activity, so the dialog attaches to its window; any failure
		    	// here skips the dialog and the task still runs.
		    	ringProgressDialog = new ProgressDialog(mContext);
		        ringProgressDialog.setMessage("Finding Location,please wait....");
		        ringProgressDialog.setIndeterminate(true);
		        // Back cancels only the progress dialog; the task keeps running and onPostExecute
		        // still acts on the result.
		        ringProgressDialog.setCancelable(true);
		        ringProgressDialog.setCanceledOnTouchOutside(false);

		        ringProgressDialog.show();
	    	}
	    	catch(Exception e)
	    	{
	    		
	    	}
	    }
	    
	    @Override
	    protected Boolean doInBackground(Void... params) {
	    	try 
			{
				// Sleeps one second on the worker thread; an interrupt is printed and the task
				// goes on.
				Thread.sleep(1000);
			}
	    	catch (InterruptedException e) 
			{
				e.printStackTrace();
			} 
	    	// StartGPSService shows dialogs, so it runs on the main thread through mHand. The
	    	// runnable is queued on the main looper before the task posts its result, so locresult
	    	// is normally updated before onPostExecute reads it.
	    	mHand.post(new Runnable()
			{
				@Override
				public void run() 
				{
					// Needs locforgotdb to be non-null; every launch of this task comes from the
					// buttons of the dialog showLocation builds.
					StartGPSService(locforgotdb.getContext());
				}
			});	    	
	        return true;
	 }
	    
	    @Override
	    protected void onPostExecute(Boolean result) {
	    	if(locresult)
	    	{
	    		// Success needs both locresult and a non-zero Session latitude; otherwise the
	    		// location dialog stays open. The progress dialog is dismissed either way.
	    		if(Session.getLatitude() != 0){
	    		Session.setIshijrichange(true);
	    		Calendar cal = Calendar.getInstance();
        		showCalendarView(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
	    		if(locforgotdb != null)
	    		locforgotdb.dismiss();
	    		}
	    	}
	    	
	        if (ringProgressDialog!=null){
	            ringProgressDialog.dismiss();
	            ringProgressDialog = null;
	        }
	        
	    }
	}
	/**
	 * Fills the wheels for Hijri input: days 1 to 30, twelve month names and years 1 to 5000,
	 * where index i holds the value i+1.
	 */
	public void setHijriValues()
	{
		wheelMenu1 = new String[30];
		for(int i=1;i<=30;i++)
		{
			wheelMenu1[(i-1)] = Integer.toString(i);
		}
		wheelMenu2 = new String[]{"Muharram", "Safar", "Rabi-al Awwal", "Rabi-al Thani", "Jumada al-Ula","Jumada al-Thani", "Rajab", "Sha'ban", "Ramadhan","Shawwal", "Dhul Qa'dah", "Dhul Hijjah"};
		wheelMenu3 = new String[5000];
		// 5000 entries, so any year up to 5000 can be picked in either calendar.
		for(int i=1;i<=5000;i++)
		{
			wheelMenu3[(i-1)] = Integer.toString(i);
		}
	}
	/**
	 * Fills the wheels for Gregorian input with days 1 to days; for example 28 gives a day wheel
	 * ending with "28" at index 27.
	 */
	public void setGorValues(int days)
	{
		wheelMenu1 = new String[days];
		for(int i=1;i<=days;i++)
		{
			wheelMenu1[(i-1)] = Integer.toString(i);
		}
		wheelMenu2 = new String[]{"January", "February", "March", "April", "May", "June","July", "August", "September", "October","November", "December"};
		wheelMenu3 = new String[5000];
		for(int i=1;i<=5000;i++)
		{
			wheelMenu3[(i-1)] = Integer.toString(i);
		}
	}
	/**
	 * Converter dialog; getWheel finds the wheels inside it, so every wheel call needs
	 * showConverter to have run first.
	 */
	Dialog conforgotdb;
	public RadioButton mbtnGor,mbtnHijri;
	private TextView fromtext,totext;
	Context ctx;
	/**
	 * Builds the converter. mbtnGor starts checked; with it checked the wheels hold Hijri values
	 * converted by chrToString, with mbtnHijri checked they hold Gregorian values converted by
	 * isToString. Each radio resets the wheels to today.
	 */
	public void showConverter()
    {
        try
        {
            conforgotdb = new Dialog(CalendarActivity.this);
            conforgotdb.requestWindowFeature(Window.FEATURE_NO_TITLE);
            conforgotdb.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            conforgotdb.setCanceledOnTouchOutside(false);
            conforgotdb.setContentView(R.layout.activity_convertor);
            ctx = this;
            try
			{
            	// Read again on every opening, so a changed adjusthijri applies from the next
            	// conversion.
            	hijridiff = Integer.parseInt(SP.getString("adjusthijri", "0"));
			}
			catch(Exception e)
			{
				hijridiff = 0;
			}
            fromtext = (TextView) conforgotdb.findViewById(R.id.fromtext);
            totext = (TextView) conforgotdb.findViewById(R.id.totext);
            mbtnGor = (RadioButton) conforgotdb.findViewById(R.id.radioEnglish);
            mbtnHijri = (RadioButton) conforgotdb.findViewById(R.id.radioHijri);
            mbtnGor.setChecked(true);
            mbtnGor.setOnClickListener(new OnClickListener() 
            {				
				@Override
				public void onClick(View v) 
				{
					Calendar cal = Calendar.getInstance();
			    	cal.setTime(new Date());
			    	setHijriValues();
			    	String[] isld1 = new Hijri(). isToString(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH), hijridiff);
			    	// Today's Hijri date sets the wheels: isld1[0]-1 for the day, isld1[4] as it
			    	// is for the month since it is already 0-based, isld1[3]-1 for the year.
			    	initWheel1(R.id.p1,Integer.parseInt(isld1[0])-1);
			    	initWheel2(R.id.p2,Integer.parseInt(isld1[4]));
			    	initWheel3(R.id.p3,(Integer.parseInt(isld1[3]))-1);
				}
			});
            mbtnHijri.setOnClickListener(new OnClickListener() 
            {
				
				@Override
				public void onClick(View v) 
				{
					Calendar cal = Calendar.getInstance();
			    	cal.setTime(new Date());
			    	// The day wheel gets the current month's length; changedListener resizes it
			    	// when the month wheel moves.
			    	int maxdays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
					setGorValues(maxdays);
					initWheel1(R.id.p1,cal.get(Calendar.DAY_OF_MONTH)-1);
	        		initWheel2(R.id.p2,cal.get(Calendar.MONTH));
	        		// Year Y sits at index Y-1 because the wheel lists 1 to 5000.
	        		initWheel3(R.id.p3,(cal.get(Calendar.YEAR)-1));
				}
			});
            Calendar cal = Calendar.getInstance();
        	cal.setTime(new Date());
        	int item1,item2,item3;
            int maxdays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // initWheel attaches its listeners only after setCurrentItem, so these first positions
            // do not call updateStatus and the texts are filled here.
            if(mbtnGor.isChecked())
            {
            	setHijriValues();
            	String[] isld1 = new Hijri(). isToString(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH), hijridiff);
            	initWheel1(R.id.p1,Integer.parseInt(isld1[0])-1);
            	initWheel2(R.id.p2,Integer.parseInt(isld1[4]));
            	initWheel3(R.id.p3,(Integer.parseInt(isld1[3]))-1);
            	item1 = getWheelValue(R.id.p1);
            	item2 = getWheelValue(R.id.p2);
            	item3 = getWheelValue(R.id.p3);
            	fromtext.setText(wheelMenu1[getWheelValue(R.id.p1)]+" - "+wheelMenu2[getWheelValue(R.id.p2)]+" - "+wheelMenu3[getWheelValue(R.id.p3)]);
            	// Wheel indexes plus 1 give year, month and day; gorstr[0], [1] and [2] are joined
            	// with dashes.
            	String[] gorstr = new Hijri().chrToString(item3+1,item2+1,item1+1, hijridiff);
            	totext.setText(gorstr[0]+" - "+gorstr[1]+" - "+gorstr[2]);
            }
            else
            {
            	setGorValues(maxdays);
        		initWheel1(R.id.p1,cal.get(Calendar.DAY_OF_MONTH)-1);
        		initWheel2(R.id.p2,cal.get(Calendar.MONTH));
        		initWheel3(R.id.p3,(cal.get(Calendar.YEAR)-1));
        		item1 = getWheelValue(R.id.p1);
        		item2 = getWheelValue(R.id.p2);
        		item3 = getWheelValue(R.id.p3);
        		fromtext.setText(wheelMenu1[getWheelValue(R.id.p1)]+" - "+wheelMenu2[getWheelValue(R.id.p2)]+" - "+wheelMenu3[getWheelValue(R.id.p3)]);
            	// Indexes 0, 1 and 3 make the Hijri text, as in getNamazTime.
            	String[] isld1 = new Hijri().isToString(item3+1,item2+1,item1+1, hijridiff);
            	totext.setText(isld1[0]+" - "+isld1[1]+" - "+isld1[3]);           	
            }            
            conforgotdb.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            conforgotdb.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            conforgotdb.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	 /** 
	 * Refreshes the converter's source and converted date texts from the wheels 
	 */ 
		private void updateStatus() 
		{
			// Reads the three positions once; the 1-based year, month and day go to chrToString
			// when mbtnGor is checked and to isToString otherwise.
			int item1 = getWheelValue(R.id.p1);
			int item2 = getWheelValue(R.id.p2);
			int item3 = getWheelValue(R.id.p3);
			if(mbtnGor.isChecked())
			{
				fromtext.setText(wheelMenu1[getWheelValue(R.id.p1)]+" - "+wheelMenu2[getWheelValue(R.id.p2)]+" - "+wheelMenu3[getWheelValue(R.id.p3)]);
				String[] gorstr = new Hijri().chrToString(item3+1,item2+1,item1+1, hijridiff);
				totext.setText(gorstr[0]+" - "+gorstr[1]+" - "+gorstr[2]);
			}
			else
			{
				fromtext.setText(wheelMenu1[getWheelValue(R.id.p1)]+" - "+wheelMenu2[getWheelValue(R.id.p2)]+" - "+wheelMenu3[getWheelValue(R.id.p3)]);
				String[] isld1 = new Hijri().isToString(item3+1,item2+1,item1+1, hijridiff);
				totext.setText(isld1[0]+" - "+isld1[1]+" - "+isld1[3]);
			}
		}
		 
		/**
		 * While a drag is under way wheelScrolled stays true and changedListener skips its update;
		 * the end of the scroll clears it and refreshes once.
		 */
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() 
		{ 
			public void onScrollStarts(WheelView wheel) 
			{
				wheelScrolled = true;
			}
			
			public void onScrollEnds(WheelView wheel) 
			{
				wheelScrolled = false;
				updateStatus();
			}
			
			@Override
			public void onScrollingStarted(WheelView wheel) 
			{
				                
			} 
			
			@Override
			public void onScrollingFinished(WheelView wheel) 
			{
				
			} 
		};

		/**
		 * Item labels for the day, month and year wheels; the adapters are built from these
		 * arrays, which setHijriValues and setGorValues replace.
		 */
		String[] wheelMenu1 = null;
		String[] wheelMenu2 = null;
		String[] wheelMenu3 = null;
		 
		private boolean wheelScrolled = false;
		/**
		 * Passed to every Hijri conversion; loaded from adjusthijri whenever the converter opens.
		 */
		public int hijridiff = 0;
		 
		private final OnWheelChangedListener changedListener = new OnWheelChangedListener() 
		{ 
			// Each change of position refreshes the texts unless a drag is in progress; a
			// Gregorian month change first rebuilds the day wheel.
			public void onChanged(WheelView wheel, int oldValue, int newValue) 
			{
				// Recompute the day count when the Gregorian month wheel changes
				if(wheel.getId() == R.id.p2 && mbtnHijri.isChecked())
				{
					try
					{
						Calendar cal = Calendar.getInstance();
						int item1 = getWheel(R.id.p1).getCurrentItem();
						int item2 = getWheel(R.id.p2).getCurrentItem();
						int item3 = getWheel(R.id.p3).getCurrentItem();
						// Wheel indices are zero-based, so the year and day add 1. newValue is the
						// month index, which already matches Calendar's zero-based month. The
						// length is taken on the 1st, which no month rolls past.
						cal.set(item3+1, newValue, 1);
						// For example, day wheel on 31 (index 30) and the month moved to index 3:
						// the 1st of that month gives maxdays 30, and initWheel1 below selects
						// min(31, 30) - 1 = 29, which is day 30.
						int maxdays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
						// Rebuilds the day wheel with the new month's length so it only offers
						// valid days; a day past the month's end becomes its last day.
						setGorValues(maxdays);
						initWheel1(R.id.p1,Math.min(item1+1, maxdays)-1);
					}
					catch(Exception e)
					{
						
					}
				}
				// During a drag the update waits for onScrollEnds.
				if (!wheelScrolled) 
				{ 	
					updateStatus(); 
				} 
			} 
		};

		/**
		 * Binds wheelMenu1 to the wheel, shows two items and selects selitem before this call's
		 * listeners are attached.
		 */
		private void initWheel1(int id,int selitem) 
		{
		    final WheelView wheel = getWheel(id); 
		    
		    ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(CalendarActivity.this, ctx, wheelMenu1);
		    wheel.setViewAdapter(adapter1);
		    wheel.setVisibleItems(2);
		    wheel.setCurrentItem(selitem);
		    wheel.addChangingListener(changedListener); 
		    wheel.addScrollingListener(scrolledListener); 
		} 
		 
		/**
		 * Same set-up for the month wheel with wheelMenu2.
		 */
		private void initWheel2(int id,int selitem) 
		{ 
			final WheelView wheel = getWheel(id); 
			ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(CalendarActivity.this, ctx, wheelMenu2);
		    wheel.setViewAdapter(adapter1);
		    wheel.setVisibleItems(2);
		    wheel.setCurrentItem(selitem);
		    wheel.addChangingListener(changedListener); 
			wheel.addScrollingListener(scrolledListener); 
		}
		/**
		 * Same set-up for the year wheel with wheelMenu3.
		 */
		private void initWheel3(int id,int selitem) 
		{ 
			final WheelView wheel = getWheel(id); 
			ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(CalendarActivity.this, ctx, wheelMenu3);
		    wheel.setViewAdapter(adapter1);
		    wheel.setVisibleItems(2);
		    wheel.setCurrentItem(selitem);
		    wheel.addChangingListener(changedListener); 
			wheel.addScrollingListener(scrolledListener); 
		}
		/**
		 * Looks the wheel up in conforgotdb, not in the activity's layout.
		 */
		private WheelView getWheel(int id) 
		{ 
			return (WheelView) conforgotdb.findViewById(id); } 
		/**
		 * Returns the 0-based selected index, not its label.
		 */
		private int getWheelValue(int id) { return getWheel(id).getCurrentItem(); } 
		
		/**
		 * Checks for a newer release off the main thread: reads the installed versionName, fetches
		 * the store page with a 30-second timeout and takes the text of its softwareVersion
		 * element. Any failure, such as no connection or a missing element, leaves value false and
		 * shows nothing.
		 */
		private void web_update() 
		{
	        try 
	        {
	            new AsyncTask<Void, Void, Void>()
	            {
	            	// Written on the worker thread and read in onPostExecute, which AsyncTask runs
	            	// on the main thread after doInBackground returns.
	            	boolean value = false;
	                @Override
	                protected Void doInBackground(Void... params) 
	                {
	                	try 
						{
							String newVersion = null;
							String package_name = "com.valsalix.islamiccalendar";
							// Current version
							String curVersion = getApplicationContext().getPackageManager(). getPackageInfo(package_name, 0).versionName;
							// Latest version
							newVersion = Jsoup. connect("https://play.google.com/store/apps/details?id=" + package_name+ "&hl=en") .timeout(30000)
							 .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6") .referrer("http://www.google.com").get() 
							.select("div[itemprop=softwareVersion]") .first() .ownText(); 

							value = false;
							// value becomes true only when both strings parse and the page's
							// number is strictly higher; equal versions show nothing.
							if (value(curVersion) < value(newVersion)) // Checks for newer version
							{
								value = true;
							}
	                	}
	                	catch(Exception e)
	                	{
	                		
	                	} 
	                    
	                    return null;
	                }
	                
	                @Override  
	                protected void onPostExecute(Void result){
	                    super.onPostExecute(result);
	                    // The alert is raised here because dialogs need the main thread.
	                    if(value)
	                    {
	                    	showUpdateVersionAlert(mContext);
	                    }
	                }
	            }.execute();
	        }
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Turns a dotted version into one number, each part worth 100 times the next: "1.2.3"
		 * becomes (1*100+2)*100+3 = 10203, and "1.10" gives 110, above "1.9" at 109. A non-numeric
		 * part throws NumberFormatException, which web_update catches.
		 */
		private long value(String string) 
		{
		    string = string.trim();
		    if (string.contains(".")) 
		    {
		        final int index = string.lastIndexOf(".");
		        return value(string.substring(0, index)) * 100 + value(string.substring(index + 1));
		    } 
		    else 
		    {
		        return Long.valueOf(string);
		    }
		}
		
		/**
		 * Non-cancelable alert on the given context; Update opens the app's store page and Later
		 * closes the alert.
		 */
		public void showUpdateVersionAlert(Context context)
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

			alertDialog.setCancelable(false);
			alertDialog.setTitle("New Version Available");  
			alertDialog.setMessage("A new version of Shia Islamic Calendar is available. Would you like to update it now?");
			alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,int which)
			    {
			    	try 
					{
						String url = "https://play.google.com/store/apps/details?id=com.valsalix.islamiccalendar";
						Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					    startActivity(viewIntent);
					} 
					catch (Exception e) 
					{
						// Reached when starting the view intent throws, for example when no app
						// can open the link.
						Toast.makeText(getApplicationContext(),"Unable to Connect Try Again...",Toast.LENGTH_LONG).show();
						e.printStackTrace(); 
					}
			        
			    }
			});

			alertDialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
			       dialog.cancel();
			   }
			});

			alertDialog.show();
		}
}
