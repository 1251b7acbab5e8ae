package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A contact row; [contactId] is the contact it was last bound to. */
class ContactViewHolder(@JvmField val adapter: ContactsAdapter, @JvmField val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root) {
    @JvmField var contactId: Long? = null

    fun bindingPosition(): Int = bindingAdapterPosition
}
