// Out of the build: ActionCallback's Compose kinds (2 and else: the confirm buttons and screen content restarts), as the first commit had them; nothing calls them, and they draw missing composables (ui.UiHelper.ConfirmButtons, ScreenContent) over a missing state.ScreenState.
package app.billing2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.auth.PurchaseStatus
import com.android.billingclient.api.Purchase
import mok.android.R
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.FenvovikWebView
import state.ScreenState
import ui.UiHelper

/**
 * first, second and both invoke arguments are cast according to kind. A type that does not match
 * throws ClassCastException.
 */
class ActionCallback(val first: Any?, val second: Any?, val kind: Int) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        when(kind){
            // kinds 0 (a location for the page) and 1 (a purchase result) stand in ActionCallback.kt, which is built.
            2->{
                // In kind 2 and in the else branch, p1 must be the Composer of the calling
                // composition.
                val message = first as () -> Unit
                val dangerActionRef = second as () -> Unit
                val binding = p1 as Composer
                val position = p2 as Int
                // 1: changed flags with the force-recompose bit set
                UiHelper.ConfirmButtons(
                    message,
                    dangerActionRef, binding, 1
                )
            }
            else->{
                val bindingAdapter = first as Modifier
                val activity = second as ScreenState
                val binding = p1 as Composer
                val position = p2 as Int
                // 1: changed flags with the force-recompose bit set
                UiHelper.ScreenContent(
                    bindingAdapter, activity, binding,
                    1
                )
            }
        }

    }

}
