/*
 * Navigation arguments for the in-app browser screen, written to and read from a Bundle under the
 * keys type, url and packageName.
 */
package inwebbrowser

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenvovik.semo.common.InWebType

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class InWebBrowerFragmentArgs(
    val type: InWebType = InWebType.ETC,
    val url: String = "",
    val packageName: String = ""
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("type" to type, "url" to url, "packageName" to packageName)

    companion object {
        // A missing key, or a value of another type, falls back to the constructor default: ETC or
        // an empty string.
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): InWebBrowerFragmentArgs = InWebBrowerFragmentArgs(
            bundle.get("type") as? InWebType ?: InWebType.ETC,
            bundle.get("url") as? String ?: "",
            bundle.get("packageName") as? String ?: ""
        )
    }
}
