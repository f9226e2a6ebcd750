/*
 * Background service that fetches a JSON list of advertised apps and posts one notification for
 * the first entry. onCreate starts a NetworkAsyncTask with sequence id 1, and the task calls back
 * into onTaskCompleted with that id. The callback parses the response with Gson, builds a market
 * PendingIntent and posts the notification. It then stops the service.
 */
package com.ps.library.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ps.library.AppSettings;
import com.ps.library.AppUtils;
import com.ps.library.PsLog;
import com.ps.library.asynctasks.AsyncTaskInterface;
import com.ps.library.asynctasks.NetworkAsyncTask;
import com.ps.library.models.AppAdModel;
import com.ps.settings.AbstractSettingsHelper;
import com.ps.utils.network.ResponseModel;
import com.ps.utils.notification.NotificationHelper;

import java.lang.reflect.Type;
import java.util.List;

public class AdNotificationService extends  Service implements AsyncTaskInterface {
	
	private final String TAG = getClass().getName();
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Without an ad URL no request is made, so onTaskCompleted never runs.
		if (AppSettings.getAdAppsUrl() == null || "".equals(AppSettings.getAdAppsUrl())) {
			return;
		}
		// Sequence id 1 comes back as seqId in onTaskCompleted, which only acts on that id.
		NetworkAsyncTask nt = new NetworkAsyncTask(this, null, "", 1, 
				AppSettings.getAdAppsUrl(), false);
		nt.execute();
	}
	
	
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onTaskCompleted(Object result, int seqId) {
		if (seqId == 1) {
			try {
				PsLog.d(TAG, "Getting app list . . got response from server " + result.toString());
				ResponseModel resModel = (ResponseModel) result;
				String res = resModel.getResponse();
				if (res != null && !"".equals(res)) {
					Gson gson= new Gson();
					// TypeToken keeps the generic element type, which erasure would lose, so Gson
					// builds AppAdModel objects rather than maps.
					Type listType = new TypeToken<List<AppAdModel>>(){}.getType();
					List<AppAdModel> list = gson.fromJson(res, listType);

					// Only the first app of the list is notified.
					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, AppUtils.getMarketIntent(list.get(0).getAppPackageName()), 0);
					// The same update-check setting gates ad notifications too.
					if (AbstractSettingsHelper.isCheckUpdatesEnabled()) {
						NotificationHelper.getInstance().sendSimpleNotification("" + list.get(0).getAppName()  
								, "Try our new apps", "Click to go open the app. " + list.get(0).getMessage(), contentIntent);
					} else {
						PsLog.d(TAG, "No newer version available");
					}
				} else {
					PsLog.d(TAG, "Invalid reesponse");
				} 
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		// Runs after every callback, whatever the seqId or outcome, so each start makes one
		// request.
		stopSelf();
		
	}
}
