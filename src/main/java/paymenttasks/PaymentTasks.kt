package paymenttasks

import android.os.Bundle
import com.fenvovik.semo.model.Coupon
import com.fenvovik.semo.model.OrderContent
import com.fenvovik.semo.model.OrderCouponDiscountModel
import com.fenvovik.semo.model.ReqOrderMake
import com.fenvovik.semo.model.ReqOrderPrepare
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.screen.payment.PaymentViewModel
import com.fenvovik.semo.utils.GAUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first

// The coroutine bodies PaymentViewModel launches, over its repositories.

/** Makes the order (`order/make`): the checkout form's order and paymentFlow. */
class OrderMakeCoroutine(private val model: PaymentViewModel, private val req: ReqOrderMake) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.orderRepository.postOrderMake(req)
            .catch { model.paymentFlow.value = NetworkResult.Error(it) }
            .collect {
                model.orderContentState.value = it.data
                model.paymentFlow.value = NetworkResult.Success(it.data)
            }
    }
}

/** Asks the server what [coupon] takes off [order] (`order/coupon/discount`): discountFlow. */
class CouponDiscountCoroutine(private val model: PaymentViewModel, private val coupon: Coupon, private val order: OrderContent) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.discountFlow.value = NetworkResult.Loading()
        model.orderRepository.getCouponDiscount(OrderCouponDiscountModel(coupon.couponId, coupon.memberCouponId, order.orderDetailList))
            .catch { model.discountFlow.value = NetworkResult.Error(it) }
            .collect { model.discountFlow.value = NetworkResult.Success(it.data) }
    }
}

/**
 * Pays [order]: `order/pay/prepare` with the answers, address, delivery memo, chosen coupon and payment method, then `payment`
 * and `payment/approval` for its amount; the GA purchase event on success. The outcome goes to
 * orderFlow.
 */
class RequestOrderCoroutine(
    private val model: PaymentViewModel,
    private val order: OrderContent,
    private val itemBundles: Array<Bundle>,
    private val coupon: Coupon?,
    private val deliveryMessage: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.orderFlow.value = NetworkResult.Loading<Any>()
        model.orderFlow.value = try {
            val repository = model.orderRepository
            repository.postOrderPrepare(ReqOrderPrepare(
                couponId = coupon?.couponId ?: 0,
                memberCouponId = coupon?.memberCouponId ?: 0,
                discountPrice = order.discountPrice,
                memberDeliveryAddressId = order.address.memberDeliveryAddressId,
                orderNumber = order.orderNumber,
                payMethod = model.payMethod,
                paymentPrice = order.paymentPrice,
                salePrice = order.salePrice,
                goodsQuestionInfoList = order.goodsQuestionInfoList,
                orderDetailList = order.orderDetailList,
                deliveryMessage = deliveryMessage,
                saleChannelCode = "APP",
            )).first()
            val payment = hashMapOf("orderId" to order.orderNumber, "amount" to "${order.paymentPrice}", "payMethod" to model.payMethod)
            repository.postOrderPayment(payment).first()
            repository.postOrderApproval(payment).first()
            GAUtil.sendGaLogEvent("purchase", GAUtil.setOrderPageBundle("${order.paymentPrice}", "${order.salePrice}",
                GAUtil.setSelectOptionBundle(itemBundles)), "payment")
            NetworkResult.Success<Any>(order.orderNumber)
        } catch (e: Exception) {
            NetworkResult.Error<Any>(e)
        }
    }
}
