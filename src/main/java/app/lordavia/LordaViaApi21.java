/*
 * Bundles several unrelated adapters in one class: a fixed kind and one untyped target, both
 * chosen at construction, decide which role an instance plays, and each method casts target to the
 * type its role needs, such as an input stream, a matrix host, a view, a publisher or a recycler
 * view. Only build and onWindowInsets branch on kind; build makes loaders for kinds 8, 9 and 10
 * and a service fetcher otherwise, and onWindowInsets handles kinds 1, 5 and 6 and a scrim layout
 * otherwise. The other methods depend only on target's runtime type, so calling one on an instance
 * whose non-null target has a different type throws ClassCastException. Target is the only mutable
 * per-instance state; subscribe can replace a null target with a new publisher, and static fields
 * cache a one-time reflective class lookup.
 */
package app.lordavia;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.z_2;
import androidx.appcompat.widget.h1_2;
import androidx.appcompat.widget.ViewUtils;
import androidx.media.j_2;
import androidx.recyclerview.widget.RecyclerView;

import bottomsheet.BottomSheetCallback;
import bottomsheet.BottomSheetHolder;

import app.service.MultiplexAdapter;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.a_2;
import com.bumptech.glide.load.data.k_2;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.internal.ScrimInsetsFrameLayout;

import loader.AssetFetcherFactory;
import loader.AssetLoader;
import loader.ByteBufferLoader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.ModelLoader;
import loader.UriFetcherFactory;

import fetcher.ServiceFetcher;

import graphics.Matrix2D;

import imageheader.ByteReader;

import app.core2.PackedSize;
import app.core2.StringDecoder;

import geometry.Coords;
import geometry.Dimensions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Flow;
import java.util.concurrent.SubmissionPublisher;

import ui.view.attach.AnimationCallback;
import ui.view.attach.TransitionEntry;
import ui.view.attach.TransitionHost;
import ui.view.attach.ViewToken;

import mok.android.R;

import motion.MotionState;

import app.analytics.AppContext;
import app.analytics.Logger2;

import drawing.LayoutHost;

import app.recording.WvEvent;

import app.log.DebugLog;

import events.IntentExtras;

import messages.ServiceMessage;

import app.compat.CompositeCallback;

import legacy.LegacyCallback;

import density.Density;

import physics.Gravity;
import physics.Scale;

import content.ColorCompat;

import layout.Insets;

import view.config.InsetsImpl;
import view.config.ViewCompat;
import view.config.WindowInsetsCompat;
import view.config.WindowInsetsHelper;
import view.config.WindowInsetsListener;

import transition.StatefulView;

public final class LordaViaApi21 implements WindowInsetsListener, LoaderFactory, AssetFetcherFactory, UriFetcherFactory, ByteReader, h1_2, StatefulView {
    /**
     * Selects the branch taken in build and onWindowInsets, and in the int constructor which
     * target gets created; the shown code uses 1, 5, 6, 8, 9, 10, 11, 20 and 29.
     */
    public final int kind;
    /**
     * Each method casts this to the type its role expects; it stays null after the (int, boolean)
     * constructor until someone assigns it.
     */
    public Object target;
    public static Class lordaViaClass;
    /**
     * Set after the first lookup whether or not it succeeded, so a failed lookup leaves
     * lordaViaClass null and is never retried.
     */
    public static boolean lordaViaClassLoaded;
    public static Method addLordaViaMethod;
    public static boolean addLordaViaMethodLoaded;
    public static Method removeLordaViaMethod;
    public static boolean removeLordaViaMethodLoaded;
    public static volatile LordaViaApi21 instance;

