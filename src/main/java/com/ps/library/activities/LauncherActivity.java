/*
 * Checks whether the server still allows the installed version, each time the activity resumes and
 * the blocker resource flag is on, and hands the verdict to subclasses. onResume starts a
 * NetworkAsyncTask tagged with a request code. The task reports back through onTaskCompleted,
 * which parses the JSON reply with Gson.
 */
package com.ps.library.activities;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ps.library.AppSettings;
import com.ps.library.PsLog;
import com.ps.library.StatusCode;
import com.ps.library.UIUtils;
import com.ps.library.asynctasks.AsyncTaskInterface;
import com.ps.library.asynctasks.NetworkAsyncTask;
import com.ps.library.models.AppBlockServiceModel;
import com.ps.pslibrary.BaseActivity;
import com.ps.settings.AbstractSettingsHelper;
import com.ps.utils.network.ResponseModel;

/**
 * Subclasses get onSuccess when the server allows this version and onFailure when its answer does
 * not. A failed request or a reply that is no version answer calls neither, nor does a disabled
 * blocker.
 */
public abstract class LauncherActivity extends BaseActivity implements AsyncTaskInterface {
    /**
     * Request code passed to the task and compared in onTaskCompleted to recognise the blocker
     * reply.
     */
    private static int APP_BLOCKER_SERVICE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on every resume, so returning to the activity repeats the check and can call onSuccess
     * or onFailure again.
     */
    protected void onResume() {
        super.onResume();
        if(AppSettings.isAppBlockerEnabled()) {
            NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(this, this, "", APP_BLOCKER_SERVICE, AppSettings.getAppBlockUrl(), false);
            networkAsyncTask.execute();
        }

    }

    @Override
    public void onTaskCompleted(Object result, int resultCode) {
        ResponseModel responseModel = (ResponseModel) result;
        // No network is handled for any request code: the dialog's callback closes the activity.
        if (responseModel.getStatusCode() == StatusCode.NO_NETWORK) {
            UIUtils.showNetworkNotAvailableDialog(this, new UIUtils.SuccessCallback() {
                @Override
                public void onSuccess(String message) {
                    finish();
                }
            });
        } else if (responseModel.getStatusCode() == StatusCode.SUCCESS && resultCode == APP_BLOCKER_SERVICE) {
            Gson gson = new Gson();
            AppBlockServiceModel appBlockServiceModel;
            try {
                appBlockServiceModel = gson.fromJson(responseModel.getResponse(), AppBlockServiceModel.class);
            } catch (JsonSyntaxException e) {
                appBlockServiceModel = null;
            }
            // A reply that is no version answer, such as an error page, is left like a failed request.
            if (appBlockServiceModel == null) {
                return;
            }
            boolean doProceed = false;
            PsLog.i("LauncherActivity", "App Version - "+ AbstractSettingsHelper.getApplicationVersion());
            PsLog.i("LauncherActivity", "New Version - "+ appBlockServiceModel.getNewVersion());
            // Both conditions must hold and the versions are compared as exact strings, e.g. app
            // 1.2 with server 1.2 and the flag set proceeds, while server 1.3 or a cleared flag
            // leads to onFailure.
            if(appBlockServiceModel.isDoProceed()&& AbstractSettingsHelper.getApplicationVersion().equals(appBlockServiceModel.getNewVersion())){
                doProceed = true;
            }
            if(doProceed){
                onSuccess();
            }else{
                onFailure();
            }
        }
    }



    public abstract void onFailure();
    public abstract void onSuccess();
}
