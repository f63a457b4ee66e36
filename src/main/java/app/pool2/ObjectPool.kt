/*
 * A fixed-capacity LIFO pool: release pushes into items[size] and acquire pops the most recent
 * entry. Slots 0 until size hold instances and the rest are null.
 */
package app.pool2

import androidx.core.util.Pools.Pool

@Suppress("NOTHING_TO_INLINE")
open class ObjectPool(maxSize: Int) : Pool<Any> {

    open var size: Int = 0

    val items = run {
        // A non-positive maxSize throws IllegalArgumentException.
        require(maxSize > 0) { "The max pool size must be > 0" }
        arrayOfNulls<Any>(maxSize)
    }

    constructor() : this(256)

    override fun release(instance: Any): Boolean {
        val size = size
        val items = items

        //Ensure the item was not already released
        for (i in 0 until size) {
            if (items[i] === instance) { //Referential equality
                throw IllegalStateException("Already in the pool!")
            }
        }

        // When the pool is full, false is returned and the instance is not kept.
        return if (size < items.size) {
            items[size] = instance
            this.size = size + 1
            true
        } else {
            false
        }
    }

    override fun acquire(): Any? {
        val size = size
        if (size > 0) {
            val lastItemIndex = size - 1
            val item = items[lastItemIndex]!!
            // The slot is cleared so the pool stops referencing the handed-out object; for
            // example, size 2 returns items[1] and leaves size 1.
            items[lastItemIndex] = null
            this.size = lastItemIndex
            return item
        } else {
            return null
        }
    }

    /**
     * Skips the duplicate check and silently drops the instance when full. SynchronizedObjectPool
     * does not override it, so it takes no lock.
     */
    inline fun addUnchecked(instance: Any) {
        val size = size
        val items = items
        if (size < items.size) {
            items[size] = instance
            this.size = size + 1
        }
    }
}
