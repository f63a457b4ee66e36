/*
 * Runs the intro screen's startup steps as a callable task whose kind picks the step. Kind 0
 * clears session cookies and may pass push extras from the launch intent to BelnoVexManager. It
 * then waits for the resumed state, registers the device on the IO dispatcher and runs a kind 1
 * task on the main thread; any other kind calls activity.proceed().
 */
package app.intro

import android.webkit.CookieManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.belnovex.android.BelnoVexManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mok.android.ui.activity.intro.IntroActivity
import app.billing2.DeviceRegistrar
import app.auth.AppStoreUtils
import app.auth.PushCheckListener
import app.api.ApiClientBuilder

class IntroTask(
    @JvmField val activity: IntroActivity,
    @JvmField val kind: Int,
) : () -> Any {

    override operator fun invoke(): Any {
        when (kind) {
            0 -> {
                // The empty callback means removal is not awaited, so the steps below start at
                // once.
                CookieManager.getInstance().removeSessionCookies { }
                try {
                    val notificationEnabled = AppStoreUtils.isNotificationEnabled(activity, "mok_push")
                    if (notificationEnabled) {
                        // Missing extras become empty strings, and only an empty msgTag skips the
                        // push check.
                        val msgTag = activity.intent.getStringExtra("msgTag") ?: ""
                        val mode = activity.intent.getStringExtra("mode") ?: ""
                        val labelCode = activity.intent.getStringExtra("labelCode") ?: ""
                        try {
                            if (msgTag.isNotEmpty()) {
                                BelnoVexManager.getInstance(activity)
                                    .checkPush(msgTag, mode, labelCode, PushCheckListener())
                            }
                        } catch (e: Exception) {
                            print(e.message.toString())
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }
                // Built here so the coroutine can reach proceed through the else branch once
                // registration ends.
                val next = IntroTask(activity, 1)
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // Registration runs on the IO dispatcher and waits until the activity is resumed.
                    withContext(Dispatchers.Main) { activity.withResumed { } }
                    val params = mapOf(
                        "DEVICE_ID" to AppStoreUtils.getDeviceId(),
                        "DEVICE_TYPE" to "11",
                    )
                    // If register throws, the coroutine stops before next runs, so proceed is not
                    // called.
                    DeviceRegistrar().register(activity, ApiClientBuilder(params).build())
                    // Continue on the main thread once the device is registered.
                    withContext(Dispatchers.Main) {
                        next.invoke()
                    }
                }
            }
            else -> activity.proceed()
        }
        return Unit
    }

}
