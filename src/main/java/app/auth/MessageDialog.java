/*
 * Dialog subclass with a public messageView field, which the constructor leaves null.
 */
package app.auth;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public final class MessageDialog extends Dialog {
    public TextView messageView;

    public MessageDialog(Context context) {
        super(context);
    }
}
