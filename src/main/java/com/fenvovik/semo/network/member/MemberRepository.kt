/*
 * Exposes the member-related requests of MemberApi as flows for callers to collect. Each method
 * builds a cold flow that, once collected, runs a single MemberApi request through safeApiCall
 * inherited from BaseApiResponse, emits that one result and completes, while flowOn moves the
 * request onto Dispatchers.IO. Every method but getDeliveryAddrList is typed Flow<Any>, so
 * collectors must check or cast what arrives; getDeliveryAddrList instead wraps the payload in
 * NetworkResult. The class keeps no state beyond the injected memberApi and imposes no order
 * between its calls.
 */
package com.fenvovik.semo.network.member

import com.fenvovik.semo.model.Address
import com.fenvovik.semo.model.ChangePasswordModel
import com.fenvovik.semo.model.CommonList
import com.fenvovik.semo.model.DeliveryAddrContent
import com.fenvovik.semo.model.ReqAddDeliveryAddr
import com.fenvovik.semo.model.ReqAuthInfoModel
import com.fenvovik.semo.model.ReqChildren
import com.fenvovik.semo.model.ReqOccupaAuth
import com.fenvovik.semo.model.ReqPassWord
import com.fenvovik.semo.network.BaseApiResponse
import com.fenvovik.semo.network.NetworkResult
import dagger.hilt.android.scopes.ActivityRetainedScoped
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Hilt provides one instance per ActivityRetainedComponent, which survives configuration changes,
 * so everything injected within the same retained activity scope shares this repository and its
 * memberApi.
 */
@ActivityRetainedScoped
class MemberRepository @Inject constructor(private val memberApi: MemberApi) : BaseApiResponse() {

