package mok.android.ui.webview.common.model

/** The `exec` part of a [BridgeModel]. */
data class ExecModel(
    val method: String?,
    val params: Map<String, Any?>?
)
