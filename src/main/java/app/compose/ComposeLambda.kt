/*
 * A single function object whose behaviour is chosen by `kind`, with `first`, `second` and `third`
 * holding the values each branch casts back to its own types. Two branches place a child in a
 * measure scope, one visits traversable nodes to find a drag target under an event, and one
 * decides whether focus search should stop at a node. Others drive animations: clamping a frame to
 * bounds, feeding frame deltas into a scroll scope, or cancelling a job when a scroll step is not
 * fully consumed. One branch registers a saveable registry under a key and returns a disposer for
 * it.
 */
package app.compose

import android.view.DragEvent
import androidx.compose.ui.focus.a_2
import animation.AnimatableValue
import animation.AnimationFrame
import animation.AnimationState
import animation.AnimationUpdates
import core2.DragBounds
import core2.OffsetPacking
import app.dragdrop.DragTargetNode
import gestures.ScrollNode
import gestures.ScrollScope
import gestures.ScrollScopeHolder
import gestures.ScrollingLogic
import input.ScrollContext
import java.util.concurrent.CancellationException
import jobs.CancellableJob
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import layout.MeasureScope
import layout.Placeable
import layout.PlacementScope
import node.NodeOwners
import node.TraversableNode
import node.TraversalAction
import node.Value
import platform.ComposeHostView
import platform.DragAndDropListener
import runtime.DensityScope
import runtime.DisposableScope
import saveable.RegistryDisposer
import saveable.SaveableRegistry
import saveable.SaveableStateHolder
import session.FocusNode
import support.ResponseListener

class ComposeLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(1),
    (Any?) -> Any? {

    /**
     * Stores the three arguments in order with kind 3, matching the casts in the focus branch.
     */
    constructor(focusNode: FocusNode, owner: a_2, onFound: (Any?) -> Any?) :
        this(focusNode, owner, onFound, 3)

    /**
     * Builds the kind 7 callback, which every kind without its own branch reaches through `else`.
     */
    constructor(lastValue: Ref.FloatRef, scope: ScrollScope, velocity: Ref.FloatRef, context: ScrollContext) :
        this(lastValue, scope, velocity, 7)

    /**
     * The node goes into `first` and the placeable into `second`, the reverse of the parameter
     * order, because branch 1 casts them that way.
     */
    constructor(placeable: Placeable, measureScope: Value, node: PaddingValuesNode) :
        this(node, placeable, measureScope, 1)

    /**
     * Each branch casts `arg` and the fields to the types its kind expects, so a `kind` paired
     * with fields of other types fails with a ClassCastException.
     */
    override fun invoke(arg: Any?): Any? =
        when (this.kind) {
            0 -> {
                val textStyle = second as Placeable
                val earlier = arg as PlacementScope
                val density = third as Value
                val wrapper = first as OffsetNode
                // `placeRelative` mirrors x in right-to-left layouts, while `place` always uses
                // the absolute x.
                if (wrapper.rtlAware) {
                    PlacementScope.placeRelative(
                        earlier,
                        textStyle,
                        DensityScope.roundToPx(density, wrapper.x),
                        DensityScope.roundToPx(density, wrapper.y)
                    )
                } else {
                    PlacementScope.place(
                        earlier,
                        textStyle,
                        DensityScope.roundToPx(density, wrapper.x),
                        DensityScope.roundToPx(density, wrapper.y)
                    )
                }
                Unit
            }
            1 -> {
                val earlier = arg as PlacementScope
                val textStyle = second as Placeable
                val density: MeasureScope = third as Value
                val backgroundElement = first as PaddingValuesNode
                // The left inset is resolved for the current layout direction, so the same padding
                // values can place the child differently in LTR and RTL; the top inset does not
                // depend on direction.
                val start = DensityScope.roundToPx(
                    density,
                    backgroundElement.paddingValues.leftPadding(density.layoutDirection)
                )
                val subscriptOffsetValue = DensityScope.roundToPx(density, backgroundElement.paddingValues.topPadding())
                PlacementScope.place(
                    earlier,
                    textStyle,
                    start,
                    subscriptOffsetValue
                )
                Unit
            }
            2 -> {
                val dragChild = arg as TraversableNode
                val wrenchModifier = dragChild as DragTargetNode
                val bubbleData = NodeOwners.requireOwner(second as DragTargetNode) as ComposeHostView
                // Only nodes registered with the drag-and-drop manager are hit-tested; every other
                // node lets the walk continue.
                if ((bubbleData.dragAndDropManager as DragAndDropListener).interestedNodes.contains(wrenchModifier)) {
                    val dragEvent = (third as ResponseListener).value as DragEvent
                    // The event's x and y are packed into one offset for the bounds check. The
                    // first node that contains it is stored in the ObjectRef and ends the
                    // traversal, so traversal order decides between overlapping targets.
                    if (DragBounds.contains(wrenchModifier, OffsetPacking.pack(dragEvent.x, dragEvent.y))) {
                        (first as Ref.ObjectRef<Any?>).element = dragChild
                        TraversalAction.CancelTraversal
                    } else {
                        TraversalAction.ContinueTraversal
                    }
                } else {
                    TraversalAction.ContinueTraversal
                }
            }
            3 -> {
                val pageMessage = arg as FocusNode
                // The node the search started from never satisfies the search.
                if (pageMessage == first as FocusNode) {
                    false
                } else {
                    val clearMessage = second as a_2
                    // Reaching the `d` node of `second` is treated as an error rather than a
                    // match.
                    if (pageMessage == clearMessage.d) {
                        error("Focus search landed at the root.")
                    } else {
                        val invalidate = third as (Any?) -> Any?
                        invalidate.invoke(pageMessage) as Boolean
                    }
                }
            }
            4 -> {
                val animFrame = arg as AnimationFrame
                val animState = first as AnimatableValue
                // The frame's state is copied into the animatable before the clamp, so the
                // internal state follows every frame.
                AnimationUpdates.updateState(animFrame, animState.internalState)
                val value = animFrame.valueState
                val exponentValue = AnimatableValue.clampToBounds(animState, value.value)
                // For example, with bounds 0..100 and a frame value of 120, the value clamps to
                // 100. That 100 is written to both value states, the frame stops running,
                // `onCancel` runs, and the BooleanRef records that clamping ended the animation.
                if (exponentValue != value.value) {
                    animState.internalState.valueState.value = exponentValue
                    (second as AnimationState).valueState.value = exponentValue
                    animFrame.runningState.value = false
                    (animFrame.onCancel as () -> Any?).invoke()
                    val animationSpec = third as Ref.BooleanRef
                    animationSpec.element = true
                }
                Unit
            }
            5 -> {
                val context = arg as DisposableScope
                val composableBody = third as SaveableRegistry
                val host = first as SaveableStateHolder
                val saveable = host.registries
                val key = second
                // A key can be registered only once at a time, and the duplicate check throws
                // before any state is changed.
                if (saveable.containsKey(key)) {
                    throw IllegalArgumentException("Key $key was used multiple times ")
                }
                // Saved state for the key is dropped once a live registry takes its place.
                host.savedStates.remove(key)
                saveable.put(key, composableBody)
                // The disposer returned to the disposable scope receives the registry, the holder
                // and the key.
                RegistryDisposer(composableBody, host, key)
            }
            6 -> {
                val tick = (arg as Number).toFloat()
                val settings = first as ScrollNode
                // For example, a tick of 10 with `positiveDirection` false gives a step of -10.
                // The consumed amount is multiplied by the same sign below, so it compares against
                // the tick in the tick's own direction.
                val sign =
                    if (settings.positiveDirection) 1f else -1f
                val scrollStep = sign * tick
                val exemption = settings.scrollingLogic
                val scopeHolder = third as ScrollScopeHolder
                val step = exemption.reverseIfNeeded(exemption.toOffset(scrollStep))
                val axis = scopeHolder.logic
                val consumed = ScrollingLogic.dispatchScroll(axis, axis.scrollScope, step, 1)
                val scrollPx =
                    exemption.toFloat(exemption.reverseIfNeeded(consumed)) * sign
                // Cancel the animation when the scroll did not consume the whole delta
                if (abs(scrollPx) < abs(tick)) {
                    // For example, with a tick of 10 and only 4 consumed, |4| < |10| and the job
                    // is cancelled with a message giving both numbers.
                    val mediaFilePath = second as CancellableJob
                    val initialMessage = "Scroll animation cancelled because scroll was not consumed ($scrollPx < $tick)"
                    val exception: CancellationException = CancellationException(initialMessage)
                    exception.initCause(null)
                    mediaFilePath.cancel(exception)
                }
                Unit
            }
            else -> {
                val animFrame = arg as AnimationFrame
                val nextFloat = (animFrame.valueState.value as Number).toFloat()
                val pageToLoad = first as Ref.FloatRef
                // The scroll gets only the change since the last frame. For example, a previous
                // value of 30 and a new value of 50 scroll by 20.
                val prevFloat = nextFloat - pageToLoad.element
                val next = (second as ScrollScope).scrollBy(prevFloat)
                // The last value is updated before the consumption check, so the next frame's
                // delta starts from here even if the animation stops.
                pageToLoad.element = (animFrame.valueState.value as Number).toFloat()
                val callsString =
                    ((animFrame.typeConverter.fromVector as (Any?) -> Any?).invoke(animFrame.velocityVector) as Number).toFloat()
                (third as Ref.FloatRef).element = callsString
                // If a step of 20 consumes only 12, the gap of 8 is over 0.5 px, so the animation
                // stops and `onCancel` runs.
                if (abs(prevFloat - next) > 0.5f) {
                    animFrame.runningState.value = false
                    (animFrame.onCancel as () -> Any?).invoke()
                }
                Unit
            }
        }
}
