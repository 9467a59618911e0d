/*
 * Reports whether the device has a connected Wi-Fi or mobile network, using the platform
 * ConnectivityManager.
 */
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
		// "connectivity" is the Context.CONNECTIVITY_SERVICE name; if the manager is null, both
		// network infos stay null and the method returns false.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
		android.net.NetworkInfo wifi = cm!=null ? cm.getNetworkInfo(1) : null;
		android.net.NetworkInfo mobile = cm!=null ? cm.getNetworkInfo(0) : null;
		// Returns true only when Wi-Fi or mobile is CONNECTED; every other combination of states,
		// including CONNECTING, gives false.
		return wifi!=null && wifi.getState()==android.net.NetworkInfo.State.CONNECTED || mobile!=null && mobile.getState()==android.net.NetworkInfo.State.CONNECTED ? true : wifi!=null && wifi.getState()!=android.net.NetworkInfo.State.DISCONNECTED && mobile!=null && mobile.getState()==android.net.NetworkInfo.State.DISCONNECTED ? false : false;
	}
}
