package coroutine2

import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * This class allows to register [AutoCloseable]s. Once this object is disposed, objects that are
 * newly added will be closed immediately.
 */
class CloseableRegistry {

    @Volatile
    var disposed = false
    private val taggedCloseables = LinkedHashMap<String, AutoCloseable>()
    private val lock = RegistryLock()
    private val closeables: MutableSet<AutoCloseable> = LinkedHashSet()
    fun addCloseable(closeable: AutoCloseable) {
        // Once disposed, new closeables are closed at once rather than stored. This check runs
        // outside the lock.
        if (disposed) {
            closeQuietly(closeable)
            return
        }
        synchronized(lock) {
            closeables.add(closeable)
        }
    }

    companion object {
        private fun closeQuietly(cloeable: AutoCloseable?) {
            if (cloeable != null) {
                try {
                    closeAutoCloseable(cloeable)
                } catch (exception: Exception) {
                    // Failures while closing are not swallowed; they propagate wrapped in
                    // RuntimeException.
                    throw RuntimeException(exception)
                }
            }
        }
    }
}
