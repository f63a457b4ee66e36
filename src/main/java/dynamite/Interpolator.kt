/*
 * Declares an abstract interpolation contract and, in its companion, three separate helpers. The
 * first is a composable that remembers a value and restores it through a Saver and the
 * SaveableStateRegistry. The second finds and caches a class loader taken from a named loader
 * thread, sharing classLoader and loaderThread across callers under the Interpolator class lock.
 * The third is a factory that picks MonotoneInterpolator for type 0, LinearInterpolator for type 2
 * or a single x value, and TCBSplineInterpolator otherwise.
 */
package dynamite

import android.os.Looper
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import interpolation.LinearInterpolator
import interpolation.MonotoneInterpolator
import interpolation.TCBSplineInterpolator
import w0.a_2
import w0.b_2

abstract class Interpolator {

   abstract fun setPoint(values: DoubleArray, x: Double)

   abstract fun getKnots(): DoubleArray

   abstract fun setValues(interpolatedValues: DoubleArray, h: Double)

   abstract fun interpolate(x: Double): Double

   abstract fun derivativeAt(x: Double): Double

   abstract fun interpolateInto(x: Double, result: FloatArray)

   companion object {

      // Builds an error message that puts the value's toString in front of a fixed explanation.
      @JvmStatic
      fun cannotSaveMessage(value: Any?): String =
         "$value cannot be saved using the current SaveableStateRegistry. The default" +
            " implementation only supports types which can be stored inside the Bundle." +
            " Please consider implementing a custom Saver for this class and pass it to" +
            " rememberSaveable()."

      @JvmStatic
      @Composable
      fun rememberSaveable2(
         vararg inputs: Any?,
         saver: Saver<Any, Any>,
         init: () -> Any?,
      ): Any? {
         val registry = LocalSaveableStateRegistry.current
         // The composite key hash in base 36 is the registry key, which ties the saved value to
         // this call's position in the composition.
         val key = currentCompositeKeyHash.toString(36)
         val holder = remember {
            // A saved value for this key is consumed and passed through saver.restore; if there is
            // none, init supplies the value.
            val restored = registry?.consumeRestored(key)?.let { saver.restore(it) }
            b_2(saver, registry, key, restored ?: init(), inputs)
         }
         // The held value is reused only while the current inputs equal holder.e element by
         // element; otherwise, or if the held value is null, init runs again.
         val value = if (inputs.contentEquals(holder.e)) {
            holder.d
         } else {
            null
         } ?: init()

         // The remembered a_2 is rebuilt whenever holder, saver, registry, key, value or inputs
         // change, and SideEffect runs it after each successful composition.
         SideEffect(
            remember(holder, saver, registry, key, value, inputs) {
               a_2(holder, saver, registry, key, value, inputs)
            }
         )
         return value
      }

      @JvmField
      var classLoader: ClassLoader? = null

      @JvmField
      var loaderThread: Thread? = null

      @JvmStatic
      fun dynamiteClassLoader(): ClassLoader? = synchronized(Interpolator::class.java) {
         if (classLoader == null) {
            var thread = loaderThread
            var loader: ClassLoader? = null
            if (thread == null) {
               // The search starts from the main looper thread's group; without one, no thread is
               // found and the loader stays null.
               val threadGroup = Looper.getMainLooper().thread.threadGroup
               if (threadGroup != null) {
                  synchronized(Void::class.java) {
                     try {
                        val activeGroupCount = threadGroup.activeGroupCount()
                        val activeGroups = arrayOfNulls<ThreadGroup>(activeGroupCount)
                        threadGroup.enumerate(activeGroups)
                        var foundGroup: ThreadGroup? = null
                        for (currentGroup in activeGroups) {
                           if ("dynamiteLoader" == currentGroup!!.name) {
                              foundGroup = currentGroup
                              break
                           }
                        }
                        // An existing group named dynamiteLoader is reused; otherwise a new child
                        // group of the main thread's group is created.
                        val loaderThreadGroup = foundGroup ?: ThreadGroup(threadGroup, "dynamiteLoader")
                        val activeThreadCount = loaderThreadGroup.activeCount()
                        val activeThreads = arrayOfNulls<Thread>(activeThreadCount)
                        loaderThreadGroup.enumerate(activeThreads)
                        for (currentThread in activeThreads) {
                           if ("GmsDynamite" == currentThread!!.name) {
                              thread = currentThread
                              break
                           }
                        }
                        // If no thread named GmsDynamite exists, a LoaderThread with a null
                        // context class loader is started, and its loader is read below.
                        if (thread == null) {
                           try {
                              val newThread = LoaderThread("GmsDynamite", loaderThreadGroup)
                              thread = newThread
                              newThread.contextClassLoader = null
                              newThread.start()
                           } catch (e: SecurityException) {
                              Log.w("DynamiteLoaderV2CL",
                                 "Failed to enumerate thread/threadgroup " + e.message)
                           }
                        }
                     } catch (e: SecurityException) {
                        // Any SecurityException here leaves thread null, so loaderThread stays
                        // null and the next call searches again.
                        thread = null
                        Log.w("DynamiteLoaderV2CL",
                           "Failed to enumerate thread/threadgroup " + e.message)
                     }
                  }
               }
               loaderThread = thread
            }
            val t = thread
            if (t != null) {
               synchronized(t) {
                  try {
                     loader = t.contextClassLoader
                  } catch (e: SecurityException) {
                     Log.w("DynamiteLoaderV2CL",
                        "Failed to get thread context classloader " + e.message)
                  }
               }
            }
            classLoader = loader
         }
         classLoader
      }

      @JvmStatic
      fun create(type: Int, xValues: DoubleArray, yValues: Array<DoubleArray>): Interpolator {
         val interPolatorType = when {
            // A single x value forces LinearInterpolator whatever type was asked for; for example,
            // create(0, [1.0], rows) returns a LinearInterpolator.
            xValues.size == 1 -> 2
            else -> type
         }

         return when (interPolatorType) {
            0 -> MonotoneInterpolator(xValues, yValues)
            2 -> {
               LinearInterpolator().apply {
                  // Only the first knot and the first row of values are kept.
                  knot = xValues[0]
                  values = yValues[0]
               }
            }
            else -> TCBSplineInterpolator().apply {
               val length = yValues[0].size
               buffer = DoubleArray(length)
               knots = xValues
               values = yValues
               if (length > 2) {
                  // The loop reads column 0 of each row in order and carries the prior row's value
                  // in previous.
                  var previous = 0.0
                  for (index in xValues.indices) {
                     val current = yValues[index][0]
                     if (index > 0) {
                        // the distance is computed but its result is not used
                        Math.hypot(current - previous, current - previous)
                     }
                     previous = current
                  }
               }
            }
         }
      }
   }
}
