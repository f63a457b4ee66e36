/*
 * Builds the shell's AlertDialogs. The alert overloads build and show at once, and the resource-id
 * overload resolves the string through the Context before handing it to the String one. Only the
 * notice confirm and the action alert are non-cancelable, so back or an outside tap can't skip
 * their buttons.
 */
package mok.android.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The shell's notice and permission dialogs. The confirm builders return the dialog unshown.
 */
public class DialogHelper {

	/**
	 * Run only from the action alert's OK button; that alert can't be cancelled, so OK is its only
	 * button.
	 */
	public interface AlertAction {
		void act();
	}

	private DialogHelper() {
	}

	public static AlertDialog showNotiPopupConfirm(Context context, String title, String message, String okText,
			String settingText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener settingListener) {
		// okText goes on the negative button and settingText on the positive one, so okListener
		// receives BUTTON_NEGATIVE.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setNegativeButton(okText, okListener).setPositiveButton(settingText, settingListener).create();
	}

	public static AlertDialog showPermissionConfirm(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener).create();
	}

	public static void alert(Context context, int messageId) {
		alert(context, context.getString(messageId));
	}

	public static void alert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	public static void alert(Context context, int messageId, final AlertAction action) {
		new AlertDialog.Builder(context).setMessage(messageId).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						action.act();
					}
				}).show();
	}
}
