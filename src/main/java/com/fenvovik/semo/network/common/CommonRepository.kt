/*
 * Turns each CommonApi call into a cold Flow that emits one value and then completes. The request
 * is made only when the flow is collected, and collecting it again makes the request again. For
 * most methods, the request runs inside safeApiCall, inherited from BaseApiResponse, and flowOn
 * moves it onto Dispatchers.IO. There are two exceptions: postRefreshToken returns the raw
 * Retrofit Response, and getDownLoadImage emits the result of an image download instead of an API
 * result.
 */
package com.fenvovik.semo.network.common

import android.content.Context
import com.fenvovik.semo.model.ReqReviewReport
import com.fenvovik.semo.model.RespLoginAccount
import com.fenvovik.semo.network.BaseApiResponse
import com.fenvovik.semo.utils.AppUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

/**
 * Construction is left to dependency injection, which supplies the only API client; the repository
 * itself holds no other state.
 */
class CommonRepository @Inject constructor(private val commonApi: CommonApi) : BaseApiResponse() {

    //약관 목록 조회
    suspend fun getTermsList(termsCategory: String) = flow {
        // The flow builder emits one value, so the collector receives one result per collection
        // and never a stream of updates.
        emit(
            safeApiCall {
                // Because of the flowOn below, this network call and its safeApiCall wrapping run
                // on IO, while the collector stays on its own dispatcher.
                commonApi.getTermsList(termsCategory = termsCategory)
            }
        )

    }.flowOn(Dispatchers.IO)

    //약관 상세 보기
    suspend fun getTermsDetail(termsId: Int) = flow {
        emit(
            safeApiCall {
                commonApi.getTermsDetail(termsId = termsId)
            }
        )
    }.flowOn(Dispatchers.IO)

    //리뷰 신고 타입 조회
    suspend fun getReviewReportTypes() = flow {
        emit(
            safeApiCall {
                commonApi.getReviewReportTypes()
            }
        )
    }.flowOn(Dispatchers.IO)

    //리뷰 신고
    suspend fun postReviewReport(data: ReqReviewReport) = flow {
        emit(
            safeApiCall {
                commonApi.postReviewReport(data)
            }
        )
    }.flowOn(Dispatchers.IO)


    //로그아웃
    suspend fun postMemberLogout() = flow {
        emit(
            safeApiCall {
                commonApi.postMemberLogout()
            }
        )
    }.flowOn(Dispatchers.IO)

    //리뷰 삭제
    suspend fun deleteReview(goodId: Int, reviewId: Int) = flow {
        emit(
            safeApiCall {
                commonApi.deleteReview(goodId, reviewId)
            }
        )
    }.flowOn(Dispatchers.IO)

    //차단 하기
    suspend fun blockMembmer(map: HashMap<String, Int>) = flow {
        emit(
            safeApiCall {
                commonApi.blockMember(map)
            }
        )
    }.flowOn(Dispatchers.IO)

    //토큰 갱신 하기 (나머지 인자는 CommonApi 기본값 사용)
    suspend fun postRefreshToken(deviceUUID: String, refreshToken: String): Response<RespLoginAccount> {
        // This call has no flow, no flowOn and no safeApiCall. It runs on the caller's dispatcher,
        // and the caller must check the Response and catch exceptions. The refresh token goes in
        // the header argument.
        return commonApi.postRefreshToken(deviceUUID = deviceUUID, header = refreshToken)
    }

    //푸시 수신 확인
    suspend fun putPushReceive(pushLogId: Int) = flow {
        emit(
            safeApiCall {
                commonApi.putPushReceive(pushLogId)
            }
        )
    }.flowOn(Dispatchers.IO)

    //푸시 클릭 확인
    suspend fun putPushClick(pushLogId: String) = flow {
        emit(
            safeApiCall {
                commonApi.putPushClick(pushLogId)
            }
        )
    }.flowOn(Dispatchers.IO)

    /**
     * The download result is emitted without safeApiCall, so an exception thrown by
     * AppUtil.imageDownLoad reaches the collector. flowOn still moves the download onto IO.
     */
    suspend fun getDownLoadImage(context: Context, url: String) = flow {
        emit(
            AppUtil.imageDownLoad(context, url)
        )
    }.flowOn(Dispatchers.IO)

    //푸시 저장
    suspend fun postRegisterPushToken(data: HashMap<String, String>) = flow {
        emit(
            safeApiCall {
                commonApi.postRegisterPushToken(data)
            }
        )
    }.flowOn(Dispatchers.IO)

    //기기-푸시토켄 제거
    suspend fun postUnRegisterPushToken(data: HashMap<String, String>) = flow {
        emit(
            safeApiCall {
                commonApi.postUnRegisterPushToken(data)
            }
        )
    }.flowOn(Dispatchers.IO)

    //공지 상세 조회
    suspend fun getNotificationDetail(notificationCenterId: Int) = flow {
        emit(safeApiCall { commonApi.getNotificationDetail(notificationCenterId) })
    }.flowOn(Dispatchers.IO)

    //공지 목록 조회
    suspend fun getNotificationList(read: String, page: Int, size: Int, sort: String) = flow {
        // The arguments are passed by position, and read and sort are both Strings, so swapping
        // them would still compile but send the wrong query.
        emit(safeApiCall { commonApi.getNotificationList(read, page, size, sort) })
    }.flowOn(Dispatchers.IO)

    //신고한 사람 리스트
    suspend fun getReportMemberList() = flow {
        emit(safeApiCall { commonApi.getReportMember() })
    }.flowOn(Dispatchers.IO)

    //탈퇴 리스트 조회
    suspend fun getWithdrawalList() = flow {
        emit(safeApiCall { commonApi.getWithdrawal() })
    }.flowOn(Dispatchers.IO)

    //회원 탈퇴
    suspend fun postWithdrawal(data: HashMap<String, String>) = flow {
        emit(safeApiCall { commonApi.postWithdrawal(data) })
    }.flowOn(Dispatchers.IO)

}
