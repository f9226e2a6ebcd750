package com.ps.library.fragments.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ps.library.PsLog;
import com.ps.library.dialogs.CustomFetchingDialogFragment;
import com.ps.library.dialogs.CustomMessageDialogFragment;
import com.ps.pslibrary.R;

import java.util.ArrayList;

/**
 * <h1> CLASS DESCRIPTION</h1>
 * Base class for all fragments. Methods related to fragment manager is implemented.
 */
public abstract class BaseFragment extends Fragment
{
	private final String TAG = BaseFragment.class.getSimpleName();
	private int				containerId					= getId();
	/**
	 * Set when the message dialog could not be shown because state was already saved. onResume
	 * shows it again, and the flag and the message survive recreation through the saved state.
	 */
	private boolean triedShowingTheDialogInBackground;
	/**
	 * Set when the fetching dialog could not be dismissed yet. onResume does the dismiss.
	 */
	private boolean triedToDismissDialogInBackGround;
	private FragmentTransaction transaction = null;
	private FragmentManager manager = null;
	private CustomFetchingDialogFragment fetchingDialogFragment = null;
	private View childLayout = null;
	/**
	 * True until the first onResume and again from onPause or onStop. While true, every
	 * transaction is queued in txnList instead of committed.
	 */
	private boolean isAppMinimised = true;
	private boolean isTransactionNotCommitted = false;
	/**
	 * Transactions waiting for onResume. They are committed in the order they were queued.
	 */
	private ArrayList<FragmentTransaction> txnList = new ArrayList<FragmentTransaction>();
	protected View rootView = null;
	private boolean isBackPressed = false;
	private CustomMessageDialogFragment msgDialogFragment = null;
	private String errorMessageToShow = "";
	private CustomMessageDialogFragment.onDismissListener dismissListener = null;
	public static Typeface typeFaceBold = null;
	public static Typeface typeFaceLight = null;
	public static Typeface typeFaceNormal = null;
	public static Typeface typeFaceExtraBold = null;
	public static Typeface typeFaceDefault = null;
	
	/**
	 * starts the fragment intent(contains the details of the fragments.
	 * @param fIntent
	 * @return
	 */
	public int startFragment(FIntent fIntent)
	{
		Log.i(TAG, "Starting " + fIntent.getClass().getName());
		// The root manager is used, so a nested fragment also navigates in the top-level
		// container.
		return startFragment(fIntent, containerId, getRootFragmentManager(this), true);
	}
	
	public int startFragment(FIntent fIntent, boolean isAnimate)
	{
		Log.i(TAG, "Starting " + fIntent.getClass().getName());
		return startFragment(fIntent, containerId, getRootFragmentManager(this), isAnimate);
	}
	

	/**
	 * Starts new fragment
	 * 
	 * @param fIntent
	 * @param containerId
	 * @param fragManager
	 * @param isAnimate
	 * @return the commit id, or -1 if the commit was deferred
	 */

	public int startFragment(FIntent fIntent, int containerId, FragmentManager fragManager, boolean isAnimate)
	{
		Log.i(TAG, "Starting " + fIntent.getClass().getName());
		// -1 means the commit was deferred. commit() itself returns a negative value when flag 1
		// kept the entry off the back stack.
		int retVal = -1;
		transaction = fragManager.beginTransaction();
		createFragmentTransaction(fIntent, containerId, fragManager, transaction, isAnimate);

		// While the fragment is not resumed, the commit is deferred until onResume.
		if (isAppMinimised)
		{
			// A deferred transaction never produces an id, so it cannot be targeted later with
			// finishUpto(int, boolean).
			isTransactionNotCommitted = true;
			txnList.add(transaction);
		} else
		{
			retVal = transaction.commit();
		}
		return retVal;
	}

	/**
	 * Starts new fragment
	 * 
	 * @param fIntent
	 * @param containerId
	 * @param fragManager
	 * @return the commit id, or -1 if the commit was deferred
	 */

