/*
 * A singleton Context callback; invoking it has no effect at all.
 */
package app.init

import android.content.Context

object ContextAction : (Context) -> Unit {
    override fun invoke(c: Context) {

    }
}
