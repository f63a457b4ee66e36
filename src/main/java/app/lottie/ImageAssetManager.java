/*
 * Keeps the image folder path, a map of image assets by id and the hosting view's Context for a
 * drawable, and swaps bitmaps into those assets.
 */
package app.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieImageAsset;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.utils.Logger;

public final class ImageAssetManager {

    public final String imagesFolder;
    public final Map imageAssets;
    public final Context context;

    public final static Object lock = new Object();

    public ImageAssetManager(final Drawable.Callback callback, final String imagesFolder, final HashMap imageAssets) {
        // Adds a trailing slash, so "images" becomes "images/"; an empty or null folder is left as
        // is.
        if (!TextUtils.isEmpty(imagesFolder) && imagesFolder.charAt(imagesFolder.length() - 1) != '/') {
            this.imagesFolder = imagesFolder + '/';
        }
        else {
            this.imagesFolder = imagesFolder;
        }
        // A callback that is not a View gives no Context, and the supplied asset map is replaced
        // by an empty one.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.imageAssets = new HashMap<>();
            context = null;
        }
        else {
            context = ((View)callback).getContext();
            this.imageAssets =  imageAssets;
        }
    }

    public final void updateImageBitmap(final String id, final Bitmap bitmap) {
        // The lock is static, so bitmap updates in every instance are serialized together.
        synchronized (ImageAssetManager.lock) {
            final LottieImageAsset asset = (LottieImageAsset) this.imageAssets.get(id);
            asset.setBitmap(bitmap);
        }
    }
}
