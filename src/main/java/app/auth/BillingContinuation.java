/*
 * Holds result, label, savedInt and billingClient for BillingManager. On resume, invokeSuspend
 * stores the value in result, sets bit 31 of label (1 becomes -2147483647) and calls
 * owner.connectClient with itself.
 */
package app.auth;

import app.billing.BillingManager;

public final class BillingContinuation extends vh.c_2 {

    public Object result;
    public int label;
    public int savedInt;
    public com.android.billingclient.api.b_2 billingClient;
    public final BillingManager owner;

    public BillingContinuation(BillingManager billingManager, vh.c_2 completion) {
        super(completion);
        this.owner = billingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return this.owner.connectClient(this);
    }
}
