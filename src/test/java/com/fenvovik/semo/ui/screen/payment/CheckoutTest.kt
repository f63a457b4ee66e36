/*
 * Runs PaymentActivity for a result against one BackendServer started for the whole class. A test
 * signs a member in with Checkout.signIn, builds a ReqOrderMake with Checkout.order, and drives
 * the screen with Checkout's tap and type. It then reads the order back from the server using that
 * member's token. checkout launches the activity, waits for the card payment method, runs the
 * test's own steps and pays. pay agrees to all terms, taps the pay button and returns the order
 * number from the result. The last two tests pay through paidOrder and open SemoGabangActivity on
 * landing paths to check the order's list, detail and cancellation.
 */
package com.fenvovik.semo.ui.screen.payment

import android.app.Activity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.ui.SemoGabangActivity
import com.fenvovik.semo.ui.SemoScreen
import com.fenvovik.semo.ui.screen.addr.SearchAddrFragment
import mok.android.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class CheckoutTest {

    companion object {
        /**
         * lateinit: reading it before startServer has assigned it throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendServer.start(0)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    /** Agrees to all and pays in PaymentActivity; the order number it returns. */
    private fun pay(scenario: ActivityScenario<PaymentActivity>, activity: PaymentActivity): String {
        // The agree-all checkbox; the test of individual terms below taps each term instead.
        Checkout.tap(activity, "아래 내용에 모두 동의합니다.")
        // A substring of the pay button's label, which starts with the amount, e.g. "24,000원
        // 결제하기"; tap takes the last node containing it.
        Checkout.tap(activity, "원 결제하기")
        // isFinishing turns true once the activity has called finish, which is when the result is
        // set.
        SemoScreen.settle { activity.isFinishing }
        assertTrue(SemoScreen.screenText(activity).toString(), activity.isFinishing)
        assertEquals(SemoScreen.screenText(activity).toString(), Activity.RESULT_OK, scenario.result.resultCode)
        // The order number comes back as an extra in the result; !! fails the test if it is
        // missing.
        return scenario.result.resultData.getStringExtra("orderNumber")!!
    }

    /**
     * launchActivityForResult makes scenario.result available to pay; use closes the scenario
     * afterwards.
     */
    private fun checkout(req: com.fenvovik.semo.model.ReqOrderMake, steps: (PaymentActivity) -> Unit): String =
        ActivityScenario.launchActivityForResult<PaymentActivity>(Checkout.intent(req)).use { scenario ->
            var activity: PaymentActivity? = null
            scenario.onActivity { activity = it }
            // The card payment method showing marks the checkout screen as loaded before any steps
            // run.
            assertTrue(Checkout.await(activity!!, "신용·체크카드"))
            steps(activity!!)
            pay(scenario, activity!!)
        }

    /**
     * Uses the token stored by the last signIn, so it reads orders of the member signed in most
     * recently.
     */
    private fun detail(orderNumber: String) = Checkout.call(server, "GET", "order/$orderNumber").getJSONObject("data")

    @Test
    fun checkoutPaysTheOrderAndReturnsItsNumber() {
        Checkout.signIn(server, "3000000001", "강연맘")
        // Option 3005 with quantity 2 and no extra steps.
        val number = checkout(Checkout.order(server, 1003, 2003, 3005 to 2)) {}
        assertEquals("PAYED", detail(number).getString("orderStatusCode"))
        // The full price of two of option 3005, with no discount.
        assertEquals(24000, detail(number).getInt("paymentPrice"))
    }

    @Test
    fun goodsWithNoThirdPartyArePaidOnceEachShownTermIsAgreed() {
        Checkout.signIn(server, "3000000005", "약관맘")
        ActivityScenario.launchActivityForResult<PaymentActivity>(Checkout.intent(Checkout.order(server, 1003, 2003, 3005 to 1))).use { scenario ->
            var activity: PaymentActivity? = null
            scenario.onActivity { activity = it }
            assertTrue(Checkout.await(activity!!, "신용·체크카드"))
            // Agreeing to these three terms one by one is enough to pay for goods with no
            // third-party term.
            for (term in listOf("주문 상품 정보 동의", "개인정보 수집 및 이용 동의", "예시마켓 구매약관 동의")) Checkout.tap(activity!!, term)
            Checkout.tap(activity!!, "원 결제하기")
            SemoScreen.settle { activity!!.isFinishing }
            assertEquals(SemoScreen.screenText(activity!!).toString(), Activity.RESULT_OK, scenario.result.resultCode)
        }
    }

    @Test
    fun couponChosenInCheckoutIsPaidAtTheDiscountAndUsed() {
        Checkout.signIn(server, "3000000004", "쿠폰맘")
        // The member downloads coupon 5001 first, so it is offered at checkout.
        Checkout.call(server, "POST", "coupon/download", JSONObject().put("couponIds", JSONArray().put(5001)))
        val number = checkout(Checkout.order(server, 1003, 2003, 3005 to 2)) { activity ->
            Checkout.tapAt(activity, "선택하기") // the banner under the text takes the tap
            assertTrue(Checkout.await(activity, "첫 체험 3,000원 할인"))
            Checkout.tap(activity, "첫 체험 3,000원 할인")
            val discount = ViewModelProvider(activity)[PaymentViewModel::class.java].discountFlow
            // Waits for the discount to be computed before confirming with "적용".
            SemoScreen.settle { discount.value is NetworkResult.Success }
            Checkout.tap(activity, "적용")
            // The same order as the first test: 24,000 less the 3,000 coupon gives 21,000, which
            // also becomes the button's label.
            assertTrue(SemoScreen.screenText(activity).toString(), Checkout.await(activity, "21,000원 결제하기"))
        }
        assertEquals(21000, detail(number).getInt("paymentPrice"))
        // Once paid, the coupon moves to the used-or-expired list; with one coupon it is the first
        // entry.
        val used = Checkout.call(server, "GET", "member/coupons").getJSONObject("data").getJSONArray("usedOrExpiredMemberCouponInfoList")
        assertEquals(5001, used.getJSONObject(0).getInt("couponId"))
    }

    @Test
    fun addressAddedInCheckoutIsTheOrdersDelivery() {
        Checkout.signIn(server, "3000000002", "책배송맘")
        val number = checkout(Checkout.order(server, 1001, 2001, 3001 to 1, 3003 to 1)) { activity ->
            Checkout.type(activity, "정보 입력", "하늘이 7살")
            Checkout.tap(activity, "배송지 등록")
            assertTrue(Checkout.await(activity, "배송지 추가"))
            Checkout.tap(activity, "배송지 추가")
            assertTrue(Checkout.await(activity, "받는 분"))
            Checkout.type(activity, "배송지명", "우리집")
            Checkout.type(activity, "받는 분", "김하늘")
            Checkout.type(activity, "휴대폰 번호", "01055556666")
            Checkout.tap(activity, "주소 검색")
            // Waits until the address search screen is the primary fragment in the payment
            // navigation host.
            SemoScreen.settle { activity.supportFragmentManager.findFragmentById(R.id.nav_host_payment_container)!!
                .childFragmentManager.primaryNavigationFragment is SearchAddrFragment }
            // What the stand-in's search page sends through android.daumAddress when an address is picked.
            (activity.supportFragmentManager.findFragmentById(R.id.nav_host_payment_container)!!.childFragmentManager
                .primaryNavigationFragment as SearchAddrFragment).daumAddress(JSONObject().put("zonecode", "06164")
                .put("roadAddress", "서울 강남구 테헤란로 521").put("sido", "서울").put("sigungu", "강남구").put("bname", "삼성동").toString())
            // The form shows the chosen address as "(zonecode) roadAddress".
            assertTrue(Checkout.await(activity, "(06164) 서울 강남구 테헤란로 521"))
            Checkout.type(activity, "상세 주소", "101동 202호")
            Checkout.tap(activity, "저장")
            assertTrue(Checkout.await(activity, "김하늘 / "))
            // Selects the new address row for this order; its name, "우리집", then shows.
            Checkout.tap(activity, "김하늘 / ")
            assertTrue(Checkout.await(activity, "우리집"))
            Checkout.type(activity, "메모를 입력하세요", "문 앞에 놓아 주세요")
        }
        // The server's copy of the order holds the receiver, detail address and message entered on
        // screen.
        val delivery = detail(number).getJSONObject("orderDeliveryAddressInfo")
        assertEquals("김하늘", delivery.getString("receiverName"))
        assertEquals("101동 202호", delivery.getJSONObject("address").getString("roadAddressDetail"))
        assertEquals("문 앞에 놓아 주세요", delivery.getString("deliveryMessage"))
    }

    /**
     * Always launches as member 3000000003 without signing in; paidOrder signs that member in
     * first, so it runs before startOn in each test.
     */
    private fun startOn(landing: String, check: (SemoGabangActivity) -> Unit) =
        ActivityScenario.launch<SemoGabangActivity>(SemoScreen.intent("3000000003", landing)).use { scenario ->
            var activity: SemoGabangActivity? = null
            scenario.onActivity { activity = it }
            check(activity!!)
        }

    /**
     * Returns the number of a paid order for member 3000000003 with one of option 3001, filling
     * only the participant field.
     */
    private fun paidOrder(): String {
        Checkout.signIn(server, "3000000003", "곤충맘")
        return checkout(Checkout.order(server, 1001, 2001, 3001 to 1)) { Checkout.type(it, "정보 입력", "바다 6살") }
    }

    @Test
    fun paidOrderIsListedAndOpensItsDetail() {
        val number = paidOrder()
        // The payment approval landing opens with the order number as id.
        startOn("/class/detail/payapproval?id=$number") { activity -> // the host's landing after payment
            assertTrue(SemoScreen.screenText(activity).toString(), Checkout.await(activity, "결제가 완료되었어요"))
        }
        startOn("/my/payment") { activity ->
            assertTrue(SemoScreen.screenText(activity).toString(), Checkout.await(activity, "숲속 곤충 탐험대"))
            Checkout.tap(activity, "숲속 곤충 탐험대")
            // The detail opened from the list shows the paid order's number.
            assertTrue(Checkout.await(activity, number))
            val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment).navController
            assertEquals(R.id.payPurchaseDetailFragment, nav.currentDestination?.id)
        }
    }

    @Test
    fun orderIsCancelledFromItsDetail() {
        val number = paidOrder()
        // The detail deep link opens the order directly by its number.
        startOn("/my/payment/detail?orderNumber=$number") { activity ->
            assertTrue(Checkout.await(activity, "구매 취소"))
            Checkout.tap(activity, "구매 취소")
            assertTrue(Checkout.await(activity, "단순 변심"))
            Checkout.tap(activity, "단순 변심")
            Checkout.tap(activity, "구매 취소하기")
            assertTrue(SemoScreen.screenText(activity).toString(), Checkout.await(activity, "구매 취소가 완료되었어요"))
            // The server reports the order as CANCELED after the reason is chosen and the cancel
            // is confirmed.
            assertEquals("CANCELED", detail(number).getString("orderStatusCode"))
        }
    }
}
