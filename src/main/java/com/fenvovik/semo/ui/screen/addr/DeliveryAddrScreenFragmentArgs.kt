package com.fenvovik.semo.ui.screen.addr

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class DeliveryAddrScreenFragmentArgs(
    val addressId: Int = 0
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("addressId" to addressId)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): DeliveryAddrScreenFragmentArgs = DeliveryAddrScreenFragmentArgs(
            bundle.get("addressId") as? Int ?: 0
        )
    }
}
