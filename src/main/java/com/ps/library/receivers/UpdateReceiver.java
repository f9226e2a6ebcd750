/*
 * Starts CheckUpdateService each time the network becomes connected and ignores disconnects.
 * ConnectivityReceiver decides when each of these callbacks runs.
 */
package com.ps.library.receivers;

import android.content.Context;
import android.content.Intent;

import com.ps.library.PsApp;
import com.ps.library.PsLog;
import com.ps.library.services.CheckUpdateService;

/**
 * This class can check for updates. 
 * 
 */
public class UpdateReceiver extends ConnectivityReceiver {

	@Override
	public void onNetworkDisconnected(Context context, Intent intent) {
	}

	@Override
	public void onNetworkConnected(Context context, Intent intent) {
		PsLog.d(TAG, "Checking for updates..." + context.getPackageName() + ";; instance :::" + this);
		// The service is started from the application context, not the receiver's context.
		PsApp.getAppContext().startService(new Intent(PsApp.getAppContext() ,CheckUpdateService.class));
	}
	
}
