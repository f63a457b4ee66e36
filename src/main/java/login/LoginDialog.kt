package login

import android.content.Context
import androidx.navigation.NavController
import com.fenvovik.semo.common.SemoToFenvovikEventBus
import com.fenvovik.semo.common.SemoToFenvovikType
import dialog.AlertDialogUtil
import org.greenrobot.eventbus.EventBus

/**
 * Asks a guest to sign in. Signing in is the host app's: on confirm the sub-app asks it
 * ([SemoToFenvovikType.LOGIN]); [onCancel] on cancel.
 */
fun showLoginDialog(context: Context, cancelable: Boolean, navController: NavController, onCancel: () -> Unit = {}) {
    AlertDialogUtil.showAlertDialog(context, "로그인이 필요해요", "로그인하고 세모가방을 이용해 보세요", negative = onCancel) {
        EventBus.getDefault().post(SemoToFenvovikEventBus(SemoToFenvovikType.LOGIN))
    }.setCancelable(cancelable)
}
