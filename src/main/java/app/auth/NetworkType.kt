package app.auth

/** The transport a [NetworkResult] was seen on. */
enum class NetworkType {
    NONE,
    WIFI,
    CELLULAR,
    ETHERNET,
    OTHER
}
