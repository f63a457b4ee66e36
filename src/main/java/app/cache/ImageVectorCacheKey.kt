/*
 * Value key pairing an ImageVector with config flags; the data class supplies equality and
 * hashing.
 */
package app.cache

import androidx.compose.ui.graphics.vector.ImageVector

data class ImageVectorCacheKey(val imageVector: ImageVector, val configFlags: Int) {
    override fun toString(): String = "ImageVectorEntry(imageVector=$imageVector, configFlags=$configFlags)"
}
