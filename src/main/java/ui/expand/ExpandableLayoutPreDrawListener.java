/*
 * A one-shot pre-draw listener. On anchorView's next pre-draw pass it unregisters itself. It then
 * checks the behavior's field a against the state captured at registration. If they still match,
 * it calls the behavior's s with the child, the anchor, a value read from the child as a
 * FloatingActionButton, and false.
 */
package ui.expand;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

import expandable.ExpandableChild;

public final class ExpandableLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final View anchorView;
    public final int expectedState;
    public final ExpandableChild child;

    public ExpandableLayoutPreDrawListener(ExpandableBehavior expandableBehavior, View view, int i, ExpandableChild expandableChild) {
        this.behavior = expandableBehavior;
        this.anchorView = view;
        this.expectedState = i;
        this.child = expandableChild;
    }

    @Override
    public final boolean onPreDraw() {
        // Removal happens before the state check. The listener therefore runs at most once,
        // whether or not s is called.
        this.anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior expandableBehavior = this.behavior;
        // Only report the change if the behavior is still in the state this listener was registered for.
        if (expandableBehavior.a == this.expectedState) {
            ExpandableChild expandableChild2 = this.child;
            // The child is cast to both View and FloatingActionButton, so it must be a
            // FloatingActionButton or the cast throws.
            expandableBehavior.s((View) expandableChild2, this.anchorView, ((FloatingActionButton) expandableChild2).o.a, false);
        }
        // Returning false cancels the current draw pass, so this frame is skipped and drawing
        // resumes on a later pass.
        return false;
    }
}
