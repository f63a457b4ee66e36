/*
 * Turns an API answer into what resultLiveData observers receive. Built with a view model, it is
 * kind 0 and maps an ApiResult to Pair(UpdateStatus, message). Built with only the LiveData, it is
 * kind 1 and passes a String through. Each path posts at most once, using postValue so it can run
 * off the main thread.
 */
package app.billing2

import androidx.lifecycle.MutableLiveData
import app.api.ApiResult
import app.api.ApiResultKind
import app.handlers.UpdateStatus
import mok.android.model.AppVersionInfoModel

class VersionCheckCallback private constructor(
    val kind: Int,
    val resultLiveData: MutableLiveData<Any>
) : (Any?) -> Unit {

    constructor(resultLiveData: MutableLiveData<Any>) : this(1, resultLiveData)

    /**
     * The view model argument only selects kind 0; it is not stored.
     */
    constructor(resultLiveData: MutableLiveData<Any>, viewModel: AppVersionViewModel) : this(0, resultLiveData)

    override fun invoke(value: Any?) {
        when(kind){
            0->{
                val result = value as ApiResult
                when (result.kind) {
                // If the model or its resultData is null and the code is not "9999", nothing is
                // posted.
                ApiResultKind.SUCCESS -> {

                    // 서버 점검 타입 체크
                    val resultModel = (result.data) as AppVersionInfoModel?
                    val resultCode = resultModel?.resultCode
                    if (resultModel != null && resultCode != null && resultCode == "9999") {
                        resultLiveData.postValue(Pair(UpdateStatus.MAINTENANCE, ""))
                    } else {
                        // 버전 정보 처리
                        resultModel?.resultData?.let { resultData ->
                            if(!resultData.requiredVersion.isNullOrEmpty()) {
                                val deviceVer = "3.2.18"
                                val appVersion = resultData.appVersion ?: "0"
                                val requiredVersion = resultData.requiredVersion ?: ""
                                // A non-numeric part in any of the three versions throws, and the
                                // catch reports NONE. For example, a required "3.2-beta" fails
                                // toInt and gives NONE.
                                val updateStatus = try {
                                    // Versions are compared part by part as integers. For
                                    // example, "3.2.18" against a required "3.2.20" compares
                                    // 18 < 20 in the last part, so it gives FORCE_UPDATE.
                                    val nowVer = deviceVer.split(".").map { it.toInt() }
                                    // parsed only so that a malformed latest version falls back to NONE
                                    val newVer = appVersion.replace(".", "").toInt()
                                    val minVer = requiredVersion.split(".").map { it.toInt() }

                                    // Missing parts count as 0 and the comparison is numeric. So
                                    // "3.2.18" against "3.10" compares 2 < 10 and gives
                                    // FORCE_UPDATE, while against "3.2" it compares 18 > 0 and
                                    // gives NONE.
                                    if (compareVersions(nowVer, minVer) < 0) {
                                        UpdateStatus.FORCE_UPDATE
                                    } else {
                                        UpdateStatus.NONE
                                    }
                                } catch (e: Exception) {
                                    e.message
                                    UpdateStatus.NONE
                                }
                                // resultData.content travels with the status here; every other
                                // branch posts an empty string.
                                resultLiveData.postValue(Pair(updateStatus, resultData.content))
                            } else {
                                resultLiveData.postValue(Pair(UpdateStatus.NONE, ""))
                            }
                        }
                    }
                }

                ApiResultKind.ERROR -> {
                    // Only a message exactly equal to "SocketTimeoutException" maps to
                    // MAINTENANCE; other errors post NONE.
                    if (result.message == "SocketTimeoutException") {
                        resultLiveData.postValue(Pair(UpdateStatus.MAINTENANCE, ""))
                    } else {
                        resultLiveData.postValue(Pair(UpdateStatus.NONE, ""))
                    }
                }

                else ->    resultLiveData.postValue(Pair(UpdateStatus.NONE, ""))
            }
            }
            else->{
                val finalResult = value as String
                resultLiveData.postValue(finalResult)
            }
        }

    }

    /**
     * Returns a negative, zero or positive value as a is below, equal to or above b, deciding at
     * the first differing part. The shorter list is padded with zeros, so [3,2] equals [3,2,0].
     */
    private fun compareVersions(a: List<Int>, b: List<Int>): Int {
        for (i in 0 until maxOf(a.size, b.size)) {
            val c = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }
}
