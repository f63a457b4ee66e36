/*
 * Resolves color state lists through a shared cache and drawables through a manager. The cache is
 * keyed by the Resources and Theme pair. Each entry is accepted only when its configuration and
 * theme hash match the current ones, and stale entries are removed under ResourcesCache.lock. On a
 * miss the resource is resolved and inflated locally when possible, and otherwise handed to
 * ResourceColors.
 */
package app.core2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.appcompat.widget.m1_2;

import rescompat.ColorCacheEntry;
import rescompat.ColorCacheKey;
import rescompat.ColorStateListInflater;
import rescompat.ResourceColors;
import rescompat.ResourcesCache;

public abstract class ResourceLoader {

    public static ColorStateList loadColorStateList(Context context, int res) {
        Resources r = context.getResources();
        Resources.Theme t = context.getTheme();
        ColorCacheKey key = new ColorCacheKey(r, t);
        ColorStateList result = null;
        Object obj = ResourcesCache.lock;
        synchronized (obj) {
            SparseArray<ColorCacheEntry> configColors = (SparseArray<ColorCacheEntry>) ResourcesCache.cache.get(key);
            if (configColors != null && configColors.size() > 0) {
                ColorCacheEntry cs = configColors.get(res);
                if (cs != null) {
                    // An entry counts only if the stored configuration equals the current one. Its
                    // themeHash must also be 0 for a null theme, or equal the theme's hashCode
                    // otherwise. A mismatch evicts the entry so that it is rebuilt below.
                    if (cs.configuration
                            .equals(r.getConfiguration())
                            && ((t == null && cs.themeHash == 0)
                            || (t != null && cs.themeHash == t.hashCode()))) {
                        result = cs.value;
                    } else {
                        configColors.remove(res);
                    }
                }
            }
        }

        if (result != null) {
            return result;
        }
        // One TypedValue is reused per thread. It is created lazily so that repeated lookups do
        // not allocate.
        ThreadLocal<TypedValue> tlTypedValue = ResourcesCache.typedValue;
        TypedValue tv = tlTypedValue.get();
        if (tv == null) {
            tv = new TypedValue();
            tlTypedValue.set(tv);
        }
        r.getValue(res, tv, true);
        // Types 28 to 31 are the TypedValue range for plain color integers. These have no XML to
        // inflate and go straight to the fallback.
        boolean isColorInt = tv.type >= 28 && tv.type <= 31;
        if (!isColorInt) {
            XmlResourceParser xml = r.getXml(res);
            try {
                result = ColorStateListInflater.inflate(r, xml, t);
            } catch (Exception e) {
                // A failed inflation leaves result null, so the framework lookup below handles the
                // resource instead.
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }

        if (result != null) {
            // Only locally inflated lists are cached. Results from the framework fallback are
            // returned without being stored.
            ResourcesCache.put(key, res, result, t);
            return result;
        }
        return ResourceColors.getColorStateList(r, res, t);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        m1_2 drawableManager = m1_2.d();
        return drawableManager.f(context, resId);
    }
}
