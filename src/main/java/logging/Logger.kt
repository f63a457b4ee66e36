package logging

/**
 * The network layer's log hook. Its calls pass no message, so there is nothing to write.
 */
object Logger {
    fun log() {}

    /** The screens' error notes, to the debug log. */
    fun e(message: String) {
        android.util.Log.e("semo", message)
    }
}
