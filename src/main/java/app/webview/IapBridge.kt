/*
 * Lets page JavaScript start an in-app purchase by posting a Bridge request that observers of
 * bridgeEvents act on. The code, the type (sent as skuType) and inkMemNo go into params, and type
 * 1 selects a different JavaScript callback name from every other value.
 */
package app.webview

import android.webkit.JavascriptInterface

import androidx.lifecycle.MutableLiveData

import mok.android.ui.webview.common.model.Bridge
import mok.android.ui.webview.common.model.BridgeMethod

class IapBridge {

    /**
     * postValue is used because JavaScript interface calls arrive off the main thread. Observers
     * get the value on the main thread, and posts made close together can be merged so that only
     * the last one is delivered.
     */
    val bridgeEvents = MutableLiveData<Bridge>()

    @JavascriptInterface
    fun openIAP(code: String, type: Int, inkMemNo: String) {
        "message : openIAP($code, $type, $inkMemNo)".logi()
        val paramObj = mapOf(Pair("code", code), Pair("skuType", type), Pair("inkMemNo", inkMemNo))

        if (type == 1) {
            // 구독 결제
            bridgeEvents.postValue(
                Bridge(
                    method = BridgeMethod.IN_APP_BILLING.value,
                    params = paramObj,
                    callback = "KbbJS.plugins.uiServiceSamPssbuy.callbackSUBSforAPI"
                )
            )

        } else {
            bridgeEvents.postValue(
                Bridge(
                    method = BridgeMethod.IN_APP_BILLING.value,
                    params = paramObj,
                    callback = "callBackIAPforAPI"
                )
            )
        }


    }

}
