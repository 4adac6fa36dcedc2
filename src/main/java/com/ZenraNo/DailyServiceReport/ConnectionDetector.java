package com.ZenraNo.DailyServiceReport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network before the app tries to reach the server.
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/** @return true when the active network is connected */
	public boolean isConnectingToInternet() {
		// A missing service and a missing active network both count as offline.
		ConnectivityManager connectivity = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// Only a connected network counts; one that is still connecting answers false.
			return info != null && info.isConnected();
		}
		return false;
	}
}
