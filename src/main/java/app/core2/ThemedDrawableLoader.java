/*
 * Loads a drawable for a resource context, applying an optional theme. The first choice is
 * ResourceLoader, through a wrapper context that carries the theme. The fallback is
 * ResourceDrawables with the explicit or context theme.
 */
package app.core2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import compat.ContextDrawables;
import rescompat.ResourceDrawables;
import rescompat.ResourcesCache;
import themes.ThemeContextWrapper;

public abstract class ThemedDrawableLoader {

    /**
     * This is volatile so that every thread sees it once one thread turns it off. After a
     * NoClassDefFoundError it stays false, and every later call skips ResourceLoader.
     */
    public static volatile boolean enabled = true;

    public static Drawable loadDrawable(Context appContext, Context resourceContext, int id,
            Resources.Theme theme) {
        try {
            if (enabled) {
                Context themeCtx = resourceContext;
                if (theme != null) {
                    ThemeContextWrapper wrap = new ThemeContextWrapper(resourceContext);
                    themeCtx = wrap;
                    wrap.theme = theme;
                }
                return ResourceLoader.loadDrawable(themeCtx, id);
            }
        } catch (NoClassDefFoundError t) {
            enabled = false;
        } catch (IllegalStateException t2) {
            // The drawable is retried through ContextDrawables only when the two contexts belong
            // to different packages. A same-package failure is rethrown to the caller.
            if (!appContext.getPackageName().equals(resourceContext.getPackageName())) {
                return ContextDrawables.getDrawable(resourceContext, id);
            }
            throw t2;
        } catch (Resources.NotFoundException ignored) {
        }
        // This point is reached when enabled is false, after a NoClassDefFoundError or after a
        // Resources.NotFoundException. The given theme is preferred over the resource context's
        // own theme.
        Resources.Theme t =
                theme == null ? resourceContext.getTheme() : theme;
        Resources resources = resourceContext.getResources();
        ThreadLocal typedValues = ResourcesCache.typedValue;
        return ResourceDrawables.getDrawable(resources, id, t);
    }
}
