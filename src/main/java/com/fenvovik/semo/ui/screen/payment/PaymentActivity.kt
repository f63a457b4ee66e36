/*
 * Hosts the checkout flow. onCreate builds a QR helper from the device id, a payment widget whose
 * chosen method is written to PaymentViewModel.payMethod, and a navigation graph that starts at
 * paymentFragment. While paymentFlow still holds Loading, it reads the order request from the
 * launching intent and loads it in the view model's scope. confirmExit decides whether back leaves
 * the activity with RESULT_CANCELED or steps back within the graph.
 */
package com.fenvovik.semo.ui.screen.payment

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.IntentCompat
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import com.fenvovik.semo.model.ReqOrderMake
import com.fenvovik.semo.network.NetworkResult
import com.fenvovik.semo.utils.AppUtil
import dagger.hilt.android.AndroidEntryPoint
import com.fenvovik.semo.ui.base.BaseActivity
import databinding.ActivityPaymentBinding
import helper.QrHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mok.android.R
import payment.PaymentWidgetWrapper

@AndroidEntryPoint(BaseActivity::class)
class PaymentActivity : Hilt_PaymentActivity() {

    lateinit var qr: QrHelper

    lateinit var navController: NavHostController

    /** The payment widget checkout renders its methods with; the chosen method goes to the view model. */
    lateinit var paymentWidget: PaymentWidgetWrapper

    private val viewModel: PaymentViewModel by viewModels()

    /**
     * Gives code outside the activity read access to the same instance the private delegate holds.
     */
    val paymentViewModel: PaymentViewModel
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (viewModel.memberInfo.memberId > 0) {
            viewModel.memberInfo.memberId.toString()
        }
        qr = QrHelper(this, AppUtil.getDeviceId(this))
        paymentWidget = PaymentWidgetWrapper(qr) { viewModel.payMethod = it }
        // The container must be a NavHostFragment or the cast throws. Its controller is then cast
        // to NavHostController for the lateinit field.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_payment_container) as NavHostFragment
        navController = navHost.navController as NavHostController
        val navGraph = navController.navInflater.inflate(R.navigation.nav_graph)
        // The start destination is set on the inflated graph before setGraph, so paymentFragment
        // is the first screen whatever the graph's own default is.
        navGraph.setStartDestination(R.id.paymentFragment)
        navController.setGraph(navGraph, null)

        // The goods screen's choice (extra "reqOrderMake") becomes the order checkout shows.
        if (viewModel.paymentFlow.value is NetworkResult.Loading) {
            val reqOrderMake = IntentCompat.getParcelableExtra(intent, "reqOrderMake", ReqOrderMake::class.java)
            val model = viewModel
            // Runs on Dispatchers.IO in viewModelScope, so the load survives activity recreation.
            // A missing extra loads nothing.
            model.viewModelScope.launch(Dispatchers.IO) {
                reqOrderMake?.let { model.loadOrder(it) }
            }
        }
    }

    /**
     * Does nothing once finishing. On the "payment" route, or with no current fragment, it
     * finishes with RESULT_CANCELED. Any other route calls navController.navigateUp() instead.
     */
    override fun confirmExit() {

        // Stops a second call after finish() has been requested from setting the result again.
        if (isFinishing) {
            return
        }

        getCurrentFragment()?.let { fragment ->
            if (fragment.screenRoute == "payment") {
                setResult(Activity.RESULT_CANCELED)
                finish()
            } else {
                navController.navigateUp()
            }
        } ?: kotlin.run {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }
}
