/*
 * Starts two independent setup steps for the intro screen, each in its own try block so a failure
 * in the first does not skip the second. The analytics app instance id is read asynchronously and
 * handed to IntroTaskListener. The advertising id is fetched directly and stored under adId,
 * creating the shared PrefsStore if it does not exist yet.
 */
package ui

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import mok.android.ui.activity.intro.IntroActivity
import app.prefs.PrefsStore

fun initIntroServices(activity: IntroActivity) {
    // 1) GA cid
    try {
        val listener = IntroTaskListener(activity)
        FirebaseAnalytics.getInstance(activity).appInstanceId.addOnCompleteListener(listener).addOnFailureListener(listener)
    } catch (e: Exception) {
        e.message
    }
    // 2) 광고 ID
    try {
        // getAdvertisingIdInfo blocks while it fetches the id, so this function must run off the
        // main thread. When it fails, nothing is stored.
        val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity)
        adInfo.id?.let {
            if (PrefsStore.instance == null) {
                PrefsStore.instance = PrefsStore(activity)
            }
            val prefs = PrefsStore.instance!!
            prefs.putString("adId", it)
        }
    } catch (e: Exception) {
        e.message
    }
}
