/*
 * Pager item content that renders the entry of pages at the requested page index through u6_2.d;
 * an index outside pages fails.
 */
package pager

import app.lambdas.d0_2
import jb.u6_2
import n0.q_2

class PagerItem(val pages: List<LoaderThread>) : (d0_2, Int, q_2, Int) -> Unit {

    override fun invoke(scope: d0_2, page: Int, composer: q_2, changed: Int) {
        u6_2.d(null, pages[page], composer, 0)
    }
}
