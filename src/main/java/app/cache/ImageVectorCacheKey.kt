package app.cache

import m1.e_2

/**
 * Equal only when both imageVector and configFlags match.
 */
data class ImageVectorCacheKey(val imageVector: e_2, val configFlags: Int) {
    override fun toString(): String = "ImageVectorEntry(imageVector=$imageVector, configFlags=$configFlags)"
}
