package ui

import ads.AdIdLookup
import com.google.firebase.analytics.FirebaseAnalytics
import mok.android.ui.activity.intro.IntroActivity
import app.prefs.PrefsStore

/**
 * Each step has its own try, so a failed GA lookup still lets the ad ID be fetched.
 */
fun initIntroServices(activity: IntroActivity) {
    // 1) GA cid
    try {
        FirebaseAnalytics.getInstance(activity).a().addListener(IntroTaskListener(
            activity))
    } catch (e: Exception) {
        e.message
    }
    // 2) 광고 ID
    try {
        val adInfo = AdIdLookup.fetch(activity)
        // A null ad ID leaves any stored value unchanged.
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
