/*
 * Runs an HTTP GET for the URL given at construction on a worker thread and passes the
 * ResponseModel back through DefaultAsyncTask's callback. The parameters passed to execute are
 * ignored; only the stored url is used. The first constructor keeps the default blocking progress
 * dialog, while the second lets the caller turn it off.
 */
package com.ps.library.asynctasks;

import android.app.Activity;

import com.ps.library.PsLog;
import com.ps.utils.network.ConnectionHelper;
import com.ps.utils.network.ResponseModel;

public class NetworkAsyncTask extends DefaultAsyncTask
{
	private String url=null;
	private static final String TAG="NetworkTask";
	
	public NetworkAsyncTask(Object asyncTaskInterface, Activity activity, String LoadingMessage, int requestID, String url)
	{
		super(asyncTaskInterface, activity, LoadingMessage, requestID);
		this.url=url;
	}
	public NetworkAsyncTask(Object asyncTaskInterface, Activity activity, String LoadingMessage, int requestID, String url, boolean blockUI)
	{
		super(asyncTaskInterface, activity, LoadingMessage, requestID, blockUI);
		this.url=url;
	}
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... overallProgress)
	{
		super.onProgressUpdate(overallProgress);
	}

	@Override
	protected ResponseModel doInBackground(String... arg0)
	{
		super.doInBackground(arg0);
		PsLog.i(TAG, "Request Url - - - "+url);
		// The request URL and the whole response body are both logged at info level.
		ResponseModel responseString = ConnectionHelper.executeHttpGet(url);		
		  PsLog.i(TAG, "Response String - - - "+ responseString.getResponse());
		  return responseString;
	}

	@Override
	protected void onPostExecute(ResponseModel result)
	{
		super.onPostExecute(result);
	}

}
