package mok.android.ui.activity.contacts

import android.os.Bundle
import mok.android.ui.activity.base.BaseActivity

/**
 * The contacts picker the page opens (GET_CONTACTS) for up to "contactsMaxCount" contacts. Its list
 * screen is not in this build yet: it closes at once with no contacts picked.
 */
class ContactsActivity : BaseActivity() {

    var maxCount: Int = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        maxCount = intent.getIntExtra("contactsMaxCount", 100)
        setResult(RESULT_CANCELED)
        finish()
    }
}
