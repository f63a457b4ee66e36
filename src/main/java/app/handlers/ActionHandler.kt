/*
 * Routes many unrelated callbacks through one Function1, where the constructor's kind value
 * decides how target and the invoke argument are cast and used. Each branch casts both to a fixed
 * pair of types, so pairing a kind with the wrong target or argument throws ClassCastException
 * when invoked. The branches cover view clicks, Koin setup, a billing check on connectivity, a
 * two-press back exit, saving downloaded bytes, busy state, activity results, WebView focus, pull
 * progress and location dispatch. Every branch returns Unit.
 */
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
import app.core2.MiscUtils
import app.billing.BillingManager
import app.util.closeQuietly

import java.io.File
import java.io.FileOutputStream

import mok.android.common.MainApplication
import mok.android.model.EndingDialogInfoDataModelV2
import mok.android.model.EndingType
import mok.android.ui.customview.LottieRefreshLayout
import mok.android.ui.webview.FenvovikWebView
import mok.android.util.worker.BillingCheckWorker

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

// kind 값에 따라 target 객체에 맞는 콜백 처리
class ActionHandler(val target: Any?, val kind: Int) : Function1<Any?, Any?> {

override fun invoke(typeOf: Any?): Any? = when (this.kind) {
0 -> {
(target as (Any?) -> Unit).invoke(typeOf as View)
Unit
}
1 -> {
// Koin 등록
val application = target as MainApplication
val koinApplication = typeOf as KoinApplication
// Registers the application as the Android context, then loads all listed module containers in a
// single modules call.
koinApplication.androidContext(application)
koinApplication.modules(
application.layoutContainer,
application.textContainer,
application.networkContainer,
application.contentContainer,
application.metricsContainer,
application.statsContainer,
application.storageContainer,
application.bridgeContainer,
application.pullRefreshContainer,
application.tabModule,
application.overscrollModule,
application.syncModule
)
Unit
}
2 -> {
val billingCheckWorker = target as BillingCheckWorker
val networkResult = typeOf as NetworkResult

// When the network is not connected, no billing work is started and the branch just returns Unit.
if (networkResult.connected) {
val context = billingCheckWorker.applicationContext
val billingManager = BillingManager(context, 12)
val dispatcher = BridgeDispatcher(billingManager, billingCheckWorker, 0)
// The result callback is assigned before initBillingClient, so results raised once the client
// starts already reach the dispatcher.
billingManager.resultCallback = { dispatcher.invoke(it) }
BillingManager.initBillingClient(billingManager)
}
Unit
}
3 -> {
// 뒤로가기 처리
val homeViewModel = target as HomeViewModel
val networkResult = typeOf as ApiResult

// SUCCESS shows the payload as an ending dialog; any other kind runs the two-press exit flow.
when (networkResult.kind) {
ApiResultKind.SUCCESS -> {
// 종료 다이얼로그 표시
homeViewModel.eventLiveData.setValue(
Pair(
networkResult.data as EndingDialogInfoDataModelV2?,
EndingType.DIALOG
)
)
}
else -> {
// 앱 종료 처리 (2회 백버튼 클릭 시)
if (homeViewModel.backPressed) {
// 2초 이내에 다시 backPress를 눌렀는지 체크
if (System.currentTimeMillis() - homeViewModel.lastBackPressTime < 2000L) {
// 기존 백버튼 클릭 상태에서 2초 이내에 다시 클릭 - 바로 앱 종료
homeViewModel.eventLiveData.setValue(Pair(null, EndingType.FINISH))
} else {
// 2초가 지난 뒤 다시 클릭 - Toast로 메시지 표시
homeViewModel.backPressed = true
// Example: a first press at t=0 stores 0 and shows a toast. A second press at t=1500 is under 2000
// ms and posts FINISH. A press at t=2500 restarts the window from 2500 and shows another toast.
// Nothing in this flow sets backPressed back to false.
homeViewModel.lastBackPressTime = System.currentTimeMillis()
homeViewModel.eventLiveData.setValue(Pair(null, EndingType.TOAST))
}
} else {
// 첫 번째 백버튼 클릭
homeViewModel.backPressed = true
homeViewModel.lastBackPressTime = System.currentTimeMillis()
homeViewModel.eventLiveData.setValue(Pair(null, EndingType.TOAST))
}
}
}
Unit
}
4 -> {
// 파일 다운로드
val webViewModel = target as WebViewModel
val fileUtilHolder = webViewModel.fileUtil
val resultLiveData = webViewModel.pushLiveData
// The Triple holds the bytes, the target file and a string. The string is checked for an "image"
// prefix and, for non-images on Android 10 and later, stored as the MIME type. If any member is
// null, nothing is saved and (false, "", null) is posted.
val downloadResult = typeOf as Triple<*, *, *>
val byteArray = downloadResult.first as ByteArray?
val file = downloadResult.second as File?
val stringUrl = downloadResult.third as String?

if (byteArray != null && file != null && stringUrl != null) {
var outputStream: FileOutputStream
var uri: Uri? = null
val context = fileUtilHolder.context
if (stringUrl.startsWith("image")) {
// 이미지인 경우
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 이상
val resolver = context.contentResolver
// On the primary external volume the image is inserted with IS_PENDING 1. It stays pending until
// the bytes are written, and the update below then sets IS_PENDING to 0.
val contentUri = MediaStore.Images.Media.getContentUri("external_primary")

val contentValues = ContentValues().apply {
put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
put(MediaStore.Images.Media.MIME_TYPE, "image/*")
}
contentValues.put(MediaStore.Images.Media.IS_PENDING, 1)
uri = resolver.insert(contentUri, contentValues)

var error: Exception? = null
try {
// If insert returned null, uri!! throws here. The outer catch then sets uri to null and a toast is
// shown.
val imgBinaryFos = resolver.openFileDescriptor(uri!!, "w", null)
try {
val imgOutputStream = FileOutputStream(imgBinaryFos!!.fileDescriptor)
imgOutputStream.write(byteArray)
imgOutputStream.flush()
imgOutputStream.close()
contentValues.clear()
contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
resolver.update(uri, contentValues, null, null)
} catch (ke: Throwable) {
// The descriptor is closed, and any close failure is added as suppressed to the original error.
// That error is then rethrown to the outer catch.
closeQuietly(imgBinaryFos, ke)
throw ke
}
// 닫기에 실패한 경우에는 uri를 유지
try {
imgBinaryFos?.close()
} catch (closeError: Exception) {
error = closeError
}
} catch (e2: Exception) {
uri = null
error = e2
}
if (error != null) {
error.message
MiscUtils.showToast(context, "파일 저장 중 에러 발생 : " + error.message)
}
} else { // Android 9 이하
try {
// Before Android 10 the bytes go straight to the file, and a media scan broadcast is then sent
// with its file URI.
outputStream = FileOutputStream(file)
outputStream.use {
it.write(byteArray)
it.flush()
}
val scanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
uri = Uri.fromFile(file)
scanIntent.data = uri
context.sendBroadcast(scanIntent)
} catch (e3: Exception) {
e3.message
MiscUtils.showToast(context, "파일 저장 중 에러 발생 : " + e3.message)
uri = null
}
}
} else { // 이미지가 아닌 경우
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10 이상
try {
val contentValues = ContentValues().apply {
put(MediaStore.Downloads.DISPLAY_NAME, file.name) // 1. 파일명
put(MediaStore.Downloads.MIME_TYPE, stringUrl) // 2. 파일 유형
// Non-image files go into the Downloads collection under the Downloads relative path.
put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
}

// 다운로드 폴더에 파일 저장
val resolver = context.contentResolver
uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

try {
val fileDescriptor = resolver.openFileDescriptor(uri!!, "w", null)
try {
val fileOutputStream = FileOutputStream(fileDescriptor!!.fileDescriptor)
fileOutputStream.write(byteArray)
fileOutputStream.flush()
fileOutputStream.close()
contentValues.clear()
contentValues.put(MediaStore.Downloads.IS_PENDING, 0)
resolver.update(uri, contentValues, null, null)
} catch (e: Throwable) {
closeQuietly(fileDescriptor, e)
throw e
}
fileDescriptor?.close()
} catch (e: Exception) {
e.message
uri = null
}
} catch (e4: Exception) {
e4.message
uri = null
}
} else { // Android 9 이하
try {
outputStream = FileOutputStream(file, false)
outputStream.use {
it.write(byteArray)
it.flush()
}
val imageUri = MiscUtils.getImageUri(context, file.path)
uri = imageUri
} catch (e5: Exception) {
e5.message
uri = null
}
}
}
// The posted uri is null whenever a save step failed. Failures on the non-image paths post this
// result without showing a toast.
resultLiveData.setValue(Triple(true, stringUrl, uri))
} else {
resultLiveData.setValue(Triple(false, "", null))
}
Unit
}
5 -> {
val productViewModel = target as ProductViewModel
val isBusy = typeOf as Boolean

productViewModel.isBusyLiveData.setValue(isBusy)
// The posted value is the argument, while setBusy always receives false.
productViewModel.setBusy(false)

Unit
}
6 -> {
val callback = target as Function1<Boolean, Any?>
val result = typeOf as ActivityResult

// The callback receives false whatever the activity result holds.
callback.invoke(false)
Unit
}
8 -> {
val webView = target as FenvovikWebView
val isFocused = typeOf as Boolean

// Focus is cleared and then reapplied through setWebViewFocus only when the argument is true.
// False does nothing.
if (isFocused) {
webView.clearFocus()
webView.setWebViewFocus()
}
Unit
}
11 -> {
LottieRefreshLayout.updatePullProgress(
target as LottieRefreshLayout,
typeOf as Float
)
Unit
}
else -> {
// 위치 추적 관련
val locationTracker = target as LocationTracker
// Any kind not matched above, such as 7, 9 or 10, lands here. The argument must then be a Location
// or null. pending is set to true before dispatching, and null is passed on just like a real
// location.
val location = typeOf as Location?

locationTracker.pending = true
if (location != null) {
locationTracker.dispatchLocation(location)
} else {
locationTracker.dispatchLocation(null)
}
Unit
}
}
}
