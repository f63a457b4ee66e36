/*
 * Turns push on or off through BelnoVexManager.setPushEnable with the given flag. A
 * PushAliveListener receives the reply, and the scope parameter is not used.
 */
package app.auth

import android.content.Context
import com.belnovex.android.BelnoVexManager
import kotlinx.coroutines.CoroutineScope

class SetPushEnabledCoroutine(val enabled: Boolean, val context: Context) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        "alive : $enabled"
        val listener = PushAliveListener()
        BelnoVexManager.getInstance(context).setPushEnable(enabled, listener)
    }

}
