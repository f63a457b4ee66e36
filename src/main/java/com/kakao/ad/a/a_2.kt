/*
 * Looks up the advertising id and limit-ad-tracking flag through Google Play services and caches
 * both, with the lookup time, under fixed keys via e_2. The public a(context, callback) answers
 * from the cache when the last lookup is under five minutes old. Otherwise it starts a lookup plus
 * a separate wait, and the callback gets whatever the cache holds once the lookup finishes or five
 * seconds pass. Failures are logged, and only those that b(Throwable) does not excuse and that are
 * not Play services being absent are reported.
 */
package com.kakao.ad.a

import android.content.Context
import android.os.RemoteException
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal object a_2 {

    // Cached advertising id
    private fun a(): String? = com.kakao.ad.c.e_2.a("kakao_ad_tracker_adid", null)

    private fun a(s: String?) = com.kakao.ad.c.e_2.b("kakao_ad_tracker_adid", s)

    // Cached "limit ad tracking" flag
    private fun b(): Boolean = com.kakao.ad.c.e_2.a("kakao_ad_tracker_limited", true)

    private fun a(z: Boolean) =
        com.kakao.ad.c.e_2.b("kakao_ad_tracker_limited", z)

    // Time of the last lookup
    private fun c(): Long = com.kakao.ad.c.e_2.a("kakao_ad_tracker_cached_time", 0L)

    private fun a(l: Long) = com.kakao.ad.c.e_2.b("kakao_ad_tracker_cached_time", l)

    // True if Google Play services is not available; the exception class itself may be missing
    private fun a(e1: Throwable) = try {
        e1 is GooglePlayServicesNotAvailableException
    } catch (e2: Throwable) {
        false
    }

    // Errors that are not reported
    private fun b(e1: Throwable) =
        e1 is IOException || e1 is RemoteException || e1 is TimeoutException

    fun a(context: Context, callback: (String?, Boolean) -> Unit) {
        // The default time of 0 makes the first call look up; a negative age, as after the clock
        // moves back, also forces a lookup.
        val cachedTime = System.currentTimeMillis() - c()
        // The cached values are looked up again after five minutes
        if (0 > cachedTime || 300000L < cachedTime) {
            val countDownLatch = CountDownLatch(1)
            val task = {
                try {
                    AdvertisingIdClient.getAdvertisingIdInfo(context)
                } catch (e: ClassNotFoundException) {
                    com.kakao.ad.d.a_2.b("Failed to get advertising id: Could not find Google Play services API class.")
                    null
                } catch (e: Throwable) {
                    if (a(e)) {
                        com.kakao.ad.d.a_2.b("Failed to get advertising id: Google Play services is not available.")
                    } else {
                        com.kakao.ad.d.a_2.b("Failed to get advertising id: $e")
                        if (!b(e)) {
                            com.kakao.ad.f.a_2.c().a(RuntimeException("Failed to get advertising id", e))
                        }
                    }
                    null
                }
            }.apply {
                com.kakao.ad.c.c_2.b {
                    // this is the task lambda from apply, so calling it runs the lookup.
                    val info = this()
                    com.kakao.ad.c.c_2.a {
                        // The time is stored even when the lookup failed, so a failure is not
                        // retried for five minutes and the old id and flag stay cached.
                        a(System.currentTimeMillis())
                        if (info != null) {
                            a(info.id)
                            a(info.isLimitAdTrackingEnabled)
                        }
                        // Counting down only after the writes lets the waiter below read fresh
                        // values when it wakes in time.
                        countDownLatch.countDown()
                    }
                }
            }
            com.kakao.ad.c.c_2.b {
                // On timeout the wait just ends, and the callback gets the earlier cached values,
                // or null and true if none were stored.
                countDownLatch.await(5L, TimeUnit.SECONDS)
                com.kakao.ad.c.c_2.a {
                    callback(a(), b())
                }
            }
        } else {
            callback(a(), b())
        }
    }
}
