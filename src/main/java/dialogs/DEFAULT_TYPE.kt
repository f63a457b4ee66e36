package dialogs

/** The checkout's dialog state when no dialog is open. */
object DEFAULT_TYPE
