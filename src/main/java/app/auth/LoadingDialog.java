/*
 * Dialog subclass that only passes its Context to Dialog.
 */
package app.auth;

import android.app.Dialog;
import android.content.Context;

public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
