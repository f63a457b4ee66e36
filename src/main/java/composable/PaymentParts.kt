/*
 * Builds the checkout and purchase screens' price sections from a private PriceRow, which puts a
 * grey label on the left and the formatted amount with a 원 suffix on the right. InfoTitleView
 * lists each ordered option and then a total. PaymentAmount lists the order price, the optional
 * discounts, the coupon discount and the amount due. LoadingDialogScreen only draws the checkout
 * header toolbar, switching to the close type when the back button is off.
 */
package composable

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.fenvovik.semo.common.HeaderType
import com.fenvovik.semo.common.decimalFormat
import com.fenvovik.semo.model.OrderDetail
import com.fenvovik.semo.ui.ActivityViewModel
import com.fenvovik.semo.ui.theme.TextBlack
import com.fenvovik.semo.ui.theme.TextGray
import header.HeaderToolbar
import typography.bodyTextSize
import typography.subtitleTextSize

// The checkout and purchase screens' shared parts.

/** A section's bold title. */
@Composable
fun SectionTitle(title: String, modifier: Modifier = Modifier) =
    Text(title, modifier, color = TextBlack, fontSize = subtitleTextSize(), fontWeight = FontWeight.Bold)

/** Checkout's header: back and close as [type] says. */
@Composable
fun LoadingDialogScreen(
    activityViewModel: ActivityViewModel,
    navController: NavController,
    context: Context,
    type: HeaderType,
    showBackButton: Boolean = true,
    onBackClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
) = HeaderToolbar(if (showBackButton) type else HeaderType.CLOSE_TYPE, "주문/결제", backAction = onBackClick, closeAction = onCloseClick)

/** One label and amount row. */
@Composable
private fun PriceRow(label: String, price: Int, minus: Boolean = false) = Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
    Text(label, color = TextGray, fontSize = bodyTextSize())
    // The weighted spacer pushes the amount to the row's end, whatever the label's length.
    Spacer(Modifier.weight(1f))
    // A minus sign is prefixed only on discount rows with a positive amount. So a discount of 3000
    // shows with a leading minus, while a discount of 0 shows none.
    Text((if (minus && price > 0) "-" else "") + price.decimalFormat() + "원", color = TextBlack, fontSize = bodyTextSize())
}

/** The ordered options (name, quantity, price) and their total. */
@Composable
fun InfoTitleView(orderLists: List<OrderDetail>, salePrice: Int) = Column(Modifier.fillMaxWidth()) {
    // An option with an empty name falls back to its item name. Each row shows the line's
    // salePrice as given, with no multiplication by quantity.
    orderLists.forEach { PriceRow(it.optionName.ifEmpty { it.itemName } + " x " + it.orderQuantity, it.salePrice) }
    PriceRow("상품 금액", salePrice)
}

/** Order price, discounts and the price to pay. */
@Composable
fun PaymentAmount(
    orderPrice: Int,
    discountPrice: Int,
    paymentPrice: Int,
    couponName: String = "",
    useLinkBook: Boolean = false,
    linkBookAddDeductedPrice: Int = 0,
    goodsAddDeductedPrice: Int = 0,
) = Column(Modifier.fillMaxWidth()) {
    PriceRow("주문 금액", orderPrice)
    // The goods and linked-book discount rows appear only when their amounts are positive, and the
    // linked-book row also needs useLinkBook. The coupon row is always shown, even at zero.
    if (goodsAddDeductedPrice > 0) PriceRow("상품 할인", goodsAddDeductedPrice, true)
    if (useLinkBook && linkBookAddDeductedPrice > 0) PriceRow("연계 도서 할인", linkBookAddDeductedPrice, true)
    PriceRow(if (couponName.isEmpty()) "쿠폰 할인" else "쿠폰 할인 ($couponName)", discountPrice, true)
    PriceRow("결제 금액", paymentPrice)
}
