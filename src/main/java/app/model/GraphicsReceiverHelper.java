/*
 * Static wrappers over Android graphics and receiver-registration calls. They give callers color
 * space constants, bitmap creation and broadcast receiver registration through one class, and each
 * method forwards its arguments directly.
 */
package app.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import com.android.billingclient.api.w_2;
import com.pririra.service.callquest.visualLink.VLWebView;

import app.receiver.ToastReceiver;

public abstract class GraphicsReceiverHelper {
	public static int getDisplayP3Ordinal() {
		return ColorSpace.Named.DISPLAY_P3.ordinal();
	}

	public static Bitmap createBitmap(
			int width, int height, Bitmap.Config config, boolean hasAlpha, ColorSpace colorSpace) {
		return Bitmap.createBitmap(null, width, height, config, hasAlpha, colorSpace);
	}

	public static ColorSpace getSrgbColorSpace() {
		return ColorSpace.get(ColorSpace.Named.SRGB);
	}

	public static void registerPlayBillingReceiver(
			Context context, BroadcastReceiver receiver, IntentFilter filter, int exported) {
		// Only senders holding the Play billing library broadcast permission can deliver to this
		// receiver. The null handler makes onReceive run on the main thread, and exported is
		// passed as the flags argument.
		context.registerReceiver(
				receiver, filter,
				"com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, exported);
	}

	public static void registerBillingReceiver(Context context, w_2 receiver, IntentFilter filter, int exported) {
		context.registerReceiver(receiver, filter, exported);
	}

	public static void registerVisualLinkReceiver(VLWebView view, ToastReceiver receiver, IntentFilter filter) {
		// The flags are fixed at 2 here instead of being taken from the caller.
		view.registerReceiver(receiver, filter, 2);
	}

	public static int getExtendedSrgbOrdinal() {
		return ColorSpace.Named.EXTENDED_SRGB.ordinal();
	}
}
