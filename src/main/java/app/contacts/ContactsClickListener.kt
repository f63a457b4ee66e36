/*
 * Handles a click on the contacts screen: mode 0 closes the activity, and any other mode turns the
 * checked contacts into a JSON result and hands it, with the number of entries, to
 * ContactsUpdateAction in mode 1.
 */
package app.contacts

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.codereader.ObserverAdapter
import com.google.gson.Gson
import mok.android.model.ContactsCheckedModel
import mok.android.model.ContactsModel
import mok.android.model.ContactsResultModel
import mok.android.ui.activity.contacts.ContactsActivity

class ContactsClickListener(val activity: ContactsActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                val viewModel = activity.viewModel
                val result = MutableLiveData<Any?>()
                val data = viewModel.contactsResult.value
                var checkedItems: Array<ContactsModel>? = null
                // A null contactsResult leaves checkedItems null, so the list stays empty and the
                // JSON describes no contacts with a count of 0.
                val models = data as Array<ContactsModel>?
                if (models != null) {
                    val checked = ArrayList<ContactsModel>()
                    for (model in models) {
                        // Comparing with true treats both false and null checkState as unchecked.
                        if (model.checkState == true) {
                            checked.add(model)
                        }
                    }
                    checkedItems = checked.toTypedArray()
                }
                val list = ArrayList<ContactsCheckedModel>()
                if (checkedItems != null) {
                    for (model in checkedItems) {
                        list.add(ContactsCheckedModel(model.name, model.phoneNum))
                    }
                }
                val json = Gson().toJson(ContactsResultModel(list), ContactsResultModel::class.java)
                result.setValue(Pair(json, list.size))
                // A fresh LiveData per click already holds the pair, so the new observer receives
                // it once the activity is started.
                result.observe(activity, ObserverAdapter(ContactsUpdateAction(activity, 1), 1))
            }
        }
    }
}
