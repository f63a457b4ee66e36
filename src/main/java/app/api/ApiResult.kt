package app.api

/** The outcome of one REST call: its kind, the parsed body on success and the message on error. */
data class ApiResult(
    val kind: ApiResultKind,
    val data: Any?,
    val message: String?
)
