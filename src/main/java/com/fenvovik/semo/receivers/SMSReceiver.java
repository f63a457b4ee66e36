/*
 * Receives the Play services SMS Retriever broadcast. When its status extra reports success, it
 * forwards the message text in an in-app broadcast with action "sms_certification", under the same
 * message extra key. The status is read with a typed getter on preview builds and with an untyped
 * getter otherwise. An intent with another action, no extras, a missing or failed status, or a
 * null context is dropped without forwarding anything.
 */
package com.fenvovik.semo.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.os.BundleCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public class SMSReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object statusExtra = null;
        // Putting the constant first keeps a null intent or null action from throwing, because
        // null never equals the action string.
        if (Intrinsics.areEqual("com.google.android.gms.auth.api.phone.SMS_RETRIEVED", intent != null ? intent.getAction() : null)) {
            Bundle bundleExtra = intent.getExtras();
            if (bundleExtra != null) {
                int sdkInt = Build.VERSION.SDK_INT;
                Status status;
                // From API 33 on, the typed BundleCompat getter is used only when the codename
                // check below sets useTypedGetter. Otherwise the value is read untyped and kept
                // only if it is a Status, so a parcelable of any other type leaves status null.
                if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    boolean useTypedGetter = false;
                    if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                        String codename = Build.VERSION.CODENAME;
                        boolean isPreviewAtLeastUpsideDownCake;
                        // Preview builds report their codename instead of "REL"
                        if (!"REL".equals(codename)) {
                            Locale locale = Locale.ROOT;
                            // Uppercasing both sides with Locale.ROOT makes the comparison ignore
                            // case the same way in every device locale. A codename that sorts at
                            // or after UPSIDEDOWNCAKE counts as new enough.
                            isPreviewAtLeastUpsideDownCake =
                                    codename.toUpperCase(locale).compareTo("UpsideDownCake".toUpperCase(locale)) >= 0;
                        } else {
                            isPreviewAtLeastUpsideDownCake = false;
                        }
                        if (isPreviewAtLeastUpsideDownCake) {
                            useTypedGetter = true;
                        }
                    }
                    if (useTypedGetter) {
                        statusExtra = BundleCompat.getParcelable(bundleExtra, "com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status.class);
                    } else {
                        Class<Status> statusClass = Status.class;
                        Parcelable parcelable = bundleExtra.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                        if (statusClass.isInstance(parcelable)) {
                            statusExtra = parcelable;
                        }
                    }
                    status = (Status) statusExtra;
                } else {
                    // The Class-taking Bundle.getParcelable overload exists only from API 33, so
                    // older releases cast the untyped result straight to Status.
                    status = (Status) bundleExtra.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                }
                // Only a SUCCESS code goes further; any other code, or a null status, ends here
                // with nothing forwarded.
                if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    // 메시지 내용 get as String
                    String smsMessage = bundleExtra.getString("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    // 메시지 보내기
                    if (context != null) {
                        // LocalBroadcastManager delivers only within this app's process, to
                        // receivers registered for "sms_certification". smsMessage is passed on
                        // as-is, even when the extra was absent and it is null.
                        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
                        Intent forwardIntent = new Intent("sms_certification");
                        forwardIntent.putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", smsMessage);
                        broadcaster.sendBroadcast(forwardIntent);
                    }
                }
            }
        }
    }
}
