/*
 * Runs a real MainActivity and BillingCheckWorker under Robolectric against a local BackendServer
 * that records credited purchases by token. The store side is swapped by replacing
 * BillingManager.newClient with a PaidStore factory, and the test that leaves it alone sees the
 * device-not-supported path. setUp points PrefsStore's server_url at the server and initialises
 * WorkManager. tearDown undoes every global (the client factory, PrefsStore and the WorkManager
 * singleton) so each test starts clean. Server calls finish on IO threads, so assertions follow an
 * await.
 */
package app.billing

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.auth.AppStoreUtils
import app.prefs.PrefsStore
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.runBlocking
import mok.android.R
import mok.android.ui.activity.intro.ShellGate
import mok.android.ui.activity.main.MainActivity
import mok.android.util.worker.BillingCheckWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import java.util.UUID
import java.util.concurrent.Executors

/** The page's in-app purchase and the reconciliation job, against the stand-in billing server. */
@RunWith(RobolectricTestRunner::class)
class InAppPurchaseTest {

    private lateinit var server: BackendServer
    private val app: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance for each test, so this captures the factory as it was before the
     * test replaced it.
     */
    private val realClient = BillingManager.newClient

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and the app reaches the server through baseUrl.
        server = BackendServer.start(0)
        // Clears credits left by an earlier test in the same process.
        server.billing().reset()
        // A fresh PrefsStore for each test keeps values such as iap_last_mem_no from leaking
        // between tests.
        PrefsStore.instance = PrefsStore(app)
        PrefsStore.instance!!.putString("server_url", server.baseUrl())
        // The manifest's androidx.startup provider starts WorkManager on a device; Robolectric installs no providers.
        WorkManager.initialize(app, Configuration.Builder().build())
    }

    @After
    fun tearDown() {
        // The real factory is restored first, so a later test that relies on the default gets the
        // real client.
        BillingManager.newClient = realClient
        server.billing().reset()
        server.stop()
        PrefsStore.instance = null
        // WorkManager.initialize throws if a default instance already exists, so the private
        // instance and the delegate are cleared by reflection to let the next setUp initialise
        // again.
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
    }

    /** Runs the main looper until [done] holds (the server calls run on IO threads). */
    private fun await(done: () -> Boolean) {
        // Up to 200 rounds of 25 ms, about 5 s in all. On timeout it returns without error, and
        // the assertions that follow report the failure.
        repeat(200) {
            // Runs whatever the IO threads have posted to the main thread in this round.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun openIapWithTheStoreUnpaidEndsInTheFailureMessage() {
        // BillingManager.newClient is left untouched here, so the purchase reaches the
        // device-not-supported message.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.webView.iapBridge.openIAP(PaidStore.PRODUCT, 0, "M100")
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(activity.getString(R.string.billing_not_supported_device), ShellGate.message(ShadowDialog.getLatestDialog()))
        // Nothing may be credited when the purchase never went through.
        assertTrue(server.billing().credited.isEmpty())
    }

    @Test
    fun aPaidPurchaseIsConsumedVerifiedOnTheServerAndThePageReloadsWithTheMessage() {
        var store: PaidStore? = null
        // The latest PaidStore built is kept so the test can check what it consumed.
        BillingManager.newClient = { _, listener -> PaidStore(listener).also { store = it } }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.binding.webView.iapBridge.openIAP(PaidStore.PRODUCT, 0, "M100")
        // Waits until the callback script has been posted; the assertions below then check the
        // effects that came with it.
        await { activity.webViewModel().scriptLiveData.value?.contains("callBackIAPforAPI") == true }

        // Exactly one consume, of this purchase's token.
        assertEquals(listOf(PaidStore.TOKEN), store!!.consumed)
        // Credits are keyed by purchase token, and the member number must be the M100 passed to
        // openIAP.
        val credit = server.billing().credited[PaidStore.TOKEN]!!
        assertEquals("M100", credit.memNo())
        assertEquals(PaidStore.PRODUCT, credit.productId())
        assertEquals("충전이 완료되었습니다.", ShadowToast.getTextOfLatestToast())
        // The web view reloads once, and the callback reports '0' with the product id.
        assertEquals(1, shadowOf(activity.binding.webView).reloadInvocations)
        assertEquals("javascript:callBackIAPforAPI('0','${PaidStore.PRODUCT}')", activity.webViewModel().scriptLiveData.value)
    }

    @Test
    fun theReconciliationJobCreditsEachPurchaseLeftOpenToItsMember() {
        AndroidKeyStoreProvider.install()
        // The second purchase carries no account id: the member of the last purchase started is credited.
        PrefsStore.instance!!.putString("iap_last_mem_no", AppStoreUtils.convertMemberNo("1000000002")!!)
        // A CopyOnWriteArrayList, because clients may be built off the test thread while the test
        // reads the list.
        val stores = java.util.concurrent.CopyOnWriteArrayList<PaidStore>()
        val accountId = AppStoreUtils.convertMemberNo("1000000001")!!
        assertTrue(accountId.length <= 64)
        val open = listOf(PaidStore.purchase("token-open-1", accountId), PaidStore.purchase("token-open-2"))
        // Every client the worker builds lists both open purchases.
        BillingManager.newClient = { _, listener -> PaidStore(listener, open).also { stores.add(it) } }
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Marks the active network as having internet capability.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // One thread backs both the worker's executor and its task executor, and it is shut down
        // at the end.
        val executor = Executors.newSingleThreadExecutor()
        // The worker is built directly, not through WorkManager. The two updater lambdas return
        // futures that never complete.
        val worker = BillingCheckWorker(app, WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(),
            WorkerParameters.RuntimeExtras(), 1, 0, executor, WorkManagerTaskExecutor(executor),
            WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() }))

        // runBlocking runs the suspend doWork to its end on the test thread; credits can land
        // later, hence the await.
        runBlocking { worker.doWork() }
        await { server.billing().credited.size == 2 }
        // Both tokens are consumed in order, across however many clients the worker built.
        assertEquals(listOf("token-open-1", "token-open-2"), stores.flatMap { it.consumed })
        // Each credit decodes back to the plain member number.
        assertEquals("1000000001", server.billing().credited["token-open-1"]?.memNo())
        assertEquals("1000000002", server.billing().credited["token-open-2"]?.memNo())
        executor.shutdown()
    }
}
