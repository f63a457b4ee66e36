package app.api

/** Whether an [ApiResult] carries data or an error message. */
enum class ApiResultKind {
    SUCCESS,
    ERROR
}
