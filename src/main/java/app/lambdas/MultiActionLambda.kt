/*
 * Packs ten unrelated zero-argument actions into one function object, picking the action from the
 * integer kind set at construction. Each action casts the stored receiver and argument to the
 * types it expects, so a wrong pair for a given kind throws ClassCastException. The actions cover
 * building a Lottie refresh indicator, resolving a settings file, forwarding occupied set slots,
 * walking a node chain to fill a configuration, placing a measured child, and refreshing
 * accessibility state after a scroll.
 */
package app.lambdas

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.fennetia.lottieswiperefreshlayout.LottieSwipeRefreshLayout
import java.io.File
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import unnamed.SimpleSwipeRefreshLayout

/**
 * Holds both operands untyped and reads them only when invoke runs, so anything that changes them
 * before the call changes the result; the arity passed to Lambda is zero, matching the
 * argument-free invoke.
 */
class MultiActionLambda(
    @JvmField val receiver: Any,
    @JvmField val argument: Any,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), ci.a_2<Any?> {
    /**
     * Any kind outside 0 to 9, including negative values, falls through to handleScrollUpdate
     * rather than failing.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> buildFromState(receiver, argument)
        1 -> createLottieView(receiver, argument)
        2 -> storeSourceResult(receiver, argument)
        3 -> createSettingsFile(receiver, argument)
        4 -> forwardElements(receiver, argument)
        5 -> storeLookupResult(receiver, argument)
        6 -> collectConfiguration(receiver, argument)
        7 -> placeMeasured(receiver, argument)
        8 -> invokeCallback(receiver, argument)
        9 -> dispatchKeyEvent(receiver, argument)
        else -> handleScrollUpdate(receiver, argument)
    }

    /* kind == 0 */
    private fun buildFromState(receiver: Any, argument: Any): Any? {
        val value = (receiver as n0.h0_2).value as c0.w_2
        val owner = argument as c0.c_2
        val range = androidx.appcompat.widget.z_2(
            (owner.c.g as androidx.compose.foundation.lazy.layout.z_2).value as hi.d_2,
            value,
        )
        return c0.y_2(owner, value, range)
    }

    /* kind == 1 */
    private fun createLottieView(receiver: Any, argument: Any): Any? {
        val context = argument as Context
        val view = LottieAnimationView(context)
        val animationRes = (receiver as LottieSwipeRefreshLayout).t
        // The layout stores -1 in t when it has no animation resource, so the view is never
        // created without one.
        if (animationRes == -1) {
            throw IllegalStateException("Could not resolve an animation for your pull to refresh layout")
        }
        view.setAnimation(animationRes)
        view.repeatCount = -1
        // Unit 1 is density-independent pixels, so on a 2.0-density screen the square view is 96
        // by 96 pixels.
        val size = TypedValue.applyDimension(1, 48.0f, context.resources.displayMetrics).toInt()
        view.layoutParams = SimpleSwipeRefreshLayout.LayoutParams(ViewGroup.LayoutParams(size, size))
        val density = context.resources.displayMetrics.density
        val circle = ShapeDrawable(OvalShape())
        // The value -1 is opaque white in ARGB, giving the indicator a white circular background.
        circle.paint.color = -1
        val sharedViewMap = y3.v0_2.a
        // Receives 4 dp converted to pixels by hand with the same density.
        y3.j0_2.s(view, 4 * density)
        view.background = circle
        return view
    }

    /* kind == 2 */
    private fun storeSourceResult(receiver: Any, argument: Any): Any? {
        (receiver as Ref.ObjectRef<Any?>).element = (argument as e1.p_2).h0()
        return Unit
    }

    /* kind == 3 */
    private fun createSettingsFile(receiver: Any, argument: Any): Any? {
        val context = receiver as Context
        val fileName = kotlin.jvm.internal.k_2.l(".preferences_pb", "firebase_session_settings")
        // Uses the application context so the returned path depends only on the app's files
        // directory, not on the calling component.
        return File(context.applicationContext.filesDir, kotlin.jvm.internal.k_2.l(fileName, "datastore/"))
    }

    /* kind == 4 */
    private fun forwardElements(receiver: Any, argument: Any): Any? {
        val set = receiver as t.b0_2
        val target = argument as n0.v_2
        val elements = set.b
        val metadata = set.a
        // Scanning stops at index size - 2, so the last metadata word is never read as a group.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var groupIndex = 0
            while (true) {
                var group = metadata[groupIndex]
                // Skip groups whose slots are all empty or deleted
                if ((group.inv() shl 7 and group and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                    // Evaluates to 8 for every group before lastIndex and to 7 for the group at
                    // lastIndex; with three metadata words, group 0 scans 8 slots and group 1
                    // scans 7 before returning.
                    val count = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                    for (slot in 0 until count) {
                        // A low byte under 128 marks an occupied slot, whose element sits at
                        // groupIndex * 8 + slot; shifting right by 8 moves the next slot's byte
                        // into place.
                        if ((group and 0xffL) < 128L) {
                            target.x(elements[(groupIndex shl 3) + slot])
                        }
                        group = group shr 8
                    }
                    if (count != 8) {
                        return Unit
                    }
                }
                if (groupIndex == lastIndex) {
                    return Unit
                }
                groupIndex++
            }
        }
        return Unit
    }

    /* kind == 5 */
    private fun storeLookupResult(receiver: Any, argument: Any): Any? {
        (receiver as Ref.ObjectRef<Any?>).element = y1.f_2.i(argument as x.e0_2, w1.c0_2.a)
        return Unit
    }

    /* kind == 6 */
    private fun collectConfiguration(receiver: Any, argument: Any): Any? {
        val chain = (receiver as y1.d0_2).u
        val configRef = argument as Ref.ObjectRef<Any?>
        // When bit 8 is clear in the d flags of chain.f, the walk is skipped and configRef is left
        // unchanged.
        if (((chain.f as z0.k_2).d and 8) != 0) {
            var node: z0.k_2? = chain.e as y1.l1_2
            while (node != null) {
                if ((node.c and 8) != 0) {
                    var current: z0.k_2? = node
                    var stack: p0.d_2<z0.k_2>? = null
                    while (current != null) {
                        if (current is y1.k1_2) {
                            // A true r() starts a fresh configuration with c set, replacing
                            // whatever configRef held; otherwise the code relies on an earlier
                            // node having already stored one, since the casts that follow expect a
                            // non-null value.
                            if (current.r()) {
                                val config = e2.j_2()
                                configRef.element = config
                                config.c = true
                            }
                            if (current.Q()) {
                                (configRef.element as e2.j_2).b = true
                            }
                            current.n(configRef.element as e2.j_2)
                        } else if ((current.c and 8) != 0 && current is y1.m_2) {
                            var child = current.o_2
                            var matched = 0
                            while (child != null) {
                                if ((child.c and 8) != 0) {
                                    // A single flagged child is followed directly without
                                    // allocating the stack; once a second appears, the pending
                                    // child and every later one are pushed for later visits.
                                    if (++matched == 1) {
                                        current = child
                                    } else {
                                        if (stack == null) {
                                            stack = p0.d_2(arrayOfNulls<z0.k_2>(16))
                                        }
                                        if (current != null) {
                                            stack.b(current)
                                            current = null
                                        }
                                        stack.b(child)
                                    }
                                }
                                child = child.f
                            }
                            if (matched == 1) {
                                continue
                            }
                        }
                        // Takes the next pending node from the stack, ending the inner loop when
                        // none is left.
                        current = y1.f_2.f(stack)
                    }
                }
                node = node.e
            }
        }
        return Unit
    }

    /* kind == 7 */
    private fun placeMeasured(receiver: Any, argument: Any): Any? {
        val delegate = receiver as y1.k0_2
        // Uses the placement scope of delegate.a()'s m when present, otherwise the one from the
        // owner resolved through delegate.a.
        val scope = delegate.a().m?.h ?: (y1.f_2.v(delegate.a) as z1.p_2).placementScope
        val placeable = argument as y1.i0_2
        val layerBlock = placeable.z
        // Both branches run the same steps and differ only in passing the placeable's layer block,
        // or null, as the last argument to A.
        if (layerBlock == null) {
            val measured = delegate.a()
            val position = placeable.A
            val zIndex = placeable.B
            w1.d0_2.a(scope, measured)
            // The stored position is first combined with measured.e before placing at the stored
            // z-index.
            measured.A(v2.g.c(position, measured.e), zIndex, null)
        } else {
            val measured = delegate.a()
            val position = placeable.A
            val zIndex = placeable.B
            w1.d0_2.a(scope, measured)
            measured.A(v2.g.c(position, measured.e), zIndex, layerBlock)
        }
        return Unit
    }

    /* kind == 8 */
    private fun invokeCallback(receiver: Any, argument: Any): Any? {
        val callback = (receiver as y1.h1_2).a.d()
        // Without a callback the node is ignored and nothing is created.
        if (callback != null) {
            val node = argument as y1.n0_2
            callback.invoke(y1.m0_2(node))
        }
        return Unit
    }

    /* kind == 9 */
    private fun dispatchKeyEvent(receiver: Any, argument: Any): Any? {
        return z1.p_2.f(receiver as z1.p_2, argument as KeyEvent)
    }

    /* any other kind */
    private fun handleScrollUpdate(receiver: Any, argument: Any): Any? {
        val accessibility = argument as z1.y_2
        val scrollEvent = receiver as z1.s1_2
        val firstAxis = scrollEvent.e
        val secondAxis = scrollEvent.f
        val firstLast = scrollEvent.c
        val secondLast = scrollEvent.d
        // Each delta is the axis's current value minus the last recorded one, for example 25 minus
        // 10 gives 15; a missing axis or missing previous value counts as no change.
        val firstDelta = if (firstAxis != null && firstLast != null) (firstAxis.a.invoke() as Number).toFloat() - firstLast else 0.0f
        val secondDelta = if (secondAxis != null && secondLast != null) (secondAxis.a.invoke() as Number).toFloat() - secondLast else 0.0f
        if (firstDelta != 0.0f || secondDelta != 0.0f) {
            val virtualId = accessibility.D(scrollEvent.a)
            val focused = accessibility.t().f(accessibility.n) as z1.u1_2?
            if (focused != null) {
                // An IllegalStateException while computing bounds is swallowed, so the node keeps
                // its previous screen bounds.
                try {
                    val nodeInfo = accessibility.o_2
                    if (nodeInfo != null) {
                        val rect = accessibility.k(focused)
                        nodeInfo.a.setBoundsInScreen(rect)
                    }
                } catch (ignored: IllegalStateException) {
                    // Bounds stay as they were
                }
            }
            accessibility.d.invalidate()
            val scrolled = accessibility.t().f(virtualId) as z1.u1_2?
            if (scrolled != null) {
                val semanticsNode = scrolled.a
                if (semanticsNode != null) {
                    val layoutNode = semanticsNode.c
                    if (layoutNode != null) {
                        // Stores the scroll axes under the scrolled node's virtual id only when
                        // its semantics node has a layout node.
                        if (firstAxis != null) {
                            accessibility.q.i(virtualId, firstAxis)
                        }
                        if (secondAxis != null) {
                            accessibility.r.i(virtualId, secondAxis)
                        }
                        accessibility.z(layoutNode)
                    }
                }
            }
        }
        // Runs whether or not anything moved, so the next call measures its delta from the current
        // values.
        if (firstAxis != null) {
            scrollEvent.c = firstAxis.a.invoke() as Float?
        }
        if (secondAxis != null) {
            scrollEvent.d = secondAxis.a.invoke() as Float?
        }
        return Unit
    }
}
