/*
 * Stands in for a BillingClient that succeeds at every step with no device or Play connection.
 * Connection setup, product details, acknowledgement and purchase queries answer OK on the calling
 * thread. Consumption answers by posting to the main looper, so a test must idle that looper
 * before it sees the consume callback. Launching a purchase flow pushes one purchase carrying
 * TOKEN to the listener given at construction. The consumed and acknowledged lists are shared by
 * the consume, acknowledge and query calls: a purchase from open is returned for in-app queries
 * only while its token is in neither list, and calls the store does not model throw
 * UnsupportedOperationException.
 */
package app.billing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.*
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A test's Play store that answers paid: every purchase flow completes with [purchase], and
 * [open] in-app purchases are found by a query until they are consumed or acknowledged.
 */
class PaidStore(private val listener: PurchasesUpdatedListener, private val open: List<Purchase> = emptyList()) : BillingClient() {
    /**
     * Tokens passed to consumeAsync, in call order and with duplicates kept. Any token here hides
     * the matching open purchase from queryPurchasesAsync. The copy-on-write list lets a test read
     * it while the store appends.
     */
    val consumed = CopyOnWriteArrayList<String>()
    /**
     * Tokens passed to acknowledgePurchase. These also hide open purchases from queries, exactly
     * like consumed tokens.
     */
    val acknowledged = CopyOnWriteArrayList<String>()
    /**
     * A single OK result is reused for every answer, so no modelled call ever reports a failure
     * code.
     */
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    override fun startConnection(l: BillingClientStateListener) = l.onBillingSetupFinished(ok)
    override fun queryProductDetailsAsync(p: QueryProductDetailsParams, l: ProductDetailsResponseListener) =
        l.onProductDetailsResponse(ok, listOf(details()))
    override fun launchBillingFlow(a: Activity, p: BillingFlowParams): BillingResult {
        // The Activity and params are ignored. The listener receives the fixed TOKEN purchase
        // before this returns, so the update arrives synchronously inside launchBillingFlow.
        listener.onPurchasesUpdated(ok, mutableListOf(purchase(TOKEN)))
        return ok
    }
    override fun consumeAsync(p: ConsumeParams, l: ConsumeResponseListener) {
        // The token is recorded before the posted callback runs. A query made before the looper
        // idles therefore already omits this token.
        consumed.add(p.purchaseToken)
        // Play Billing answers on the main thread.
        Handler(Looper.getMainLooper()).post { l.onConsumeResponse(ok, p.purchaseToken) }
    }
    override fun acknowledgePurchase(p: AcknowledgePurchaseParams, l: AcknowledgePurchaseResponseListener) {
        acknowledged.add(p.purchaseToken)
        // Unlike consumeAsync, the answer comes back synchronously, with no looper idle needed.
        l.onAcknowledgePurchaseResponse(ok)
    }
    // The open purchases are in-app products (zza() is the params' product type).
    override fun queryPurchasesAsync(p: QueryPurchasesParams, l: PurchasesResponseListener) =
        l.onQueryPurchasesResponse(ok, open.filter { p.zza() == ProductType.INAPP && it.purchaseToken !in consumed && it.purchaseToken !in acknowledged })
    /**
     * This overload builds params from the type string and delegates, so both overloads filter the
     * same way.
     */
    override fun queryPurchasesAsync(type: String, l: PurchasesResponseListener) = queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), l)
    override fun endConnection() {}
    override fun isReady() = true
    override fun getConnectionState() = ConnectionState.CONNECTED
    override fun isFeatureSupported(feature: String) = ok

    /**
     * The Nothing return type lets each unmodelled override below satisfy any declared return type
     * while always throwing.
     */
    private fun unused(): Nothing = throw UnsupportedOperationException()
    override fun showAlternativeBillingOnlyInformationDialog(a: Activity, l: AlternativeBillingOnlyInformationDialogListener) = unused()
    override fun showExternalOfferInformationDialog(a: Activity, l: ExternalOfferInformationDialogListener) = unused()
    override fun showInAppMessages(a: Activity, p: InAppMessageParams, l: InAppMessageResponseListener) = unused()
    override fun createAlternativeBillingOnlyReportingDetailsAsync(l: AlternativeBillingOnlyReportingDetailsListener) = unused()
    override fun createExternalOfferReportingDetailsAsync(l: ExternalOfferReportingDetailsListener) = unused()
    override fun getBillingConfigAsync(p: GetBillingConfigParams, l: BillingConfigResponseListener) = unused()
    override fun isAlternativeBillingOnlyAvailableAsync(l: AlternativeBillingOnlyAvailabilityListener) = unused()
    override fun isExternalOfferAvailableAsync(l: ExternalOfferAvailabilityListener) = unused()
    override fun queryPurchaseHistoryAsync(p: QueryPurchaseHistoryParams, l: PurchaseHistoryResponseListener) = unused()
    override fun queryPurchaseHistoryAsync(type: String, l: PurchaseHistoryResponseListener) = unused()
    @Suppress("DEPRECATION")
    override fun querySkuDetailsAsync(p: SkuDetailsParams, l: SkuDetailsResponseListener) = unused()

    companion object {
        // Used as productId in both the purchase JSON and the details JSON, so purchases and
        // product details refer to the same product.
        const val PRODUCT = "P1001"
        const val TOKEN = "token-paid-1"

        /** A paid purchase; [accountId] is the obfuscated account id its purchase flow was given. */
        fun purchase(token: String, accountId: String = ""): Purchase = Purchase(
            """{"orderId":"GPA.$token","packageName":"mok.android","productId":"$PRODUCT","purchaseTime":1,""" +
                """"purchaseState":0,"purchaseToken":"$token","acknowledged":false,"obfuscatedAccountId":"$accountId"}""", "")

        /** ProductDetails is built from the store's JSON only inside the library. */
        fun details(): ProductDetails = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }
            .newInstance("""{"productId":"$PRODUCT","type":"inapp","title":"이용권","name":"이용권","description":"이용권",""" +
                """"oneTimePurchaseOfferDetails":{"priceAmountMicros":1000000000,"priceCurrencyCode":"KRW","formattedPrice":"₩1,000","offerIdToken":"offer-1"}}""")
    }
}
