/*
 * Fragment that shows a web page in a WebView, with a spinner overlaid while pages load.
 * getBrowser stores the URL, onCreateView builds the layout and starts loading it, and an optional
 * BrowserStatusListener is told when pages start and finish and may take over link handling.
 * isHistoryAvailable and goBack use the WebView, so they work only after onCreateView has run.
 */
package com.ps.library.component;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PsBrowser extends Component
{

	private WebView wv;
	private String url = "";
	private boolean isEnableBackHistoryView = false;
	private BrowserStatusListener listener = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		FrameLayout frameLayout = new FrameLayout(getActivity());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		frameLayout.setLayoutParams(layoutParams);

		wv = new WebView(getActivity());
		// 0 is a fully transparent colour, so whatever lies behind the page shows through until
		// content draws.
		wv.setBackgroundColor(0);
		wv.setHorizontalScrollBarEnabled(false);
		final ProgressBar progressBar = new ProgressBar(getActivity());
		// JavaScript is enabled, and scripts may open windows without a user gesture.
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setJavaScriptEnabled(true);
		frameLayout.addView(wv);
		// Added after the WebView, so the spinner is drawn on top of it.
		frameLayout.addView(progressBar);

		wv.setWebChromeClient(new WebChromeClient()
		{
		});

		wv.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true means the listener handled the URL and the WebView does not load
				// it; without a listener the default behaviour applies.
				if (listener != null)
				{
					return listener.onLoadUrl(view, url);
				} else
				{
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.bringToFront();
				if (listener != null)
				{
					listener.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// hide the progress indicator
				progressBar.setVisibility(ProgressBar.INVISIBLE);
				if (listener != null)
				{
					listener.onPageFinished(view, url);
				}
			}
		});
		wv.loadUrl(url);

		return frameLayout;
	}

	/**
	 * Factory to use instead of the constructor: it sets the URL that onCreateView will load.
	 */
	public static PsBrowser getBrowser(String urlString)
	{
		PsBrowser browser = new PsBrowser();
		browser.url = urlString;

		return browser;

	}

	public boolean isHistoryAvailable()
	{
		boolean status = false;
		if (wv.canGoBack())
		{
			status = true;
		}

		return status;
	}

	public void goBack()
	{
		wv.goBack();
	}

	public void setListener(BrowserStatusListener listener)
	{
		this.listener = listener;
	}

	public interface BrowserStatusListener
	{
		void onPageStarted(WebView view, String url, Bitmap favicon);

		void onPageFinished(WebView view, String url);

		boolean onLoadUrl(WebView view, String url);
	}
}
