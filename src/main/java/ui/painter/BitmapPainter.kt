/*
 * Draws a whole bitmap image, scaled to the current draw scope's size. The source size comes from
 * image.a's width and height and is checked in init. Each draw passes it, with the destination
 * size, alpha and filter quality, to d5.b_2.c.
 */
package ui.painter

import f1.f_2
import g1.g
import qf.l_2
import density.i_2
import y1.f0_2

class BitmapPainter(
    @JvmField val image: g,
) : b_2() {

    /**
     * Always zero, so the offset checks in init always pass.
     */
    private val srcOffset = 0L

    @JvmField val srcSize: Long = l_2.a(image.a.width, image.a.height)

    @JvmField val filterQuality: Int = 1

    @JvmField var alpha: Float = 1.0f

    @JvmField val size: Long

    init {
        // Width sits in the upper 32 bits of srcSize and height in the lower 32.
        val width = (srcSize shr 32).toInt()
        val height = (srcSize and 0xffffffffL).toInt()
        // Throws IllegalArgumentException if either half is negative or larger than the image's
        // matching dimension.
        require(
            (srcOffset shr 32).toInt() >= 0 && srcOffset.toInt() >= 0 &&
                    width >= 0 && height >= 0 &&
                    width <= image.a.width &&
                    height <= image.a.height
        )
        size = srcSize
    }

    override fun a(alpha: Float) {
        this.alpha = alpha
    }

    override fun c(): Long {
        return l_2.b(size)
    }

    override fun d(scope: f0_2) {
        val dstSize = l_2.a(Math.round(f_2.d(scope.G())), Math.round(f_2.b(scope.G())))
        d5.b_2.c(scope, image, srcSize, dstSize, alpha, null, filterQuality, 328)
    }

    /**
     * Alpha is left out, so painters that differ only in alpha are equal; hashCode uses the same
     * fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false
        return this.image == other.image &&
                v2.g.a(srcOffset, other.srcOffset) &&
                i_2.a(srcSize, other.srcSize) &&
                filterQuality == other.filterQuality
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality
        return result
    }

    override fun toString(): String {
        val qualityName = when (filterQuality) {
            0 -> "None"
            1 -> "Low"
            2 -> "Medium"
            3 -> "High"
            else -> "Unknown"
        }
        return "BitmapPainter(image=$image, srcOffset=${v2.g.d(srcOffset)}, " +
                "srcSize=${i_2.b(srcSize)}, " +
                "filterQuality=$qualityName)"
    }

}
