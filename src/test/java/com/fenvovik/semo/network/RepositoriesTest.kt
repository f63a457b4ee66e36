/*
 * Checks that each repository method sends the expected HTTP method, path, query and body. It uses
 * a MockWebServer that answers every request with the same success envelope. call() runs one
 * repository call, takes the next recorded request and adds any mismatch to failures instead of
 * throwing. Each test therefore makes one assertEquals on the full list at the end, which reports
 * every bad endpoint at once. setUp writes the server URL and an access token into preferences
 * before hilt.inject(), so the injected clients use both.
 */
package com.fenvovik.semo.network

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fenvovik.semo.common.PreferenceUtil
import com.fenvovik.semo.model.Address
import com.fenvovik.semo.model.ChangePasswordModel
import com.fenvovik.semo.model.OrderCouponDiscountModel
import com.fenvovik.semo.model.ReqAddDeliveryAddr
import com.fenvovik.semo.model.ReqAuthInfoModel
import com.fenvovik.semo.model.ReqChildren
import com.fenvovik.semo.model.ReqOccupaAuth
import com.fenvovik.semo.model.ReqOrderMake
import com.fenvovik.semo.model.ReqOrderPrepare
import com.fenvovik.semo.model.ReqPassWord
import com.fenvovik.semo.model.ReqReviewReport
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
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import keystore.AndroidKeyStoreProvider
import mok.android.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Every repository call, through the Hilt-provided Retrofit stack, reaches its path with its body. */
@HiltAndroidTest
@RunWith(RobolectricTestRunner::class)
@Config(application = HiltTestApplication::class)
class RepositoriesTest {

    @get:Rule val hilt = HiltAndroidRule(this)

    /**
     * Common and book repositories come from Hilt directly. Member, goods and order are injected
     * as APIs and wrapped in their repositories inside each test.
     */
    @Inject lateinit var common: CommonRepository
    @Inject lateinit var book: BookRepository
    @Inject lateinit var memberApi: MemberApi
    @Inject lateinit var goodsApi: GoodsApi
    @Inject lateinit var orderApi: OrderApi

    /**
     * A new server per test instance. Its port is only known after start().
     */
    private val server = MockWebServer()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Gathers mismatch descriptions across all calls in a test, so one failure does not hide the
     * ones after it.
     */
    private val failures = mutableListOf<String>()

    @Before
    fun setUp() {
        // Installed before the PreferenceUtil below is created.
        AndroidKeyStoreProvider.install()
        // Every request gets the same reply: code 0, success true and an empty data object. Calls
        // that need no particular data therefore complete. Requests are still queued in the order
        // they arrive, for takeRequest.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setBody("""{"code":0,"message":"","success":true,"data":{}}""")
        }
        server.start()
        PreferenceUtil(context).apply {
            // url("/") gives the server root with a trailing slash, so the endpoint paths resolve
            // directly under it.
            serverUrl = server.url("/").toString()
            // Sent as-is in Authorization, as headersOfTheMainAndBookClients checks, with no
            // scheme prefix.
            setAccessToken("token-1")
        }
        // Must come after the preferences are written, so the Retrofit stack is built with this
        // URL and token.
        hilt.inject()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * request is matched exactly against "METHOD path", with the path including its query in the
     * order sent. body only has to appear as a substring, and the default "" always does.
     * takeRequest returns the next queued request, so each block must send exactly one request, or
     * every later comparison shifts by one. If nothing is sent, takeRequest gives null after 5 s
     * and the failure shows "saw null".
     */
    private fun call(request: String, body: String = "", block: suspend () -> Any?): RecordedRequest? {
        // Catching the error lets the rest of the calls in the test still run and get recorded.
        val error = runCatching { runBlocking { block() } }.exceptionOrNull()
        val recorded = server.takeRequest(5, TimeUnit.SECONDS)
        val seen = recorded?.let { "${it.method} ${it.path}" }
        // readUtf8 drains the recorded body buffer, so it can only be read once here.
        val sent = recorded?.body?.readUtf8().orEmpty()
        // One entry is recorded if the path differs, the body lacks the expected fragment, or the
        // call threw, including the check() failure on the list call below.
        if (seen != request || !sent.contains(body) || error != null) {
            failures += "$request: saw $seen body $sent error $error"
        }
        // Returned so callers can inspect headers on the same request.
        return recorded
    }

