/*
 * Fetches the splash ad banners with token. If the list is non-empty and its first entry has an
 * image url, it starts ImageDownloadCoroutine for that image. Request failures and empty answers
 * end the run silently.
 */
package app.billing2

import androidx.lifecycle.viewModelScope
import app.api.ApiClientBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashBannerCoroutine(
    private val token: String,
    private val viewModel: IntroBannerViewModel
) {

    suspend fun run() {
        try {
            val apiService = ApiClientBuilder(null).build()
            val response = apiService.getSplashAdBanners(token)

            if (response.isSuccessful && response.body() != null) {
                val banners = response.body()
                if (banners != null && banners.isNotEmpty()) {
                    val imgUrl = banners[0].imgFileUrl
                    if (imgUrl != null) {
                        // Launched in the view model's scope on IO, so run returns without
                        // waiting, and the download is cancelled when the view model is cleared.
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            ImageDownloadCoroutine(imgUrl, viewModel).run()
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // request failures are ignored
        }
    }
}
