// Out of the build: RunnableTask's kinds that the first commit had and the built class no longer runs: library kinds R8 merged in (0-4, 7-12, 16, the sync upload) and the call-overlay SDK's kinds 13, 14, 15, 17 (TapPay result/page posts, SocketClient endpoint, NetworkRequest progress); they need obfuscated library types and the SDK's missing classes.
package app.dispatch

import abt.ExperimentInfo
import analytics.AnalyticsEvent
import android.app.job.JobParameters
import android.app.job.JobService
import android.database.SQLException
import android.graphics.Typeface
import android.os.Message
import android.os.StrictMode
import android.util.Log
import android.util.LongSparseArray
import android.view.View
import android.view.translation.ViewTranslationResponse
import android.webkit.WebView
import android.widget.ScrollView
import android.widget.TextView
import billing.ExperimentUpdater
import app.call.TapPayPageRunnable
import app.call.TapPayRunnable
import com.pririra.service.tappay.view.TapPayActivity
import com.pririra.service.tappay.view.TapPayStandAloneActivity
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.abt.AbtException
import com.google.firebase.messaging.FirebaseMessaging
import components.LazySet
import components.OptionalProvider
import app.config.EndpointPair
import app.connection.SocketClient
import app.core2.StringDecoder
import fonts.FontRequestCallback
import futures.BaseFuture
import guard.CancellationFlag
import app.launcher.HttpRequest
import app.launcher.ProgressListener
import inject.DeferredHandler
import inject.Provider
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import logging.Logger
import mok.android.ui.activity.debug.DebugLogCatActivity
import mok.android.ui.activity.main.MainActivity
import mok.android.ui.webview.FenvovikWebView
import network.NetworkRequest
import payload.ExperimentPayload
import priorities.UploadPriority
import push.ResultSupplier
import support.CallHandle
import sync.SyncTask
import app.tasks.TaskCompletionSource
import textutil.LineFormatter
import threads.DelegateFuture
import threads.PolicyThreadFactory
import transport.TransportRuntime
import views.ViewTagger

/**
 * Holds a target, an argument and a kind; run() casts target and argument to the types that kind
 * expects, so a pair built for one kind but run under another fails with ClassCastException.
 */
