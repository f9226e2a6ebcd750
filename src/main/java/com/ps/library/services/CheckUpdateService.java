/*
 * Background service that asks the update URL for a JSON UpdateModel and notifies the user when
 * the version differs from the installed one. onCreate starts a NetworkAsyncTask with sequence id
 * 1. onTaskCompleted parses the reply, compares versions and posts a notification linking to the
 * market, with at most one notification every few seconds. The service stops itself once the
 * callback finishes.
 */
package com.ps.library.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.ps.library.AppSettings;
import com.ps.library.AppUtils;
import com.ps.library.PsLog;
import com.ps.library.asynctasks.AsyncTaskInterface;
import com.ps.library.asynctasks.NetworkAsyncTask;
import com.ps.library.models.UpdateModel;
import com.ps.settings.AbstractSettingsHelper;
import com.ps.utils.network.ResponseModel;
import com.ps.utils.notification.NotificationHelper;

public class CheckUpdateService extends  Service implements AsyncTaskInterface {
	
	private final String TAG = getClass().getName();
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

	    NetworkAsyncTask nt = new NetworkAsyncTask(this, null, "", 1, 
	    		AppSettings.getUpdateUrl(), false);
	    nt.execute();
	}
	
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Per-instance throttle timestamp in milliseconds. A value of 0 means nothing has been
	 * notified by this instance yet.
	 */
	long lastNotifiedTime = 0;
	@Override
	public void onTaskCompleted(Object result, int seqId) {
		if (seqId == 1) {
			try {
				PsLog.d(TAG, "Checking updates . . got response from server " + result.toString() + " ;; package name : " + getPackageName());
				ResponseModel resModel = (ResponseModel) result;
				String res = resModel.getResponse();
				if (res != null && !"".equals(res)) {
					Gson gson= new Gson();
					UpdateModel updateModel = gson.fromJson(res, UpdateModel.class);
					// Plain string inequality, so any different version, older or newer, triggers
					// a notification. A missing "version" field throws NullPointerException, which
					// the catch swallows.
					if (!updateModel.getVersion().equals(AbstractSettingsHelper.getApplicationVersion())) {
						PsLog.d("New version of app availale = = " + result.toString());
						PendingIntent contentIntent = PendingIntent.getActivity(this, 0, AppUtils.getMarketIntent(), 0);	
						if (AbstractSettingsHelper.isCheckUpdatesEnabled()) {
							long currentTime = System.currentTimeMillis();
							// Integer division truncates to seconds. At a 5999 ms gap, 5999/1000
							// is 5, which is not above 5, so nothing is sent. At 6000 ms the
							// result is 6, so the notification goes out.
							if (lastNotifiedTime == 0 || (currentTime - lastNotifiedTime) / 1000 > 5) {
								lastNotifiedTime = System.currentTimeMillis(); // One notification in 5 sec.
								NotificationHelper.getInstance().sendSimpleNotification(updateModel.getAppName() + " - New Update"  
										, "New version available", "Click to update. " + updateModel.getMessage(), contentIntent, 10);
							}
						}	
					} else {
						PsLog.d(TAG, "No newer version available");
					}
				} else {
					PsLog.d(TAG, "Invalid reesponse");
				} 
			} catch (Exception e){
				// Any failure is only printed, and stopSelf still runs.
				e.printStackTrace();
			}
		}
		stopSelf();
		
	}
}
