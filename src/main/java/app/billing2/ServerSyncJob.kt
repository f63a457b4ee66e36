/*
 * Starts a product-code query for appName whose answer goes to a BridgeDispatcher built from
 * dataSource and userId.
 */
package app.billing2

import app.billing.BridgeDispatcher
import app.util4.AppHelper

suspend fun ServerSyncJob(appName: String?, dataSource: ContentSource?, userId: String?) {
    AppHelper(5).queryProductCode(appName, BridgeDispatcher(dataSource, userId, 2))
}
