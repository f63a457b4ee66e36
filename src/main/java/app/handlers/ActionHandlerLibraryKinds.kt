// Out of the build: the library kinds R8 merged into ActionHandler (7 an obfuscated int function, 9 and 10 the collection and map toString elements), as the first commit had them; no app caller uses them, and kind 7 needs the obfuscated ki.f_2.
package app.handlers

import android.content.ContentValues
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import androidx.activity.result.ActivityResult

import app.api.ApiResult
import app.api.ApiResultKind
import app.auth.LocationTracker
import app.auth.NetworkResult
import app.billing.BridgeDispatcher
import app.billing2.HomeViewModel
import app.billing2.ProductViewModel
import app.billing2.WebViewModel
import app.codereader.CodeReaderCallback
import app.core2.MiscUtils
import app.purchase.BillingManager
import app.util.closeQuietly

import java.io.File
import java.io.FileOutputStream

import ki.f_2
import ki.p_2

import mok.android.common.MainApplication
import mok.android.model.EndingType
import mok.android.ui.customview.LottieRefreshLayout
import mok.android.ui.webview.FenvovikWebView
import mok.android.util.worker.BillingCheckWorker

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

// kind 값에 따라 target 객체에 맞는 콜백 처리
class ActionHandler(val target: Any?, val kind: Int) : Function1<Any?, Any?> {

/**
 * kind decides how target and typeOf are cast; a mismatched pair throws ClassCastException.
 */
override fun invoke(typeOf: Any?): Any? = when (this.kind) {
// kinds 0 to 6, 8, 11 and the location kind stand in ActionHandler.kt, which is built.
// Returns the result of f rather than Unit.
7 -> {
(target as f_2).f(typeOf as Int)
}
9 -> {
// 컬렉션 항목 문자열 변환 (자기 자신은 "(this Collection)")
if (typeOf === target) "(this Collection)" else typeOf.toString()
}
10 -> {
// 맵 항목을 "key=value" 문자열로 변환 (자기 자신은 "(this Map)")
val entry = typeOf as Map.Entry<*, *>

val builder = StringBuilder()
val key = entry.key
// Same self-reference guard for keys and values that are the map itself.
builder.append(if (key === target) "(this Map)" else key.toString()).append('=')
val value = entry.value
builder.append(if (value !== target) value.toString() else "(this Map)").toString()
}
}
}
