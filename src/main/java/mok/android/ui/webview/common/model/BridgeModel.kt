package mok.android.ui.webview.common.model

/**
 * The JSON the page hands to `Android.callNative`: `{"callback": "fn", "exec": {"method": "...",
 * "params": {...}}}`.
 */
data class BridgeModel(
    val callback: String?,
    val exec: ExecModel?
)
