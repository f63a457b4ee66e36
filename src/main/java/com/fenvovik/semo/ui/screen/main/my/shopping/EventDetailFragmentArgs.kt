package com.fenvovik.semo.ui.screen.main.my.shopping

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
data class EventDetailFragmentArgs(
    val eventId: Int = 0
) : NavArgs {
    fun toBundle(): Bundle = bundleOf("eventId" to eventId)

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): EventDetailFragmentArgs = EventDetailFragmentArgs(
            bundle.get("eventId") as? Int ?: 0
        )
    }
}
