/*
 * Holds the two navigation arguments with defaults, and moves them to and from a Bundle under
 * fixed keys.
 */
package totalcomplete

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenvovik.semo.common.CompleteScreen

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class TotalCompleteFragmentArgs(
    val completeScreen: CompleteScreen = CompleteScreen.GOODSBUY_COMPLETE,
    val id: String = ""
) : NavArgs {
    /**
     * These keys must match the ones fromBundle reads. bundleOf stores the enum as Serializable.
     */
    fun toBundle(): Bundle = bundleOf("completeScreen" to completeScreen, "id" to id)

    companion object {
        // A missing or wrongly typed value falls back to the constructor's defaults, so an empty
        // bundle gives GOODSBUY_COMPLETE and an empty id. @JvmStatic exposes a static fromBundle
        // for reflective lookup.
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): TotalCompleteFragmentArgs = TotalCompleteFragmentArgs(
            bundle.get("completeScreen") as? CompleteScreen ?: CompleteScreen.GOODSBUY_COMPLETE,
            bundle.get("id") as? String ?: ""
        )
    }
}
