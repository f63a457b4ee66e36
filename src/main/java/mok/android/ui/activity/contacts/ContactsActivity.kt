package mok.android.ui.activity.contacts

import mok.android.ui.activity.base.BaseActivity

/**
 * The contacts picker the page opens (extra `contactsMaxCount`); its answer goes back through
 * MainActivity's result handler. Only the screen's class so far: its list is the picker's work.
 */
class ContactsActivity : BaseActivity()
