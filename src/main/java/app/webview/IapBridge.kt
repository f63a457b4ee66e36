package app.webview

import android.webkit.JavascriptInterface

import androidx.lifecycle.f0_2

import mok.android.ui.webview.common.model.Bridge
import mok.android.ui.webview.common.model.BridgeMethod

import ph.h_2

import qh.v_2

/**
 * Turns openIAP calls from page JavaScript into Bridge events on bridgeEvents for an observer to
 * carry out.
 */
class IapBridge {

    val bridgeEvents = f0_2<Bridge>()

    @JavascriptInterface
    fun openIAP(code: String, type: Int, inkMemNo: String) {
        "message : openIAP($code, $type, $inkMemNo)".logi()
        val paramObj = v_2.c(h_2("code", code), h_2("skuType", type), h_2("inkMemNo", inkMemNo))

        // Type 1 sends its result to the subscription callback, and every other type goes to
        // callBackIAPforAPI.
        if (type == 1) {
            // 구독 결제
            bridgeEvents.i(
                Bridge(
                    method = BridgeMethod.IN_APP_BILLING.value,
                    message = paramObj,
                    callback = "KbbJS.plugins.uiServiceSamPssbuy.callbackSUBSforAPI"
                )
            )

        } else {
            bridgeEvents.i(
                Bridge(
                    method = BridgeMethod.IN_APP_BILLING.value,
                    message = paramObj,
                    callback = "callBackIAPforAPI"
                )
            )
        }


    }

}
