/*
 * Abstract broadcast receiver that sorts connectivity broadcasts into two subclass callbacks:
 * disconnected when the no-connectivity extra is true, connected in every other case.
 */
package com.ps.library.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Receives android.net.conn.CONNECTIVITY_CHANGE and tells subclasses whether the network came or went.
 */
public abstract class ConnectivityReceiver extends BroadcastReceiver {

	protected static final String TAG = "ConnectivityReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra counts as false, so a broadcast without it is treated as connected.
		if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			onNetworkDisconnected(context, intent);
		} else {
			onNetworkConnected(context, intent);
		}
	}

	public abstract void onNetworkConnected(Context context, Intent intent);

	public abstract void onNetworkDisconnected(Context context, Intent intent);
}
