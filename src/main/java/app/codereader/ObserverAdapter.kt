/*
 * Wraps a callback as a LiveData Observer that also exposes that callback through FunctionAdapter.
 * Every type value takes the same path: each change is passed to callback, and equality and
 * hashing depend on the callback alone.
 */
package app.codereader

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(val callback: (Any?) -> Any?, val type: Int) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return when (type) {
            1 -> callback
            0 -> callback
            2 -> callback
            3 -> callback
            else -> callback
        }
    }

    override fun onChanged(obj: Any?) {
        when (type) {
            1 -> callback.invoke(obj)
            0 -> callback.invoke(obj)
            2 -> callback.invoke(obj)
            3 -> callback.invoke(obj)
            else -> callback.invoke(obj)
        }
    }

    /**
     * Equal to any object that is both an Observer and a FunctionAdapter whose delegate equals
     * callback. Two adapters over one callback are therefore equal even when their types differ.
     */
    override fun equals(obj: Any?): Boolean {
        fun equals(item: Any?): Boolean {
            return when (type) {
                1 -> item is Observer<*> && item is FunctionAdapter &&
                        callback == item.getFunctionDelegate()
                0 -> item is Observer<*> && item is FunctionAdapter &&
                        callback == item.getFunctionDelegate()
                2 -> item is Observer<*> && item is FunctionAdapter &&
                        callback == item.getFunctionDelegate()
                3 -> item is Observer<*> && item is FunctionAdapter &&
                        callback == item.getFunctionDelegate()
                else -> item is Observer<*> && item is FunctionAdapter &&
                        callback == item.getFunctionDelegate()
            }
        }
        return equals(obj)
    }

    /**
     * Hashes only the callback, in line with equals, so equal adapters hash alike.
     */
    override fun hashCode(): Int {
        return when (type) {
            1 -> callback.hashCode()
            0 -> callback.hashCode()
            2 -> callback.hashCode()
            3 -> callback.hashCode()
            else -> callback.hashCode()
        }
    }
}
