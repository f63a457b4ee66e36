/*
 * Shows a one-button alert dialog through a single shared instance that sharedManager returns. The
 * three-argument showAlert passes a null listener and cancelable true to the five-argument form,
 * which builds and shows the dialog.
 */
package com.selviza.framework.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The framework's one-button alert.
 */
public class DialogManager {

	private static final DialogManager instance = new DialogManager();

	private DialogManager() {
	}

	public static DialogManager sharedManager() {
		return instance;
	}

	public void showAlert(Context context, String message, String button) {
		// With a null listener the button still dismisses the dialog, and because the dialog is
		// cancelable the back key closes it too.
		showAlert(context, message, button, null, true);
	}

	public void showAlert(Context context, String message, String button, DialogInterface.OnClickListener listener,
			boolean cancelable) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(button, listener)
				.setCancelable(cancelable).show();
	}
}
