/*
 * Sends the system SMS-retrieved broadcast with a status and a message, then records what comes
 * back as a local "sms_certification" broadcast. The success case must forward the message text
 * unchanged; the timeout case must forward nothing.
 */
package com.fenvovik.semo.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SMSReceiverTest {

    /**
     * Registers a fresh receiver and list for each use, so each result only reflects its own
     * broadcast. A forwarded intent with no message extra would show up as null.
     */
    private fun forwarded(status: Status, sms: String): List<String?> {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val got = ArrayList<String?>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                got += intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
            }
        }, IntentFilter("sms_certification"))
        // Sent as a global broadcast carrying a Status parcelable, the way the SMS retriever
        // delivers results.
        context.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(SmsRetriever.EXTRA_STATUS, status).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms))
        // Both the global broadcast and the local one it triggers are delivered only when the
        // paused main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        return got
    }

    @Test
    fun retrievedSmsReachesTheCertificationReceiver() =
        assertEquals(listOf("[세모가방] 인증번호 [482913]"), forwarded(Status.RESULT_SUCCESS, "[세모가방] 인증번호 [482913]"))

    /**
     * Forwarded nothing because the status is a timeout, even though a message is attached.
     */
    @Test
    fun aTimedOutRetrievalIsNotPassedOn() =
        assertEquals(emptyList<String?>(), forwarded(Status(CommonStatusCodes.TIMEOUT), "late"))
}
