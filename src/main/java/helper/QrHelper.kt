package helper

import android.app.Activity

/**
 * What PaymentActivity makes at start from itself and the device id (the customer key of the
 * payment widget that checkout renders); checkout (PaymentFragment) builds on it.
 */
class QrHelper(val activity: Activity, val customerKey: String)
