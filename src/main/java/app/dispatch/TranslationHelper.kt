/*
 * Connects the platform view-translation API to the current semantics nodes, with virtual view ids
 * as node ids. The request path reads each node's TEXT list and hands the consumer one request per
 * node that has text, and the response path feeds each translated text back through that node's
 * TEXT_SUBSTITUTION action. `submitTranslationResponses` is the entry point for responses: it
 * returns below API 31 and separates main-thread calls from calls on other threads.
 */
package app.dispatch

import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.TranslationResponseValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import java.util.function.Consumer
import platform.SemanticsNodeEntry
import richtext.AnnotatedText
import semantics.AccessibilityAction
import semantics.SemanticsActionKeys
import semantics.SemanticsPropertyKeys

object TranslationHelper {

    @JvmStatic
    fun dispatchTranslationResponses(
        host: ComposeAccessibilityDelegate,
        array: LongSparseArray<ViewTranslationResponse>,
    ) {
        // The array is walked by index, and each key is a virtual view id that is looked up among
        // the current semantics nodes.
        for (i1 in 0 until array.size()) {
            val keyAt = array.keyAt(i1)
            val response = array.get(keyAt)
            if (response != null) {
                val value: TranslationResponseValue? = NotificationStyler.textValueOf(response)
                if (value != null) {
                    val text: CharSequence? = value.text
                    text?.let {
                        // `toInt` keeps only the low 32 bits of the long key.
                        val virtualId = keyAt.toInt()
                        val node = host.getCurrentSemanticsNodes().findById(virtualId) as SemanticsNodeEntry?
                        val semanticsNode = node?.semanticsNode
                        semanticsNode?.let { mNode ->
                            val config = mNode.config
                            val key = SemanticsActionKeys.TEXT_SUBSTITUTION
                            var found = config.props.get(key)
                            if (found == null) found = null
                            // A node with no TEXT_SUBSTITUTION action, or one whose action lambda
                            // is null, ignores the translation.
                            val translationToggleLink = found as AccessibilityAction<*>?
                            translationToggleLink?.let { tres ->
                                val action = tres.action as ((Any?) -> Any?)?
                                if (action != null) {
                                    // The translated text goes in as a plain AnnotatedText with no
                                    // styles, and the Boolean result is not used.
                                    action(AnnotatedText(text.toString(), null, null, null)) as Boolean?
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun buildTranslationRequests(
        host: ComposeAccessibilityDelegate,
        virtualIds: LongArray,
        supportedFormats: IntArray,
        consumer: Consumer<ViewTranslationRequest>,
    ) {
        // Ids with no current semantics entry or node are skipped and produce no request.
        for (virtualId in virtualIds) {
            val entry = host.getCurrentSemanticsNodes().findById(virtualId.toInt()) as SemanticsNodeEntry?
            if (entry != null) {
                val node = entry.semanticsNode
                if (node != null) {
                    NotificationStyler.ensureTranslationApi()
                    // Each request builder is keyed by the host view's autofill id and the
                    // semantics node's id.
                    val builder = NotificationStyler.newRequestBuilder(host.view.autofillId, node.id)
                    val config = node.config
                    val key = SemanticsPropertyKeys.TEXT
                    var found = config.props.get(key)
                    if (found == null) found = null
                    // A node without a TEXT property produces no request, and neither does one
                    // where the call below returns null.
                    val list = found as List<*>?
                    list?.let { l ->
                        val s = com.bumptech.glide.d_2.a("\n", l)
                        s?.let { str ->
                            val value: TranslationRequestValue = TranslationRequestValue.forText(
                                AnnotatedText(
                                    str,
                                    null,
                                    null,
                                    null
                                )
                            )
                            NotificationStyler.setTextValue(builder, value)
                            // At most one request is sent per id, and only after its text value is
                            // set.
                            consumer.accept(builder.build())
                        }
                    }
                }
            }
        }
    }

    fun submitTranslationResponses(
        host: ComposeAccessibilityDelegate,
        array: LongSparseArray<ViewTranslationResponse>,
    ) {
        // Below API level 31 the responses are dropped without effect.
        if (Build.VERSION.SDK_INT < 31) {
            return
        }
        // On the main thread responses are applied at once; from any other thread the work is
        // posted to the host view as a RunnableTask of kind 0.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            dispatchTranslationResponses(host, array)
        } else {
            host.view.post(RunnableTask(host, array, 0))
        }
    }
}
