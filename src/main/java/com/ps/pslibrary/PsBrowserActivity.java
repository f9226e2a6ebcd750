/*
 * Activity that hosts a PsBrowser fragment for the URL passed in the "url" extra, inside
 * BaseActivity's ad-capable frame. After setting up the fragment, onCreate reads optional boolean
 * extras that switch the ad banner and back-button history navigation on or off. Back presses step
 * back through the browser history until none is left, then close the activity.
 */
package com.ps.pslibrary;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.webkit.WebView;

import com.ps.library.component.Component;
import com.ps.library.component.PsBrowser;

public class PsBrowserActivity extends BaseActivity implements PsBrowser.BrowserStatusListener{
	
	public static final String FLAG_SUPPORT_AD = "FLAG_ENABLE_AD";
	public static final String FLAG_SUPPORT_BACK_NAVIGATION = "FLAG_SUPPORT_BACK_NAVIGATION";
	PsBrowser browser = null;
	String initialUrl = "";
	private boolean backNavigation = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through BaseActivity's override, so this layout lands inside the base placeholder.
		setContentView(R.layout.activity_ps_browser);
		init();
		// null when the extra is absent.
		initialUrl = getIntent().getStringExtra("url");
		browser = PsBrowser.getBrowser(initialUrl);
		browser.setListener(this);
		// R.id.componentPsBrowser must exist in activity_ps_browser for the replace to find its
		// container.
		addComponent(R.id.componentPsBrowser, browser, this);
		// Runs after BaseActivity's own ad setup, so the intent flag decides the banner, though
		// enableAd still yields to the global AppSettings switch.
		applyIntentFalgs();
    }
    
    private void init() {
    	initWidgets();
    }
    
    private void initWidgets() {
    }
    
    /**
     * Replaces whatever fragment is in the container, without a transition. If the transaction
     * throws IllegalStateException, the fragment is simply not added and the message is logged.
     */
    public  void addComponent(int placeHolderId, Component loadFragment, FragmentActivity parentActivity) {
		FragmentManager fragmentManager = null;
		FragmentTransaction fragmentTransaction = null; 
		try {
		fragmentManager = parentActivity.getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
	    fragmentTransaction.replace(placeHolderId, loadFragment);
	    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_NONE);
	    fragmentTransaction.commit();
		} catch(IllegalStateException e) {
			// Not able to add the fragment.
			Log.i("Not able to add VMC", e.getLocalizedMessage());
		}
	    
	}
    

	@Override
	/**
	 * {@link PsBrowser.BrowserStatusListener#onLoadUrl(WebView, String)}
	 */
	public boolean onLoadUrl(WebView view, String url) {
		return false;
	}


	@Override
	/**
	 * {@link PsBrowser.BrowserStatusListener#onPageStarted(WebView, String, Bitmap)}
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}
	
	@Override
	public void onBackPressed()
	{
		// With back navigation off, Back always leaves the activity even if history exists.
		if (backNavigation) {
			if (browser.isHistoryAvailable()) {
				browser.goBack();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}


	@Override
	/**
	 * {@link PsBrowser.BrowserStatusListener#onPageFinished(WebView, String)}
	 */
	public void onPageFinished(WebView view, String url) {
	} 
	
	public String getInitialUrl() {
		return initialUrl;
	}
	
	protected void enableBackNavigtion() {
		backNavigation = true;
	}

	protected void disbaleBackNavigtion() {
		backNavigation = false;
	}
	
	private void applyIntentFalgs() {
		// Missing extras become an empty Bundle, so both flags fall back to their default of true.
		Bundle b = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		boolean isEnableAd = b.getBoolean(PsBrowserActivity.FLAG_SUPPORT_AD, true);
		backNavigation = b.getBoolean(PsBrowserActivity.FLAG_SUPPORT_BACK_NAVIGATION, true);
		if (isEnableAd) {
			enableAd();
		} else {
			disableAd();
		}
		
		if (backNavigation) {
			enableBackNavigtion();
		} else {
			disbaleBackNavigtion();
		}
	}
}
