package app.billing2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.ContextHolder2
import app.auth.LocationTracker
import app.common.LocationSuccessHandler
import app.handlers.AppConfig
import app.listener.TaskListenerAdapter
import app.prefs.PrefsStore

class WebViewModel(private val prefs: PrefsStore, private val locationUtil: LocationTracker, private val fileUtil: ContextHolder2) : ViewModel() {

    val urlLiveData = MutableLiveData<String?>()
    val outlinkLiveData = MutableLiveData<String?>()
    var savedBundle: Bundle? = null
    val scriptLiveData = MutableLiveData<String?>()
    val pushLiveData = MutableLiveData<String?>()
    val alarmLiveData = MutableLiveData<String?>()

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
        val callback = ActionCallback(this, eCallback, 0)
        locationUtil.callback = callback
        try {
            // Without permission the callback gets an empty result right away
            if (!locationUtil.hasPermission()) {
                locationUtil.onLocationResult(null)
                return
            }
            val task = locationUtil.locationClient.c(locationUtil.requestHolder.request)
            val successHandler = LocationSuccessHandler(locationUtil, 12)
            task.b(vb.j_2.a, TaskListenerAdapter(successHandler, 8))
            task.a(vb.j_2.a, TaskListenerAdapter(locationUtil, 9))
        } catch (e: Exception) {
            e.message
            locationUtil.onLocationResult(null)
        }
    }

    fun observePushAlarm(eValue: (String?) -> Unit) {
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
                if (urlLiveData.value?.isNotEmpty() == true) {
                    return
                }
            }
            initialUrl = eValue
        }
        if (initialUrl.isEmpty()) initialUrl = AppConfig.getMainUrl()
        urlLiveData.value = if (eValue.length > 0 && (eValue.startsWith("http://") || eValue.startsWith("https://"))) eValue else initialUrl
    }
}
