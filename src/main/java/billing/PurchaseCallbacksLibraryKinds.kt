// Out of the build: the library lambdas R8 merged into PurchaseCallbacks (a counter update and a flow refresh task, with their swapped constructor), as the first commit had them; no app caller uses them, and they need obfuscated library types (functions.*, flow.FlowKt, Value, Holder, Counter).
package billing

import billing.BillingManager
import callback.PurchaseQueryCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import flow.FlowKt
import functions.Lifecycle
import functions.Mapper
import app.auth.PurchaseStatus

/**
 * Holds the two values captured by a billing callback, a counter update or a refresh task.
 */
class PurchaseCallbacks(val first: Any?, val second: Any?) : Mapper, Lifecycle {

    /**
     * Arguments are swapped so first holds the Value and second the Holder, the order run expects.
     */
    constructor(mutableValue: Holder, value: Value) : this(value, mutableValue)
    // onConsumeResponse and the product details response stand in PurchaseCallbacks.kt, which is built.

    override fun apply(data: Any?): Any? {
        val state = first as Value
        val current = data as Counter
        // Count 4 yields a Counter with count 5, placed into a rebuilt copy of state.
        val next: CounterBuilder = Counter.newBuilder(current)
        next.copyOnWrite()
        next.setCount(current.count + 1L)
        val result: Counter = next.build()
        return Value.newBuilder(state).run {
            setCounter(result)
            build()
        }
    }

    override fun run() {
        // Here first is the Value and second the Holder, as the secondary constructor sets them.
        val holder = second as Holder
        val value = first as Value
        holder.flow = FlowKt.toFlow(value)
    }
}
