/*
 * Performs one UI step on the main activity, chosen by the integer id, each time the object is
 * invoked as a no-argument function. Each branch's last value is returned as Any, so id 4 yields
 * the built dialog while the view-hiding steps yield Unit. Any id outside 0–6 hides the banner.
 */
package app.callback

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.core2.MiscUtils
import app.auth.ForwardingObserver
import app.auth.MessageDialog
import mok.android.R
import mok.android.ui.activity.main.MainActivity

class MainUiAction(
    private val activity: MainActivity,
    private val actionId: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (actionId) {
            0 ->
                with(activity.binding) {
                    lottieRefresh.setRefreshing(false)
                    webView.reload()
                }

            1 ->
                activity.binding.composeView.run {
                    tag = 1002
                    visibility = View.GONE
                }

            2 ->
                activity.binding.progressLayout.run {
                    tag = 1002
                    visibility = View.GONE
                }

            3 ->
                activity.binding.imageView.run {
                    tag = 1002
                    visibility = View.GONE
                }

            4 ->
                MessageDialog(activity).apply {
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    // A color value of 0 is fully transparent, so only the inflated layout is
                    // visible.
                    window?.setBackgroundDrawable(ColorDrawable(0))
                    setContentView(
                        layoutInflater
                            .inflate(R.layout.loading_dialog, null)
                            .apply {
                                messageView =
                                    findViewById<TextView>(R.id.loading_message)
                            },
                    )
                }

            5 -> {
                // Notification permission only has to be requested on Android 13 and later
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.permissionRequester.requestPermissions(
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        ForwardingObserver(MutableLiveData(), 3),
                    )
                }
                // An if without else cannot serve as the branch's value, so Unit is returned
                // explicitly on every SDK level.
                Unit
            }

            6 -> {
                val view = activity.binding.composeBanner
                // The callback runs the else branch through a new instance with id 7, which sets
                // the banner to GONE.
                MiscUtils.fadeOutView(view) {
                    MainUiAction(activity, 7).invoke()
                }
            }

            else ->
                activity.binding.composeBanner.run {
                    visibility = View.GONE
                }
        }
}
