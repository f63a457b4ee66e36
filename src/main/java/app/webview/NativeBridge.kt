/*
 * Receives calls from page JavaScript and either forwards them or writes files. callNative parses
 * a JSON message into a Bridge command and posts it to bridgeQueue for observers on the main
 * thread. The other two methods decode base64 data URLs and write the bytes into the public
 * Downloads directory, naming files from the current time. Only processBase64Data uses activity,
 * to show a toast once a zip is written.
 */
package app.webview

import android.os.Environment
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import androidx.lifecycle.MutableLiveData
import app.core2.MiscUtils
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.common.model.Bridge
import mok.android.ui.webview.common.model.BridgeModel
import mok.android.ui.webview.common.model.ExecModel

class NativeBridge {

    /**
     * If several commands are posted before the main thread runs, observers see only the latest
     * one.
     */
    val bridgeQueue: MutableLiveData<Bridge> = MutableLiveData<Bridge>()
    /**
     * Assigned from outside. A null value only skips the completion toast.
     */
    var activity: MainActivity? = null

    // Json CallNative Methods
    @Suppress("unused", "RedundantSuppression")
    @JavascriptInterface
    fun callNative(message: String) {
        try {
            // Malformed JSON throws and is only printed; an empty message parses to null and is
            // ignored.
            val bridge: BridgeModel? = Gson().fromJson(message, BridgeModel::class.java)
            if (bridge != null) {
                // A missing callback becomes "" and missing params an empty map, so Bridge never
                // receives null for either.
                val callback: String = bridge.callback ?: ""
                val exec: ExecModel? = bridge.exec
                if (exec != null) {
                    val execMethod: String = exec.method ?: ""
                    val execParams = exec.params ?: emptyMap()
                    // A message without a method name is dropped.
                    if (execMethod.isNotEmpty()) {
                        // JavaScript interface calls arrive off the main thread, so the command is
                        // handed over with postValue.
                        bridgeQueue.postValue(Bridge(execMethod, execParams, callback))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // blob데이터를 저장
    @Suppress("deprecation")
    @JavascriptInterface
    fun getBase64FromBlobData(base64Data: String) {
        // The file name comes from the default-locale date-time text: the first ", " becomes "_",
        // the remaining spaces "_" and colons "-", so the name has no spaces or colons.
        val dateStr: String = DateFormat.getDateTimeInstance().format(Date())
        var cleanName = Pattern.compile(", ").matcher(dateStr).replaceFirst("_")
        cleanName = Pattern.compile(" ").matcher(cleanName).replaceAll("_")
        cleanName = Pattern.compile(":").matcher(cleanName).replaceAll("-")

        // For "data:application/pdf;base64,AAAA" this gives "application/pdf"; without either
        // marker it gives "".
        val mimeType = base64Data.substringAfter("data:", "").substringBefore(";base64,", "")
        // An unknown or empty MIME type gives null, and the name then gets no extension.
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        val filename = "${
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        }/${cleanName}_${if (extension != null) ".$extension" else ""}"

        // 1. 문자열 데이터를 바이트 배열로 변환
        val cleanedBase64 = Pattern.compile("^data:[^;,]*;base64,")
            .matcher(base64Data).replaceFirst("")
        // The header is stripped for any MIME type, and decoding happens before the try, so
        // invalid base64 throws out of this method.
        val pdfAsBytes = Base64.decode(cleanedBase64, Base64.DEFAULT)
        // 2. 인코딩 된 파일 디코딩 및 다운로드 디렉토리에 저장
        try {
            // Only errors while creating or writing the file are caught and printed.
            val os = FileOutputStream(File(filename))
            os.write(pdfAsBytes)
            os.flush()
            os.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // base64로 전달된 zip 데이터를 다운로드 폴더에 저장
    @Suppress("unused")
    @JavascriptInterface
    fun processBase64Data(base64Data: String) {
        // zip
        if (base64Data.startsWith("data:application/x-zip-compressed;base64,")) {
            // Reached only for zip data URLs; any other input returns having done nothing.
            val time = Calendar.getInstance().time
            val fileName =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(time) + ".zip"
            // Adding 7 skips the seven characters of "base64," and leaves only the payload.
            val pureBase64Encoded =
                base64Data.substring(base64Data.indexOf("base64,") + 7)
            val decodedBytes = Base64.decode(pureBase64Encoded, Base64.DEFAULT)
            val decodedStream = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ), fileName
            )
            // The stream is opened without append, so a same-named file, such as a second zip
            // saved within the same second, is replaced.
            val outputStream: OutputStream
            // 다운로드 수행
            outputStream = FileOutputStream(decodedStream, false)
            outputStream.write(decodedBytes)
            outputStream.flush()
            outputStream.close()

            val mainActivity = activity
            if (mainActivity != null) {
                MiscUtils.showToast(mainActivity, "파일 다운로드가 완료되었습니다.")
            }
        }
    }
}
