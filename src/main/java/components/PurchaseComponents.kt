/*
 * Gives the purchase-detail screen its own names for two checkout parts, forwarding each argument
 * to composable.InfoTitleView and composable.PaymentAmount.
 */
package components

import androidx.compose.runtime.Composable
import com.fenvovik.semo.model.OrderDetail

/** The purchase detail's names for checkout's parts. */
@Composable
fun PurchasedGoodsList(orderDetailList: List<OrderDetail>, totalSalePrice: Int) =
    composable.InfoTitleView(orderDetailList, totalSalePrice)

/**
 * Arguments are passed by position, so hasDeliveryAddress becomes PaymentAmount's useLinkBook
 * flag. bookDiscountPrice and goodsDiscountPrice become its two deducted prices.
 */
@Composable
fun PaymentPriceInfo(
    salePrice: Int,
    discountPrice: Int,
    paymentPrice: Int,
    couponName: String = "",
    hasDeliveryAddress: Boolean = false,
    bookDiscountPrice: Int = 0,
    goodsDiscountPrice: Int = 0,
) = composable.PaymentAmount(salePrice, discountPrice, paymentPrice, couponName, hasDeliveryAddress, bookDiscountPrice, goodsDiscountPrice)
