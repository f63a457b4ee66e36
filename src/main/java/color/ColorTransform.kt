/*
 * Converts packed colors from one RGB space to another using a single 3x3 matrix that the init
 * block builds once. When both white points match, the matrix is target.fromXyz multiplied by
 * source.toXyz. Otherwise, each side whose white point differs from ColorMath.REFERENCE_WHITE is
 * first chromatically adapted to that white. convert decodes the source value with the source
 * eotf, applies the matrix and encodes the result with the target oetf, and alpha passes through
 * unchanged.
 */
package color

import graphics.ColorPacking
import graphics.PackedColor

class ColorTransform(
        @JvmField val source: RgbSpace,
        @JvmField val target: RgbSpace
) : ColorConnector(target, source, target, null) {
    @JvmField val transform: FloatArray
    init {
        val adaptation = AdaptationMethod.DEFAULT.matrix
        val sourceWhitePoint = source.whitePoint
        var sourceToXyz = source.toXyz
        val targetWhitePoint = target.whitePoint
        var xyzToTarget = target.fromXyz
        transform = if (ColorMath.sameWhitePoint(sourceWhitePoint, targetWhitePoint)) {
            // Adaptation not needed
            ColorMath.multiply3x3(xyzToTarget, sourceToXyz)
        } else {
            val sourceXyz = sourceWhitePoint.toXyz()
            val targetXyz = targetWhitePoint.toXyz()
            val reference = ColorMath.REFERENCE_WHITE
            val referenceXyz = ColorMath.REFERENCE_WHITE_XYZ
            if (!ColorMath.sameWhitePoint(sourceWhitePoint, reference)) {
                // copyOf(3) passes a fresh copy of the first three reference entries, so whatever
                // chromaticAdaptation does with its argument cannot reach the shared constant.
                sourceToXyz = ColorMath.multiply3x3(
                        ColorMath.chromaticAdaptation(adaptation, sourceXyz, referenceXyz.copyOf(3)), sourceToXyz)
            }
            if (!ColorMath.sameWhitePoint(targetWhitePoint, reference)) {
                // For the target side, the adapted toXyz matrix is inverted to get an
                // XYZ-to-target matrix, and this replaces target.fromXyz.
                xyzToTarget = ColorMath.inverse3x3(ColorMath.multiply3x3(
                        ColorMath.chromaticAdaptation(adaptation, targetXyz, referenceXyz.copyOf(3)), target.toXyz))
            }
            ColorMath.multiply3x3(xyzToTarget, sourceToXyz)
        }
    }

    override fun convert(colorValue: Long): Long {
        val r: Float = PackedColor.red(colorValue)
        val g: Float = PackedColor.green(colorValue)
        val b: Float = PackedColor.blue(colorValue)
        val alpha: Float = PackedColor.alpha(colorValue)
        val eotf = source.eotf
        // The source values are linearized first because the matrix works on linear components.
        val linearR = eotf.evaluate(r.toDouble()).toFloat()
        val linearG = eotf.evaluate(g.toDouble()).toFloat()
        val linearB = eotf.evaluate(b.toDouble()).toFloat()

        val m = transform
        // The matrix is read column by column: the entry at row i and column j is at index 3*j +
        // i, so row 0 uses indices 0, 3 and 6. Despite their names, x, y and z hold the target's
        // linear red, green and blue.
        val x = m[0] * linearR + m[3] * linearG + m[6] * linearB
        val y = m[1] * linearR + m[4] * linearG + m[7] * linearB
        val z = m[2] * linearR + m[5] * linearG + m[8] * linearB

        val destination: RgbSpace = target
        // Each linear target component is encoded with the target oetf before packing, and alpha
        // is passed through unchanged.
        return ColorPacking.pack(
                destination.oetf.evaluate(x.toDouble()).toFloat(),
                destination.oetf.evaluate(y.toDouble()).toFloat(),
                destination.oetf.evaluate(z.toDouble()).toFloat(),
                alpha, destination)
    }
}
