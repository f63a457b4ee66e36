/*
 * Downloads one banner image and hands it to the view model's IntroBannerRepository for saving.
 * run builds its own OkHttp client with 20-second timeouts and a Retrofit instance, then requests
 * url. It picks a file extension and saves the body stream. Any exception is swallowed, so callers
 * learn nothing of a failure.
 */
package app.billing2

import app.api.FileDownloadService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

class ImageDownloadCoroutine(
    private val url: String,
    private val viewModel: IntroBannerViewModel
) {
    suspend fun run() {
        try {
            val client = OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl("https://www.shop.example")
                .client(client)
                .build()
            val downloadService = retrofit.create(FileDownloadService::class.java)

            val response = downloadService.download(url)
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    val introBannerUtil = viewModel.introBannerUtil
                    val inputStream = body.byteStream()

                    val contentType = body.contentType()?.toString()

                    // With no dot in the url this is "", which is not in the list below, so the
                    // MIME type decides.
                    val extFromUrl = url.substringAfterLast('.', "").lowercase()

                    // Prefer the URL's extension, fall back to the response's MIME type
                    val saveExt = if (extFromUrl in listOf("jpg", "jpeg", "png", "gif", "bmp", "webp")) {
                        extFromUrl
                    } else {
                        IntroBannerViewModel.extensionForMimeType(viewModel,contentType)
                    }

                    // When neither the URL nor the MIME type gives a known extension, nothing is
                    // saved: a url ending in ".php" served as "text/html" yields null.
                    if (saveExt != null) {
                        introBannerUtil.saveBannerImage(
                            inputStream,
                            saveExt
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // download failures are ignored
        }
    }

}
