package mok.android.model

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.google.gson.annotations.SerializedName

/**
 * File Chooser model object
 * @property filePathCallback Callback used by the WebView to provide selected files.
 * @property fileChooserParams The parameters specifying the mode this file chooser should run in, as passed to onShowFileChooser from the WebChromeClient class.
 */
data class FileChooserModel(
    @SerializedName("filePathCallback") var filePathCallback: ValueCallback<Array<Uri>>?,
    @SerializedName("fileChooserParams") var fileChooserParams: WebChromeClient.FileChooserParams?
)
