package paymenttasks

import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.screen.payment.PaymentViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

/** Registers a coupon code for the member (`coupon/download/code`) and reports it on couponFlow. */
class ApplyCouponCoroutine(private val model: PaymentViewModel, private val couponCode: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.orderRepository.postCouponCode(hashMapOf("couponCode" to couponCode))
            .catch { e ->
                val error = NetworkResult.Error<Any>(e)
                model.errorMessageState.value = error.message
                model._couponStateFlow.emit(error)
            }
            .collect {
                model.couponCodeState.value = ""
                model.couponCountState.value = (model.couponCountState.value as Int) + 1
                model._couponStateFlow.emit(NetworkResult.Success(it))
            }
    }
}
