/*
 * Base AsyncTask that wraps background work in an optional blocking progress dialog and reports
 * the result to a callback. onPreExecute shows the modal dialog on the UI thread when blockUI is
 * set, doInBackground runs on a worker thread and here yields null, and onPostExecute dismisses
 * the dialog and hands the ResponseModel and request id to the listener. Subclasses override
 * doInBackground for real work and call super in onPreExecute and onPostExecute so the dialog is
 * shown and dismissed as a pair.
 */
package com.ps.library.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ps.utils.network.ResponseModel;

/**This class will be extended by any AsyncTask's requiring default basic
 features **/
public class DefaultAsyncTask extends AsyncTask<String, Integer, ResponseModel>
{
	AsyncTaskInterface taskInterface = null;
	ProgressDialog dialog = null;
	Activity activity = null;
	private int REQUEST_ID;
	String loadingMessage = null;
	boolean blockUI = true;

	public DefaultAsyncTask(Object asyncTaskInterface,Activity activity, String LoadingMessage, int requestID)
	{
		// The listener arrives as Object; anything not implementing AsyncTaskInterface leaves
		// taskInterface null, so the task still runs but nobody is told when it ends.
		if (asyncTaskInterface instanceof AsyncTaskInterface)
		{
			this.taskInterface = (AsyncTaskInterface) asyncTaskInterface;
		}
		this.activity = activity;
		loadingMessage = LoadingMessage;
		REQUEST_ID = requestID;

	}

	/**
	 * Same as the four-argument form, but passing false for blockUserInterface skips the progress
	 * dialog entirely.
	 */
	public DefaultAsyncTask(Object asyncTaskInterface,Activity activity, String LoadingMessage, int requestID, boolean blockUserInterface)
	{
		if (asyncTaskInterface instanceof AsyncTaskInterface)
		{
			this.taskInterface = (AsyncTaskInterface) asyncTaskInterface;
		}
		this.activity = activity;
		loadingMessage = LoadingMessage;
		REQUEST_ID = requestID;
		blockUI = blockUserInterface;

	}
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		if (blockUI)
		{
			dialog = new ProgressDialog(activity);
			dialog.setMessage(loadingMessage);
			dialog.setIndeterminate(true);
			// Not cancelable, so the user cannot dismiss it; it stays up until onPostExecute runs.
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... overallProgress)
	{
		super.onProgressUpdate(overallProgress);
	}

	@Override
	protected ResponseModel doInBackground(String... arg0)
	{
		return null;
	}

	@Override
	protected void onPostExecute(ResponseModel result)
	{
		super.onPostExecute(result);
		if (blockUI)
		{
			dialog.dismiss();			
		}
		// The request id lets one listener tell apart several tasks it started; a null result is
		// passed on unchanged.
		if (taskInterface != null)
			taskInterface.onTaskCompleted(result, REQUEST_ID);
	}

}
