/*
 * Loads the device's phone-number rows into LiveData for observers. loadContacts queries the
 * contacts provider through the context held by contactsUtil, then publishes the list and resets
 * the checked counter, or publishes the exception instead.
 */
package app.billing2

import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.ContextHolder
import mok.android.model.ContactsModel

class ContactsViewModel(val contactsUtil: ContextHolder) :
    ViewModel() {

    val contactsResult = MutableLiveData<Any>()
    val contactsError = MutableLiveData<Any>()

    /** How many contacts are checked. */
    val checkedCount = MutableLiveData<Int>()

    /** Reads the phone's contacts with a number, by name, into [contactsResult]; a failure goes to [contactsError]. */
    fun loadContacts() {
        try {
            val list = ArrayList<ContactsModel>()
            // Queries the phone-number table, so a contact with two numbers gives two rows; a null
            // cursor leaves the list empty.
            contactsUtil.context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")?.use {
                while (it.moveToNext()) {
                    // Column indexes follow the projection order: contact id, display name,
                    // number.
                    list.add(ContactsModel(it.getString(0), it.getString(1), it.getString(2)))
                }
            }
            // These are set with value rather than postValue, so loadContacts must run on the main
            // thread.
            contactsResult.value = list.toTypedArray()
            checkedCount.value = 0
        } catch (e: Exception) {
            contactsError.value = e
        }
    }
}
