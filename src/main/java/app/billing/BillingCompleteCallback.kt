/*
 * Passes true to handler only when the check succeeded and the result code is exactly "complete";
 * a null or any other code gives false.
 */
package app.billing

suspend fun billingCompleteCallback(
    handler: BillingResultHandler,
    isSuccessful: Boolean,
    getResultCode: String?
) {
    handler(
        isSuccessful && getResultCode == "complete"
    )
}
