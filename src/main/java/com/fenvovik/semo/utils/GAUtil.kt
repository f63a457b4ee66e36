package com.fenvovik.semo.utils

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import mok.android.common.MainApplication

/** The sub-app's analytics calls (Firebase Analytics): member, screens, checkout. */
object GAUtil {

    private val analytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(MainApplication.instance)

    /** The member the events belong to (the number as the host app handed it over). */
    fun setMemberNumGA(mmbrNum: String) {
        analytics.setUserId(mmbrNum)
        analytics.setUserProperty("mmbr_num", mmbrNum)
    }

    /** One empty item bundle per ordered item, to be filled with [setSelectOptionBundle]. */
    fun setItemListData(size: Int): Array<Bundle> = Array(size) { Bundle() }

    fun setSelectOptionBundle(
        itemId: String,
        itemName: String,
        itemBrand: String,
        price: Int,
        itemCategory: String,
        itemVariant: String,
        quantity: String,
        couponKey: String,
    ): Bundle = Bundle().apply {
        putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
        putString(FirebaseAnalytics.Param.ITEM_NAME, itemName)
        putString(FirebaseAnalytics.Param.ITEM_BRAND, itemBrand)
        putDouble(FirebaseAnalytics.Param.PRICE, price.toDouble())
        putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory)
        putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant)
        putString(FirebaseAnalytics.Param.QUANTITY, quantity)
        putString(FirebaseAnalytics.Param.COUPON, couponKey)
    }

    /** The item bundles as the `items` parameter of an event. */
    fun setSelectOptionBundle(items: Array<Bundle>): Bundle = Bundle().apply {
        putParcelableArray(FirebaseAnalytics.Param.ITEMS, items)
    }

    fun setOrderPageBundle(totalAmount: String, taxAmount: String, prefix: Bundle): Bundle = Bundle(prefix).apply {
        putString(FirebaseAnalytics.Param.CURRENCY, "KRW")
        putDouble(FirebaseAnalytics.Param.VALUE, totalAmount.toDoubleOrNull() ?: 0.0)
        putDouble(FirebaseAnalytics.Param.TAX, taxAmount.toDoubleOrNull() ?: 0.0)
    }

    fun sendGaLogEvent(event: String, bundle: Bundle, screenName: String) {
        analytics.logEvent(event, Bundle(bundle).apply { putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName) })
    }
}
