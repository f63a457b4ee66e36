/*
 * Converts between px, dp and sp, scaling dp by density and routing sp through the FontConverter
 * rather than fontScale; at density 2, 10f.toPx() gives 20f.
 */
package density

import fontscale.FontConverter
import runtime.DensityKt
import units.Size

internal class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: FontConverter
) : Density {
    override fun Float.toPx(): Float = density * this

    override fun Float.roundToPx() = DensityKt.roundToPx(this@DensityWithConverter, this)

    override fun Long.toDp(): Long = DensityKt.toSize(this, this@DensityWithConverter)

    override fun Long.toDpFromSize(): Float = DensityKt.toPx(this, this@DensityWithConverter)
    /**
     * Non-Sp values fail the check with IllegalStateException.
     */
    override fun Long.toPxFromSp(): Float {
        // 4294967296L is the Sp unit type
        check(UnitTypes.matches(ComposerConstants.unitType(this), 4294967296L)) { "Only Sp can convert to Px" }
        val sp = ComposerConstants.unitValue(this)
        // If the converter maps the sp to 16 dp at density 2, the result is 32 px.
        return converter.convertSpToDp(sp) * density
    }

    override fun Float.toSpFromDp(): Long {
        // At density 2, 40 px becomes 20 dp before conversion.
        val dp = this / density
        val sp = converter.convertDpToSp(dp)
        return Size.pack(4294967296L, sp)
    }

    override fun Int.toDpFromPx(): Float = this / density

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityWithConverter) return false

        // Float.compareTo counts NaN equal to NaN and 0.0 unequal to -0.0, unlike ==.
        if (density.compareTo(other.density) != 0) return false
        if (fontScale.compareTo(other.fontScale) != 0) return false
        if (converter != other.converter) return false

        return true
    }

    override fun hashCode(): Int {
        var result = density.toBits() * 31
        result = DensityKt.mixHash(result, fontScale, 31)
        // The hash draws on the same three fields that equals compares.
        return converter.hashCode() + result
    }

    override fun toString(): String {
        return "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"
    }
}
