/*
 * Suspending block that wraps the source in several layers, turns the result into a flow-like
 * value with v_2.c, and hands that value a collector built around action.
 */
package pager

import androidx.activity.e_2
import androidx.appcompat.app.y_2
import app.lambdas.c_2
import i4.o
import mi.x_2
import n0.k2_2
import pi.v_2

class PagerCollectCoroutine(
    val source: c_2,
    val action: () -> Unit
) : suspend (x_2) -> Unit {
    override suspend fun invoke(scope: x_2) {
        val pageSource = e_2(source, 4)
        val flowBlock = k2_2(pageSource, null)
        val pageFlow = v_2.c(y_2(flowBlock))
        val collector = o(action, 3)
        pageFlow.d(collector)
    }
}
