/*
 * Static helpers for a short toast, an alert with only an OK button, and a single indeterminate
 * progress dialog. That dialog lives in a static field, so showing a new one first dismisses the
 * earlier one. removeCustomProgressDialog may be called at any time, even when none is showing.
 */
package com.teltarex.dainikbhaskar.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and dialogs shared by the screens. One progress dialog at a time is kept here, from
 * showCustomProgressDialog until removeCustomProgressDialog.
 */
public class AndyUtils {

    /**
     * Keeps the dialog, and with it its Context, referenced until it is removed.
     */
    private static ProgressDialog progressDialog;

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showOkDialog(String title, String message, Context context) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static void showCustomProgressDialog(Context context, String message, boolean cancelable) {
        removeCustomProgressDialog();
        // Indeterminate, with no title; cancelable decides whether Back may dismiss it.
        progressDialog = ProgressDialog.show(context, null, message, true, cancelable);
    }

    public static void removeCustomProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
