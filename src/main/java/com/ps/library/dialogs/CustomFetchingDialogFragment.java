/*
 * Shows a frameless, centered, title-less progress dialog whose message, progress image, cancel
 * behaviour and window animation come from its arguments bundle. onCreateView inflates the layout
 * and then applies the four settings through the private setters. Each setter wraps its argument
 * lookup in a try block, so when no arguments bundle was set the catch applies a fallback: the
 * default message, the default drawable, not cancelable, or the theme's own animation. The
 * remaining lifecycle overrides only log.
 */
package com.ps.library.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ps.library.PsLog;
import com.ps.library.utils.GenericUIHelper;
import com.ps.pslibrary.R;

public class CustomFetchingDialogFragment extends DialogFragment {

	/**
	 * Bundle keys a caller uses with setArguments before show; the progress image and animation
	 * entries are resource ids read with getInt.
	 */
	public static final String CUSTOM_FETCHING_DIALOGFRAGMENT_MSG = "CUSTOM_FETCHING_DIALOGFRAGMENT_MSG";
	public static final String CUSTOM_FETCHING_DIALOGFRAGMENT_ANIM_ID = "CUSTOM_FETCHING_DIALOGFRAGMENT_ANIM_ID";
	public static final String CUSTOM_FETCHING_DIALOGFRAGMENT_CANCELLABLE = "CUSTOM_FETCHING_DIALOGFRAGMENT_CANCELLABLE";
	public static final String CUSTOM_FETCHING_DIALOGFRAGMENT_PROGRESSIMAGE = "CUSTOM_FETCHING_DIALOGFRAGMENT_PROGRESSIMAGE";
	/**
	 * Fallback text, used only when reading the message argument throws.
	 */
	private String defaultFetchingMessage = "Fetching data...";
	/**
	 * Fallback progress drawable, applied and animated when reading the image argument throws.
	 */
	private int defaultProgressImage = R.drawable.custom_star_progress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set in onCreate because the dialog is built from it after onCreate and
		// before onCreateView.
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.custom_single_progress_dialog_fragment, container);
		TextView txtMessage = (TextView) view
				.findViewById(R.id.txtFetching);
		ImageView progressImage = (ImageView) view.findViewById(R.id.imgProgress);
		// The title feature must be requested before the dialog window gets its content view,
		// which DialogFragment sets after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// setCancelableAsPerUserRequest below replaces this value, so the argument decides the
		// final setting.
		setCancelable(false);
		getDialog().getWindow().getAttributes().gravity = Gravity.CENTER;
		setCancelableAsPerUserRequest();
		setMessageForFetchingDialog(txtMessage);
		setAnimationForDialogFragment();
		setProgressImage(progressImage);
		return view;
	}

	private void setCancelableAsPerUserRequest() {
		try {
			// A bundle without the key yields false, so the dialog stays non-cancelable unless a
			// caller puts true.
			setCancelable(getArguments().getBoolean(
					CUSTOM_FETCHING_DIALOGFRAGMENT_CANCELLABLE));
		} catch (Exception e) {
			setCancelable(false);
		}
	}

	private void setProgressImage(ImageView imgView) {
		try {
			imgView.setBackgroundResource(getArguments().getInt(
					CUSTOM_FETCHING_DIALOGFRAGMENT_PROGRESSIMAGE));
			// The same animation helper runs in both branches, so a progress image always gets
			// animated.
			GenericUIHelper.setAnimation(imgView);
		} catch (Exception e) {
			imgView.setBackgroundResource(defaultProgressImage);
			GenericUIHelper.setAnimation(imgView);
		}
	}

	private void setAnimationForDialogFragment() {
		// setting animation for dialog fragment
		try {
			// A bundle without the key yields 0 for the window animation.
			getDialog().getWindow().getAttributes().windowAnimations = getArguments()
					.getInt(CUSTOM_FETCHING_DIALOGFRAGMENT_ANIM_ID);
		} catch (Exception e) {
			PsLog.i("CustomFetchingDialog",
					"Exception occured e: " + e.getMessage());
		}
	}

	private void setMessageForFetchingDialog(TextView txtMessage) {
		// setting message for fetching data dialog
		try {
			txtMessage
					.setText(getArguments()
							.getString(
									CustomFetchingDialogFragment.CUSTOM_FETCHING_DIALOGFRAGMENT_MSG));
		} catch (Exception e) {
			txtMessage.setText(defaultFetchingMessage);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.i("LifeCycle", "onStart - " + getClass().getCanonicalName()
				+ " - - -" + this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("LifeCycle", "onStop - " + getClass().getCanonicalName()
				+ " - - -" + this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("LifeCycle", "onViewCreated - " + getClass().getCanonicalName());
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		Log.i("LifeCycle",
				"onViewStateRestored - " + getClass().getCanonicalName());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("LifeCycle", "onDestroy - " + getClass().getCanonicalName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.i("LifeCycle", "onDestroyView - " + getClass().getCanonicalName());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("LifeCycle", "onDetach - " + getClass().getCanonicalName());
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.i("LifeCycle", "onLowMemory - " + getClass().getCanonicalName());
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i("LifeCycle", "onPause - " + getClass().getCanonicalName());
	}

}
