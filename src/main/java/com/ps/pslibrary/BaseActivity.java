/*
 * Base activity that wraps every subclass layout inside a shared layout holding an ad banner.
 * Subclass content goes into a placeholder through the overridden setContentView. onCreate loads
 * the base layout, looks up its views, then applies the ad and analytics settings from
 * AppSettings. onStart and onStop report screen views when both the app and the activity allow
 * tracking, and the pause, resume and destroy callbacks are passed on to the AdView.
 */
package com.ps.pslibrary;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ps.library.AppSettings;
import com.ps.library.PsApp;
import com.ps.library.PsLog;

public class BaseActivity extends ActionBarActivity {
	
	LinearLayout llPlaceHolder = null;
	LayoutInflater inflator = null;
	private boolean isEnableAd = true;
	private AdView adView = null;
	private boolean isActivityTrackingEnabled = true;
	private boolean isAppTrackingEnabled =  true;
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super is needed here because the overridden setContentView would try to inflate into a
		// placeholder that does not yet exist.
		super.setContentView(R.layout.activity_app_base);
		// The view lookups must follow the base layout inflation, or llPlaceHolder and adView
		// would be null.
		init();
		((PsApp) this.getApplication()).getTracker(PsApp.TrackerName.APP_TRACKER);
		// Needs adView from init. isEnableAd starts true, so the banner shows unless AppSettings
		// disables ads.
		applyAdSettings();
		applyAnalyticsSettings();
 	}
    
    
    private void init() {
    	llPlaceHolder = (LinearLayout) findViewById(R.id.llChildPlaceHolder);
    	adView = (AdView) findViewById(R.id.adView);
    }
 

    /**
     * Inflates the subclass layout as a child of llPlaceHolder instead of replacing the window
     * content, so it only works after BaseActivity.onCreate.
     */
    @Override
    public void setContentView(int layoutResID) {
    	inflator = LayoutInflater.from(this);
    	inflator.inflate(layoutResID, llPlaceHolder);
    	inflator = null;
    }
    
    protected void enableAd() {
		// When ads are off globally, this returns without changing isEnableAd or the banner's
		// visibility.
		if (!AppSettings.isAdEnabled()) {
			PsLog.e("Ad is disabled in app_settings.xml. Please enable the ad settings in app_settings.xml."); 
			return;
		}
		isEnableAd = true;
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	
	protected void disableAd() {
		isEnableAd = false;
		adView.setVisibility(View.GONE);
	}
	
	protected boolean isAdEnabled() {
		return AppSettings.isAdEnabled();
	}
	
	protected void enableActivityTracking() {
		isActivityTrackingEnabled = true;
	}
	
	protected void disableActivityTracking() {
		isActivityTrackingEnabled = false;
	}
	
	private void applyAnalyticsSettings() {
		if (!AppSettings.isAnalyticsEnabled()) {
			isAppTrackingEnabled = false;
		} else {
			 isAppTrackingEnabled = true;
		}
	}
	
	private void applyAdSettings() {
		if (!isAdEnabled()) {
			isEnableAd = false;
		}
		if (isEnableAd) {
			enableAd();
		} else {
			disableAd();
		}
	}
    
    
    @Override
    protected void onStart() {
    	 super.onStart();
    	 // Subclasses can turn off per-activity tracking before onStart, and the app-wide flag
    	 // comes from AppSettings in onCreate.
    	 if (isAppTrackingEnabled && isActivityTrackingEnabled) {
	    	 Tracker t = ((PsApp) this.getApplication()).getTracker(PsApp.TrackerName.APP_TRACKER);
	    	 // The screen name is the fully qualified class name, the same value getScreenName
	    	 // returns.
	    	 t.setScreenName(this.getClass().getCanonicalName());
	    	 t.send(new HitBuilders.AppViewBuilder().build());
	    	 PsLog.i("Analyitcs", "Sending analytics info - - onStart");
    	 }
    }
    
    

	@Override
	protected void onResume() {
		 super.onResume();
		 adView.resume();
	}
    
    
	@Override
	protected void onDestroy() {
	  adView.destroy();
      super.onDestroy();
	}

	
	@Override
	protected void onPause() {
	  // The ad is paused before the superclass pause, and on destroy it is torn down before the
	  // superclass.
	  adView.pause();
	  super.onPause();
	}
    
    @Override
    public void onStop() {
       super.onStop();
       if (isAppTrackingEnabled && isActivityTrackingEnabled) {
       		GoogleAnalytics.getInstance(this).reportActivityStop(this);
       }
    }
    
    private CharSequence mTitle;
    
	
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		// Uses the support action bar, so this needs an action bar theme.
		getSupportActionBar().setTitle(mTitle);
	}
    
    public Typeface getTypeface(String path) {
    	// Each call loads a new Typeface from the given asset path.
    	return Typeface.createFromAsset(getAssets(), path);
    	
    }
    
    public String getScreenName() {
    	return this.getClass().getCanonicalName();
    }

}
