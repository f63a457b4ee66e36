/*
 * Looks up Throwable's public methods once, when the class initializes. It keeps addSuppressed in
 * a static JvmField.
 */
package app.suppress

import java.lang.reflect.Method

// Reflective lookup of Throwable's suppressed-exception methods.
abstract class ThrowableReflection {

    companion object {

        // Throwable.addSuppressed(Throwable), or null if it is not present.
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods

            addSuppressedMethod = methods.firstOrNull { method ->
              if (method.name != "addSuppressed") return@firstOrNull false

              val parameterTypes = method.parameterTypes
              // singleOrNull rejects any addSuppressed overload without exactly one Throwable
              // parameter.
              parameterTypes.singleOrNull() == Throwable::class.java
            }

            methods.firstOrNull { method ->
              method.name == "getSuppressed"
            }
        }
    }
}