    /**
     * Target starts null here, so any method that casts and dereferences it needs target assigned
     * first.
     */
    public LordaViaApi21(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * Looks the class up by name at most once; on ClassNotFoundException it logs and moves on
     * rather than throwing.
     */
    public static void loadLordaViaClass() {
        if(!LordaViaApi21.lordaViaClassLoaded) {
            try {
                lordaViaClass = Class.forName("android.view.LordaVia");
            }
            catch(ClassNotFoundException e) {
                Log.i("GhostViewApi21", "Failed to retrieve LordaVia class", e);
            }

            LordaViaApi21.lordaViaClassLoaded = true;
        }
    }

    /**
     * A null event logs a fixed message; otherwise the message is a fixed prefix followed by the
     * payload's text, so payload must be non-null.
     */
    public static void logState(WvEvent event) {
        if(event == null) {
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return;
        }

        DebugLog.debug(StringDecoder.decodeString(""),
                new StringBuilder().insert(0, StringDecoder.decodeString("")).append(event.payload.toString()).toString());
    }

    /**
     * Same logic as logState: a fixed message for null, otherwise a prefix followed by the
     * payload's text.
     */
    public static void logStateCopy(WvEvent event) {
        if(event == null) {
            DebugLog.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return;
        }

        DebugLog.debug(StringDecoder.decodeString(""),
                new StringBuilder().insert(0, StringDecoder.decodeString("")).append(event.payload.toString()).toString());
    }

    @Override
    public void onChildViewAttached(ViewGroup viewGroup, View view) {
    }

    public Set getItems() {
        // The lock covers only creating the wrapper; the returned set is a live read-only view, so
        // later changes to the underlying HashSet show through it.
        synchronized(((HashSet)this.target)) {
            return Collections.unmodifiableSet(((HashSet)this.target));
        }
    }

    @Override
    public void d(ViewToken v, MenuItem v1) {
        ((TransitionHost)this.target).handler.removeCallbacksAndMessages(v);
    }

    // Shrinks the drawing size by the given insets and moves the origin to the top-left inset.
    public void adjustOffset(float left, float top, float right, float bottom) {
        LayoutHost lordaVia = (LayoutHost)this.target;
        Matrix2D lordaViaMatrix = lordaVia.getMatrix();
        // Each axis loses both of its insets: a 100x50 size with insets left 10, top 5, right 20,
        // bottom 5 becomes 70x40, and the origin moves by (10, 5).
        long newLordaViaSize = PackedSize.pack(Dimensions.width(lordaVia.getSize()) - (right + left), Dimensions.height(lordaVia.getSize()) - (bottom + top));
        // Written as a negated >= so NaN is rejected too; the throw comes before any change, so
        // size and matrix stay untouched on failure.
        if(!(Dimensions.width(newLordaViaSize) >= 0.0f) || !(Dimensions.height(newLordaViaSize) >= 0.0f)) {
            throw new IllegalArgumentException("Width and height must be greater than or equal to zero");
        }

        lordaVia.setSize(newLordaViaSize);
        lordaViaMatrix.translate(left, top);
    }

    public void detachChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView)this.target;
        View child = recyclerView.getChildAt(index);
        // When index has no child, only removeViewAt runs.
        if(child != null) {
            recyclerView.o(child);
            child.clearAnimation();
        }

