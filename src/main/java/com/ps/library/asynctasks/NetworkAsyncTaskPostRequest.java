/*
 * Sends a POST described by a ConnectionRequestModel through ConnectionManagerApi on a worker
 * thread and hands the response text to the DefaultAsyncTask callback. The model constructor
 * always shows the blocking dialog; the url constructor lets the caller choose. Execute parameters
 * are ignored.
 */
package com.ps.library.asynctasks;

import android.app.Activity;

import com.ps.utils.network.ConnectionManagerApi;
import com.ps.utils.network.ConnectionRequestModel;
import com.ps.utils.network.ResponseModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.client.ClientProtocolException;

public class NetworkAsyncTaskPostRequest extends DefaultAsyncTask
{
	private String url = null;
	ConnectionManagerApi connectionManager;

	private ConnectionRequestModel model = null;

	public NetworkAsyncTaskPostRequest(Object asyncTaskInterface, Activity activity,
			String LoadingMessage, int requestID, ConnectionRequestModel model)
	{
		// The url is read from the model, so a null model throws NullPointerException here.
		super(asyncTaskInterface, activity, LoadingMessage, requestID);
		this.url = model.getUrl();
		connectionManager=new ConnectionManagerApi();
		this.model = model;
	}

	/**
	 * The request is made from url alone: no headers, body or cookie.
	 */
	public NetworkAsyncTaskPostRequest(Object asyncTaskInterface, Activity activity,
			String LoadingMessage, int requestID, String url, boolean blockUI)
	{
		super(asyncTaskInterface, activity, LoadingMessage, requestID, blockUI);
		this.url = url;
		connectionManager=new ConnectionManagerApi();
		this.model = new ConnectionRequestModel(url);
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
		try
		{
			InputStream is = connectionManager.executeHttpsPost(this.model);
			// Convert response to string
			String output = connectionManager.convertStreamToString(is);
			// A successful read is always wrapped with HTTP_OK (200) as its status code.
			ResponseModel result = new ResponseModel(
					HttpURLConnection.HTTP_OK, output);
			return result;
		} catch (ClientProtocolException e)
		{
			// On a protocol or I/O failure the stack trace is printed and null is returned, so the
			// listener receives a null result.
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(ResponseModel result)

	{
		super.onPostExecute(result);

	}

}
