package logging

/**
 * The network layer's log hook. Its calls pass no message, so there is nothing to write.
 */
object Logger {
    fun log() {}
}
