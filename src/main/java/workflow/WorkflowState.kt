package workflow

/** The scanner's steps: not started, looking for a code, a code found. */
enum class WorkflowState {
    NOT_STARTED,
    DETECTING,
    DETECTED
}
