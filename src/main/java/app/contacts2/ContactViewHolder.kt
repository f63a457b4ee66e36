/*
 * Inflates one contacts_item row and keeps its checkbox and name and phone views. The adapter
 * reference is passed on to each ContactClickListener. Each !! makes construction throw if the
 * layout lacks that id.
 */
package app.contacts2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mok.android.R

class ContactViewHolder(val adapter: ContactsAdapter, parent: ViewGroup) :
        RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.contacts_item, parent, false)
        ) {

    val checkBox: CheckBox = itemView.findViewById<CheckBox>(R.id.check_box)!!

    val nameText: TextView = itemView.findViewById<TextView>(R.id.name)!!

    val phoneText: TextView = itemView.findViewById<TextView>(R.id.phone)!!
}
