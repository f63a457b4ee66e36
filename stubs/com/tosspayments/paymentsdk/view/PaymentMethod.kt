package com.tosspayments.paymentsdk.view

import android.content.Context
import android.widget.RadioButton
import android.widget.RadioGroup

/**
 * Stands in for the payment SDK's payment-method view (`com.tosspayments.paymentsdk`, not served):
 * the methods it is given, one radio button each; the first is chosen at start. Shown once: a
 * later call keeps the buttons and the choice.
 */
class PaymentMethod(context: Context) : RadioGroup(context) {

    fun show(methods: List<Pair<String, String>>, onChosen: (String) -> Unit) {
        if (childCount > 0) return
        methods.forEach { (code, label) ->
            addView(RadioButton(context).apply {
                id = generateViewId()
                text = label
                setOnCheckedChangeListener { _, checked -> if (checked) onChosen(code) }
            })
        }
        if (childCount > 0) check(getChildAt(0).id)
    }
}
