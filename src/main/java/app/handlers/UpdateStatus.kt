package app.handlers

/**
 * The version check's answer. The intro reads it by ordinal: 1 shows the update dialog, 3 the
 * maintenance notice, anything else goes on.
 */
enum class UpdateStatus {
    NONE,
    FORCE_UPDATE,
    OPTIONAL_UPDATE,
    MAINTENANCE
}
