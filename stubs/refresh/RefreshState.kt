/*
 * Stand-in for the swipe-refresh library's state (the library that com.fennetia's
 * LottieSwipeRefreshLayout copies is not served).
 */
package refresh

enum class RefreshState {
    IDLE,
    ROLLING,
    TRIGGERING
}
