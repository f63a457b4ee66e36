/*
 * Suspending block that passes k0_2.b the source and the page after the one that source.g()
 * returns.
 */
package pager

import app.lambdas.c_2
import app.lambdas.k0_2
import mi.x_2

class PagerPrefetchCoroutine(
    val source: c_2
) : suspend (x_2) -> Unit {
    override suspend fun invoke(scope: x_2) {
        val pageToPrefetch = source.g() + 1
        k0_2.b(source, pageToPrefetch)
    }
}