    /**
     * Reused as the JSON part of the multipart calls. Those tests only check the part name or
     * filename that shows up in the body.
     */
    private val json = "{}".toRequestBody("application/json".toMediaType())
    /**
     * One-byte file part. Its filename "a.png" is what the multipart checks look for.
     */
    private val image = MultipartBody.Part.createFormData("image", "a.png", byteArrayOf(1).toRequestBody())
    private val map = hashMapOf("key" to "value")
    private val kid = ReqChildren(nickName = "kid")
    private val addr = ReqAddDeliveryAddr(deliveryName = "home")

    @Test
    fun memberCalls() {
        val m = MemberRepository(memberApi)
        call("GET /member/check/duplicate/email?email=a@b.c") { m.chkEmailDuplicate("a@b.c").first() }
        call("GET /member/check/duplicate/phone-number?mobileNumber=010") { m.chkPhoneNumDuplicate("010").first() }
        call("PUT /member/change/password", "\"newPassword\":\"pw\"") { m.changePassword(ReqPassWord(newPassword = "pw")).first() }
        call("PUT /member/find/password", "\"email\":\"a@b.c\"") { m.findPassword(ReqPassWord(email = "a@b.c")).first() }
        // The exact JSON means the map is sent as the whole body, with no other fields added.
        call("POST /member/fenvovik-book/login", "{\"mmbrNum\":\"1\"}") { m.fenvovikMemberLogin(hashMapOf("mmbrNum" to "1")).first() }
        call("GET /member/info") { m.getMemberInfo().first() }
        call("POST /member/block", "\"key\":\"value\"") { m.memberBlock(map).first() }
        call("GET /member/nickname/preset") { m.getPresetNickname().first() }
        call("GET /member/check/duplicate/nickname?nickname=kid") { m.duplicateNickNameChk("kid").first() }
        call("PUT /member/email", "\"email\":\"a@b.c\"") {
            m.changeEmail(ReqAuthInfoModel(email = "a@b.c", memberDefaultImageId = 1, snsId = "", memberNicknamePresetId = 2)).first()
        }
        call("PUT /member/mobile-number", "\"mobileNumber\":\"010\"") { m.changeMobileNum(ChangePasswordModel(mobileNumber = "010")).first() }
        call("GET /member/search/address?query=road") { m.getMemberAddress("road").first() }
        call("PUT /member/address", "\"postNumber\":\"12345\"") { m.putMemberAddress(Address(postNumber = "12345")).first() }
        call("POST /member/fenvovik-book/join", "{\"mmbrNum\":\"1\"}") { m.fenvovikMemberJoin(hashMapOf("mmbrNum" to "1")).first() }
        call("GET /member/delivery-address?page=0&size=20&sort=ASC") { m.getDeliveryAddr(0, 20, "ASC").first() }
        // Same path as getDeliveryAddr, but this method wraps the reply in NetworkResult. check()
        // requires the success branch, or the call is recorded as failed.
        call("GET /member/delivery-address?page=1&size=10&sort=DESC") {
            m.getDeliveryAddrList(1, 10, "DESC").first().also { check(it is NetworkResult.Success) }
        }
        call("GET /member/help/questions") { m.getQuestionList().first() }
        call("GET /member/help/question/5") { m.getQuestionDetail(5).first() }
        call("GET /member/banner") { m.getMyBanner().first() }
        call("GET /member/children/growth-goals") { m.getChildrenGrowthGoals().first() }
        // Passing null for the second part still has to produce a multipart POST whose body names
        // the memberOnboardingInfo part.
        call("POST /member/onboarding", "name=\"memberOnboardingInfo\"") { m.putInitMemberInfo(json, null).first() }
        call("POST /member/interests", "{\"ids\":[1,2]}") { m.postMemberInterests(hashMapOf("ids" to listOf(1, 2))).first() }
        call("PUT /member/occupancy-auth", "\"authNumber\":\"123456\"") { m.confirmOccupancyAuth(ReqOccupaAuth(authNumber = "123456")).first() }
        call("GET /member/alarm") { m.getMemeberAlarm().first() }
        call("PUT /member/activity-alarm", "\"key\":\"value\"") { m.putMyActivityAlarm(map).first() }
        call("PUT /member/event-alarm", "\"key\":\"value\"") { m.putMyEventAlarm(map).first() }
        call("GET /member/help/faqs?faqCategoryCode=ALL") { m.getFaqList("ALL").first() }
        call("GET /member/help/faq/3") { m.getFaqDetail(3).first() }
        call("GET /member/help/notices?page=0&size=20&sort=ASC") { m.getNotices(0, 20, "ASC").first() }
        call("GET /member/help/notice/4") { m.getNoticesDetail(4).first() }
        call("GET /member/children") { m.getMemberChildren().first() }
        call("POST /member/children", "\"nickName\":\"kid\"") { m.postMemberChildren(hashMapOf("childrenList" to listOf(kid))).first() }
        call("PUT /member/children/3", "\"nickName\":\"kid\"") { m.putMemberChildren(3, kid).first() }
        call("POST /member/info", "filename=\"a.png\"") { m.putMemberInfo(json, image).first() }
        call("DELETE /member/children/3") { m.deleteMemberChildren(3).first() }
        call("GET /member/default-image") { m.getDefaultImages().first() }
        call("GET /member/blocks") { m.getMemberBlock().first() }
        call("DELETE /member/block/6") { m.deleteMemberBlock(6).first() }
        call("GET /member/children/interests") { m.getChildInterests().first() }
        call("POST /member/help/question", "name=\"questionRegistryDto\"") { m.postQuestion(json, listOf(image)).first() }
        call("GET /member/help/question-types") { m.getQuestionTypeList().first() }
        call("GET /event") { m.getEventList().first() }
        call("GET /event/8") { m.getEventDetail(8).first() }
        // applyEvent takes its relative path as an argument, so "event/8/apply" resolves under the
        // server root to /event/8/apply.
        call("POST /event/8/apply") { m.applyEvent("event/8/apply").first() }
        call("POST /member/delivery-address", "\"deliveryName\":\"home\"") { m.postDeliveryAddr(addr).first() }
        call("GET /member/coupons") { m.getMyCoupon().first() }
        // getMyCoupon and getMemberCoupons are both expected to hit the same endpoint.
        call("GET /member/coupons") { m.getMemberCoupons().first() }
        call("PUT /member/delivery-address/9", "\"deliveryName\":\"home\"") { m.putDeliveryAddr(9, addr).first() }
        call("DELETE /member/delivery-address/9") { m.deleteDeliveryAddr(9).first() }
        call("POST /member/find/id", "\"key\":\"value\"") { m.getFindId(map).first() }
        call("PUT /member/advice/change/password") { m.adviceChangePwd().first() }
        // Four arguments map, in order, to goodsTypeCode, page, size and sort in the query.
        call("GET /member/favorite-goods?goodsTypeCode=BOOK&page=0&size=20&sort=ASC") { m.getfavoriteGoods("BOOK", 0, 20, "ASC").first() }
        call("POST /member/occupancy-auth", "\"authTarget\":\"010\"") { m.sendOccupancyAuth(ReqOccupaAuth(authTarget = "010")).first() }
        // An empty list means every call above matched. Otherwise the assertion message lists each
        // mismatch.
        assertEquals(emptyList<String>(), failures)
    }

