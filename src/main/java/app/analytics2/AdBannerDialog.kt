/*
 * Shows an exit dialog with a banner image loaded by Glide above two equal-width buttons. A banner
 * tap closes the dialog and passes outUrl to onBannerClick. Cancel only closes, and exit closes
 * and finishes the activity's task.
 */
package app.analytics2

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import mok.android.R
import mok.android.ui.activity.main.MainActivity

/**
 * The exit dialog with the server's banner: a tap on the banner runs [onBannerClick] (its link;
 * [outUrl] "Y" means outside the app), "종료" ends the app, "취소" stays.
 */
class AdBannerDialog(
    private val activity: MainActivity,
    private val imageUrl: String,
    private val outUrl: String,
    private val onBannerClick: (Any?) -> Any?
) : Dialog(activity, R.style.CustomDialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // adjustViewBounds keeps the banner's aspect ratio as it scales to the width.
        val banner = ImageView(context).apply {
            adjustViewBounds = true
            setOnClickListener {
                // Dismisses before the callback, so the dialog is gone whatever the callback
                // opens.
                dismiss()
                onBannerClick.invoke(outUrl)
            }
        }
        Glide.with(activity).load(imageUrl).into(banner)
        val buttons = LinearLayout(context).apply {
            addView(Button(context).apply {
                setText(R.string.button_cancel)
                setOnClickListener { dismiss() }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(Button(context).apply {
                setText(R.string.button_exit)
                setOnClickListener {
                    dismiss()
                    // finishAndRemoveTask also drops the task from recents.
                    activity.finishAndRemoveTask()
                }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(banner)
            addView(buttons)
        })
    }
}