	public int startFragment(FIntent fIntent, int containerId, FragmentManager fragManager)
	{
		Log.i(TAG, "Starting " + fIntent.getClass().getName());
		int retVal = -1;
		transaction = fragManager.beginTransaction();
		createFragmentTransaction(fIntent, containerId, fragManager, transaction, true);

		// While the fragment is not resumed, the commit is deferred until onResume.
		if (isAppMinimised)
		{
			isTransactionNotCommitted = true;
			txnList.add(transaction);
		} else
		{
			retVal = transaction.commit();
		}
		return retVal;
	}

	/**
	 * Flag 1 keeps the entry off the back stack. Flag 2 clears the root back stack. Flag 4 always
	 * takes the intent's new fragment. Otherwise a fragment already holding the tag is reused.
	 */
	private FragmentTransaction createFragmentTransaction(FIntent fIntent, int containerId, FragmentManager fragManager, FragmentTransaction transaction, boolean isAnimate)
	{
		// The place holder asked for (a parent's, for child fragments), else this fragment's own container.
		int viewId = containerId == 0 ? this.getId() : containerId;
		
		PsLog.i("Tag " + fIntent.getTag());
		// Reusing by tag keeps one instance per tag in this manager.
		BaseFragment newFragment = (BaseFragment) fragManager.findFragmentByTag(fIntent.getTag());
		if (fIntent.getFlags().contains(3))
		{
			newFragment = (BaseFragment) fragManager.findFragmentByTag(fIntent.getTag());
		}

		if (fIntent.getFlags().contains(4))
		{
			newFragment = fIntent.getResultFragment();
		}
		
		if (newFragment == null)
		{
			PsLog.i("newFragment " + fIntent.getTag());
			newFragment = fIntent.getResultFragment();
		}

		if (isAnimate)
		{
			// A zero enter animation selects the defaults: right-to-left going forward,
			// left-to-right when popping.
			int enter = fIntent.getEnterAnimation() == 0 ? R.anim.right_to_left_in : fIntent.getEnterAnimation();
			int exit = fIntent.getEnterAnimation() == 0 ? R.anim.right_to_left_exit : fIntent.getEnterAnimation();
			int popEnter = fIntent.getEnterAnimation() == 0 ? R.anim.left_to_right_in : fIntent.getEnterAnimation();
			int popExit = fIntent.getEnterAnimation() == 0 ? R.anim.left_to_right_exit : fIntent.getEnterAnimation();
			transaction.setCustomAnimations(enter, exit, popEnter, popExit);
		}

		// -- add to backstack unless flag 1 is set
		if (!fIntent.getFlags().contains(1))
		{
			Log.i("BACK STACK", "Transaction added to backstack");
			transaction.addToBackStack(fIntent.getTransactionName());
		} else
			Log.i("BACK STACK", "Transaction not added to backstack");

		// -- clear backstack if flag 2 is set
		if (fIntent.getFlags().contains(2))
		{
			// Clearing happens while the transaction is built, not when it is committed. It always
			// acts on the root manager, even for child transactions.
			clearBackStack();
		}

		// replace removes whatever the container holds. The tag lets later lookups find this
		// fragment.
		return transaction.replace(viewId, newFragment, fIntent.getTag());
	}

	/**
	 * Method should be used by child fragments to add child fragment
	 * 
	 * @param fIntent
	 *            with TransactionFlags type's based on that operation will
	 *            perform.
	 * @return int
	 */

	public int addChildFragments(FIntent ... fIntent)
	{
		int retVal = -1;
		// All intents share one transaction, so they are committed or deferred together. With no
		// intents, an empty transaction is still committed or queued.
		transaction = getChildFragmentManager().beginTransaction();

		for (int idx = 0; idx < fIntent.length; idx++)
		{
			createFragmentTransaction(fIntent[idx], fIntent[idx].getParentFragmentPlaceHolderId(), getChildFragmentManager(), transaction, false);
		}

		// While the fragment is not resumed, the commit is deferred until onResume.
		if (isAppMinimised)
		{
			isTransactionNotCommitted = true;
			txnList.add(transaction);
		} else
		{
			retVal = transaction.commit();
		}

		return retVal;
	}

