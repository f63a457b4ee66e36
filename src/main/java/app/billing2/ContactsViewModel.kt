package app.billing2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.ContextHolder

class ContactsViewModel(val contactsUtil: ContextHolder) :
    ViewModel() {

    /**
     * Both hold untyped values, so observers must cast to the type they expect.
     */
    val contactsResult = MutableLiveData<Any>()
    val contactsError = MutableLiveData<Any>()

}
