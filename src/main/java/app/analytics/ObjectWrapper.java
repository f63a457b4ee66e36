/*
 * Wraps one untyped target and implements several unrelated interfaces. Each method casts target
 * to the type it needs, so only methods matching the wrapped object's type can be called without a
 * ClassCastException. The uses include logging events to a measurement host, reading fields of a
 * wrapped barcode result, subscribing to analytics events, and building a provider set from an
 * AppModule. It also merges pointer samples against a map of pointers that are down, checks debug
 * logging, and reads a cached settings JSON file.
 */
package app.analytics;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.gms.internal.mlkit_vision_barcode.zzon;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import javax.inject.Provider;

import org.json.JSONObject;

import app.barcode.BarcodeSource;
import app.collection.LongMap;
import app.connector.AnalyticsConnector;
import app.di.AppModule;
import app.di.ModuleProvider;
import app.dispatch.EventRunnable;
import app.events.EventsListener;
import app.factory.ProviderFactory;
import app.inapp.AnalyticsEventsManager;
import app.inject.CachedProvider;
import app.input.PointerChange;
import app.input.PointerEventBatch;
import app.input.PointerRecord;
import app.input.PointerSample;
import app.io.IoUtils;
import app.items.ItemLookup;
import app.items.LayoutItem;
import app.items.LayoutItemImpl;
import app.listener.ListenerAdapter;
import app.logging.Logging;
import app.source.AnalyticsEventsSource;
import app.view.ViewCallback;

public final class ObjectWrapper implements EventLogger, BarcodeSource, ItemLookup, AnalyticsEventsSource {
    /**
     * Null after the no-argument constructor; it has to be assigned before any instance method
     * that casts it.
     */
    public Object target;

    public ObjectWrapper(Object object) {
        this.target = object;
    }

    public static ObjectWrapper obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        // The collection is always marked non-hierarchical.
        return new ObjectWrapper(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
    }

    @Override
    public void logEvent(String str, Bundle bundle) {
        MeasurementHost host = (MeasurementHost) target;
        // A null or empty name is dropped, with an error logged only when the host has an
        // appContext. Any other name is posted to the host's scheduler as a kind-23 EventRunnable.
        if (TextUtils.isEmpty(str)) {
            AppContext appContext = host.appContext;
            if (appContext != null) {
                Logger2 logger = appContext.logger;
                AppContext.ensureInitialized(logger);
                logger.error.logWithValue("AppId not known when logging event", "_err");
                return;
            }
            return;
        }
        host.getScheduler().post(new EventRunnable(this, str, bundle, 23));
    }

    @Override
    public Rect getBoundingBox() {
        // The result is the axis-aligned box around all corners; for example, corners (1,5), (4,2)
        // and (3,7) give Rect(1,2,4,7). Null corners give null.
        Point[] corners = getCornerPoints();
        if (corners == null) {
            return null;
        }
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minX = Integer.MAX_VALUE;
        for (Point point : corners) {
            minX = Math.min(minX, point.x);
            maxX = Math.max(maxX, point.x);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }
        return new Rect(minX, minY, maxX, maxY);
    }

    @Override
    public void subscribe(EventsListener listener) {
        Logging.logd("Subscribing to analytics events.");
        AnalyticsEventsManager manager = (AnalyticsEventsManager) target;
        AnalyticsConnector connector = manager.connector;
        ListenerAdapter adapter = new ListenerAdapter(26, false);
        adapter.listener = listener;
        // The returned handle is stored on the manager, so a second subscribe overwrites the
        // earlier handle.
        manager.handle = connector.registerListener("fiam", adapter);
    }

