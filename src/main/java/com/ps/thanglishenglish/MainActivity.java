package com.ps.thanglishenglish;

import android.content.Intent;
import android.os.Bundle;

import com.ps.library.AppUtils;
import com.ps.library.UIUtils;
import com.ps.library.activities.LauncherActivity;
import com.ps.library.services.AdNotificationService;
import com.ps.settings.AbstractSettingsHelper;
import com.ps.thanglishenglish.fragments.MainFragment;

/**
 * The launcher screen: the translator (MainFragment) in R.id.container, under the version check
 * that LauncherActivity runs on each resume. Each launch also starts the promoted-app check
 * (AdNotificationService) while the "check app ads" setting is on.
 */
public class MainActivity extends LauncherActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MainFragment.newInstance(1)).commit();
            if (AbstractSettingsHelper.isCheckAdAppsEnabled()) {
                startService(new Intent(this, AdNotificationService.class));
            }
        }
    }

    public void onSectionAttached(int number) {
        if (number == 1) {
            setTitle(getString(R.string.app_name));
        }
    }

    /**
     * The server blocks this version: the user is told and sent to the store.
     */
    @Override
    public void onFailure() {
        UIUtils.showToast("Please update to the latest version");
        startActivity(AppUtils.getMarketIntent());
        finish();
    }

    @Override
    public void onSuccess() {
    }
}
