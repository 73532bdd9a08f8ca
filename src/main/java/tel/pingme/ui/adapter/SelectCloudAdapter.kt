/*
 * Cloud contacts sorted by letter for picking one to add a number to; a tap goes to the item callback.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.ui.viewHolder.CloudContactViewHolder2
import tel.pingme.widget.ItemCallback
import java.util.Locale

/**
 * List adapter whose rows come from the given BaseActivity through CloudContactViewHolder2.create;
 * the parent passed to onCreateViewHolder is not used.
 */
class SelectCloudAdapter(private val activity: BaseActivity) : RecyclerView.Adapter<CloudContactViewHolder2>() {

    /**
     * setData stores the caller's list as it is and redraws every row, so later changes to that
     * list show only after another setData.
     */
    private var contacts: List<CloudContact> = ArrayList()
    private var itemCallback: ItemCallback<CloudContact>? = null

    fun setItemCallback(callback: ItemCallback<CloudContact>) {
        itemCallback = callback
    }

    fun setData(data: List<CloudContact>) {
        contacts = data
        notifyDataSetChanged()
    }

    /**
     * A row's section letter is its sortKey upper-cased in the default locale; an empty sortKey
     * falls into "#". For example, "k" gives "K" and "" gives "#".
     */
    private fun letter(position: Int): String =
        contacts[position].sortKey.let { if (it.isEmpty()) "#" else it.uppercase(Locale.getDefault()) }

    /**
     * Scans from the top and returns the first row whose letter equals the argument exactly, or -1
     * if none does; pass the upper-cased letter, since "k" never matches "K".
     */
    fun positionForLetter(letter: String): Int = contacts.indices.firstOrNull { this.letter(it) == letter } ?: -1

    /**
     * Only the first row of each run of equal letters gets a header. For letters A, A, B the
     * headers are "A", "", "B"; positions outside the list also give "".
     */
    fun getHeaderText(position: Int): String =
        if (position !in contacts.indices || (position > 0 && letter(position) == letter(position - 1))) "" else letter(position)

    fun getStickyText(position: Int): String = if (position in contacts.indices) letter(position) else ""

    // As CountryAdapter's and CloudContactAdapter's: true when the next row has the same letter.
    fun isSectionEnd(position: Int): Boolean =
        position in 0 until contacts.size - 1 && letter(position) == letter(position + 1)

    override fun getItemCount(): Int = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudContactViewHolder2 =
        CloudContactViewHolder2.create(activity)

    override fun onBindViewHolder(holder: CloudContactViewHolder2, position: Int) {
        // When no callback has been set, a do-nothing callback is bound so the holder always gets
        // one; a callback set later reaches only rows bound after that.
        val callback = itemCallback ?: object : ItemCallback<CloudContact> {
            override fun onItemSelected(item: CloudContact) {}
        }
        holder.bindContact(contacts[position], callback, position)
    }
}
