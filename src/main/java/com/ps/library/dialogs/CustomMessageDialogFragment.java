/*
 * Shows a message dialog with a single OK button; the text comes from the arguments bundle, so
 * setArguments must be called before show. The dialog is never cancelable, so OK is the only way
 * out. A dismiss listener is kept across recreation by storing it as a Serializable in the saved
 * state under "listener" and reading it back in both onCreate and onViewStateRestored. Pressing OK
 * dismisses the dialog first and then notifies the listener.
 */
package com.ps.library.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ps.library.PsLog;
import com.ps.pslibrary.R;

import java.io.Serializable;

/**
 * <h1>CLASS DESCRIPTION :</h1>
 * <p>
 * Custom dialog fragment will display warning message to user.
 * 
 *
 	<b>How to show?</b>
 	
 	<pre><code> 
		CustomMessageDialogFragment dataMessageFragment = new CustomMessageDialogFragment();
		dataMessageFragment.setOnDismissListener(new CustomMessageDialogFragment.onDismissListener() {

			@Override
			public void onDismissOfMessageDialog() {
				// dialog dismiss code
			}
		});
		Bundle bundle = new Bundle();
		bundle.putString(CustomMessageDialogFragment.CUSTOM_MESSAGE_DIALOGFRAGMENT_ERRORMSG, "No message !!");
		dataMessageFragment.setArguments(bundle);
		dataMessageFragment.show(getChildFragmentManager(), "message-dialog");
	 * 
	 * </code>
	 * </pre>
 */
public class CustomMessageDialogFragment extends DialogFragment implements
		View.OnClickListener {
	/**
	 * Set through setOnDismissListener before show, or restored from saved state; may stay null,
	 * in which case OK only dismisses.
	 */
	private onDismissListener listener;
	public static final String CUSTOM_MESSAGE_DIALOGFRAGMENT_ERRORMSG = "CUSTOM_MESSAGE_DIALOGFRAGMENT_ERRORMSG";
	public static final String CUSTOM_MESSAGE_DIALOGFRAGMENT_ANIM_ID = "CUSTOM_MESSAGE_DIALOGFRAGMENT_ANIM_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PsLog.i("message dialog create");
		// The theme is read when the dialog is made, after onCreate and before onCreateView.
		setStyle(STYLE_NORMAL, R.style.CustomProgressDialog);
		// Restores the listener written by onSaveInstanceState.
		if (savedInstanceState != null) {
			listener = (CustomMessageDialogFragment.onDismissListener) savedInstanceState
					.getSerializable("listener");
		}

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		PsLog.i("message dialog onViewStateRestored");
		if (savedInstanceState != null) {
			listener = (CustomMessageDialogFragment.onDismissListener) savedInstanceState
					.getSerializable("listener");
		}
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_message_pop_up_fragment,
				container);
		// A transparent window background lets only the inflated layout's own drawing show.
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		TextView txtMsg = (TextView) view.findViewById(R.id.txtMsg);
		txtMsg.setText(getArguments().getString(
				CUSTOM_MESSAGE_DIALOGFRAGMENT_ERRORMSG));
		Button btnOk = (Button) view.findViewById(R.id.btnUserMsgOk);
		btnOk.setOnClickListener(this);
		// The title feature must be requested before the dialog window gets its content view.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setAnimationForDialogFragment();
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The listener travels in the saved state, so whatever an implementation holds must itself
		// be serializable when the state is written out.
		outState.putSerializable("listener", listener);
	}

	private void setAnimationForDialogFragment() {
		// setting animation for dialog fragment
		try {
			// Without this argument the key yields 0 for the window animation; the catch only logs
			// a lookup failure.
			getDialog().getWindow().getAttributes().windowAnimations = getArguments()
					.getInt(CUSTOM_MESSAGE_DIALOGFRAGMENT_ANIM_ID);
		} catch (Exception e) {
			PsLog.i("CustomMessageDialog",
					"Exception occured e: " + e.getMessage());
		}
	}

	/**
	 * Extends Serializable so a listener can be put into a Bundle by onSaveInstanceState.
	 */
	public interface onDismissListener extends Serializable {
		public void onDismissOfMessageDialog();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnUserMsgOk) {
			// Dismissal comes before the callback, so the listener runs with the dialog already
			// closing.
			dismiss();
			if (listener != null) {
				listener.onDismissOfMessageDialog();
			}
		}
	}

	public void setOnDismissListener(onDismissListener listener) {
		this.listener = listener;
	}
}
