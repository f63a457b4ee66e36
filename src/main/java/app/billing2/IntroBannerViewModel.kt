/*
 * Holds the banner repository used by the download coroutines. extensionForMimeType maps an exact
 * image MIME string to an extension. A null, unknown or parameter-bearing type gives null, which
 * makes the caller skip saving.
 */
package app.billing2

import androidx.lifecycle.ViewModel
import app.auth.IntroBannerRepository
import app.prefs.PrefsStore

class IntroBannerViewModel(pref: PrefsStore,val introBannerUtil: IntroBannerRepository):ViewModel() {

    companion object {
        fun extensionForMimeType(viewModel: IntroBannerViewModel,mimeType: String?): String? {
            return when (mimeType) {
                "image/jpeg", "image/jpg" -> "jpg"
                "image/png" -> "png"
                "image/gif" -> "gif"
                "image/bmp" -> "bmp"
                "image/webp" -> "webp"
                else -> null
            }
        }
    }

}
