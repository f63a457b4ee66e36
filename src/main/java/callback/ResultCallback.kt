package callback

/** Told that a load has ended, successfully or not. */
fun interface ResultCallback {
    fun onResult(success: Boolean)
}
