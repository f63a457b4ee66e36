/*
 * Carries the address edit screen's three arguments. It turns them into a Bundle and back under
 * the same keys, with defaults for missing values.
 */
package addredit

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.fenvovik.semo.model.DeliveryAddrContent

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class DeliveryAddrEditScreenFragmentArgs(
    val deliveryAddrContent: DeliveryAddrContent? = null,
    val addressCount: Int = 0,
    val sendResultEvent: Boolean = false
) : NavArgs {
    /**
     * The keys match those fromBundle reads, so a round trip returns equal arguments.
     */
    fun toBundle(): Bundle = bundleOf("deliveryAddrContent" to deliveryAddrContent, "addressCount" to addressCount, "sendResultEvent" to sendResultEvent)

    companion object {
        // A missing or wrong-typed count gives 0 and a missing or wrong-typed flag gives false. A
        // content value of another type throws ClassCastException.
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DeliveryAddrEditScreenFragmentArgs = DeliveryAddrEditScreenFragmentArgs(
            bundle.get("deliveryAddrContent") as DeliveryAddrContent?,
            bundle.get("addressCount") as? Int ?: 0,
            bundle.get("sendResultEvent") as? Boolean ?: false
        )
    }
}
