/*
 * Reports which kind of network, if any, is connected.
 */
package com.valsalix.commons;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil
{
	public static final int TYPE_NOT_CONNECTED = -1;
	/** The ConnectivityManager type of the connected network (TYPE_WIFI, TYPE_MOBILE...), or TYPE_NOT_CONNECTED. */
	public static int getConnectivityStatus(Context context)
	{
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the info is null, and a network still connecting counts as not
		// connected.
		return info != null && info.isConnected() ? info.getType() : TYPE_NOT_CONNECTED;
	}
}
