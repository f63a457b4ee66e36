/*
 * Runs one ViewTreeObserver pre-draw callback as one of four actions, chosen by the type code
 * given at construction, with target cast to the matching kind. Type 1 reports a changed view
 * rotation and type 2 ends a pending view transition. Type 0 calls onChildViewsChanged(0) on a
 * CoordinatorLayout. Any other code, such as the 3 set by the resolver constructor, hands measured
 * sizes to waiting callbacks through a weak reference. Every branch returns true, so drawing
 * always proceeds.
 */
package app.coordinator;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import rotation.RotationTracker;

import transition.ViewTransitionHolder;

import request.SizeCallback;

import sizing.SizeRequest;

import sizing.ViewSizeResolver;

import view.config.ViewSupport;

public final class PreDrawDispatcher implements ViewTreeObserver.OnPreDrawListener {

    public final Object target;
    /**
     * The type must match the runtime class of target, or the cast in onPreDraw fails with
     * ClassCastException.
     */
    public final int type;

    public PreDrawDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public boolean onPreDraw() {
        Object target = this.target;
        switch (this.type) {
            case 1: {
                RotationTracker tracker = (RotationTracker) target;
                float rotation = tracker.view.getRotation();
                // Compares with the stored rotation so that onRotationChanged fires only when the
                // value changes, for example from 0 to 90.
                if (tracker.rotation != rotation) {
                    tracker.rotation = rotation;
                    tracker.onRotationChanged();
                }
                return true;
            }
            case 2: {
                ViewTransitionHolder holder = (ViewTransitionHolder) target;
                // reading the field makes sure ViewSupport is initialized
                WeakHashMap viewMap = ViewSupport.viewMap;
                holder.postInvalidateOnAnimation();
                final ViewGroup parent = holder.transitionParent;
                if (null != parent) {
                    final View child = holder.transitionView;
                    // Both parent and child must be set; clearing them afterwards makes later
                    // pre-draws skip this work.
                    if (null != child) {
                        parent.endViewTransition(child);
                        holder.transitionParent.postInvalidateOnAnimation();
                        holder.transitionParent = null;
                        holder.transitionView = null;
                    }
                }
                return true;
            }
            default: {
                if (Log.isLoggable("ViewTarget", Log.VERBOSE)) {
                    Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
                }
                ViewSizeResolver view = ((WeakReference<ViewSizeResolver>) target).get();
                if (view != null) {
                    ArrayList<SizeRequest> cbs = view.callbacks;
                    View view2 = view.targetView;
                    if (!cbs.isEmpty()) {
                        int horizontalPadding = view2.getPaddingLeft() + view2.getPaddingRight();
                        ViewGroup.LayoutParams widthParams = view2.getLayoutParams();
                        int paramWidth = widthParams != null ? widthParams.width : 0;
                        final int viewWidth = view.resolveDimension(view2.getWidth(), paramWidth, horizontalPadding);
                        int verticalPadding = view2.getPaddingTop() + view2.getPaddingBottom();
                        ViewGroup.LayoutParams heightParams = view2.getLayoutParams();
                        int paramHeight = heightParams != null ? heightParams.height : 0;
                        final int viewHeight = view.resolveDimension(view2.getHeight(), paramHeight, verticalPadding);
                        // only go on once both dimensions are resolved
                        if ((viewWidth <= 0 && viewWidth != Integer.MIN_VALUE) || (viewHeight <= 0 && viewHeight != Integer.MIN_VALUE)) return true;
                        // Iterates over a copy, so a callback that changes the callbacks list does
                        // not break this loop.
                        for (var cb : new ArrayList<>(cbs)) ((SizeCallback) cb).onSizeResolved(viewWidth, viewHeight);
                        ViewTreeObserver observer = view2.getViewTreeObserver();
                        // After delivery the listener detaches itself and empties the list; until
                        // then it stays registered and tries again on each pre-draw.
                        if (observer.isAlive()) observer.removeOnPreDrawListener(view.preDrawListener);
                        view.preDrawListener = null;
                        cbs.clear();
                    }
                }
                return true;
            }
            // The switch still reaches this case for type 0 even though it comes after default.
            case 0: {
                ((CoordinatorLayout) target).onChildViewsChanged(0);
                return true;
            }
        }
    }

    /**
     * The weak reference keeps the resolver collectable; once it is gone, get() returns null and
     * onPreDraw does nothing.
     */
    public PreDrawDispatcher(ViewSizeResolver resolver) {
        this.type = 3;
        this.target = new WeakReference<>(resolver);
    }
}
