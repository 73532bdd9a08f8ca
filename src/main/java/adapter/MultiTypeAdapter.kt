/*
 * Shows a mixed list by letting registered delegates claim items. A delegate's index in the list
 * serves as the view type: onCreateViewHolder uses it to choose the layout, and onBindViewHolder
 * uses it to choose which delegate binds.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter whose row type is chosen per item by the first delegate that takes it.
 */
open class MultiTypeAdapter<T>(
    private val context: Context,
    var items: MutableList<T>
) : RecyclerView.Adapter<ViewHolder>() {
    private val delegates = ArrayList<ItemDelegate<T>>()

    fun addItemDelegate(delegate: ItemDelegate<T>): MultiTypeAdapter<T> {
        delegates.add(delegate)
        return this
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Order settles overlaps: with delegates [A, B] both accepting an item, the type is 0 and
        // A handles it; an item no delegate accepts throws below.
        val index = delegates.indexOfFirst { it.isForViewType(items[position], position) }
        if (index < 0) throw IllegalArgumentException("No ItemDelegate for position $position")
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(delegates[viewType].layoutRes, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        delegates[holder.itemViewType].convert(holder, items[position], position)
    }
}
