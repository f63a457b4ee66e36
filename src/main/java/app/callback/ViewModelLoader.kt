/*
 * Returns the view model selected by id, obtained from Koin through the activity. Ids 0 to 2 pick
 * the web, intro banner and home view models, and every other id falls through to the sign-in one.
 */
package app.callback

import app.billing2.GoogleSignInViewModel
import app.billing2.HomeViewModel
import app.billing2.IntroBannerViewModel
import app.billing2.WebViewModel
import mok.android.ui.activity.main.MainActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ViewModelLoader(
    private val activity: MainActivity,
    private val id: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (id) {
            0 -> activity.getViewModel<WebViewModel>()

            1 -> activity.getViewModel<IntroBannerViewModel>()

            2 -> activity.getViewModel<HomeViewModel>()

            else -> activity.getViewModel<GoogleSignInViewModel>()
        }
}
