package com.fenvovik.semo.ui.screen.addr

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of its screen in nav_graph, read by `navArgs()` (what Safe Args writes). */
class SearchAddrFragmentArgs : NavArgs {
    fun toBundle(): Bundle = Bundle()

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchAddrFragmentArgs = SearchAddrFragmentArgs()
    }
}