    @Test
    fun goodsAndBookCalls() {
        val g = GoodsRepository(goodsApi)
        call("GET /home") { g.getMainInfo().first() }
        call("GET /contents/7") { g.getContentsDetail(7).first() }
        // Only type and recommendYn are passed, so page=0, size=20 and sort=ASC in the path are
        // the method's defaults.
        call("GET /contents?page=0&size=20&sort=ASC&type=BOOK&recommendYn=Y") { g.getContents(type = "BOOK", recommendYn = "Y").first() }
        call("GET /goods/banner") { g.getBannerInfo().first() }
        call("GET /goods/1002") { g.getGoodsInfo(1002).first() }
        call("GET /goods?goodsTypeCode=EXPERIENCE&categoryCode=001&page=0&size=20&sort=ASC") { g.getGoodsList("EXPERIENCE", "001", 0, 20, "ASC").first() }
        // The goods type is passed as null, yet the query must carry goodsTypeCode=BOOK, so the
        // repository fills that value in.
        call("GET /goods?goodsTypeCode=BOOK&categoryCode=002&page=0&size=20&sort=ASC") { g.loadCategoryBooks(null, "002", 0, 20, "ASC").first() }
        call("GET /goods/1002/review/comments?page=0&size=20&sort=ASC&photoYn=Y&recommendYn=N") { g.getReviewList(1002, 0, 20, "ASC", "Y", "N").first() }
        call("GET /goods/review/tags") { g.getReviewTags().first() }
        // Only the goods id is given; page 0, size 20 and ASC come from defaults.
        call("GET /goods/1002/review/images?page=0&size=20&sort=ASC") { g.getAllReviewImgs(1002).first() }
        call("GET /goods/1002/review/comments/5") { g.getReviewDetail(1002, 5).first() }
        call("GET /goods/1002/review") { g.getReviewContents(1002).first() }
        call("POST /goods/1002/favorite") { g.postGoodsFavorite(1002).first() }
        call("GET /goods/banner?bannerTypeCode=GOODS_TOP") { g.getGoodsBannerList("GOODS_TOP").first() }
        // Expected as a GET, with item id, year and month as query parameters.
        call("GET /goods/1002/item/schedules?itemId=11&year=2026&month=12") { g.postGoodsSchedule(1002, 11, 2026, 12).first() }
        // The last argument is empty, and exposed_book_ids must still appear, with no value.
        call("GET /semo/kid/recommendBook?ages=5&booktarget_keywords=g&interest_keywords=i&exposed_book_ids=") {
            book.getBookRecommend("5", "g", "i", "").first()
        }
        call("GET /semo/kid/applyUpdateInfo") { book.getBookUpdateInfo().first() }
        assertEquals(emptyList<String>(), failures)
    }

