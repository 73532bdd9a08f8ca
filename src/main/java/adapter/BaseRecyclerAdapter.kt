/*
 * Adapts a list to RecyclerView rows that share one layout: each new holder inflates layoutId, and
 * each bind passes data[position] to convert.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Single-layout list adapter over data; subclasses fill a row in convert (or bindItem).
 */
abstract class BaseRecyclerAdapter<T>(
    protected val context: Context,
    private val layoutId: Int,
    var data: List<T>
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * The default forwards to bindItem, whose default forwards back here, so a subclass has to
     * override one of the pair to end the chain.
     */
    open fun convert(holder: ViewHolder, t: T, position: Int): Unit = bindItem(holder, t, position)

    open fun bindItem(holder: ViewHolder, t: T, position: Int): Unit = convert(holder, t, position)

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        convert(holder, data[position], position)
    }
}
