/*
 * Callback that receives a finished task's result together with the request id given when the task
 * was built.
 */
package com.ps.library.asynctasks;

public interface AsyncTaskInterface
{
	public void onTaskCompleted(Object result, int REQUEST_ID);
}
