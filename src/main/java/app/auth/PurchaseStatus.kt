package app.auth

/**
 * The states of a Play Billing purchase as the shell tracks them. The handlers switch on the
 * ordinals (app.callback.BillingResultHandler for a purchase, app.billing.BillingResultHandler for
 * the reconciliation), so the order is theirs: 0 connected, 2 product details, 4 purchased, 5
 * consumed (verify on the server), 6 completed, 7 none found, 8 found unfinished, 10 no billing on
 * the device, 12 pending.
 */
enum class PurchaseStatus {
    CONNECTED,
    REQ_PURCHASE,
    QUERY,
    ERROR_BILLING_DEVELOPER_ERROR,
    PURCHASED,
    CONSUME_ASYNC_OK,
    COMPLETED,
    EMPTY_PURCHASED,
    ACKNOWLEDGED,
    ERROR,
    ERROR_BILLING_UNAVAILABLE,
    ERROR_ALREADY_OWNED,
    ERROR_PENDING,
    ERROR_NOT_SUPPORTED,
    USER_CANCELED,
    ERROR_CONSUME
}
