package loading

/** Where a page load stands: not started, under way, done. */
@Suppress("EnumEntryName")
enum class LoadingState { initial, loading, finished }
