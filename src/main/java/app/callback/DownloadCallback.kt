/*
 * Saves a file the WebView asked to download, once the storage permission result arrives. There
 * are three paths, chosen by the URL scheme. data: URLs are base64-decoded here and passed as
 * bytes, target File and MIME type to an ActionHandler. blob: URLs are read by injected JavaScript
 * that hands a data URL to Android.processBase64Data. Any other URL is queued with the system
 * DownloadManager, but only if its extension appears in R.array.available_file_extension. Without
 * full permission, a storage error alert is shown instead.
 */
package app.callback

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import app.auth.PermissionModel
import app.handlers.ActionHandler
import app.core2.MiscUtils.showToast
import app.core2.MiscUtils.urlDecode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import mok.android.R
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.FenvovikWebView

/**
 * Holds the values of one WebView download request. url must be non-null, while mimetype,
 * contentDisposition and userAgent are asserted non-null only on the paths that use them.
 */
class DownloadCallback(
    val url: String?,
    val activity: MainActivity,
    val mimetype: String?,
    val webView: FenvovikWebView,
    val contentDisposition: String?,
    val userAgent: String?
) : (PermissionModel) -> Unit {

    override fun invoke(permissionModel: PermissionModel) {

        if (permissionModel.isAllGranted) {

            if (url!!.startsWith("data:")) {

                mimetype!!
                // Every failure on this path calls the handler with Triple(null, null, null).
                // Success passes Triple(bytes, file, MIME type).
                val javascriptHandler = ActionHandler(activity.webViewModel, 4)
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        if (url.startsWith("data:")) {
                            // Extract the encoded data after the "base64" marker
                            val filebinaryString = url.split("base64").let { it[it.size - 1] }
                            // Convert Binary data to byte array
                            val fileContent = Base64.decode(filebinaryString, Base64.DEFAULT)
                            // Image MIME types give only an extension, the part after the slash
                            // (image/png gives png), and leave the name blank. A MIME type without
                            // a slash makes index 1 throw, and the outer catch turns that into a
                            // failure call.
                            val filePair = if (mimetype.isNotEmpty() && mimetype.startsWith("image")) {
                                Pair("", mimetype.split("/").toTypedArray()[1])
                            } else {
                                // Extract the header in front of the ";base64" marker
                                val mimeTypeString = url.split(";base64").let { it[0] }
                                val fileType = mimeTypeString.split(";").toTypedArray()
                                // With a parameter after the first ';', the part before it is read
                                // as a file name. For example, "data:report.pdf;x=1" gives name
                                // report and extension pdf, the first and last dot-separated
                                // pieces.
                                if (fileType.size > 1) {
                                    val filteredString = fileType[0].split("data:").toTypedArray()
                                    val filterStringTwo = filteredString[1].split("\\.".toRegex()).toTypedArray()
                                    val fileName = urlDecode(filterStringTwo[0])

                                    Pair(fileName, filterStringTwo[filterStringTwo.size - 1])

                                } else {
                                    // Without parameters, the header is treated as a MIME type and
                                    // its subtype becomes the extension. For example,
                                    // "data:application/pdf" gives pdf and no name.
                                    val filterMultiPart = fileType[0].split("/").toTypedArray()
                                    Pair("", filterMultiPart[filterMultiPart.size - 1])
                                }
                            }

                            var fName = filePair.first
                            val binaryExtension = filePair.second

                            // A blank name becomes "download", so an image data URL is saved as
                            // download_<timestamp>.png.
                            if (fName.isEmpty()) {
                                fName = "download"
                            }

                            try {
                                // The timestamp has one-second resolution, so two saves with the
                                // same name and extension within one second produce the same path.
                                val timeStampFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
                                var f_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                                val fullFileName = "${fName}_$timeStampFormat.$binaryExtension"
                                val file = File(f_path, fullFileName)

                                // Name and extension come from the URL, so a name containing path
                                // segments could resolve outside Downloads. Such a target is
                                // reported as a failure rather than passed on.
                                if (!isInsideDirectory(f_path, file)) {
                                    javascriptHandler(Triple(null, null, null))
                                } else {
                                    // Extract MIME type using android framework
                                    val mimeTypeMap = MimeTypeMap.getSingleton()
                                    // May be null when the extension is unknown to MimeTypeMap.
                                    val fileMimeType = mimeTypeMap.getMimeTypeFromExtension(binaryExtension)

                                    javascriptHandler(Triple(fileContent, file, fileMimeType))
                                }
                            } catch (err: Exception) {
                                javascriptHandler(Triple(null, null, null))
                                err.message
                            }
                        } else {
                            javascriptHandler(Triple(null, null, null))
                        }
                    } else {
                        javascriptHandler(Triple(null, null, null))
                    }
                } catch (err: Exception) {
                    err.message
                    javascriptHandler(Triple(null, null, null))
                }

            } else if (url.startsWith("blob:")) {
                // Read the blob inside the page and hand its data URL to the Android bridge
                webView.evaluateJavascript(
                    "javascript: (() => {async function getBase64StringFromBlobUrl() {const xhr = new XMLHttpRequest();xhr.open('GET', '$url', true);xhr.setRequestHeader('Content-type', 'application/zip');xhr.responseType = 'blob';xhr.onload = () => {if (xhr.status === 200) {const blobResponse = xhr.response;const fileReaderInstance = new FileReader();fileReaderInstance.readAsDataURL(blobResponse);fileReaderInstance.onloadend = () => {console.log('Downloaded' + ' ' + '$url' + ' ' + 'successfully!');const base64data = fileReaderInstance.result;Android.processBase64Data(base64data);}}};xhr.send();}getBase64StringFromBlobUrl();}) ()",
                    null
                )
            } else {

                // After these statements, the three values are smart-cast to non-null for the
                // calls below. A null one throws NullPointerException here.
                contentDisposition!!
                mimetype!!
                userAgent!!

                val resource = Uri.parse(url)

                val lastPathSegment = resource.lastPathSegment ?: ""

                val uriModel = File(lastPathSegment)
                // substringAfterLast gives "" when there is no dot: ".../files/report.pdf" gives
                // pdf, while ".../files/readme" and a URL with no path give "". The match below is
                // exact and case-sensitive.
                val fileExtension = uriModel.name.substringAfterLast('.', "")

                val searchText = activity.resources.getStringArray(R.array.available_file_extension)

                // The first matching entry queues one download and returns. If nothing matches,
                // the loop ends and a failure toast is shown.
                for (s in searchText) {
                    if (s == fileExtension) {
                        val downloadManager = DownloadManager.Request(resource)
                        // The saved name comes from guessFileName, not from lastPathSegment, so it
                        // can differ from the name whose extension passed the check.
                        val title = URLUtil.guessFileName(url, contentDisposition, mimetype)

                        // Forwards the WebView's cookies for this URL and its user agent, so the
                        // request carries the same session as the page.
                        downloadManager.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
                        downloadManager.addRequestHeader("User-Agent", userAgent)
                        downloadManager.setDescription("Downloading file..")
                        downloadManager.setTitle(title)
                        downloadManager.allowScanningByMediaScanner()
                        downloadManager.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        downloadManager.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title)
                        val downloadManagerImp = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

                        downloadManagerImp.enqueue(downloadManager)
                        return
                    }
                }
                val msg = activity.resources.getString(R.string.msg_webview_download_fail)
                showToast(activity, msg)
            }
        } else {
            val notGrantMsg = activity.getString(R.string.storage_permission_error)
            // The alert also receives isRationale from the permission result.
            activity.showAlert(
                notGrantMsg, false, permissionModel.isRationale, null
            )
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is required
     * after the base, so a sibling such as Downloads2 is not taken as inside, and the base
     * directory itself is not counted either.
     */
    private fun isInsideDirectory(base: File, file: File): Boolean {
        val basePath = base.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath + File.separator)
    }
}
