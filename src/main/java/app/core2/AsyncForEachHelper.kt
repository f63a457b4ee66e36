package app.core2

object AsyncForEachHelper {
    @JvmStatic
    suspend fun forEachSuspending(list: List<*>, api: i4.t_2) {
        val cleanUps = ArrayList<suspend () -> Any?>()
        api.a(i4.e_2(list, cleanUps, null))

        // Run every collected task; the first failure is thrown with the later ones suppressed.
        var error: Throwable? = null
        for (cleanUp in cleanUps) {
            try {
                cleanUp()
            } catch (e: Throwable) {
                if (error == null) {
                    error = e
                } else {
                    error.addSuppressed(e)
                }
            }
        }

        if (error != null) {
            throw error
        }
    }
}
