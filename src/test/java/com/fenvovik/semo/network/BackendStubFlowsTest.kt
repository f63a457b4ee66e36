/*
 * Runs each repository group through Hilt-injected Retrofit APIs against a backend started by
 * StubBackend, signing in before every test. Each test writes through one repository and reads the
 * change back: delivery addresses and alarm settings, a review on a used experience order, an
 * order from schedule to cancellation, review reporting with member blocking, and book
 * recommendations for a registered child. Every Flow call is collected with first(), so only its
 * first emitted response is used. Several responses are cast to concrete response types, with
 * unchecked-cast warnings suppressed where generics are involved.
 */
package com.fenvovik.semo.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.model.Address
import com.fenvovik.semo.model.ChildrenInfo
import com.fenvovik.semo.model.Coupon
import com.fenvovik.semo.model.DeliveryAddrContent
import com.fenvovik.semo.model.GoodsReviewInfo
import com.fenvovik.semo.model.MemberBlock
import com.fenvovik.semo.model.OrderDetail
import com.fenvovik.semo.model.PurchaseContent
import com.fenvovik.semo.model.ReqAddDeliveryAddr
import com.fenvovik.semo.model.ReqChildren
import com.fenvovik.semo.model.ReqOrderMake
import com.fenvovik.semo.model.ReqOrderPrepare
import com.fenvovik.semo.model.ReqReviewReport
import com.fenvovik.semo.model.RespCommonList
import com.fenvovik.semo.model.RespGoodsInfo
import com.fenvovik.semo.model.RespGoodsSchedule
import com.fenvovik.semo.model.RespMemeberAlarm
import com.fenvovik.semo.model.RespOrderMake
import com.fenvovik.semo.model.RespPageContents
import com.fenvovik.semo.model.RespPurchaseDetail
import com.fenvovik.semo.network.book.BookRepository
import com.fenvovik.semo.network.common.CommonRepository
import com.fenvovik.semo.network.goods.GoodsApi
import com.fenvovik.semo.network.goods.GoodsRepository
import com.fenvovik.semo.network.member.MemberApi
import com.fenvovik.semo.network.member.MemberRepository
import com.fenvovik.semo.network.order.OrderApi
import com.fenvovik.semo.network.order.OrderRepository
import dagger.hilt.android.testing.HiltAndroidRule
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.time.LocalDate
import java.time.Period
import java.time.ZoneId
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** One repository group per test, through the Hilt-provided Retrofit stack against the stand-in: a write, then the read that shows it. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class BackendStubFlowsTest {

    @get:Rule val hilt = HiltAndroidRule(this)

    @Inject lateinit var pref: PreferenceUtil
    @Inject lateinit var common: CommonRepository
    @Inject lateinit var book: BookRepository
    @Inject lateinit var memberApi: MemberApi
    @Inject lateinit var goodsApi: GoodsApi
    @Inject lateinit var orderApi: OrderApi

    private lateinit var server: BackendServer
    private lateinit var member: MemberRepository
    private lateinit var goods: GoodsRepository
    private lateinit var order: OrderRepository
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Today in the Asia/Seoul zone. Both the child's birthday and the age computed from it derive
     * from this date.
     */
    private val today = LocalDate.now(ZoneId.of("Asia/Seoul"))

    @Before
    fun setUp() {
        // The backend starts before hilt.inject(), so it is already running when the injected
        // objects are created.
        server = StubBackend.start(context)
        hilt.inject()
        // These three repositories are built by hand from the injected APIs, whereas common and
        // book are injected directly.
        member = MemberRepository(memberApi)
        goods = GoodsRepository(goodsApi)
        order = OrderRepository(orderApi)
        // Sign-in runs before every test body, using this member repository and the injected
        // PreferenceUtil.
        runBlocking { StubBackend.signIn(member, pref) }
    }

    @After
    fun tearDown() = server.stop()

    @Suppress("UNCHECKED_CAST")
    private suspend fun purchases(type: String) =
        (order.getPurchaseList(type, 0, 20, "DESC", "", "").first() as RespPageContents<PurchaseContent>).data.content

    @Test
    fun memberDeliveryAddressAndPushSettingAreKept() = runBlocking {
        member.postDeliveryAddr(ReqAddDeliveryAddr(Address(postNumber = "06164", roadAddress = "서울 강남구 테헤란로 521"),
            "Y", "회사", "01011112222", "김세모")).first()
        @Suppress("UNCHECKED_CAST")
        val addresses = (member.getDeliveryAddr(0, 20, "ASC").first() as RespCommonList<DeliveryAddrContent>).data.list
        assertEquals("서울 강남구 테헤란로 521", addresses.first().address.roadAddress)
        // The list must hold exactly two addresses: the new one first with Y, and the other with
        // N.
        assertEquals(listOf("Y", "N"), addresses.map { it.defaultYn })

        member.putMyActivityAlarm(hashMapOf("pushReceiveYn" to "N")).first()
        assertEquals("N", (member.getMemeberAlarm().first() as RespMemeberAlarm).data.pushReceiveYn)
    }

    @Test
    fun reviewWrittenOnAnOrderIsListedUnderItsGoods() = runBlocking {
        // single() requires exactly one experience purchase that still allows a review.
        val used = purchases("EXPERIENCE").single { it.reviewAllowYn == "Y" }
        val goodsId = used.orderDetailList.first().goodsId
        val text = "물레 체험이 재미있었어요. 또 가고 싶어요."
        val image = MultipartBody.Part.createFormData("images", "cup.png", byteArrayOf(1, 2).toRequestBody("image/png".toMediaType()))
        // The review JSON is built by string interpolation. The text contains no quotes, so the
        // JSON stays valid.
        order.postOrderReview(used.orderNumber, """{"star":4,"reviewContents":"$text","parentGoodsReviewTagPresetIdList":[101]}"""
            .toRequestBody("application/json".toMediaType()), listOf(image)).first()

        // The new review is found by its exact text among the goods' first 20 reviews.
        val mine = goods.getReviewList(goodsId, 0, 20, "DESC", "Y", "N").first().data.content.single { it.reviewContents == text }
        assertEquals(4.0, mine.star, 0.0)
        // Preset id 101, sent in the request, must come back as a single parent tag name.
        assertEquals(listOf("아이가 즐거워해요"), mine.parentsReviewTagList.map { it.goodsReviewTagPresetName })
        assertEquals(1, mine.goodsReviewImageList.size)
        // The purchase entry for the same order now carries the new review's id.
        assertEquals(mine.goodsReviewId, purchases("EXPERIENCE").single { it.orderNumber == used.orderNumber }.goodsReviewId)
    }

    @Test
    fun orderIsMadePaidListedAndCancelled() = runBlocking {
        val item = (goods.getGoodsInfo(1003).first() as RespGoodsInfo).data.itemList.first()
        // recentReservationDate is parsed as an ISO date, and its year and month select the
        // schedule to fetch.
        val day = LocalDate.parse(item.recentReservationDate)
        val schedule = (goods.postGoodsSchedule(1003, item.itemId, day.year, day.monthValue).first() as RespGoodsSchedule).data
        // From the schedule, the slot is the first one on the day matching recentReservationDate.
        val slot = schedule.scheduleInfoList.single { it.reservationPossibleDate == item.recentReservationDate }.scheduleList.first()
        // Registering the code first makes getMemberCoupons include exactly one coupon of kind
        // CODE.
        order.postCouponCode(hashMapOf("couponCode" to "SEMO5000")).first()
        @Suppress("UNCHECKED_CAST")
        val coupon = (member.getMemberCoupons().first() as RespCommonList<Coupon>).data.list.single { it.couponKindCode == "CODE" }

        val made = (order.postOrderMake(ReqOrderMake(listOf(OrderDetail(goodsId = 1003, itemId = item.itemId,
            itemScheduleId = slot.itemScheduleId, optionId = schedule.optionList.first().itemOptionId, orderQuantity = 2)), "APP"))
            .first() as RespOrderMake).data
        // The payment is the sale price minus the coupon discount; for example, 30000 minus 5000
        // gives 25000. That amount is sent to approval and must equal refundPrice after
        // cancellation.
        val price = made.salePrice - coupon.discountPrice
        order.postOrderPrepare(ReqOrderPrepare(orderNumber = made.orderNumber, memberCouponId = coupon.memberCouponId,
            discountPrice = coupon.discountPrice, paymentPrice = price, payMethod = "CARD")).first()
        order.postOrderApproval(hashMapOf("orderId" to made.orderNumber, "amount" to "$price", "paymentKey" to "pk-test")).first()

        // Goods 1003 was ordered, and the order is expected under the LECTURE purchase list.
        assertEquals("PAYED", purchases("LECTURE").single { it.orderNumber == made.orderNumber }.orderStatusCode)
        order.postOrderCancel(made.orderNumber, hashMapOf("claimTypeCode" to "CHANGE_OF_MIND")).first()
        val detail = (order.getPurchaseDetail(made.orderNumber).first() as RespPurchaseDetail).data
        assertEquals("CANCELED", detail.orderStatusCode)
        assertEquals(price, detail.refundPrice)
    }

    @Test
    fun reportedReviewAndBlockedAuthorAreListed() = runBlocking {
        // Takes the first review of goods 1001 in DESC order, with both flags set to N.
        val review: GoodsReviewInfo = goods.getReviewList(1001, 0, 20, "DESC", "N", "N").first().data.content.first()
        common.postReviewReport(ReqReviewReport(review.goodsReviewId, "SPAM")).first()
        common.blockMembmer(hashMapOf("memberId" to review.memberId)).first()

        // The report list must contain this review's id and nothing else.
        assertEquals(listOf(review.goodsReviewId), common.getReportMemberList().first().data.list.map { it.goodsReviewId })
        @Suppress("UNCHECKED_CAST")
        val blocks = (member.getMemberBlock().first() as RespCommonList<MemberBlock>).data.list
        assertEquals(listOf(review.nickName), blocks.map { it.blockMemberNickname })
        // After blocking, no review by that member remains in the same listing.
        assertTrue(goods.getReviewList(1001, 0, 20, "DESC", "N", "N").first().data.content.none { it.memberId == review.memberId })
    }

    @Test
    fun booksAreRecommendedFromAChildsAgeAndInterests() = runBlocking {
        // A birthday six years and ten days ago gives an age of 6 through Period.between.
        val kid = ReqChildren(birthday = today.minusYears(6).minusDays(10).toString(), gender = "M", nickName = "요리왕",
            childrenInterestInfo = listOf(5), childrenGrowthGoalInfo = listOf(3))
        member.postMemberChildren(hashMapOf("childrenList" to listOf(kid))).first()
        @Suppress("UNCHECKED_CAST")
        val child = (member.getMemberChildren().first() as RespCommonList<ChildrenInfo>).data.list.single { it.nickName == "요리왕" }

        val age = Period.between(LocalDate.parse(child.birthday), today).years
        // Growth goals and interests are sent as comma-separated preset ids, here 3 and 5, with
        // the age as a string.
        val books = book.getBookRecommend("$age", child.childrenGrowthGoalInfo.joinToString(",") { "${it.growthGoalPresetId}" },
            child.childrenInterestInfo.joinToString(",") { "${it.interestPresetId}" }, "").first()
        // Interest preset 5 must surface as the COOKING keyword in the recommendation.
        assertEquals("COOKING", books.used_interest_keywords)
        assertEquals("꼬마 요리사", books.datas.first().BOOK_CMDT_NAME)
    }
}