    /**
     * Despite the suspend modifier, calling the function only builds the flow; no request is sent
     * until it is collected, and each new collection sends the request again. The value from
     * safeApiCall is emitted unchanged, so the collector receives it as Any whether it reports
     * success or failure.
     */
    suspend fun chkEmailDuplicate(email: String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.chkEmailDuplicate(email = email) })
    }.flowOn(Dispatchers.IO)

    suspend fun chkPhoneNumDuplicate(mobileNumber: String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.chkPhoneNumDuplicate(mobileNumber = mobileNumber) })
    }.flowOn(Dispatchers.IO)

    suspend fun changePassword(changePwd: ReqPassWord): Flow<Any> = flow {
        emit(safeApiCall { memberApi.changePassword(reqPassWord = changePwd) })
    }.flowOn(Dispatchers.IO)

    suspend fun findPassword(findPw: ReqPassWord): Flow<Any> = flow {
        emit(safeApiCall { memberApi.findPassword(reqPassWord = findPw) })
    }.flowOn(Dispatchers.IO)

    /**
     * The map is handed to the API without being copied, and because the flow is cold it is read
     * only at collection time, so entries the caller changes between calling this and collecting
     * are what get sent. The same holds for the other HashMap-taking methods below.
     */
    suspend fun fenvovikMemberLogin(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.fenvovikMemberLogin(body = data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemberInfo(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberInfo() })
    }.flowOn(Dispatchers.IO)

    suspend fun memberBlock(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.memberBlock(body = data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getPresetNickname(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getPresetNickname() })
    }.flowOn(Dispatchers.IO)

    suspend fun duplicateNickNameChk(nickname: String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.duplicateNickNameChk(nickname = nickname) })
    }.flowOn(Dispatchers.IO)

    suspend fun changeEmail(reqEmail : ReqAuthInfoModel): Flow<Any> = flow {
        emit(safeApiCall { memberApi.changeEmail(reqEmail) })
    }.flowOn(Dispatchers.IO)

    suspend fun changeMobileNum(changeMobileNum : ChangePasswordModel): Flow<Any> = flow {
        emit(safeApiCall { memberApi.changeMobileNum(changeMobileNum) })
    }.flowOn(Dispatchers.IO)

    /**
     * The query string is forwarded as given; empty or blank queries are not filtered here.
     */
    suspend fun getMemberAddress(query: String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberAddress(query) })
    }.flowOn(Dispatchers.IO)

    suspend fun putMemberAddress(addr: Address): Flow<Any> = flow {
        emit(safeApiCall { memberApi.putMemberAddress(addr) })
    }.flowOn(Dispatchers.IO)

    suspend fun fenvovikMemberJoin(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.postFenvovikJoin(data) })
    }.flowOn(Dispatchers.IO)

    /**
     * page, size and sort are forwarded positionally without validation. getDeliveryAddrList below
     * issues the same request and differs only in how the result reaches the collector.
     */
    suspend fun getDeliveryAddr(
        page: Int,
        size: Int,
        sort: String
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getDeliveryAddr(page, size, sort) })
    }.flowOn(Dispatchers.IO)

    /**
     * The same call as getDeliveryAddr, emitted as a NetworkResult: Success with the list, or
     * Error with the failure.
     */
    suspend fun getDeliveryAddrList(
        page: Int,
        size: Int,
        sort: String
    ): Flow<NetworkResult<CommonList<DeliveryAddrContent>>> = flow<NetworkResult<CommonList<DeliveryAddrContent>>> {
        // The data field of safeApiCall's result is unwrapped here, so the collector gets only the
        // payload inside Success rather than the whole result. Because catch sits upstream of
        // flowOn, both the body and the catch handler run on IO; catch handles exceptions from
        // this block only, not ones thrown later by the collector.
        emit(NetworkResult.Success(safeApiCall { memberApi.getDeliveryAddr(page, size, sort) }.data))
    }.catch { emit(NetworkResult.Error(it)) }.flowOn(Dispatchers.IO)

    suspend fun getQuestionList(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getQuestionList() })
    }.flowOn(Dispatchers.IO)

    suspend fun getQuestionDetail(questionId : Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getQuestionDetail(questionId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMyBanner(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberBanner() })
    }.flowOn(Dispatchers.IO)

    suspend fun getChildrenGrowthGoals(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getChildrenGrowthGoals() })
    }.flowOn(Dispatchers.IO)

    /**
     * profileImageFile may be null and is forwarded as null, leaving it to MemberApi how a request
     * without an image is built. putMemberInfo below follows the same pattern with the update
     * request body.
     */
    suspend fun putInitMemberInfo(
        requestBody: RequestBody,
        profileImageFile: MultipartBody.Part?
    ): Flow<Any> = flow {
        emit(safeApiCall {
            memberApi.putInitMemberInfo(
                memberOnboardingInfo = requestBody,
                file = profileImageFile
            )
        })
    }.flowOn(Dispatchers.IO)

    /**
     * Each key maps to a list of integers, and the whole map is passed to postMemberInterests
     * unchanged in a single request.
     */
    suspend fun postMemberInterests(data: HashMap<String, List<Int>>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.postMemberInterests(data) })
    }.flowOn(Dispatchers.IO)

    suspend fun confirmOccupancyAuth(data : ReqOccupaAuth): Flow<Any> = flow {
        emit(safeApiCall { memberApi.confirmOccupancyAuth(data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemeberAlarm(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemeberAlarm() })
    }.flowOn(Dispatchers.IO)

    suspend fun putMyActivityAlarm(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.putMyActivityAlarm(body = data) })
    }.flowOn(Dispatchers.IO)

    suspend fun putMyEventAlarm(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.putMyEventAlarm(body = data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getFaqList(code: String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getFaqList(code) })
    }.flowOn(Dispatchers.IO)

    suspend fun getFaqDetail(faqId: Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getFaqDetail(faqId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getNotices(
        page: Int,
        size: Int,
        sort: String
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getNotices(page, size, sort) })
    }.flowOn(Dispatchers.IO)

    suspend fun getNoticesDetail(noticeId: Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getNoticesDetail(noticeId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemberChildren(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberChildren() })
    }.flowOn(Dispatchers.IO)

    /**
     * Sends a map of ReqChildren lists in one call, whereas putMemberChildren below updates a
     * single child selected by childrenId.
     */
    suspend fun postMemberChildren(
        reqChildren: HashMap<String, List<ReqChildren>>
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.postMemberChildren(reqChildren) })
    }.flowOn(Dispatchers.IO)

    suspend fun putMemberChildren(
        childrenId: Int,
        reqChildren: ReqChildren
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.putMemberChildren(childrenId, reqChildren) })
    }.flowOn(Dispatchers.IO)

    suspend fun putMemberInfo(
        requestBody: RequestBody,
        profileImageFile: MultipartBody.Part?
    ): Flow<Any> = flow {
        emit(safeApiCall {
            memberApi.putMemberInfo(
                memberUpdateRequestDto = requestBody,
                file = profileImageFile
            )
        })
    }.flowOn(Dispatchers.IO)

    /**
     * childrenId is forwarded unchecked; an id that does not exist is left to the server and
     * safeApiCall to report.
     */
    suspend fun deleteMemberChildren(childrenId: Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.deleteMemberChildren(childrenId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getDefaultImages(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberDefaultImage() })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemberBlock(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberBlock() })
    }.flowOn(Dispatchers.IO)

    suspend fun deleteMemberBlock(memberBlockId : Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.deleteMemberBlock(memberBlockId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getChildInterests(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getChildInterests() })
    }.flowOn(Dispatchers.IO)

    /**
     * imageList may be empty; it is forwarded as is, one part per element, alongside the shared
     * requestBody.
     */
    suspend fun postQuestion(
        requestBody: RequestBody,
        imageList: List<MultipartBody.Part>,
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.postQuestion(requestBody, imageList) })
    }.flowOn(Dispatchers.IO)

    suspend fun getQuestionTypeList(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getQuestionTypeList() })
    }.flowOn(Dispatchers.IO)

    suspend fun getEventList(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getEventList() })
    }.flowOn(Dispatchers.IO)

    suspend fun getEventDetail(eventId: Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getEventDetail(eventId) })
    }.flowOn(Dispatchers.IO)

    /**
     * eventButtonUrl is forwarded exactly as given, with no parsing or checks in this class.
     */
    suspend fun applyEvent(eventButtonUrl : String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.applyEvent(eventButtonUrl) })
    }.flowOn(Dispatchers.IO)

    suspend fun postDeliveryAddr(
        data: ReqAddDeliveryAddr
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.postDeliveryAddr(data) })
    }.flowOn(Dispatchers.IO)

    suspend fun getMyCoupon(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMyCoupons() })
    }.flowOn(Dispatchers.IO)

    suspend fun getMemberCoupons(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getMemberCoupons() })
    }.flowOn(Dispatchers.IO)

    /**
     * deliveryAddressId selects which address to replace, and data carries a full
     * ReqAddDeliveryAddr, the same type postDeliveryAddr sends to create one.
     */
    suspend fun putDeliveryAddr(
        deliveryAddressId : Int,
        data: ReqAddDeliveryAddr
    ): Flow<Any> = flow {
        emit(safeApiCall { memberApi.putDeliveryAddr(deliveryAddressId, data) })
    }.flowOn(Dispatchers.IO)

    suspend fun deleteDeliveryAddr(deliveryAddressId : Int): Flow<Any> = flow {
        emit(safeApiCall { memberApi.deleteDeliveryAddr(deliveryAddressId) })
    }.flowOn(Dispatchers.IO)

    suspend fun getFindId(data: HashMap<String, String>): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getFindId(body = data) })
    }.flowOn(Dispatchers.IO)

    suspend fun adviceChangePwd(): Flow<Any> = flow {
        emit(safeApiCall { memberApi.adviceChangePwd() })
    }.flowOn(Dispatchers.IO)

    /**
     * Arguments reach getfavoriteGoods positionally, and page and size are both Int, so swapping
     * them at a call site still compiles and requests the wrong page.
     */
    suspend fun getfavoriteGoods(goodTypeCode : String, page : Int, size : Int, sort : String): Flow<Any> = flow {
        emit(safeApiCall { memberApi.getfavoriteGoods(goodTypeCode, page, size, sort) })
    }.flowOn(Dispatchers.IO)

    /**
     * sendOccupancyAuth and confirmOccupancyAuth both take a ReqOccupaAuth; nothing in this class
     * makes a caller invoke one before the other.
     */
    suspend fun sendOccupancyAuth(data: ReqOccupaAuth): Flow<Any> = flow {
        emit(safeApiCall { memberApi.sendOccupancyAuth(reqOccupaAuth = data) })
    }.flowOn(Dispatchers.IO)
}
