/*
 * Binds a fixed array of ContactsModel to rows, with each model's checkState driving its checkbox.
 * ContactClickListener reads limit to cap how many rows are checked, and it calls clickListener
 * after every toggle.
 */
package app.contacts2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ContactsFunctionHandler
import mok.android.model.ContactsModel

class ContactsAdapter(val items: Array<ContactsModel>,
                      val limit: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var clickListener: ContactsFunctionHandler? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ContactViewHolder).let { holder ->
            val model = items[position]
            holder.nameText.text = model.name.toString()
            holder.phoneText.text = model.phoneNum.toString()
            holder.checkBox.also {
                // The listener is cleared before isChecked is set, so a listener left on a
                // recycled view does not fire with this row's state.
                it.setOnCheckedChangeListener(null)
                // A null checkState shows as unchecked.
                it.isChecked = model.checkState ?: false
            }
            // A new listener is made on every bind, so it captures the model and position
            // currently shown.
            holder.itemView.setOnClickListener(ContactClickListener(holder.adapter, model, holder, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContactViewHolder(this, parent)
    }
}
