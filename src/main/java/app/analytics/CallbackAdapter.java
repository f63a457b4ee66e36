/*
 * A two-slot adapter whose untyped primary and secondary fields are cast by each method to
 * whatever that method needs. The callback methods pass values on to a function, observer or
 * subscription target held in a slot. Other methods use the slots for specific jobs: a
 * crash-report continuation, a marker-file writer, a pointer-flag lookup, a key handler, a pair of
 * listener sets and a view-to-window matrix builder. An adapter works only for the methods whose
 * casts match what its creator stored.
 */
package app.analytics;

import android.graphics.Matrix;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.core.SubscriptionTarget;
import app.tasks.CompletableTask;
import app.tasks.SettingsFetcher;
import app.tasks.SuccessContinuation;
import app.tasks.Task;
import crash.CrashController;
import crash.CrashReportJob;
import data.DataType;
import functions.BinaryFunction;
import functions.UnaryFunction;
import graphics.MatrixOps;
import helpers.SubscriptionHelper;
import input.PointerData;
import input.PointerEvent;
import input.PointerIds;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import layout.FragmentHost;
import layout.NodeSet;
import matching.CharMatchers;
import matching.SingleCharMatcher;
import reactive.EventObserver;
import saveable.SavedValueHolder;
import saveable.ValueSaver;
import settings.AppSettings;
import storage.BillingManager;
import subscription.Subscription;
import taskutil.TaskUtils;
import ui.MatrixCalculator;
import ui.MatrixUtils;
import widget.DrawableHolder;

public final class CallbackAdapter implements SuccessContinuation, ValueSaver, EventObserver, MatrixCalculator
{
    /**
     * Neither slot is typed. For example, then expects a CrashReportJob and an Executor, while
     * update expects two DrawableHolders, so calling a method meant for another use fails with
     * ClassCastException.
     */
    public Object primary;
    public Object secondary;

