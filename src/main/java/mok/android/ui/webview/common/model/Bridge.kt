package mok.android.ui.webview.common.model

/**
 * One native call from the page: the method name, its parameters and the JS function that gets
 * the answer.
 */
data class Bridge(
    val method: String,
    val params: Map<String, Any?>?,
    val callback: String?
)
