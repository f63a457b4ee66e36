package mok.android.ui.customview

import android.content.Context
import android.util.AttributeSet
import unnamed.SimpleSwipeRefreshLayout

/** The shell's pull-to-refresh base: the library's layout under the name the shell's views use. */
open class CustomSimpleSwipeRefreshLayout(context: Context, attrs: AttributeSet?, defStyle: Int) :
    SimpleSwipeRefreshLayout(context, attrs, defStyle)
