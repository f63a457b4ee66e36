package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.Address
import com.fenvovik.semo.model.ChangePasswordModel
import com.fenvovik.semo.model.ReqAddDeliveryAddr
import com.fenvovik.semo.model.ReqAuthInfoModel
import com.fenvovik.semo.model.ReqChildren
import com.fenvovik.semo.model.ReqOccupaAuth
import com.fenvovik.semo.model.ReqPassWord
import com.fenvovik.semo.network.BaseApiResponse
import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Hilt keeps one instance per activity-retained scope, so it survives configuration changes and is
 * shared by everything injected within that activity's lifetime. Its only state is memberApi.
 */
@ActivityRetainedScoped
class MemberRepository @Inject constructor(private val memberApi: MemberApi) : BaseApiResponse() {

    /**
     * Every method here follows one pattern. It builds a cold flow that emits a single value, the
     * result of safeApiCall. Nothing is sent until the flow is collected, and each new collection
     * sends the request again. flowOn(Dispatchers.IO) moves only the upstream block, the network
     * call, onto IO, while the collector stays on its own dispatcher. The element type is Any, so
     * callers must check or cast what they receive.
     */
    suspend fun chkEmailDuplicate(email: String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.chkEmailDuplicateRequest(email = email) })
    }.flowOn(Dispatchers.IO)

    suspend fun chkPhoneNumDuplicate(mobileNumber: String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.chkPhoneNumDuplicateRequest(mobileNumber = mobileNumber) })
    }.flowOn(Dispatchers.IO)

    suspend fun changePassword(changePwd: ReqPassWord): Flow<Any> = flow {
        emit(safeApiCall { memberApi.changePasswordRequest(word = changePwd) })
    }.flowOn(Dispatchers.IO)

    suspend fun findPassword(findPw: ReqPassWord): Flow<Any> = flow {
        emit(safeApiCall { memberApi.findPasswordRequest(word = findPw) })
    }.flowOn(Dispatchers.IO)

    /**
     * The map goes to memberApi as the body unchanged. Nothing here checks its keys, so they must
     * already match what the call expects. The same holds for the other HashMap parameters in this
     * class.
     */
    suspend fun fenvovikMemberLogin(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.fenvovikMemberLoginRequest(body = data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemberInfo(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberInfoRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun memberBlock(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.memberBlockRequest(body = data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getPresetNickname(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getPresetNicknameRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun duplicateNickNameChk(nickname: String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.duplicateNickNameChkRequest(nickname = nickname) })
    }.flowOn(Dispatchers.IO)

    suspend fun changeEmail(reqEmail : ReqAuthInfoModel): Flow<Any> = flow {
        emit(safeApiCall { memberApi.changeEmailRequest(reqEmail) })
    }.flowOn(Dispatchers.IO)

    suspend fun changeMobileNum(changeMobileNum : ChangePasswordModel): Flow<Any> = flow {
        emit(safeApiCall { memberApi.changeMobileNumRequest(changeMobileNum) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemberAddress(query: String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberAddressRequest(query) })
    }.flowOn(Dispatchers.IO)

    suspend fun putMemberAddress(addr: Address): Flow<Any> = flow {
        emit(safeApiCall { memberApi.putMemberAddressRequest(addr) })
    }.flowOn(Dispatchers.IO)

    suspend fun fenvovikMemberJoin(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.fenvovikMemberJoinRequest(data) })
    }.flowOn(Dispatchers.IO)

    /**
     * page, size and sort are forwarded as given, with no range check or default applied here.
     */
    suspend fun getDeliveryAddr(
        page: Int,
        size: Int,
        sort: String
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getDeliveryAddrRequest(page, size, sort) })
    }.flowOn(Dispatchers.IO)

    suspend fun getQuestionList(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getQuestionListRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun getQuestionDetail(questionId : Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getQuestionDetailRequest(questionId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMyBanner(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMyBannerRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun getChildrenGrowthGoals(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getChildrenGrowthGoalsRequest() })
    }.flowOn(Dispatchers.IO)

    /**
     * profileImageFile may be null and is forwarded as null rather than replaced. What happens
     * without an image is decided by memberApi.
     */
    suspend fun putInitMemberInfo(
        requestBody: RequestBody,
        profileImageFile: MultipartBody.Part?
    ): Flow<Any> = flow {
        emit(safeApiCall {
            memberApi.putInitMemberInfoRequest(
                request = requestBody,
                profileImage = profileImageFile
            )
        })
    }.flowOn(Dispatchers.IO)

    suspend fun postMemberInterests(data: HashMap<String, List<Int>>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.postMemberInterestsRequest(data) })
    }.flowOn(Dispatchers.IO)

    suspend fun confirmOccupancyAuth(data : ReqOccupaAuth): Flow<Any> = flow {
        emit(safeApiCall { memberApi.confirmOccupancyAuthRequest(data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemeberAlarm(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemeberAlarmRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun putMyActivityAlarm(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.putMyActivityAlarmRequest(data = data) })
    }.flowOn(Dispatchers.IO)

    suspend fun putMyEventAlarm(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.putMyEventAlarmRequest(data = data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getFaqList(code: String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getFaqListRequest(code) })
    }.flowOn(Dispatchers.IO)

    suspend fun getFaqDetail(faqId: Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getFaqDetailRequest(faqId) })
    }.flowOn(Dispatchers.IO)

    /**
     * Paging values pass through untouched, as in getDeliveryAddr.
     */
    suspend fun getNotices(
        page: Int,
        size: Int,
        sort: String
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getNoticesRequest(page, size, sort) })
    }.flowOn(Dispatchers.IO)

    suspend fun getNoticesDetail(noticeId: Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getNoticesDetailRequest(noticeId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemberChildren(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberChildrenRequest() })
    }.flowOn(Dispatchers.IO)

    /**
     * The children list sits inside a map so that it is sent under a key rather than as a bare
     * list. Nothing here checks an empty list.
     */
    suspend fun postMemberChildren(
        reqChildren: HashMap<String, List<ReqChildren>>
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.postMemberChildrenRequest(reqChildren) })
    }.flowOn(Dispatchers.IO)

    suspend fun putMemberChildren(
        childrenId: Int,
        reqChildren: ReqChildren
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.putMemberChildrenRequest(childrenId, reqChildren) })
    }.flowOn(Dispatchers.IO)

    /**
     * Same shape as putInitMemberInfo: a null profileImageFile is passed on unchanged.
     */
    suspend fun putMemberInfo(
        requestBody: RequestBody,
        profileImageFile: MultipartBody.Part?
    ): Flow<Any> = flow {
        emit(safeApiCall {
            memberApi.putMemberInfoRequest(
                request = requestBody,
                profileImage = profileImageFile
            )
        })
    }.flowOn(Dispatchers.IO)

    suspend fun deleteMemberChildren(childrenId: Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.deleteMemberChildrenRequest(childrenId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getDefaultImages(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getDefaultImagesRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemberBlock(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberBlockRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun deleteMemberBlock(memberBlockId : Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.deleteMemberBlockRequest(memberBlockId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getChildInterests(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getChildInterestsRequest() })
    }.flowOn(Dispatchers.IO)

    /**
     * imageList may be empty; it is forwarded as is, with no limit on its size applied here.
     */
    suspend fun postQuestion(
        requestBody: RequestBody,
        imageList: List<MultipartBody.Part>,
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.postQuestionRequest(requestBody, imageList) })
    }.flowOn(Dispatchers.IO)

    suspend fun getQuestionTypeList(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getQuestionTypeListRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun getEventList(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getEventListRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun getEventDetail(eventId: Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getEventDetailRequest(eventId) })
    }.flowOn(Dispatchers.IO)

    /**
     * The URL taken from the event's button is handed to memberApi unchanged, so whatever address
     * it holds is the one requested.
     */
    suspend fun applyEvent(eventButtonUrl : String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.applyEventRequest(eventButtonUrl) })
    }.flowOn(Dispatchers.IO)

    suspend fun postDeliveryAddr(
        data: ReqAddDeliveryAddr
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.postDeliveryAddrRequest(data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMyCoupon(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMyCouponRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemberCoupons(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberCouponsRequest() })
    }.flowOn(Dispatchers.IO)

    suspend fun putDeliveryAddr(
        deliveryAddressId : Int,
        data: ReqAddDeliveryAddr
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.putDeliveryAddrRequest(deliveryAddressId, data) })
    }.flowOn(Dispatchers.IO)

    suspend fun deleteDeliveryAddr(deliveryAddressId : Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.deleteDeliveryAddrRequest(deliveryAddressId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getFindId(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getFindIdRequest(data = data) })
    }.flowOn(Dispatchers.IO)

    suspend fun adviceChangePwd(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.adviceChangePwdRequest() })
    }.flowOn(Dispatchers.IO)

    /**
     * goodTypeCode and the paging values pass straight through, in this order, with no validation
     * here.
     */
    suspend fun getfavoriteGoods(goodTypeCode : String, page : Int, size : Int, sort : String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getfavoriteGoodsRequest(goodTypeCode, page, size, sort) })
    }.flowOn(Dispatchers.IO)

    suspend fun sendOccupancyAuth(data: ReqOccupaAuth): Flow<Any> = flow {
        emit(safeApiCall { memberApi.sendOccupancyAuthRequest(data = data) })
    }.flowOn(Dispatchers.IO)
}
