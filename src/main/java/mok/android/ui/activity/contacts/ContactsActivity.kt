/*
 * Shows a list that the view model fills, with a counter of picks against a cap taken from the
 * opening intent. The buttons go to ContactsClickListener kinds 0 and 1, and list updates go to
 * ContactsUpdateAction, with the view model holding the shared state.
 */
package mok.android.ui.activity.contacts

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing2.ContactsViewModel
import app.codereader.ObserverAdapter
import app.contacts.ContactsClickListener
import app.contacts.ContactsUpdateAction
import mok.android.databinding.ActivityContactsBinding
import mok.android.ui.activity.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The contacts picker the page opens (GET_CONTACTS): the phone's contacts as a checkbox list of at
 * most "contactsMaxCount" picks; OK hands the picks back as JSON ("contactsResult").
 */
class ContactsActivity : BaseActivity() {

    var maxCount: Int = 100

    lateinit var binding: ActivityContactsBinding

    val viewModel: ContactsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default of 100 applies when the opener sends no cap. It is read before checkedCount
        // is observed, so the counter uses it.
        maxCount = intent.getIntExtra("contactsMaxCount", 100)
        binding = ActivityContactsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.contactsList.layoutManager = LinearLayoutManager(this)
        binding.closeButton.setOnClickListener(ContactsClickListener(this, 0))
        binding.confirmButton.setOnClickListener(ContactsClickListener(this, 1))
        viewModel.contactsResult.observe(this, ObserverAdapter(ContactsUpdateAction(this, 0), 2))
        // The counter reads picked/cap, e.g. "3/100".
        viewModel.checkedCount.observe(this) { binding.contactsCount.text = "$it/$maxCount" }
        // Loading starts after both observers are attached, so the first results reach the screen.
        viewModel.loadContacts()
    }
}
