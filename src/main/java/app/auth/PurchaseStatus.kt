package app.auth

/** The states of a Play Billing purchase as the shell tracks them (read by ordinal in places). */
enum class PurchaseStatus {
    CONNECTED,
    QUERY,
    REQ_PURCHASE,
    PURCHASED,
    ACKNOWLEDGED,
    COMPLETED,
    CONSUME_ASYNC_OK,
    EMPTY_PURCHASED,
    USER_CANCELED,
    ERROR,
    ERROR_ALREADY_OWNED,
    ERROR_BILLING_DEVELOPER_ERROR,
    ERROR_BILLING_UNAVAILABLE,
    ERROR_CONSUME,
    ERROR_NOT_SUPPORTED,
    ERROR_PENDING
}
