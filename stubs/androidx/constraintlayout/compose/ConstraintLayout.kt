// Stands in for androidx.constraintlayout:constraintlayout-compose (Google's Maven only, not served
// here): the members MyCouponFragment calls — ConstraintLayout, createRefs, constrainAs, and links of
// a child's top to the parent's or another child's top/bottom and of its start/end to the parent's.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ConstrainedLayoutReference internal constructor() {
    internal var topOf: ConstrainedLayoutReference? = null
    internal var belowTarget = false
    internal var topMargin = 0.dp
    internal var atEnd = false
    internal var sideMargin = 0.dp
    val top = VerticalAnchor(this, false)
    val bottom = VerticalAnchor(this, true)
    val start = HorizontalAnchor(false)
    val end = HorizontalAnchor(true)
}

class VerticalAnchor internal constructor(internal val ref: ConstrainedLayoutReference, internal val isBottom: Boolean)
class HorizontalAnchor internal constructor(internal val isEnd: Boolean)

class ConstrainedLayoutReferences internal constructor(private val refs: List<ConstrainedLayoutReference>) {
    operator fun component1() = refs[0]
    operator fun component2() = refs[1]
    operator fun component3() = refs[2]
    operator fun component4() = refs[3]
}

class ConstrainScope internal constructor(private val ref: ConstrainedLayoutReference, val parent: ConstrainedLayoutReference) {
    val top = VerticalLink()
    val start = HorizontalLink(false)
    val end = HorizontalLink(true)

    inner class VerticalLink internal constructor() {
        fun linkTo(anchor: VerticalAnchor, margin: Dp = 0.dp) {
            ref.topOf = anchor.ref.takeIf { it !== parent }
            ref.belowTarget = anchor.isBottom
            ref.topMargin = margin
        }
    }

    inner class HorizontalLink internal constructor(private val isEnd: Boolean) {
        /**
         * The anchor argument is ignored here: start and end always measure from the parent's
         * edge. The library links to the anchor it is given.
         */
        fun linkTo(anchor: HorizontalAnchor, margin: Dp = 0.dp) {
            ref.atEnd = isEnd
            ref.sideMargin = margin
        }
    }
}

class ConstraintLayoutScope internal constructor() {
    private val parentRef = ConstrainedLayoutReference()

    /**
     * Always makes four references, so destructuring more than four does not compile against this
     * stub. The library's references object offers up to sixteen components.
     */
    fun createRefs() = ConstrainedLayoutReferences(List(4) { ConstrainedLayoutReference() })

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier {
        ConstrainScope(ref, parentRef).constrainBlock()
        return layoutId(ref)
    }
}

/** Children placed by their links; width fills a bounded parent, height wraps the lowest child. */
@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = ConstraintLayoutScope()
    Layout({ scope.content() }, modifier) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val placed = measurables.map { (it.layoutId as ConstrainedLayoutReference) to it.measure(loose) }
        val byRef = placed.toMap()
        fun y(ref: ConstrainedLayoutReference): Int {
            val target = ref.topOf ?: return ref.topMargin.roundToPx()
            return y(target) + (if (ref.belowTarget) byRef[target]?.height ?: 0 else 0) + ref.topMargin.roundToPx()
        }
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else placed.maxOfOrNull { it.second.width } ?: 0
        val height = placed.maxOfOrNull { (ref, p) -> y(ref) + p.height } ?: 0
        layout(width, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
            placed.forEach { (ref, p) ->
                val side = ref.sideMargin.roundToPx()
                p.place(if (ref.atEnd) width - p.width - side else side, y(ref))
            }
        }
    }
}