class RunnableTask(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val taskKind: Int,
) : Runnable {

    override fun run() {
        // A kind with no branch of its own here falls to the else branch, which casts target to
        // SyncTask and argument to CountDownLatch.
        when (taskKind) {
            // Kind 0 hands the whole sparse array of translation responses to the helper in one
            // call.
            0 -> TranslationHelper.dispatchTranslationResponses(
                target as ComposeAccessibilityDelegate,
                argument as LongSparseArray<ViewTranslationResponse>
            )
            1 -> {
                val guard = target as CancellationFlag
                val id = argument as Runnable
                // Kind 1 runs the wrapped Runnable only while the flag reads not cancelled; a flag
                // set after run() starts does not stop it.
                if (!guard.cancelled.get()) {
                    id.run()
                }
            }
            2 -> {
                val lightThemeReviewSize = target as ViewTagger
                val timestampItems = argument as Array<View>
                val elapsedRealtimeNanos = lightThemeReviewSize.timestampTagId
                // -1 marks an unused tag id. Otherwise each view gets System.nanoTime() under
                // timestampTagId, read once per view, so views in one call can carry slightly
                // different times.
                if (elapsedRealtimeNanos != -1) {
                    for (childCountClick in timestampItems) {
                        childCountClick.setTag(lightThemeReviewSize.timestampTagId, System.nanoTime())
                    }
                }
                // The second pass sets clearTagId to null on every view; both passes can run in
                // the same call.
                if (lightThemeReviewSize.clearTagId != -1) {
                    for (accessibilityTraversalBefore in timestampItems.indices) {
                        timestampItems[accessibilityTraversalBefore].setTag(lightThemeReviewSize.clearTagId, null)
                    }
                }
            }
            3 -> {
                val firebaseMessaging = target as FirebaseMessaging
                val safe_thread = argument as TaskCompletionSource
                val requestEnableTagSet = FirebaseMessaging.l
                firebaseMessaging.javaClass
                try {
                    // The value from firebaseMessaging.a() completes the task; an Exception it
                    // throws fails the task instead, so the waiting side gets one outcome.
                    safe_thread.setResult(firebaseMessaging.a())
                } catch (exception: Exception) {
                    safe_thread.setException(exception)
                }
            }
            4 -> {
                val supplier = target as ResultSupplier
                val safeThread = argument as TaskCompletionSource
                try {
                    // The supplier's result, or the Exception it throws, settles the
                    // TaskCompletionSource, the same way kind 3 does.
                    safeThread.setResult(supplier.fetch())
                } catch (e: Exception) {
                    safeThread.setException(e)
                }
            }
            // kinds 5 and 6 (the log reader and the WebView transport) stand in RunnableTask.kt, which is built.
            7 -> {
                val optionalProvider = target as OptionalProvider
                val wrapperData = argument as Provider<Any?>
                // Kind 7 accepts a provider only once: a delegate other than EMPTY means one was
                // already set, and the throw leaves that state unchanged.
                if (optionalProvider.delegate !== OptionalProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                val satisfy: DeferredHandler?
                synchronized(optionalProvider) {
                    satisfy = optionalProvider.handler
                    optionalProvider.handler = null
                    optionalProvider.delegate = wrapperData
                }
                // The handler must be non-null here; with none waiting, !! throws
                // NullPointerException after the delegate has already been set.
                satisfy!!.handle(wrapperData)
            }
            8 -> {
                val lazySet = target as LazySet
                val provider = argument as Provider<Any?>
                synchronized(lazySet) {
                    // Before actualSet exists, the provider is queued to be resolved later; once
                    // it exists, provider.get() is called at once, still under the lock, and its
                    // value is added.
                    if (lazySet.actualSet == null) {
                        lazySet.providers.add(provider)
                    } else {
                        lazySet.actualSet.add(provider.get())
                    }
                }
            }
            9 -> {
                val threadFactory = target as PolicyThreadFactory
                val runnable = argument as Runnable
                // Kind 9 sets the current thread's priority, and its StrictMode policy when one is
                // given, before running the task; both remain on the thread after the task ends.
                android.os.Process.setThreadPriority(threadFactory.priority)
                val policy = threadFactory.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                runnable.run()
            }
            10 -> {
                val callable = target as Callable<*>
                val checkHandle = argument as CallHandle
                try {
                    val callResult = callable.call()
                    val checker = checkHandle.future as DelegateFuture
                    // A null result is stored as BaseFuture.NULL_VALUE, because the CAS below
                    // treats a null value slot as not yet completed.
                    val o_checked: Any = callResult ?: BaseFuture.NULL_VALUE
                    // The compare-and-set succeeds only while the future's value is still null, so
                    // a future that already has an outcome keeps it and complete() is not called a
                    // second time.
                    if (BaseFuture.ATOMIC_HELPER.casValue(checker, null, o_checked)) {
                        BaseFuture.complete(checker)
                    }
                } catch (exception: Exception) {
                    // An Exception from call() goes to the handle's fail() rather than into the
                    // future directly.
                    checkHandle.fail(exception)
                }
            }
            // Kind 11 passes the retrieved Typeface straight to the callback.
            11 -> (target as FontRequestCallback).onFontRetrieved(argument as Typeface)
            12 -> {
                val jobInterface: JobService = target as JobInfoSchedulerService
                val jobParamsWrapper = argument as JobParameters
                val mStartId = JobInfoSchedulerService.a
                // Passing false as needsReschedule reports the job finished without asking the
                // scheduler to run it again.
                jobInterface.jobFinished(jobParamsWrapper, false)
            }
            13 -> {
                val tapPayActivityData = target as TapPayActivity
                val resultJsonData = argument as String
                // The TapPayRunnable (kind 2) carrying the result string is posted only when L is
                // non-null; the analytics event is sent either way, with the result string as its
                // sixth field.
                tapPayActivityData.L?.post(TapPayRunnable(tapPayActivityData, resultJsonData, 2))
                (AnalyticsEvent(tapPayActivityData.B, tapPayActivityData.a)).apply {
                    setFields(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        resultJsonData,
                        StringDecoder.decodeString(""),
                        ""
                    )
                }.send()
                // N is set to false whether or not the post happened.
                tapPayActivityData.N = false
            }
            14 -> {
                val tapPayStandAloneActivity = target as TapPayStandAloneActivity
                val param1 = argument as String
                val handler = tapPayStandAloneActivity.c
                // Kind 14 follows the same pattern: it posts a TapPayPageRunnable (kind 0) only
                // when c is non-null, and sets x to false either way.
                handler?.post(TapPayPageRunnable(tapPayStandAloneActivity, param1, 0))
                tapPayStandAloneActivity.x = false
            }
            15 -> {
                val socketClientData = target as SocketClient
                val requestKeyDetail = argument as EndpointPair
                // The endpoint pair goes to the listener with null as the second argument and the
                // client's resultCode as the third.
                socketClientData.listener
                    .handleEndpoint(requestKeyDetail, null, socketClientData.resultCode)
            }
            16 -> {
                val headlessSaver = target as ExperimentUpdater
                val myCloud = argument as ExperimentPayload
                headlessSaver.javaClass
                try {
                    // Kind 16 builds ExperimentInfo from the payload, turning startTimeMillis into
                    // a Date; an AbtException is logged under FIAM.Headless and not rethrown.
                    Logger.debug("Updating active experiment: " + myCloud.toString())
                    headlessSaver.abTesting.reportExperiment(
                        ExperimentInfo(
                            myCloud.experimentId(),
                            myCloud.variantId(),
                            myCloud.eventName(),
                            Date(myCloud.startTimeMillis()),
                            myCloud.timeoutMillis(),
                            myCloud.ttlMillis()
                        )
                    )
                } catch (exception: AbtException) {
                    Log.e(
                        "FIAM.Headless",
                        "Unable to set experiment as active with ABT, missing analytics?\n" +
                                exception.message
                    )
                }
            }
            // Kind 17 requires the request's listener to be a ProgressListener and passes it the
            // responseCode, errorMessage and status of the same HttpRequest.
            17 -> ((target as NetworkRequest).listener as ProgressListener).onProgress(
                (argument as HttpRequest).responseCode,
                (argument as HttpRequest).errorMessage,
                (argument as HttpRequest).status
            )
            else -> {
                val syncTask = target as SyncTask
                val latch = argument as CountDownLatch
                // The else kind requests one upload at HIGHEST priority for the task's transport
                // context; an SQLException is caught and ignored.
                try {
                    val transportHandle = syncTask.transportHandle
                    val priority = UploadPriority.HIGHEST
                    val transportContext = transportHandle.contextBuilder.withPriority(priority)
                    TransportRuntime.getInstance().uploader.upload(transportContext, 1)
                } catch (exception: SQLException) {
                }
                // countDown sits outside the try, so the waiting thread is released even after an
                // SQLException; any other exception skips it and leaves the latch unreleased.
                latch.countDown()
            }
        }
    }
}
