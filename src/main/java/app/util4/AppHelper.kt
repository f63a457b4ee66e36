/*
 * Runs two network lookups and reports each outcome through a callback supplied by the caller, not
 * through a return value. queryProductCode builds its own service, fetches a product by keyword
 * and reports a code or an error. callForResult uses the service it is given and wraps the
 * version-info response in an ApiResult. Both catch exceptions, so failures reach the callback.
 */
package app.util4

import app.api.ApiClientBuilder
import app.api.ApiResult
import app.api.ApiResultKind
import app.api.ApiService
import app.billing2.VersionCheckCallback
import mok.android.model.ProductModel
import java.net.SocketTimeoutException

/**
 * The app's REST helpers: the product-code lookup and the version check. The library classes R8
 * had merged into this one are gone.
 */
class AppHelper(val kind: Int)
{
    suspend fun queryProductCode(
        keyword: String,
        loadOP: (ApiResultKind, String?) -> Unit
    ) = try
    {
        val apiService = ApiClientBuilder(null).build()
        val response = apiService.getProduct("${keyword}")

        if (!response.isSuccessful)
        {
            response.message()
            response.message()
            loadOP(ApiResultKind.ERROR, null)
        } else
        {

            val getPB = response.body() as ProductModel?
            val procCode = getPB?.let {
                it.data?.saleCmdtid
            }

            //sale_cmdtid 값이 있으면 성공, 로드
            if (procCode.isNullOrEmpty())
            {
                // Empty string marks a response without sale_cmdtid, unlike null for a failed
                // request.
                loadOP(ApiResultKind.ERROR, "")
            } else
            {

                // A SUCCESS can still carry "" when cmdtCode is absent.
                loadOP(ApiResultKind.SUCCESS,
                    getPB?.data?.cmdtCode?.let { it } ?: "")
            }
        }
    } catch (e: Exception)
    {
        e.message
        loadOP(ApiResultKind.ERROR, null)
    }

    suspend fun callForResult(
        appVerId: String,
        apiService: ApiService,
        executePlain: VersionCheckCallback
    ) = try
    {

        var response = apiService.fetchAppVersionInfo("${appVerId}")
        when
        {
            // A successful response with no body falls to the error branch and reports the HTTP
            // message.
            response.isSuccessful &&
                    response.body() != null -> executePlain.invoke(ApiResult(
                ApiResultKind.SUCCESS,
                response.body(), null))

            else ->
            {
                val errMsg = response.message()
                executePlain.invoke(ApiResult(ApiResultKind.ERROR, null, errMsg))
            }
        }
    } catch (e: SocketTimeoutException)
    {
        // Caught before Exception so timeouts get this fixed message.
        executePlain.invoke(ApiResult(ApiResultKind.ERROR, null, "SocketTimeoutException"))
    } catch (e: Exception)
    {
        val errMsg = e.message
        // A null message becomes "".
        executePlain.invoke(ApiResult(ApiResultKind.ERROR, null, errMsg ?: ""))
    }
}
