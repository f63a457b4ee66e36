package app.billing

suspend fun purchaseFailCoroutine(
    handler: BillingResultHandler,
    isCancelled: Boolean
) {
    // The server refused the purchase, so it is not finished here whether or not the cancel
    // request went through.
    "#Billing cancel is success : $isCancelled"
    handler(false)
}