    public CallbackAdapter(Object primary, Object secondary)
    {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Takes the secondary value first. The boolean only selects this overload and is not stored.
     */
    public CallbackAdapter(Object secondary, Object primary, boolean swapped)
    {
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Leaves both slots null, so methods that dereference a slot throw NullPointerException until
     * the fields are assigned.
     */
    public CallbackAdapter()
    {
    }
    
    public static CallbackAdapter ofChar(char oldChar)
    {
        SingleCharMatcher matcher;
        matcher = new SingleCharMatcher(oldChar);
        // The matcher is wrapped in a SettingsFetcher and stored as primary, with
        // CharMatchers.DEFAULT as secondary.
        return new CallbackAdapter(new SettingsFetcher(matcher), CharMatchers.DEFAULT);
    }
    
    /**
     * Builds a DataType through its no-argument constructor and turns every failure into an
     * unchecked exception that says why.
     */
    public static DataType instantiate(Class clazz)
    {
        Constructor constructor;
        try
        {
            // Passing null means no parameter types, so only a no-argument constructor is looked
            // up. If it is missing, NoSuchMethodException falls into the
            // ReflectiveOperationException branch as a linkage error.
            constructor = clazz.getDeclaredConstructor(null);
            return (DataType)constructor.newInstance(null);
        }
        catch (Exception ex)
        {
            // Both specific checks must come before the ReflectiveOperationException check because
            // both are subclasses of it. Reordering them would report every case as a linkage
            // error.
            if (ex instanceof InstantiationException)
            {
                IllegalArgumentException illegalArgumentException;
                illegalArgumentException = new IllegalArgumentException("dataType doesn't have default constructor", ex);
                throw illegalArgumentException;
            }
            if (ex instanceof IllegalAccessException)
            {
                IllegalArgumentException illegalArgumentException2;
                illegalArgumentException2 = new IllegalArgumentException("dataType default constructor is not accessible", ex);
                throw illegalArgumentException2;
            }
            
            if (ex instanceof ReflectiveOperationException)
            {
                IllegalArgumentException illegalArgumentException3;
                illegalArgumentException3 = new IllegalArgumentException("Linkage exception", ex);
                throw illegalArgumentException3;
            }
            
            // Reached for failures that are not reflective, such as a ClassCastException when the
            // class does not implement DataType.
            RuntimeException runtimeException = new RuntimeException(ex);
            throw runtimeException;
        }
    }
    
    @Override
    public final Object apply(Object obj)
    {
        return ((UnaryFunction)this.primary).invoke(obj);
    }
    
    @Override
    public final void attach(Subscription listener)
    {
        SubscriptionHelper.set((SubscriptionTarget)this.secondary, listener);
    }

    /**
     * Continuation run once settings are fetched. Primary must be a CrashReportJob and secondary
     * the Executor used to send reports.
     */
    @Override
    public final CompletableTask then(Object that)
    {
        AppSettings appSettings = (AppSettings)that;
        CrashController controller;
        controller = ((CrashReportJob)this.primary).controller;

        if (appSettings == null)
        {
            String string = "FirebaseCrashlytics";
            Log.w(string, "Received null app settings, cannot send reports at crash time.", (Throwable)null);
            // With no settings nothing is sent, and the returned task is already complete with a
            // null result, so callers chained on it continue.
            return TaskUtils.completedTask(null);
        }
        else
        {
            List list;
            // Both tasks are started while the array is built, exception-event logging first.
            // whenAll completes once both have finished.
            list = Arrays.asList(new Task[]{
                    CrashController.logExceptionEvents(controller),
                    controller.reportCoordinator.sendReports(null, (Executor)this.secondary)});
            return TaskUtils.whenAll(list);
        }
    }
    
    @Override
    public final void onError(Throwable t)
    {
        ((EventObserver)this.primary).onError(t);
    }
    
    @Override
    public final void forward(Object element)
    {
        ((EventObserver)this.primary).forward(element);
    }
    
    @Override
    public final Object applyWith(SavedValueHolder savedValueHolder, Object value)
    {
        return ((BinaryFunction)this.secondary).invoke(savedValueHolder, value);
    }
    
    /**
     * The reset clears values before the walk, because accumulateTransform only composes into the
     * array it is given.
     */
    @Override
    public void transformMatrix(View child, float[] values) {
        MatrixOps.reset(values);
        accumulateTransform(child, values);
    }
    
    /**
     * Primary must be a BillingManager, whose rootDir holds the marker, and secondary the file
     * name.
     */
    public void createMarker() {
        String filename;
        filename = (String)this.secondary;
        try {
            File markerFile = new File((File)((BillingManager)this.primary).rootDir, filename);
            // The boolean result is ignored, so an existing marker is kept without error.
            markerFile.createNewFile();
        } catch (IOException e) {
            // The failure is only logged, so callers cannot tell that the marker was not created.
            Log.e("FirebaseCrashlytics", "Error creating marker: " + filename, (Throwable)e);
        }
    }
    
    // Looks up the pointer with the given id and returns its flag, or false if there is none.
    public boolean isEnabled(long idx) {
        List pointers = (List)((PointerEvent)this.primary).pointers;
        int size = pointers.size();
        PointerData found = null;
        // Linear scan in list order. The first pointer that PointerIds.same matches wins, so with
        // duplicate ids the earliest entry decides.
        for (int i = 0; i < size; i++) {
            PointerData pointer = (PointerData)pointers.get(i);
            if (PointerIds.same(pointer.id, idx)) {
                found = pointer;
                break;
            }
        }
        if (found != null) {
            return found.enabled;
        }
        return false;
    }
    
    /**
     * Returns three states: TRUE when the event is key code 4 with action 1 and the listener in
     * primary was called with the secondary view, FALSE for that same event with no listener, and
     * null for a null event or any other key or action.
     */
    public Boolean onKey(KeyEvent event) {
        if (event != null) {
            if (event.getKeyCode() == 4) {
                if (event.getAction() == 1) {
                    View.OnClickListener listener;
                    listener = (View.OnClickListener)this.primary;
                    if (listener != null) {
                        listener.onClick((ViewGroup)this.secondary);
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                }
            }
        }
        return null;
    }
    
    /**
     * Both slots must be DrawableHolders. Note the local drawableholder is primary and
     * drawableHolder is secondary.
     */
    public void update(FragmentHost fragmentHostListener, boolean isImportantListener) {
        DrawableHolder drawableholder;
        drawableholder = (DrawableHolder)this.primary;
        DrawableHolder drawableHolder;
        drawableHolder = (DrawableHolder)this.secondary;
        
        // An important listener is added to both holders, secondary first.
        if (isImportantListener) {
            drawableHolder.add2(fragmentHostListener);
            drawableholder.add2(fragmentHostListener);
        } else {
            NodeSet nodes;
            nodes = drawableHolder.target;
            boolean present;
            present = nodes.contains(fragmentHostListener);
            
            // An ordinary listener goes only into primary, and only if secondary's set does not
            // already hold it. A listener already in secondary is therefore not duplicated into
            // primary.
            if (!present) {
                drawableholder.add2(fragmentHostListener);
            }
        }
    }
    
    /**
     * An important listener is looked up in secondary's set alone. Any other listener counts as
     * present if either set holds it.
     */
    public boolean contains2(FragmentHost fragmentHostListener, boolean isImportantListener) {
        boolean contains;
        
        NodeSet importantNodes;
        importantNodes = ((DrawableHolder)this.secondary).target;
        contains = importantNodes.contains(fragmentHostListener);
        
        if (isImportantListener) {
            return contains;
        } else {
            NodeSet otherNodes;
            boolean containsImportant;
            otherNodes = ((DrawableHolder)this.primary).target;
            containsImportant = otherNodes.contains(fragmentHostListener);
            
            if (contains) {
                return true;
            } else if (containsImportant) {
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean isNotEmpty() {
        // False only when both sets are empty. For example, an empty primary with one node in
        // secondary gives true.
        return !(((DrawableHolder)this.primary).target.isEmpty() && ((DrawableHolder)this.secondary).target.isEmpty());
    }

    /**
     * Composes into values the transform from this view's coordinates to window coordinates.
     * Secondary is a scratch float array overwritten at every step, so one adapter must not be
     * used for two walks at once.
     */
    public void accumulateTransform(View child, float[] values) {
        float[] values2;
        values2 = (float[])this.secondary;
        ViewParent parent = child.getParent();

        Matrix matrix;
        // Recursing first means the ancestors' transforms are composed before this view's own
        // steps, from the window-level view down to the child.
        if (parent instanceof View) {
            accumulateTransform((View)parent, values);
            float dx;
            dx = -(float)child.getScrollX();
            float dy;
            dy = -(float)child.getScrollY();
            
            MatrixOps.reset(values2);
            // Undoes the scroll and then shifts by the view's position in its parent. For example,
            // scrollX 5, left 10 and top 20 give a net shift of (5, 20) at this level.
            MatrixOps.translate(values2, dx, dy);
            MatrixUtils.multiply(values, values2);

            dx = (float)child.getLeft();
            dy = (float)child.getTop();

            MatrixOps.reset(values2);
            MatrixOps.translate(values2, dx, dy);
            MatrixUtils.multiply(values, values2);
        } else {
            int[] location;
            location = (int[])this.primary;
            
            // Primary is the location buffer for the topmost view and needs at least two ints. Its
            // window position replaces left and top because no parent View exists.
            child.getLocationInWindow(location);
            float dx;
            dx = -(float)child.getScrollX();
            float dy;
            dy = -(float)child.getScrollY();
            
            MatrixOps.reset(values2);
            MatrixOps.translate(values2, dx, dy);
            MatrixUtils.multiply(values, values2);
            
            float dx2;
            dx2 = (float)location[0];
            float dy2;
            dy2 = (float)location[1];
            
            MatrixOps.reset(values2);
            MatrixOps.translate(values2, dx2, dy2);
            MatrixUtils.multiply(values, values2);
        }

        matrix = child.getMatrix();
        // The view's own transform matrix is composed last, and only when it is not the identity,
        // which saves a multiply for views that are not transformed.
        if (matrix.isIdentity() == false) {
            MatrixOps.setFrom(values2, matrix);
            MatrixUtils.multiply(values, values2);
        }
    }
}