    @Test
    fun orderCalls() {
        val o = OrderRepository(orderApi)
        call("POST /order/coupon/discount", "\"couponId\":3") { o.getCouponDiscount(OrderCouponDiscountModel(couponId = 3)).first() }
        call("GET /coupon/downloadable?goodsId=1002") { o.getCouponList(1002).first() }
        call("GET /book/tracking?invoiceNumber=123&deliveryCompany=CJ") { o.getDeliveryTracking("123", "CJ").first() }
        call("GET /order/O1/review") { o.getOrderReview("O1").first() }
        call("GET /order/O1/cancel") { o.getPurchaseCancel("O1").first() }
        call("GET /order/O1") { o.getPurchaseDetail("O1").first() }
        // The call sets no order status or order number, yet both must appear with empty values
        // between the passed parameters.
        call("GET /order?goodsTypeCode=EXPERIENCE&orderStatus=&page=0&size=20&sort=DESC&orderNumber=&goodsName=clay&findOrderStartDate=2026-01-01") {
            o.getPurchaseList("EXPERIENCE", 0, 20, "DESC", "clay", "2026-01-01").first()
        }
        call("POST /coupon/download/code", "\"key\":\"value\"") { o.postCouponCode(map).first() }
        call("POST /coupon/download", "{\"ids\":[1]}") { o.postCouponDownload(hashMapOf("ids" to listOf(1))).first() }
        call("POST /payment/approval", "\"key\":\"value\"") { o.postOrderApproval(map).first() }
        call("POST /order/O1/cancel", "\"key\":\"value\"") { o.postOrderCancel("O1", map).first() }
        call("PUT /order/orderer", "\"key\":\"value\"") { o.postOrderInfo(map).first() }
        call("POST /order/make", "\"saleChannelCode\":\"APP\"") { o.postOrderMake(ReqOrderMake(saleChannelCode = "APP")).first() }
        call("POST /payment", "\"key\":\"value\"") { o.postOrderPayment(map).first() }
        call("POST /order/pay/prepare", "\"orderNumber\":\"O1\"") { o.postOrderPrepare(ReqOrderPrepare(orderNumber = "O1")).first() }
        call("POST /order/O1/review", "name=\"orderReviewRegistryRequestDto\"") { o.postOrderReview("O1", json, listOf(image)).first() }
        assertEquals(emptyList<String>(), failures)
    }