	/**
	 * Method should be used by child fragments to add child fragment
	 * 
	 * @param fIntent
	 *            with TransactionFlags type's based on that operation will
	 *            perform.
	 * @return int
	 */

	public int addChildFragment(FIntent fIntent)
	{
		int retVal = -1;
		transaction = getChildFragmentManager().beginTransaction();

		createFragmentTransaction(fIntent, fIntent.getParentFragmentPlaceHolderId(), getChildFragmentManager(), transaction, false);

		// While the fragment is not resumed, the commit is deferred until onResume.
		if (isAppMinimised)
		{
			isTransactionNotCommitted = true;
			txnList.add(transaction);
		} else
		{
			retVal = transaction.commit();
		}

		return retVal;
	}

	/**
	 * Walks up the parent fragments and returns the top-level fragment's manager.
	 */
	public FragmentManager getRootFragmentManager(Fragment fragment)
	{
		FragmentManager retVal = null;
		Fragment parentFragment = fragment.getParentFragment();

		if (parentFragment == null)
		{
			retVal = fragment.getFragmentManager();
		} else
		{
			retVal = getRootFragmentManager(parentFragment);
		}

		return retVal;
	}

	/**
	 * Close the fragment upto the entered transaction name.
	 * 
	 * @param tranName
	 *            Transaction name upto which the fragments to be poped.
	 * @param isInclusive
	 *            Should the top transaction to be popped or to be excluded.
	 */
	public void finishUpto(String tranName, boolean isInclusive)
	{
		if (isInclusive)
		{
			// POP_BACK_STACK_INCLUSIVE also pops the named entry. With 0, popping stops just above
			// it.
			getRootFragmentManager(this).popBackStack(tranName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else
		{
			getRootFragmentManager(this).popBackStack(tranName, 0);
		}
	}

	/**
	 * Close the fragment upto the entered transaction Id.
	 * 
	 * @param tranId
	 *            Transaction Id upto which the fragments to be poped.
	 * @param isInclusive
	 *            Should the top transaction to be popped or to be excluded.
	 */
	public void finishUpto(int tranId, boolean isInclusive)
	{
		if (isInclusive)
		{
			getRootFragmentManager(this).popBackStack(tranId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else
			getRootFragmentManager(this).popBackStack(tranId, 0);

	}

	/**
	 * Close the fragment which is on top.
	 */
	public void finish()
	{
		getRootFragmentManager(this).popBackStack();
	}

	/**
	 * Closes current fragment
	 */

	public void remove()
	{
		transaction = getRootFragmentManager(this).beginTransaction().remove(this);
		
		if (isAppMinimised)
		{
			isTransactionNotCommitted = true;
			txnList.add(transaction);
		} else
		{
			transaction.commit();
		}
		
	}
	
	public BaseFragment findFragmentByTag(String tag)
	{
		BaseFragment baseFragment = null;
		// manager is the activity's manager, set in onAttach. It does not find fragments held by
		// child managers.
		Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment != null)
		{
			 // A fragment with this tag that is not a BaseFragment throws ClassCastException.
			 baseFragment = (BaseFragment)fragment;
		}
		return baseFragment;
	}

	/**
	 * Closes the given fragment
	 * 
	 * @param fragmentObject
	 *            Fragment object to remove
	 */

	public void remove(Fragment fragmentObject)
	{
		// Uses the activity's manager, so fragmentObject must belong to that manager.
		transaction = manager.beginTransaction().remove(fragmentObject);

		if (isAppMinimised)
		{
			isTransactionNotCommitted = true;
			txnList.add(transaction);
		} else
		{
			transaction.commit();
		}
	}

	/**
	 * Handles actions on back button pressed. All base fragment should override
	 * this method
	 * 
	 * @return Return true if back operation needs to be interrupted.
	 */

	public boolean onBackPressed() {
		Log.i(TAG, "onBackPressed");
		isBackPressed = true;
		return false;
	}

	@Override
	public void setRetainInstance(boolean retain)
	{
		// Retaining is passed on only for top-level fragments, because the support library rejects
		// retaining nested ones. Turning retain off is always passed on.
		if (!retain || getParentFragment() == null)
		{
			super.setRetainInstance(retain);
		}
	}

	protected void clearBackStack()
	{
		getRootFragmentManager(this).popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Log.i("LifeCycle", "onAttach - " + getClass().getCanonicalName());
		manager = getActivity().getSupportFragmentManager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		Log.i("LifeCycle", "onCreate - " + getClass().getCanonicalName());
		// Top-level fragments keep their instance across configuration changes, so queued
		// transactions and pending dialogs survive rotation.
		if (getParentFragment() == null)
		{
			setRetainInstance(true);
		} else
		{
			setRetainInstance(false);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Log.i("LifeCycle", "onActivityCreated - " + getClass().getCanonicalName());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		Log.i("LifeCycle", "onConfigurationChanged - " + getClass().getCanonicalName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Log.i("LifeCycle", "onCreateView - " + getClass().getCanonicalName());
		if (null != savedInstanceState) {
			// Restores the pending-message flag and its message written in onSaveInstanceState.
			triedShowingTheDialogInBackground = savedInstanceState.getBoolean("triedShowingTheDialogInBackground");
			errorMessageToShow = savedInstanceState.getString("errorMessageToShow", "");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Inflates the given layout and keeps it as the root view of the fragment.
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @param layoutId
	 * @return
	 */
	public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId)
	{
		rootView = inflater.inflate(layoutId, container, false);
		return rootView;
	}



	/**
	 * Enable/Disable the controls in the screen.
	 * 
	 * @param enable
	 *            Enable/Disable input
	 * @param layout
	 *            Root layout of that screen
	 */

	public void disableEnableControls(boolean enable, View layout)
	{
		// Recurses through nested groups, setting every descendant. A plain view passed in
		// directly is set itself.
		if (layout instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) layout;

			for (int idx = 0; idx < group.getChildCount(); idx++)
			{
				View child = group.getChildAt(idx);
				child.setEnabled(enable);

				if (child instanceof ViewGroup)
				{
					disableEnableControls(enable, child);
				}
			}
		} else
		{
			layout.setEnabled(enable);

		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.i("LifeCycle", "onDestroy - " + getClass().getCanonicalName());
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		Log.i("LifeCycle", "onDestroyView - " + getClass().getCanonicalName());
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		Log.i("LifeCycle", "onDetach - " + getClass().getCanonicalName());
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		Log.i("LifeCycle", "onLowMemory - " + getClass().getCanonicalName());
	}

	@Override
	public void onPause()
	{
		// Set before super, so a transaction started during the pause is queued rather than
		// committed.
		isAppMinimised = true;
		super.onPause();
		Log.i("LifeCycle", "onPause - " + getClass().getCanonicalName());

	}

	@Override
	public void onResume()
	{
		super.onResume();
		isAppMinimised = false;

		// Work left from the background is replayed in this order: the dialog dismiss, the message
		// dialog, then the queued transactions.
		if (triedToDismissDialogInBackGround)
		{
			dismissFetchingDataDialog(); // Data Fetching dialogue not dismissed
			// as we were in background
			triedToDismissDialogInBackGround = false;
		}
		if (triedShowingTheDialogInBackground)
		{
			showCustomUserMessageDialog(dismissListener, errorMessageToShow); // Error
																				// message
																				// dialog
																				// not
																				// shown
			triedShowingTheDialogInBackground = false;
		}

		if (isTransactionNotCommitted)
		{
			isTransactionNotCommitted = false;
			for (FragmentTransaction txn : txnList)
				txn.commit();

			// A fresh list is used each time, so no transaction is committed twice.
			txnList = new ArrayList<FragmentTransaction>();
		}

		Log.i("LifeCycle", "onResume - " + getClass().getCanonicalName());
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("triedShowingTheDialogInBackground", triedShowingTheDialogInBackground);
		outState.putString("errorMessageToShow", errorMessageToShow);
		super.onSaveInstanceState(outState);
		Log.i("LifeCycle", "onSaveInstanceState - " + getClass().getCanonicalName());
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Log.i("LifeCycle", "onStart - " + getClass().getCanonicalName());
	}

	@Override
	public void onStop()
	{
		// Set again here to cover onStop paths that did not pass through onPause first.
		isAppMinimised = true;
		super.onStop();
		Log.i("LifeCycle", "onStop - " + getClass().getCanonicalName());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		Log.i("LifeCycle", "onViewCreated - " + getClass().getCanonicalName());
	}

	public void changeTextFont(int count, ViewGroup parentView)
    {
	  	for (int j = 0; j < count; j = j + 1)
	  	{
	  		View v = parentView.getChildAt(j);

	  		if (v instanceof ViewGroup)
	  		changeTextFont(((ViewGroup) v).getChildCount(), (ViewGroup)v);
	  	}
    }
	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
		Log.i("LifeCycle", "onViewStateRestored - " + getClass().getCanonicalName());
	}

	/**
	 * This Method to show the Fetching Data dialog
	 */
	protected void showFetchingDataDialog() {
		if (fetchingDialogFragment != null) {
			dismissFetchingDataDialog();

		}
		fetchingDialogFragment = new CustomFetchingDialogFragment();
		// Shown on getFragmentManager() with the tag "dialog". dismissFetchingDataDialog looks it
		// up by the same manager and tag.
		fetchingDialogFragment
				.show(getFragmentManager(), "dialog");

	}

	/**
	 * This Method to dismiss the Fetching Data dialog
	 */
	protected void dismissFetchingDataDialog() 
	{
		// While not resumed, the dismiss is only recorded and then done in onResume.
		if (isAppMinimised)
		{
			triedToDismissDialogInBackGround = true;
		}
		else
		{
			try
			{
				// Looked up by tag rather than through the field, so a dialog the manager
				// re-created is still found.
				fetchingDialogFragment =
						(CustomFetchingDialogFragment) getFragmentManager().findFragmentByTag("dialog");
				if (fetchingDialogFragment != null)
				{
					fetchingDialogFragment.dismiss();
					fetchingDialogFragment = null;
				}
			}
			catch (IllegalStateException e)
			{
				// dismiss throws IllegalStateException once state is saved. The flag retries it on
				// the next onResume.
				PsLog.e("triedToDismissDialogInBackGround" + e);
				triedToDismissDialogInBackGround = true;
			}
		}
	}

	/**
	 * this method is used to show the custom message dialog
	 * 
	 * @param listener
	 *            listener for this dialog
	 * @param errorMsg
	 *            message to show to user
	 */
	public void showCustomUserMessageDialog(CustomMessageDialogFragment.onDismissListener listener,
			String errorMsg) {
		try {
			// Uses the child manager, unlike the fetching dialog.
			FragmentManager fm = getChildFragmentManager();
			msgDialogFragment = new CustomMessageDialogFragment();
			msgDialogFragment.setOnDismissListener(listener);
			Bundle bundle = new Bundle();
			bundle.putString(
					CustomMessageDialogFragment.CUSTOM_MESSAGE_DIALOGFRAGMENT_ERRORMSG,
					errorMsg);
			msgDialogFragment.setArguments(bundle);
			msgDialogFragment.show(fm, "message-dialog");
		} catch (IllegalStateException e) {
			errorMessageToShow = errorMsg;
			dismissListener = listener;
			triedShowingTheDialogInBackground = true;
		}
	}
	public void setContainerId(int containerId)
	{
		this.containerId = containerId;
	}
	
	public boolean isOfflineModeEnabled()
	{
		return false;
	}
}