    public androidx.appcompat.widget.u2_2 buildProviders() {
        AppModule module = (AppModule) this.target;
        // a and b are cached providers and c is not. d, e, f and g each combine a, b and c, using
        // variants 3, 2, 0 and 1, and are cached. A null module throws instead.
        if (module != null) {
            androidx.appcompat.widget.u2_2 providers = new androidx.appcompat.widget.u2_2();
            providers.a = CachedProvider.of(new ModuleProvider(module, 0));
            providers.b = CachedProvider.of(new ModuleProvider(module, 2));
            providers.c = new ModuleProvider(module, 1);
            providers.d = CachedProvider.of(new ProviderFactory((Provider) providers.a, (Provider) providers.b, (ModuleProvider) providers.c, 3));
            providers.e = CachedProvider.of(new ProviderFactory((Provider) providers.a, (Provider) providers.b, (ModuleProvider) providers.c, 2));
            providers.f = CachedProvider.of(new ProviderFactory((Provider) providers.a, (Provider) providers.b, (ModuleProvider) providers.c, 0));
            providers.g = CachedProvider.of(new ProviderFactory((Provider) providers.a, (Provider) providers.b, (ModuleProvider) providers.c, 1));
            return providers;
        }
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
    }

    @Override
    public String getRawValue() {
        return ((zzon) this.target).c;
    }

    public Holder mergeEvents(PointerEventBatch batch, ViewCallback viewCallback) {
        LongMap records = (LongMap) this.target;
        List list = (List) batch.samples;
        LongMap changes = new LongMap(list.size());
        int size = list.size();
        // Each sample becomes a PointerChange whose previous uptime, position and down state come
        // from the stored record for its id. Without a record, the previous values are the
        // sample's own, with down false. Afterwards a down sample stores a new record and an up
        // sample removes it, so records only holds pointers that are down. Example: pointer 3 goes
        // down at uptime 100, which gives previous (100, down false). A down sample at 116 then
        // gives previous uptime 100 with down true. An up sample at 130 also gives previous down
        // true and deletes the record.
        for (int i = 0; i < size; i++) {
            PointerSample sample = (PointerSample) list.get(i);
            long id = sample.id;
            PointerRecord record = (PointerRecord) records.get(id);
            long uptime;
            boolean down;
            long position;
            if (record == null) {
                uptime = sample.uptime;
                position = sample.position;
                down = false;
            } else {
                uptime = record.uptime;
                down = record.down;
                // The stored screen position is mapped to local coordinates on every merge, not
                // stored in local form.
                position = viewCallback.screenToLocal(record.screenPosition);
            }
            PointerChange change = new PointerChange(sample.id, sample.uptime, sample.position, sample.down, sample.pressure, uptime, position, down, sample.type, sample.history, sample.scrollDelta, sample.originalPosition);
            changes.put(change, sample.id);
            if (sample.down) {
                records.put(new PointerRecord(sample.uptime, sample.screenPosition, sample.down), id);
            } else {
                records.remove(id);
            }
        }
        return new Holder(changes, batch, false);
    }

    @Override
    public LayoutItem get(int index) {
        // The index is ignored; every index returns the same wrapped item.
        return (LayoutItemImpl) this.target;
    }

    @Override
    public int getFormat() {
        return ((zzon) this.target).a;
    }

    @Override
    public int getValueType() {
        return ((zzon) this.target).f;
    }

    public boolean isDebugLoggable() {
        AppContext appContext = (AppContext) this.target;
        if (TextUtils.isEmpty(appContext.appId)) {
            Logger2 logger = appContext.logger;
            AppContext.ensureInitialized(logger);
            // Level 3 is Log.DEBUG, so this is true only when the appId is empty and the logger's
            // tag allows debug output.
            if (Log.isLoggable(logger.getTag(), 3)) {
                return true;
            }
        }
        return false;
    }

    public JSONObject readCachedSettings() {
        String json;
        FileInputStream fileInputStream = null;
        try {
            // Levels 3 and 2 are Log.DEBUG and Log.VERBOSE. The result is the parsed JSON, or null
            // when the file is missing or any Exception occurs while reading or parsing.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Checking for cached settings...", (Throwable) null);
            }
            File file = (File) this.target;
            if (!file.exists()) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Settings file does not exist.", (Throwable) null);
                }
                IoUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
                return null;
            }
            fileInputStream = new FileInputStream(file);
            json = IoUtils.streamToString(fileInputStream);
            JSONObject jSONObject = new JSONObject(json);
            IoUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
            return jSONObject;
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            IoUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
            return null;
        } catch (Throwable th) {
            IoUtils.closeOrLog(fileInputStream, "Error while closing settings cache file.");
            throw th;
        }
    }

    @Override
    public Point[] getCornerPoints() {
        return ((zzon) this.target).e;
    }

    public ObjectWrapper() {}
}