    @Test
    fun commonCalls() {
        call("GET /terms/JOIN/list") { common.getTermsList("JOIN").first() }
        call("GET /terms/2") { common.getTermsDetail(2).first() }
        call("GET /goods/review/report/types") { common.getReviewReportTypes().first() }
        call("POST /goods/review/report", "\"referenceId\":5") { common.postReviewReport(ReqReviewReport(referenceId = 5)).first() }
        call("POST /member/logout") { common.postMemberLogout().first() }
        call("DELETE /goods/1002/review/comments/5") { common.deleteReview(1002, 5).first() }
        call("POST /member/block", "{\"memberId\":2}") { common.blockMembmer(hashMapOf("memberId" to 2)).first() }
        // Called directly, without first(), unlike the flow-returning methods.
        call("POST /member/refresh-token") { common.postRefreshToken("device-1", "refresh-1") }
        call("PUT /message/notification/push-receive/12") { common.putPushReceive(12).first() }
        call("PUT /message/notification/push-click/12") { common.putPushClick("12").first() }
        // Takes a full URL instead of a relative path, so it is pointed at the same server to be
        // recorded.
        call("GET /images/a.png") { common.getDownLoadImage(context, server.url("/images/a.png").toString()).first() }
        call("POST /message/register/push-token", "\"key\":\"value\"") { common.postRegisterPushToken(map).first() }
        call("POST /message/deregister/guest/push-token", "\"key\":\"value\"") { common.postUnRegisterPushToken(map).first() }
        call("GET /home/notification/4") { common.getNotificationDetail(4).first() }
        call("GET /home/notification?read=N&page=0&size=20&sort=DESC") { common.getNotificationList("N", 0, 20, "DESC").first() }
        call("GET /member/review/reports") { common.getReportMemberList().first() }
        call("GET /member/withdrawal/reasons") { common.getWithdrawalList().first() }
        call("POST /member/withdrawal", "\"key\":\"value\"") { common.postWithdrawal(map).first() }
        assertEquals(emptyList<String>(), failures)
    }

    /**
     * Checks headers on one request from each client: the main client, its refresh-token call, and
     * the book client.
     */
    @Test
    fun headersOfTheMainAndBookClients() {
        // The !! is safe for the header checks because a null request would already fail at the
        // dereference.
        val main = call("GET /member/info") { MemberRepository(memberApi).getMemberInfo().first() }!!
        assertEquals("token-1", main.getHeader("Authorization"))
        assertEquals("ANDROID", main.getHeader("deviceType"))
        assertEquals("application/json", main.getHeader("Accept"))
        val refresh = call("POST /member/refresh-token") { common.postRefreshToken("device-1", "refresh-1") }!!
        assertEquals("refresh-1", refresh.getHeader("RefreshToken"))
        // values(...).first() reads the first deviceUUID header even if more than one is sent.
        assertEquals("device-1", refresh.headers.values("deviceUUID").first())
        val bookCall = call("GET /semo/kid/applyUpdateInfo") { book.getBookUpdateInfo().first() }!!
        // The book client authenticates with the key from a string resource and must not carry the
        // member token.
        assertEquals(context.getString(R.string.di_book_x_api_key), bookCall.getHeader("x-api-key"))
        assertNull(bookCall.getHeader("Authorization"))
        assertEquals(emptyList<String>(), failures)
    }
}
