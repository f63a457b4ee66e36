package payment

import com.tosspayments.paymentsdk.view.PaymentMethod
import helper.QrHelper

/**
 * Stands in for the payment SDK's widget (`com.tosspayments.paymentsdk`, not served) as checkout
 * uses it: shows the payment methods for an amount and reports the chosen one to [onChosen]. The
 * payment itself goes to the backend (`payment`, `payment/approval`).
 */
class PaymentWidgetWrapper(val qr: QrHelper, private val onChosen: (String) -> Unit) {

    var amount = 0
        private set

    fun renderPaymentMethods(method: PaymentMethod, amount: Int, onRendered: () -> Unit) {
        this.amount = amount
        method.show(listOf("CARD" to "신용·체크카드", "TRANSFER" to "계좌이체", "MOBILE_PHONE" to "휴대폰"), onChosen)
        onRendered()
    }

    fun renderAgreement(onRendered: () -> Unit) = onRendered()
}
