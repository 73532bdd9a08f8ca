/*
 * Shows each string in keys as an AccountViewHolder row of a single view type, binding the shared
 * click listener, the row position and the same name to every row.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ui.contact.AccountViewHolder
import tel.pingme.base.BaseActivity

/**
 * Keys are held by reference; the caller must notify the adapter after changing them.
 */
class KeyListAdapter(
        private val activity: BaseActivity,
        private val keys: ArrayList<String>,
        private val onClickListener: AccountViewHolder.OnAccountClickListener,
        private val name: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return keys.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AccountViewHolder.create(activity)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as AccountViewHolder).bind(keys[position], onClickListener, position, name)
    }
}
