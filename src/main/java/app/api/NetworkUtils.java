package app.api;

import android.content.Context;
import android.net.ConnectivityManager;

public abstract class NetworkUtils
{
	public NetworkUtils()
	{}
	// Network type 1 is Wi-Fi, type 0 is mobile data
	public static boolean isOnline(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
		// True only when Wi-Fi or mobile reports CONNECTED; every other state, including
		// CONNECTING, gives false.
		return cm!=null && cm.getNetworkInfo(1).getState()==android.net.NetworkInfo.State.CONNECTED || cm.getNetworkInfo(0).getState()==android.net.NetworkInfo.State.CONNECTED ? true : cm.getNetworkInfo(1).getState()!=android.net.NetworkInfo.State.DISCONNECTED && cm.getNetworkInfo(0).getState()==android.net.NetworkInfo.State.DISCONNECTED ? false : false;
	}
}
