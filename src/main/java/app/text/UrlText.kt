package app.text

/** True when this URL is [url] or lies under it. */
fun String.matchesUrl(url: String): Boolean = url.isNotEmpty() && startsWith(url)
