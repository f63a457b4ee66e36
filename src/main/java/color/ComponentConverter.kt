/*
 * A one-argument function that converts a numeric component of an RGB space. Kind 0 clamps the
 * input to minValue..maxValue and then applies eotfOrigin. Any other kind applies oetfOrigin and
 * then clamps the result.
 */
package color

import kotlin.jvm.internal.Lambda
import numbers.Clamping

class ComponentConverter(
        @JvmField val space: RgbSpace,
        @JvmField val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(element: Any?): Any? = when (kind) {
        0 -> space.eotfOrigin.evaluate(
                Clamping.clamp((element as Number).toDouble(), space.minValue.toDouble(), space.maxValue.toDouble()))
        else -> Clamping.clamp(
                space.oetfOrigin.evaluate((element as Number).toDouble()), space.minValue.toDouble(), space.maxValue.toDouble())
    }
}
