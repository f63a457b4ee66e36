/*
 * Routes each event of the Play Billing purchase flow to a UI step or a follow-up request,
 * choosing the step by the ordinal of the event's state. The handler is a function object. The
 * activity, product type, product id, account token and extra value are fixed when it is built, so
 * each event it receives is handled for that one product. State 0 queries product details, and
 * state 2 launches the billing flow from the details that come back. State 4 routes the finished
 * purchase by product type, and state 5 sends it to the server for acknowledgement. The other
 * states close the loading dialog, show alerts or end billing through the activity.
 */
package app.callback

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.auth.AppStoreUtils
import app.billing.BillingResultHandler as SubsPurchaseCallback
import app.billing2.ActionCallback
import app.billing2.PurchaseAcknowledgeJob
import app.billing2.PurchaseVerifyJob
import app.handlers.AppConfig
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mok.android.R
import mok.android.model.BillingResultModel
import mok.android.ui.activity.main.MainActivity
import billing.PurchaseCallbacks

/**
 * Processes a [BillingResultModel] received from the Google Play Billing flow and
 * performs the UI updates and follow-up requests for each state.
 *
 * @param activity The calling [MainActivity], required for UI feedback (dialogs, messages).
 * @param productType Billing product type: 0 for in-app products, 1 for subscriptions.
 * @param productId The product ID of the item being processed.
 * @param accountToken Token passed along with the server requests.
 * @param extraInfo Value handed to the order coroutine.
 */
