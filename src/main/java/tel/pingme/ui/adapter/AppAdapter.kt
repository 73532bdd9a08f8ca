/*
 * App list for the app search dialog: one AppViewHolder row per App, the list is held as given.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.App
import tel.pingme.ui.viewHolder.AppViewHolder
import tel.pingme.widget.ValueListener

class AppAdapter(
    private val activity: BaseActivity,
    private val apps: List<App>,
    private val listener: ValueListener<App>
) : RecyclerView.Adapter<AppViewHolder>() {

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder = AppViewHolder.create(activity)

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bindApp(apps[position], position, listener)
    }
}
