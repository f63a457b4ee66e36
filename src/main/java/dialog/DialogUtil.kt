/*
 * Fetches ending-dialog info from the server and reports it through an ActionHandler as an
 * ApiResult. Only a successful response whose first item has both a link URL and an image URL
 * yields SUCCESS with that item. Every other case, including a thrown exception, yields ERROR.
 */
package dialog

import app.api.ApiClientBuilder
import app.api.ApiResult
import app.api.ApiResultKind
import app.handlers.ActionHandler

/** The main screen's ending dialog: its banner from the server. */
class DialogUtil {

    suspend fun fetchDialogInfo(apiKey: String, callback: ActionHandler) {
        try {
            val value = ApiClientBuilder(null).build().getEndingDialogInfos(apiKey)
            if (value.isSuccessful) {
                val endingDialogInfoDataModelV2 = value.body()
                if (endingDialogInfoDataModelV2 != null && endingDialogInfoDataModelV2
                        .isNotEmpty()
                ) {
                    // Only the first item is checked; later items are ignored even when complete.
                    if (endingDialogInfoDataModelV2[0].linkUrl != null && endingDialogInfoDataModelV2[0].imgFileUrl != null) {
                        callback.invoke(
                            ApiResult(
                                ApiResultKind.SUCCESS,
                                endingDialogInfoDataModelV2[0],
                                null
                            )
                        )
                    } else {
                        callback.invoke(ApiResult(ApiResultKind.ERROR, null, ""))
                    }
                } else {
                    callback.invoke(ApiResult(ApiResultKind.ERROR, null, ""))
                }
            } else {
                // An unsuccessful HTTP response passes the response's status message as the error
                // text.
                callback.invoke(
                    ApiResult(
                        ApiResultKind.ERROR,
                        null,
                        value.message()
                    )
                )
            }
        } catch (e: Exception) {
            // The callback calls sit inside the try, so an exception thrown by the callback itself
            // also lands here. That triggers a second call with ERROR.
            callback.invoke(ApiResult(ApiResultKind.ERROR, null, e.message ?: ""))
        }
    }
}