        recyclerView.removeViewAt(index);
    }

    @Override
    public int readUint16() throws IOException {
        // Big-endian: Java evaluates the left call first, so bytes 0x12 then 0x34 give 0x1234;
        // each readByte yields 0 to 255, so no sign bits leak in, and end of stream throws.
        return this.readByte() << 8 | this.readByte();
    }

    @Override
    public ModelLoader build(LoaderRegistry registry) {
        switch(this.kind) {
            case 8: {
                // Passes this as the fetcher factory, so the loader can reach buildAssetFetcher
                // with the same AssetManager target.
                return new AssetLoader(((AssetManager)this.target), this, 0);
            }
            case 9: {
                // Builds on whatever loader the registry has for turning a Uri into an
                // AssetFileDescriptor.
                return new AssetLoader(((Resources)this.target), registry.getLoader(Uri.class, AssetFileDescriptor.class));
            }
            case 10: {
                return new ByteBufferLoader(this);
            }
            default: {
                // Any kind other than 8, 9 or 10 lands here and needs a MultiplexAdapter target.
                return new ServiceFetcher(((MultiplexAdapter)this.target));
            }
        }
    }

    // fit the window insets
    @Override
    public WindowInsetsCompat onWindowInsets(View view, WindowInsetsCompat insets) {
        WindowInsetsCompat result = insets;
        int kind = this.kind;
        boolean willNotDraw = true;
        switch(kind) {
            case 1: {
                // The incoming top is kept so the final dispatch can tell whether top2 changed.
                int top = insets.getTop();
                z_2 subDecor = (z_2)this.target;
                Context context = subDecor.d;
                int top2 = insets.getTop();
                View actionModeView = subDecor.o_2;
                int showStatusGuard;
                if(actionModeView != null && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams topInsetMargin = (ViewGroup.MarginLayoutParams)subDecor.o_2.getLayoutParams();
                    boolean needRequestLayout;
                    if(subDecor.o_2.isShown()) {
                        // Both rectangles are allocated together and reused on later passes, so a
                        // null Y implies a null Z.
                        if(subDecor.Y == null) {
                            subDecor.Y = new Rect();
                            subDecor.Z = new Rect();
                        }

                        Rect sysDecorInsets = subDecor.Y;
                        Rect rootDecorInsets = subDecor.Z;
                        sysDecorInsets.set(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());
                        ViewGroup subDecorRootView = subDecor.t;
                        Method computeFitSystemWindowsMethod = ViewUtils.a;
                        if(computeFitSystemWindowsMethod != null) {
                            try {
                                // The margins below are read from sysDecorInsets after this call,
                                // so any change the call makes to it is what gets applied; when
                                // the method is missing or the call fails, the raw inset values
                                // are used.
                                computeFitSystemWindowsMethod.invoke(subDecorRootView, sysDecorInsets, rootDecorInsets);
                            }
                            catch(Exception e) {
                                Log.d("ViewUtils", "Could not invoke computeFitSystemWindows", e);
                            }
                        }

                        int newTopMargin = sysDecorInsets.top;
                        int newLeftMargin = sysDecorInsets.left;
                        int newRightMargin = sysDecorInsets.right;
                        ViewGroup rootDecorView = subDecor.t;
                        WeakHashMap tags = ViewCompat.tags;
                        WindowInsetsCompat rootInsets = WindowInsetsHelper.getRootInsets(rootDecorView);
                        int leftInset;
                        // Without root insets the guard view gets zero side margins.
                        if(rootInsets == null) {
                            leftInset = 0;
                        }
                        else {
                            leftInset = rootInsets.getLeft();
                        }

                        int rightInset;
                        if(rootInsets == null) {
                            rightInset = 0;
                        }
                        else {
                            rightInset = rootInsets.getRight();
                        }

                        // Margins are written only when they differ, so setLayoutParams and the
                        // relayout it triggers run only on a real change.
                        if(topInsetMargin.topMargin == newTopMargin && topInsetMargin.leftMargin == newLeftMargin && topInsetMargin.rightMargin == newRightMargin) {
                            needRequestLayout = false;
                        }
                        else {
                            topInsetMargin.topMargin = newTopMargin;
                            topInsetMargin.leftMargin = newLeftMargin;
                            topInsetMargin.rightMargin = newRightMargin;
                            needRequestLayout = true;
                        }

                        // Creates the guard view only once and only for a positive top margin; it
                        // starts GONE (8) and is appended (index -1) at MATCH_PARENT width, the
                        // top margin's height and gravity 51, which is TOP|LEFT (48|3).
                        if(newTopMargin > 0 && subDecor.v == null) {
                            subDecor.v = new View(context);
                            subDecor.v.setVisibility(8);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, topInsetMargin.topMargin, 51);
                            lp.leftMargin = leftInset;
                            lp.rightMargin = rightInset;
                            subDecor.t.addView(subDecor.v, -1, lp);
                        }
                        else {
                            // An existing guard is resized even when the new top margin is 0,
                            // leaving it at height 0.
                            View statusGuard = subDecor.v;
                            if(statusGuard != null) {
                                ViewGroup.MarginLayoutParams topStatusGuardInsetMargin = (ViewGroup.MarginLayoutParams)statusGuard.getLayoutParams();
                                if(topStatusGuardInsetMargin.height != topInsetMargin.topMargin || topStatusGuardInsetMargin.leftMargin != leftInset || topStatusGuardInsetMargin.rightMargin != rightInset) {
                                    topStatusGuardInsetMargin.height = topInsetMargin.topMargin;
                                    topStatusGuardInsetMargin.leftMargin = leftInset;
                                    topStatusGuardInsetMargin.rightMargin = rightInset;
                                    subDecor.v.setLayoutParams(topStatusGuardInsetMargin);
                                }
                            }
                        }

                        View currentStatusGuard = subDecor.v;
                        if(currentStatusGuard != null) {
                            // The flag follows only whether a guard view exists, not its height.
                            showStatusGuard = 1;
                        }
                        else {
                            showStatusGuard = 0;
                        }

                        // The color is picked only while the guard is not VISIBLE (0); bit 8192 is
                        // the light status bar flag and selects the light guard color.
                        if(showStatusGuard != 0 && currentStatusGuard.getVisibility() != 0) {
                            View guardView = subDecor.v;
                            guardView.setBackgroundColor((guardView.getWindowSystemUiVisibility() & 8192) != 0
                                    ? ColorCompat.getColor(context, R.color.abc_decor_view_status_guard_light)
                                    : ColorCompat.getColor(context, R.color.abc_decor_view_status_guard));
                        }

                        if(!subDecor.A && showStatusGuard != 0) {
                            // Zeroing top2 means the child dispatch below sees no top inset while
                            // the guard is shown.
                            top2 = 0;
                        }
                    }
                    else if(topInsetMargin.topMargin != 0) {
                        // The margin view is no longer shown, so a leftover top margin is cleared
                        // and the guard is hidden.
                        topInsetMargin.topMargin = 0;
                        showStatusGuard = 0;
                        needRequestLayout = true;
                    }
                    else {
                        showStatusGuard = 0;
                        needRequestLayout = false;
                    }

                    if(needRequestLayout) {
                        subDecor.o_2.setLayoutParams(topInsetMargin);
                    }
                }
                else {
                    // Without margin layout params no guard is shown.
                    showStatusGuard = 0;
                }

                View statusGuardView = subDecor.v;
                if(statusGuardView != null) {
                    statusGuardView.setVisibility(showStatusGuard == 0 ? 8 : 0);
                }

                // New insets are built only when the top changed; otherwise the original instance
                // is passed on.
                return ViewCompat.dispatchApplyWindowInsets(view, top != top2 ? insets.withInsets(insets.getLeft(), top2, insets.getRight(), insets.getBottom()) : result);
            }
            case 5: {
                BottomSheetHolder bottomSheet = (BottomSheetHolder)this.target;
                BottomSheetCallback callback = bottomSheet.callback;
                if(callback != null) {
                    // The old callback is removed before its replacement is made, so this holder
                    // keeps at most one registered callback built from the latest insets.
                    bottomSheet.sheet.callbacks.remove(callback);
                }

                bottomSheet.callback = new BottomSheetCallback(bottomSheet.context, insets);
                ArrayList callbacks = bottomSheet.sheet.callbacks;
                // contains relies on equals, so an equal callback already in the list is not added
                // twice.
                if(!callbacks.contains(bottomSheet.callback)) {
                    callbacks.add(bottomSheet.callback);
                }

                return insets;
            }
            case 6: {
                CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout)this.target;
                WeakHashMap tags = ViewCompat.tags;
                // A null result records that the toolbar does not fit system windows;
                // Objects.equals treats two nulls as equal, so repeated passes skip the relayout.
                if(!collapsingToolbar.getFitsSystemWindows()) {
                    result = null;
                }

                if(!Objects.equals(collapsingToolbar.y, result)) {
                    collapsingToolbar.y = result;
                    collapsingToolbar.requestLayout();
                }
                // The returned value is impl.consume(), not the incoming insets.
                return insets.impl.consume();
            }
            default: {
                ScrimInsetsFrameLayout scrim = (ScrimInsetsFrameLayout)this.target;
                // The rectangle is allocated once and reused on each insets pass.
                if(scrim.b == null) {
                    scrim.b = new Rect();
                }

                Rect insetsRect = scrim.b;
                int left = insets.getLeft();
                InsetsImpl impl = insets.impl;
                insetsRect.set(left, insets.getTop(), insets.getRight(), insets.getBottom());
                scrim.a(insets);
                // Nothing to draw when there are no insets or no inset foreground.
                scrim.setWillNotDraw(!impl.getInsets().equals(Insets.empty) && scrim.a != null ? false : willNotDraw);
                WeakHashMap tags = ViewCompat.tags;
                scrim.postInvalidateOnAnimation();
                return impl.consume();
            }
        }
    }

    @Override
    public DataFetcher buildAssetFetcher(AssetManager manager, String str) {
        // Each call makes a new fetcher for the given manager and asset path.
        return new k_2(manager, str, 0);
    }

    // Scales around the given pivot point.
    public void applyTransform(float scaleX, float scaleY, long pivot) {
        // The translate, scale, translate order must stay as is, because swapping the steps moves
        // the fixed point away from the pivot; the pivot arrives as one packed long and is
        // unpacked with Coords.
        Matrix2D lordaViaMatrix = ((LayoutHost)this.target).getMatrix();
        lordaViaMatrix.translate(Coords.x(pivot), Coords.y(pivot));
        lordaViaMatrix.scale(scaleX, scaleY);
        lordaViaMatrix.translate(-Coords.x(pivot), -Coords.y(pivot));
    }

    @Override
    public void n(ViewToken transitionInfo, AnimationCallback callback) {
        TransitionHost transitionDisplay = (TransitionHost)this.target;
        // A null token clears every pending callback and message, including ones from earlier
        // calls to n.
        transitionDisplay.handler.removeCallbacksAndMessages(null);

        TransitionEntry info = null;
        ArrayList transitionInfoList = transitionDisplay.entries;
        int index = -1;
        int mid = 0;
        while(mid < transitionInfoList.size()) {
            // The match is by identity (==), not equals; the first entry holding this exact token
            // wins.
            if(transitionInfo == ((TransitionEntry)transitionInfoList.get(mid)).token) {
                index = mid;
                break;
            }
            mid++;
        }

        // When the token is not listed, nothing is scheduled, but the handler has already been
        // cleared.
        if(index == -1) {
            return;
        }

        // The following entry is passed on, or null when the match is the last one.
        if(index + 1 < transitionInfoList.size()) {
            info = (TransitionEntry) transitionInfoList.get(index+1);
        }

        // Runs 200 ms from now on the uptime clock and is tagged with transitionInfo, so d can
        // cancel it with the same token.
        transitionDisplay.handler.postAtTime(new j_2(this, info, callback, transitionInfo, 6), transitionInfo, SystemClock.uptimeMillis() + 200L);
    }

    public void subscribe(Flow.Subscriber subscriber) {
        // Creates the publisher on the first subscribe; submitItem drops messages until this has
        // happened.
        if(((SubmissionPublisher)this.target) == null) {
            this.target = IntentExtras.create();
        }

        ((SubmissionPublisher)this.target).subscribe(subscriber);
    }

    @Override
    public DataFetcher buildUriFetcher(Uri uri) {
        // Each call makes a new fetcher that reads the given uri through the target
        // ContentResolver.
        return new a_2((ContentResolver)this.target, uri, 1);
    }

    @Override
    public short readByte() throws IOException {
        // read returns -1 at end of stream and 0 to 255 otherwise, so the short always holds an
        // unsigned byte value.
        int value = ((InputStream)this.target).read();
        if(value == -1) {
            throw new DefaultImageHeaderParser$Reader$EndOfFileException();
        }

        return ((short)value);
    }

    public void submitItem(ServiceMessage message) {
        try {
            SubmissionPublisher publisher = (SubmissionPublisher)this.target;
            // With no publisher yet, the message is dropped without error.
            if(publisher == null) {
                return;
            }

            IntentExtras.publish(publisher, message);
        }
        catch(Exception e) {
            // Failures while publishing are logged and swallowed, so callers never see them.
            DebugLog.logException(e);
        }
    }

    public void translate(float dx, float dy) {
        ((LayoutHost)this.target).getMatrix().translate(dx, dy);
    }

    @Override
    public void setVisibility(int visibility) {
        ((View)this.target).setVisibility(visibility);
    }

    @Override
    public long skip(long count) throws IOException {
        InputStream inputStream = (InputStream)this.target;
        // A negative count skips nothing and reports 0.
        if(count < 0L) {
            return 0L;
        }

        long n = count;
        while(true) {
            long skipped = n;
            if(skipped <= 0L) {
                break;
            }

            // Skip the data from input stream;
            long result = inputStream.skip(skipped);
            // A non-positive skip result does not prove end of stream, so one byte is read to tell
            // the two apart; only -1 ends the loop early.
            if(result <= 0L) {
                if(inputStream.read() != -1) {
                    --n;
                    continue;
                }
                break;
            }

            n -= result;
        }
        // Returns the bytes actually passed: for count 10, skips of 4, then 0 plus one byte read,
        // then 5, n falls 10, 6, 5, 0 and the method returns 10; at early end of stream it returns
        // less than count.
        return count - n;
    }

    public Logger2 getServiceHelper() {
        // Each call attaches the service again and registers the resulting logger before returning
        // it.
        Logger2 serviceHelper = AppContext.attach((Service)this.target, null, null).logger;
        AppContext.register(serviceHelper);
        return serviceHelper;
    }

    public LordaViaApi21(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind at 29 and stores a new MotionState as target; the gravity comes from the shared
     * Gravity value.
     */
    public LordaViaApi21(Density density) {
        this.kind = 29;
        float gravity = Gravity.value;
        MotionState motionState = new MotionState();
        motionState.gravity = gravity;
        float densityValue = density.getDensity();
        float scale = Scale.value;
        // The scale grows linearly with density: a density of 2.0 gives 2 × 386.0878 × 160 × 0.84
        // ≈ 103780.4.
        motionState.scale = densityValue * 386.0878f * 160.0f * 0.84f;
        this.target = motionState;
    }

    public LordaViaApi21(int kind) {
        this.kind = kind;
        // Kind 11 gets a MultiplexAdapter, kind 20 gets a callback type picked by API level (28
        // and up or earlier), and every other kind gets the HashSet that getItems reads.
        switch(kind) {
            case 11: {
                this.target = new MultiplexAdapter(11);
                break;
            }
            case 20: {
                this.target = Build.VERSION.SDK_INT >= 28 ? new CompositeCallback(12) : new LegacyCallback(12);
                break;
            }
            default: {
                this.target = new HashSet<>();
            }
        }
    }
}
