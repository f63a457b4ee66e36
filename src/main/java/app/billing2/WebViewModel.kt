/*
 * Keeps a web view screen's state in LiveData and turns requests into new values on it.
 * runJavascript builds a javascript: call into scriptLiveData, and handleDeepLink picks the page
 * from an intent into urlLiveData and outlinkLiveData. requestLocation sends location results
 * through the tracker's onLocation hook to a named callback, and syncPushSetting sends pushEnabled
 * to the push service. LiveData.value is set directly, so these setters must run on the main
 * thread.
 */
package app.billing2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import android.Manifest
import app.analytics2.MultiCallback
import app.auth.AppStoreUtils
import app.auth.ContextHolder2
import app.auth.LocationTracker
import app.handlers.ActionHandler
import app.handlers.AppConfig
import app.prefs.PrefsStore
import com.belnovex.android.BelnoVexManager
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.TaskExecutors
import download.DownloadRequest

class WebViewModel(val prefs: PrefsStore, private val locationUtil: LocationTracker, val fileUtil: ContextHolder2) : ViewModel() {

    /**
     * Page URL to load; for outlink links, handleDeepLink keeps any non-empty value already here.
     */
    val urlLiveData = MutableLiveData<String?>()
    val outlinkLiveData = MutableLiveData<String?>()
    var savedBundle: Bundle? = null
    val scriptLiveData = MutableLiveData<String?>()
    val pushLiveData = MutableLiveData<DownloadRequest>()
    val alarmLiveData = MutableLiveData<String?>()
    val pushEnabled = MutableLiveData<Boolean>()

    /** The location helper the bridge's location calls use. */
    val locationHelper: LocationTracker get() = locationUtil

    /**
     * Builds javascript:name('v1','v2') with each value quoted and the last comma dropped. For
     * example, name cb with values a'b and null gives javascript:cb('a\'b','null'), and cb with no
     * values gives javascript:cb(). A null or empty name does nothing.
     */
    fun runJavascript(eValue: String?, vararg valueParam: String?) {
        if (eValue == null || eValue.isEmpty()) return
        var script = "javascript:" + eValue + "("
        for (value in valueParam) {
            // Escape so a value cannot close the JavaScript string literal
            val escaped = value?.replace("\\", "\\\\")?.replace("'", "\\'")
            script += "'" + escaped + "',"
        }
        if (script.endsWith(",")) {
            script = script.substring(0, script.length - 1)
        }
        script += ")"
        scriptLiveData.value = script
    }

    fun requestLocation(eCallback: String?) {
        // The callback sits on the tracker's onLocation hook, so results the tracker dispatches
        // reach it until the next request replaces the hook.
        val callback = ActionCallback(this, eCallback, 0)
        locationUtil.onLocation = { latitude, longitude -> callback.invoke(latitude, longitude) }
        try {
            // Without permission the callback gets an empty result right away
            if (!AppStoreUtils.hasPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))) {
                locationUtil.pending = true
                locationUtil.dispatchLocation(null)
                return
            }
            val task = locationUtil.locationProvider.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
            val successHandler = ActionHandler(locationUtil, 12)
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, MultiCallback(successHandler, 8))
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, MultiCallback(locationUtil, 9))
        } catch (e: Exception) {
            e.message
            locationUtil.pending = true
            locationUtil.dispatchLocation(null)
        }
    }

    /** Sends the push on/off setting to the push service; [callback] gets its answer. */
    fun syncPushSetting(callback: (Any?) -> Any?) {
        val enabled = pushEnabled.value ?: false
        BelnoVexManager.getInstance(fileUtil.context).setPushEnable(enabled, object : com.belnovex.android.NetworkUtility.ObjectListener {
            // Only success or error reaches the callback, as true or false; the code, message and
            // result are dropped.
            override fun onComplete(code: String?, message: String?, result: org.json.JSONObject?) { callback.invoke(true) }
            override fun onError(code: String?, message: String?) { callback.invoke(false) }
        })
    }

    fun observePushAlarm(eValue: (String?) -> Unit) {
        // Reads the stored alarm event and passes it on at once, giving NONE when nothing is
        // stored.
        eValue.invoke(prefs.getString("push_alarm_event", "NONE"))
    }

    fun handleDeepLink(intent: Intent) {
        val eValue = intent.getStringExtra("url") ?: ""
        var initialUrl = ""
        val uri: Uri = Uri.parse(eValue)
        if (eValue.startsWith("exampleapp://webview")) {
            initialUrl = uri.getQueryParameter("url") ?: ""
        } else {
            if (eValue.startsWith("outlink://")) {
                initialUrl = uri.getQueryParameter("url") ?: ""
                if (initialUrl.length > 0) {
                    outlinkLiveData.value = initialUrl
                }
                // An outlink does not replace a page already set, and the main URL is loaded only
                // when none is.
                if (urlLiveData.value?.isNotEmpty() == true) {
                    return
                }
                urlLiveData.value = AppConfig.getMainUrl()
                return
            }
            initialUrl = eValue
        }
        if (initialUrl.isEmpty()) initialUrl = AppConfig.getMainUrl()
        urlLiveData.value = if (eValue.length > 0 && (eValue.startsWith("http://") || eValue.startsWith("https://"))) eValue else initialUrl
    }
}
