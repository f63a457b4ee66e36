/*
 * Inflates the contacts layout and resolves its list, count label and two buttons by id during
 * construction; the !! makes any absent id throw immediately.
 */
package mok.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mok.android.R

/** The views of `activity_contacts` (written by hand: nothing here generates bindings). */
class ActivityContactsBinding private constructor(val root: View) {
    val contactsList: RecyclerView = root.findViewById<RecyclerView>(R.id.contacts_list)!!
    val contactsCount: TextView = root.findViewById<TextView>(R.id.contacts_count)!!
    val closeButton: Button = root.findViewById<Button>(R.id.contacts_close)!!
    val confirmButton: Button = root.findViewById<Button>(R.id.contacts_confirm)!!

    companion object {
        /**
         * No parent is passed, so the root's layout params apply only once the caller attaches it.
         */
        fun inflate(inflater: LayoutInflater): ActivityContactsBinding =
            ActivityContactsBinding(inflater.inflate(R.layout.activity_contacts, null, false))
    }
}
