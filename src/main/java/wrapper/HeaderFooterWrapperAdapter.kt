/*
 * Positions fall into three ranges: headers, inner rows and footers. View types encode the range
 * and the index within it, and holder creation maps a type back to its stored View.
 */
package wrapper

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a list adapter and shows header views before and footer views after its rows.
 */
@Suppress("UNCHECKED_CAST")
open class HeaderFooterWrapperAdapter(private val inner: RecyclerView.Adapter<*>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each added view becomes one row, shown in the order it was added.
     */
    private val headers = ArrayList<View>()
    private val footers = ArrayList<View>()

    private class FixedHolder(view: View) : RecyclerView.ViewHolder(view)

    fun addHeaderView(view: View) {
        headers.add(view)
    }

    fun addFooterView(view: View) {
        footers.add(view)
    }

    override fun getItemCount(): Int = headers.size + inner.itemCount + footers.size

    override fun getItemViewType(position: Int): Int = when {
        position < headers.size -> HEADER + position
        // Example: 2 headers, 5 inner rows and 1 footer give 8 items; position 1 is type 100001,
        // position 7 is 200000, and position 4 asks inner for the type of its row 2.
        position >= headers.size + inner.itemCount -> FOOTER + position - headers.size - inner.itemCount
        else -> inner.getItemViewType(position - headers.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val fixed = when {
            // Footers are tested first because every footer type also passes the header test;
            // inner types must stay below 100000.
            viewType >= FOOTER -> footers[viewType - FOOTER]
            viewType >= HEADER -> headers[viewType - HEADER]
            else -> return inner.onCreateViewHolder(parent, viewType)
        }
        (fixed.parent as? ViewGroup)?.removeView(fixed)
        return FixedHolder(fixed)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FixedHolder) return
        (inner as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position - headers.size)
    }

    companion object {
        private const val HEADER = 100000
        private const val FOOTER = 200000
    }
}