class BillingResultHandler(
    private val activity: MainActivity,
    private val productType: Int,
    private val productId: String,
    private val accountToken: String,
    private val extraInfo: String
) : (BillingResultModel) -> Unit {

    /**
     * Dispatches the billing event by the ordinal of its state.
     *
     * @param data The resultant data from a billing operation.
     */
    override fun invoke(data: BillingResultModel) {
        // Routing uses the enum's declaration position, so reordering or inserting enum constants
        // shifts every branch below. Ordinals without a branch fall to the final else.
        when (data.state.ordinal) {

            // Query the product details of the requested product.
            0 -> {
                val billingManager = activity.billingManager
                // Any productType other than 0 or 1 is queried as "inapp"; for example, 7 gives
                // "inapp".
                val type = when (productType) {
                    0 -> "inapp"
                    1 -> "subs"
                    else -> "inapp"
                }
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductType(type)
                    .setProductId(productId)
                    .build()
                val queryParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(arrayListOf(product))
                    .build()
                // If billingClient is null, the query is skipped without an alert. Results go to
                // PurchaseCallbacks, built with the product id and the manager.
                billingManager.billingClient?.queryProductDetailsAsync(
                    queryParams,
                    PurchaseCallbacks(productId, billingManager)
                )
            }

            // Product details received: launch the purchase flow.
            2 -> {
                val skuDetails = data.skuDetails
                // When the event carries no product details, this state does nothing.
                if (skuDetails != null) {
                    val billingManager = activity.billingManager
                    // When the member number can't be encrypted, the account id becomes an empty
                    // string.
                    val accountId = AppStoreUtils.convertMemberNo(billingManager.mMemNo) ?: ""

                    // The branch follows the type reported in the returned details, not the
                    // productType field.
                    val flowParams = if (skuDetails.productType == "subs") {
                        // Only the first subscription offer is used. With no offer details, the
                        // token falls back to "".
                        val offerToken = skuDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: ""

                        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setOfferToken(offerToken)
                            .setProductDetails(skuDetails)
                            .build()

                        BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(arrayListOf(productParams))
                            .setObfuscatedAccountId(accountId)
                            .build()
                    } else {
                        // In-app products set no offer token; the rest of the parameters match the
                        // subscription branch.
                        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetails)
                            .build()

                        BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(arrayListOf(productParams))
                            .setObfuscatedAccountId(accountId)
                            .build()
                    }

                    // The activity is passed because the flow's UI is launched from it. A null
                    // client skips the launch.
                    billingManager.billingClient?.launchBillingFlow(activity, flowParams)
                }
            }

            // Purchase finished: hand it on by product type.
            4 -> {
                val purchase = data.purchase
                if (purchase != null) {
                    // The dialog opened here stays up until a later state (7, 14, 15 or else)
                    // hides it.
                    activity.showLoading(activity.getString(R.string.billing_charging_loading), true)
                    when (productType) {
                        0 -> {
                            // In-app purchases go straight to processPurchase with null as the
                            // third argument.
                            activity.billingManager.processPurchase(productType, purchase, null)
                        }
                        1 -> {
                            // Subscription purchases in any other state are ignored here, and the
                            // loading dialog opened above stays shown.
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                val purchaseCallback = SubsPurchaseCallback(activity, productType, purchase, 2)
                                // The URL is the domain resource formatted with the host prefix,
                                // followed by a fixed path.
                                val offerUrl = activity.getString(
                                    R.string.api_open_api_domain,
                                    AppConfig.getHostPrefix()
                                ) + "/dadp/api/v1/sam/offer/inapp/aos"
                                val viewModel = activity.webViewModel()
                                // OfferResponseCallback wraps the subscription callback together
                                // with the activity.
                                val callback = OfferResponseCallback(purchaseCallback, activity)

                                viewModel.viewModelScope.launch(Dispatchers.IO) {
                                    // The job runs on the IO dispatcher. The created object is not
                                    // kept, so its work comes from constructing it.
                                    PurchaseVerifyJob(offerUrl, accountToken, productId, purchase, callback)
                                }
                            } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                                MainActivity.showAlert(activity, activity.getString(R.string.billing_pending_subs))
                            }
                        }
                    }
                }
            }

            // Verify the purchase with the server.
            5 -> {
                val purchase = data.purchase
                if (purchase != null) {
                    // Only the exact prefix "ndev." selects api_verify_dev; any other prefix uses
                    // api_verify.
                    val verifyUrl = if (AppConfig.getHostPrefix() == "ndev.") {
                        activity.getString(R.string.api_verify_dev)
                    } else {
                        activity.getString(R.string.api_verify)
                    }

                    // Show progress indicator while communicating with the backend
                    if (!activity.loadingDialog().isShowing) {
                        // The check avoids opening a second dialog when one is already up, such as
                        // the one state 4 shows.
                        activity.showLoading(activity.getString(R.string.billing_charging_loading), true)
                    }

                    val viewModel = activity.webViewModel()
                    val callback = ActionCallback(activity, purchase, 1)

                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        // The same pattern as state 4 applies: a job object built on IO, with
                        // ActionCallback receiving the result.
                        PurchaseAcknowledgeJob(verifyUrl, accountToken, purchase, callback)
                    }
                }
            }

            // Non-consumable purchase handled asynchronously.
            6 -> {
                // The dialog is closed first. The order coroutine then runs on the main thread in
                // the activity's lifecycleScope.
                activity.showLoading("", false)
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    BillingOrderCoroutine(data, activity, extraInfo)
                }
            }

            7 -> {
                activity.showLoading("", false)
            }

            // Both ordinals share this handling. productType 0 shows billing_error, and any other
            // value, such as 1, shows billing_sam_error. Unlike state 15, this branch does not
            // close the loading dialog.
            9, 16 -> {
                if (productType == 0) {
                    MainActivity.showAlert(activity, activity.getString(R.string.billing_error))
                } else {
                    MainActivity.showAlert(activity, activity.getString(R.string.billing_sam_error))
                }
                activity.finishBilling()
            }

            10 -> {
                // The alert is shown without calling finishBilling.
                MainActivity.showAlert(activity, activity.getString(R.string.billing_not_supported_device))
            }

            11 -> {
                // Without a purchase nothing happens. Otherwise the purchase goes to
                // onPurchaseCompleted with a null second argument.
                data.purchase?.let { activity.onPurchaseCompleted(it, null) }
            }

            12 -> {
                // Only the alert is shown; billing is not finished here.
                MainActivity.showAlert(activity, activity.getString(R.string.billing_pending_error))
            }

            13 -> {
                // The subscription error message is shown whatever the productType.
                MainActivity.showAlert(activity, activity.getString(R.string.billing_sam_error))
                activity.finishBilling()
            }

            14 -> {
                // The dialog is hidden only if it is showing, then billing ends either way.
                if (activity.loadingDialog().isShowing) {
                    activity.showLoading("", false)
                }
                activity.finishBilling()
            }

            15 -> {
                // The dialog is hidden unconditionally, then the same message choice as states 9
                // and 16 applies.
                activity.showLoading("", false)
                if (productType == 0) {
                    MainActivity.showAlert(activity, activity.getString(R.string.billing_error))
                } else {
                    MainActivity.showAlert(activity, activity.getString(R.string.billing_sam_error))
                }
                activity.finishBilling()
            }

            else -> {
                // Other ordinals, for example 1, 3 or 8, only close an open dialog.
                if (activity.loadingDialog().isShowing) {
                    activity.showLoading("", false)
                }
            }
        }
    }

}
