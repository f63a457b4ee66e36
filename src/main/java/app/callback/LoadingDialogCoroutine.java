/*
 * Updates the main activity's message dialog in one step. It clears the dialog's text first, then
 * either sets the stored message and shows the dialog, or dismisses it. invoke rebuilds the
 * coroutine through create before running invokeSuspend.
 */
package app.callback;

import android.widget.TextView;

import jb.y5_2;

import mok.android.ui.activity.main.MainActivity;

import app.auth.MessageDialog;

/** Shows the activity's message dialog with the given text, or dismisses it. */
public final class LoadingDialogCoroutine extends vh.i_2 implements ci.e_2 {

    public final MainActivity activity;

    public final boolean show;

    public final String message;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadingDialogCoroutine)
                this.create(scope, (th.c_2) continuation)).invokeSuspend(ph.o.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The incoming result goes to y5_2.b before any dialog work.
        y5_2.b(result);
        int stable = MainActivity.$stable;
        // Clearing comes first, so a dismissed dialog keeps no old text and a shown one never
        // mixes old and new text.
        MessageDialog dialog = this.activity.getMessageDialog();
        TextView messageView = dialog.messageView;
        // messageView may be null, and then the text steps are skipped, but show and dismiss still
        // run.
        if (messageView != null) {
            messageView.setText("");
        }

        // When show is true, a null message is passed to setText as it is.
        if (this.show) {
            MessageDialog shownDialog = this.activity.getMessageDialog();
            TextView shownMessageView = shownDialog.messageView;
            if (shownMessageView != null) {
                shownMessageView.setText(this.message);
            }
            shownDialog.show();
        } else {
            // A hide request only dismisses. The text has already been cleared above.
            this.activity.getMessageDialog().dismiss();
        }

        return ph.o.a;
    }

    @Override
    public final th.c_2 create(Object value, th.c_2 completion) {
        // All three settings carry over unchanged to the new instance, with only the completion
        // replaced.
        return new LoadingDialogCoroutine(this.activity, this.show, this.message, completion);
    }

    public LoadingDialogCoroutine(MainActivity activity, boolean show, String message, th.c_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.show = show;
        this.message = message;
    }
}
