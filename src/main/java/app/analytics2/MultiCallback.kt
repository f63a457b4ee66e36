package app.analytics2

import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth.LocationTracker
import app.auth.PermissionModel
import app.auth.PermissionRequester
import app.callback.ActivityCallback
import app.handlers.ActionHandler
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import mok.android.ui.customview.RefreshLayout
import mok.android.ui.webview.FenvovikWebView

/**
 * Shared callback of the WebView shell; [kind] says what [target] is: 0 refresh the page (a
 * RefreshCallback), 1 the pull-to-refresh check (the RefreshLayout), 6/7 sign-out and revoke results
 * (an ActivityCallback), 10 a permission result (the PermissionRequester), else a location result
 * (an ActionHandler, or the LocationTracker on failure). The library kinds R8 had merged into this
 * class are gone.
 */
class MultiCallback(val target: Any, val kind: Int) :
    SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnChildScrollUpCallback,
    ActivityResultCallback<Map<String, Boolean>>, OnCompleteListener<Void>, OnSuccessListener<Any>,
    OnFailureListener {

    override fun onRefresh() { RefreshLayout.handleRefresh(target as RefreshCallback) }

    /**
     * The page keeps the pull for itself while it can scroll up or shows a popup layer; any other
     * child blocks the refresh.
     */
    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
        val webView = child as? FenvovikWebView ?: return true
        webView.checkShowingPopupLayer { }
        (target as RefreshLayout).setIsPopup(webView.isShowingPopupLayer)
        return webView.isShowingPopupLayer
    }

    override fun onSuccess(result: Any) { (target as ActionHandler).invoke(result) }

    override fun onActivityResult(result: Map<String, Boolean>) {
        val target = target as PermissionRequester
        val map = result
        // Starts as granted, so an empty result map reports granted.
        var allGranted = true
        for ((key, value) in map.entries) {
            // On SDK 31+, each location entry combines allGranted with the combined location result instead
            // of checking its own value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (key == "android.permission.ACCESS_COARSE_LOCATION" || key == "android.permission.ACCESS_FINE_LOCATION")) {
                // On Android 12+ either location grant counts as granted
                allGranted = allGranted && (map["android.permission.ACCESS_COARSE_LOCATION"] == true || map["android.permission.ACCESS_FINE_LOCATION"] == true)
            } else if (!value) {
                allGranted = false
            }
        }
        @Suppress("UNCHECKED_CAST")
        (target.extra as Observer<PermissionModel>?)?.onChanged(PermissionModel(allGranted, false, ""))
    }

    override fun onFailure(exception: Exception) {
        // Any failure is passed on as a null location.
        exception.message
        (target as LocationTracker).dispatchLocation(null)
    }

    // Reports the outcome of the revoke-access or logout task
    override fun onComplete(task: Task<Void>) { (target as ActivityCallback).invoke(task.isSuccessful) }

}
