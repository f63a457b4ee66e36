/*
 * Defines the cancel screen's actions, thin wrappers over AlertDialogUtil for the loading and
 * error dialogs, a base-screen wrapper and the screen itself. CancelScreen holds no state. It
 * draws only from its parameters and reports each tap or edit upward as a CancelAction through
 * onAction. The caller keeps the selected reason and the ETC text and passes them back in on the
 * next composition.
 */
package com.fenvovik.semo.ui.screen.payment

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import button.BottomButton
import com.fenvovik.semo.common.decimalFormat
import com.fenvovik.semo.common.noRippleClickable
import com.fenvovik.semo.model.CancelReasonModel
import com.fenvovik.semo.model.CancelReasonModel.ClaimReasonTypeInfo
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.base.BaseActivity
import com.fenvovik.semo.ui.theme.Primary
import com.fenvovik.semo.ui.theme.TextBlack
import component.InputTextField
import composable.SectionTitle
import dialog.AlertDialogUtil
import header.BackHeader
import typography.bodyTextSize

// The cancel screen's parts (PayPurchaseCancelFragment).

/** What the cancel screen asks of its fragment. */
sealed class CancelAction {
    object NavigationUp : CancelAction()
    /**
     * Carries the whole reason item. The screen highlights a row by comparing it with == against
     * selectedReason.
     */
    data class OnReasonSelected(val item: ClaimReasonTypeInfo) : CancelAction()
    /**
     * Sent on each edit of the free-text field, which appears only while the ETC reason is
     * selected.
     */
    data class ReasonEtcChanged(val reason: String) : CancelAction()
    /**
     * Can only be sent while a reason is selected, because the button is disabled until then.
     */
    object Submit : CancelAction()
}

/**
 * The show and hide calls both forward to AlertDialogUtil's loading dialog.
 */
object ProgressController {
    fun show(context: Context, cancelable: Boolean) = AlertDialogUtil.showLoading(context, cancelable)
    fun hide() = AlertDialogUtil.hideLoading()
}

/**
 * isFinish and navController are handed unchanged to the error dialog.
 */
fun Context.showErrorAlert(code: Int, message: String, isFinish: Boolean, navController: NavController) =
    AlertDialogUtil.showErrorDialog(this, code, message, isFinish, navController)

/**
 * Forwards everything to common.BaseScreen. screenName is passed by name and defaults to empty.
 */
@Composable
fun MainScreen(
    baseActivityViewModel: ActivityViewModel,
    navController: NavController,
    context: Context,
    activity: BaseActivity,
    modifier: Modifier = Modifier,
    screenName: String = "",
    content: @Composable ColumnScope.() -> Unit,
) = common.BaseScreen(baseActivityViewModel, navController, context, activity, modifier, screenName = screenName, content = content)

/** The goods and refund, the reasons to pick from (with free text for "ETC") and the cancel button. */
@Composable
fun CancelScreen(
    orderNumber: String,
    cancelReasonModel: CancelReasonModel?,
    selectedReason: ClaimReasonTypeInfo?,
    etcReason: String,
    reasonList: List<ClaimReasonTypeInfo>,
    onAction: (CancelAction) -> Unit,
) {
    // The back press only reports NavigationUp; the screen does not navigate itself.
    BackHeader("구매 취소") { onAction(CancelAction.NavigationUp) }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        // While the model is null, only the reasons and the button are drawn.
        cancelReasonModel?.let {
            Text(it.goodsName, color = TextBlack, fontSize = bodyTextSize())
            // refundPrice goes through decimalFormat before the won suffix is added.
            Text("주문번호 $orderNumber · 환불 예정 ${it.refundPrice.decimalFormat()}원", color = TextBlack, fontSize = bodyTextSize())
        }
        SectionTitle("취소 사유", Modifier.padding(top = 24.dp))
        // Draws one clickable row per reason, in list order. With an empty list no rows appear,
        // and the button stays disabled unless the caller passes a selectedReason.
        reasonList.forEach { reason ->
            Text(
                reason.claimTypeName,
                Modifier.fillMaxWidth().padding(vertical = 12.dp).noRippleClickable { onAction(CancelAction.OnReasonSelected(reason)) },
                color = if (reason == selectedReason) Primary else TextBlack,
                fontSize = bodyTextSize(),
            )
        }
        // The code must equal "ETC" exactly. Picking another reason hides the field, but etcReason
        // keeps whatever value the caller holds.
        if (selectedReason?.claimTypeCode == "ETC") {
            InputTextField(etcReason, { onAction(CancelAction.ReasonEtcChanged(it)) }, Modifier.fillMaxWidth(), "취소 사유를 입력해 주세요")
        }
        // The third argument enables the button as soon as any reason is selected.
        BottomButton(AnnotatedString("구매 취소하기"), Modifier.padding(top = 24.dp), selectedReason != null) {
            onAction(CancelAction.Submit)
        }
    }
}
