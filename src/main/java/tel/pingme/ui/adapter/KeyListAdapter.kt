/*
 * Shows one AccountItemPresenter row per string in keys. Each row is bound with the shared click
 * listener, its index and name.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import app.picker.AccountItemPresenter
import tel.pingme.base.BaseActivity

class KeyListAdapter(private val activity: BaseActivity, private val keys: ArrayList<String>, private val onClickListener: AccountItemPresenter.OnAccountClickListener, private val name: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AccountItemPresenter.create(activity)
    }

    override fun getItemCount(): Int {
        return keys.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only builds AccountItemPresenter rows.
        val h = holder as AccountItemPresenter
        h.bindAccount(keys[position], onClickListener, position, name)
    }
}
