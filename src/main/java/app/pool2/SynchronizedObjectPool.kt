/*
 * The same pool, with release and acquire serialized on a dedicated lock object.
 */
package app.pool2

class SynchronizedObjectPool(maxSize: Int) : ObjectPool(maxSize) {

    val lock = Object()

    override fun release(instance: Any): Boolean = synchronized(lock) { super.release(instance) }
    override fun acquire(): Any? = synchronized(lock) { super.acquire() }

}
