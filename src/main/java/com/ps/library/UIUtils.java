/*
 * Small UI helpers. One shows a short toast on the application context, so it needs no activity.
 * The other shows a dialog saying there is no network; its OK button dismisses it and hands the
 * shown message to the caller's SuccessCallback.
 */
package com.ps.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

public class UIUtils {

    public interface SuccessCallback {
        void onSuccess(String message);
    }

    public static void showToast(String message) {
        Toast.makeText(PsApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tells the user there is no network; OK calls the callback with the message shown.
     */
    public static void showNetworkNotAvailableDialog(Activity activity, final SuccessCallback callback) {
        final String message = StatusCode.getStatusMessage(StatusCode.NO_NETWORK);
        // Not cancelable, so back or an outside tap doesn't close it and the user reaches the
        // callback through OK.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onSuccess(message);
                    }
                }).show();
    }
}
