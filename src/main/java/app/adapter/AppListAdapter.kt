/*
 * Shows a list of App entries in a RecyclerView, with every row an AppNameViewHolder of a single
 * view type. Each row is bound with its item, its position and the shared click callback. setApps
 * swaps the whole list and redraws every row.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.App
import tel.pingme.ui.viewHolder.AppNameViewHolder
import tel.pingme.widget.ValueCallback2

class AppListAdapter(private val activity: BaseActivity, appList: List<App>, mOnClickCallback: ValueCallback2<App>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is a var so that setApps can replace the reference. The adapter reads the list but
     * never changes its contents.
     */
    private var apps: List<App> = appList
    private val clickCallback: ValueCallback2<App> = mOnClickCallback
    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppNameViewHolder.create(activity)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val app = apps[position]
        (holder as AppNameViewHolder).bind(app, position, clickCallback)
    }

    fun setApps(data: List<App>) {
        apps = data
        notifyDataSetChanged()
    }
}
