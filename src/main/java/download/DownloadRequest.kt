package download

import android.net.Uri

/** A finished download: whether it was saved, its MIME type and where it went (null if it failed). */
typealias DownloadRequest = Triple<Boolean, String, Uri?>
