/*
 * Converts font sizes between sp and dp using two paired tables, passing the value and tables to
 * AppUtils.interpolate; convertToSp swaps the tables so the dp table becomes the input axis.
 */
package fontscale

import app.util3.AppUtils

class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray) : FontConverter {


    init {
        // Unequal or empty tables are rejected, so each sp entry has a dp partner at the same
        // index.
        if (fromSpValues.size != this.toDpValues.size || fromSpValues.isEmpty()) {
            throw IllegalArgumentException("Array lengths must match and be nonzero")
        }
    }

     override fun convertToDp(spValue: Float): Float {
        return AppUtils.interpolate(spValue, fromSpValues, toDpValues)
    }

     override fun convertToSp(dpValue: Float): Float {
        return AppUtils.interpolate(dpValue, toDpValues, fromSpValues)
    }


    /**
     * Equality and hashCode use array contents, so converters built from distinct but equal arrays
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other !is FontScaleConverter) return false
        val that = other
        return fromSpValues.contentEquals(that.fromSpValues) && toDpValues.contentEquals(that.toDpValues)
    }


    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }


    override fun toString(): String {
        return "FontScaleConverter{fromSpValues=" + fromSpValues.contentToString() +
        ", toDpValues=" + toDpValues.contentToString() + '}'
    }

}
