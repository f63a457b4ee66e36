package app.analytics2

/** What the pull-to-refresh reloads: the main screen. */
fun interface RefreshCallback {
    fun onRefreshWebView()
}
