package com.fenvovik.semo.ui.screen.payment

import androidx.test.core.app.ActivityScenario
import com.fenvovik.semo.ui.SemoScreen
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer
import java.io.File

/**
 * The README's checkout start (runs only with -Dsemo.mmbrNum): starts the backend stand-in, signs
 * the member in as the sub-app keeps its session, and starts PaymentActivity as the goods screen
 * does (extra "reqOrderMake": goods, item, options of -Dsemo.order, first slot 5+ days ahead).
 * Prints the checkout screen and saves target/semo-payment.png; with -Dsemo.pay=true it agrees,
 * pays and prints the order number it returns.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentStart {

    @Test
    fun start() {
        val mmbrNum = System.getProperty("semo.mmbrNum")
        assumeTrue("start with -Dsemo.mmbrNum=<host member number>", !mmbrNum.isNullOrEmpty())
        val (goods, item, options) = System.getProperty("semo.order", "1003:2003:3005x1").split(":")
        val server = BackendServer.start(0)
        try {
            Checkout.signIn(server, mmbrNum!!, System.getProperty("semo.nickName", "새봄맘"))
            val req = Checkout.order(server, goods.toInt(), item.toInt(),
                *options.split(",").map { it.substringBefore("x").toInt() to it.substringAfter("x").toInt() }.toTypedArray())
            ActivityScenario.launchActivityForResult<PaymentActivity>(Checkout.intent(req)).use { scenario ->
                var activity: PaymentActivity? = null
                scenario.onActivity { activity = it }
                Checkout.await(activity!!, "원 결제하기")
                println("== payment: " + SemoScreen.screenText(activity!!).joinToString(" | "))
                SemoScreen.savePng(activity!!, File("target/semo-payment.png"))
                if (System.getProperty("semo.pay") == "true") {
                    Checkout.tap(activity!!, "아래 내용에 모두 동의합니다.")
                    Checkout.tap(activity!!, "원 결제하기")
                    SemoScreen.settle { activity!!.isFinishing }
                    println("== result ${scenario.result.resultCode}: orderNumber " + scenario.result.resultData?.getStringExtra("orderNumber"))
                }
            }
        } finally {
            server.stop()
        }
    }
}
