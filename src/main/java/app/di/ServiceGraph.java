/*
 * Builds the service graph once, in the constructor, from its arguments. Each service is made by a
 * factory object given its inputs, and every one except listenerFactory is wrapped by ne.a_2.a.
 * All are kept in public final fields, some of which ComponentProvider reads by index. Later
 * factories take earlier providers as inputs, so the order of assignments follows the dependency
 * order.
 */
package app.di;

import javax.inject.Provider;

import app.util3.d_2;

import app.util4.c_2;

import app.analytics.j1_2;

import app.compat.e_2;

import sd.j_2;

import billing.p_2;
import billing.s0_2;

import app.auth.z_2;

import di.factory.f_2;
import di.factory.g;

import ze.k_2;

public final class ServiceGraph {

    // Providers for all internally accessed services
    public final Provider contextProvider;
    public final Provider executorProvider;
    public final Provider handlerProvider;
    public final Provider dispatcherProvider;
    public final Provider workerProvider;
    public final Provider tokenProvider;
    public final Provider sessionProvider;
    public final Provider purchaseProvider;
    public final Provider prefsProvider;
    public final Provider cacheProvider;
    public final Provider loggerProvider;
    public final Provider rulesProvider;
    public final Provider clientProvider;
    public final Provider storeProvider;
    public final Provider configProvider;
    public final Provider repositoryProvider;
    public final Provider catalogProvider;
    public final Provider appExecutor;
    public final Provider resultProvider;

    public final Provider networkProvider;
    public final Provider productProvider;
    public final Provider billingProvider;
    public final Provider timerProvider;
    public final Provider clockProvider;
    public final Provider schedulerProvider;
    public final Provider emptyProvider;
    public final g listenerFactory;

    public ServiceGraph(
            d_2 appUtils,
            sf.a_2 drawableHolder,
            j_2 applicationSource,
            wj.g paymentUtils,
            j1_2 wrapper,
            vf.a_2 paymentService,
            c_2 helper,
            vf.a_2 retryPaymentService,
            e_2 callback,
            s.a_2 holder,
            z_2 permissionRequester
    ) {
        // Wire all service dependency edges at initialization
        this.contextProvider = ne.a_2.a(new ne.c_2(applicationSource, 2));

        // contextProvider is assigned first because this factory and several below take it as
        // input. Java rejects reading a blank final field by simple name before it is assigned.
        this.cacheProvider = ne.a_2.a(new p_2(contextProvider, 2));

        Provider clockProvider = ne.a_2.a(new ne.c_2(appUtils, 3));
        this.clockProvider = clockProvider;

        // Depends on clockProvider, which is built just above from the same appUtils input with
        // selector 3.
        Provider clientProvider = ne.a_2.a(new p_2(appUtils, clockProvider, 7));
        this.clientProvider = clientProvider;

        // The three drawableHolder providers differ only in their trailing integers 1, 0 and 2,
        // which alone tell them apart. repositoryProvider takes all three.
        Provider storeProvider = ne.a_2.a(new g(drawableHolder, 1));
        this.storeProvider = storeProvider;

        Provider configProvider = ne.a_2.a(new g(drawableHolder, 0));
        this.configProvider = configProvider;

        Provider loggerProvider = ne.a_2.a(new g(drawableHolder, 2));
        this.loggerProvider = loggerProvider;

        this.repositoryProvider = ne.a_2.a(
                new ve.g(storeProvider, configProvider, loggerProvider, 1));

        this.dispatcherProvider = ne.a_2.a(
                new p_2(paymentUtils, contextProvider, 6));

        this.sessionProvider = ne.a_2.a(new xe.e_2(wrapper, 0));
        this.tokenProvider = ne.a_2.a(new xe.e_2(wrapper, 1));

        Provider executorProvider = ne.a_2.a(new xe.c_2(holder, 0));
        this.executorProvider = executorProvider;
        // Forms a chain: holder feeds executorProvider, paymentService with executorProvider feeds
        // handlerProvider, and paymentService with handlerProvider feeds schedulerProvider.
        this.handlerProvider = ne.a_2.a(new p_2(paymentService, executorProvider, 4));

        Provider schedulerProvider = ne.a_2.a(new p_2(paymentService, this.handlerProvider, 3));
        this.schedulerProvider = schedulerProvider;

        this.prefsProvider = ne.a_2.a(new xe.c_2(holder, 1));

        // helper with contextProvider feeds three f_2 factories with selectors 0, 1 and 2, giving
        // the billing, product and network providers.
        Provider billingProvider = ne.a_2.a(new f_2(helper, contextProvider, 0));
        this.billingProvider = billingProvider;

        // Kept unwrapped, and this same instance goes to both purchaseProvider and resultProvider.
        g listenerFactory = new g(retryPaymentService, 3);
        this.listenerFactory = listenerFactory;

        this.purchaseProvider = ne.a_2.a(
                new ve.g(billingProvider, contextProvider, listenerFactory, 0));

        Provider productProvider = ne.a_2.a(new f_2(helper, contextProvider, 1));
        this.productProvider = productProvider;

        this.catalogProvider = ne.a_2.a(new p_2(productProvider, 1));
        // Wraps the static k_2.a rather than a factory built from the constructor's inputs.
        this.emptyProvider = ne.a_2.a(k_2.a);

        Provider networkProvider = ne.a_2.a(new f_2(helper, contextProvider, 2));
        this.networkProvider = networkProvider;

        this.resultProvider = ne.a_2.a(new s0_2(networkProvider, listenerFactory));

        // permissionRequester feeds three xe.d_2 factories with selectors 0, 2 and 1. Only this
        // first one, timerProvider, is passed to another factory here.
        Provider timerProvider = ne.a_2.a(new xe.d_2(permissionRequester, 0));
        this.timerProvider = timerProvider;

        // Takes applicationSource directly, not the wrapped contextProvider, together with
        // timerProvider.
        this.rulesProvider = ne.a_2.a(new p_2(applicationSource, timerProvider, 5));

        this.appExecutor = ne.a_2.a(new xe.d_2(permissionRequester, 2));
        this.workerProvider = ne.a_2.a(new xe.d_2(permissionRequester, 1));
    }
}
