/*
 * Waits two seconds inside a coroutine, then tells the main activity the splash is finished; the
 * scope argument is unused.
 */
package app.callback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import mok.android.ui.activity.main.MainActivity

class SplashDelayTask(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2000L)
        activity.onSplashFinished()
    }
}
