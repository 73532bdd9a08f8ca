/*
 * Feeds a RecyclerView of cloud contacts and answers the section queries of an alphabetical index
 * bar from each contact's sortKey. setData always puts a synthetic entry for the app itself, keyed
 * by AppNames.getAppDescription(), before the supplied contacts, so once setData has run the list
 * is never empty. Before that, a single header row showing the contacts title is displayed. Row
 * clicks are forwarded to the listener given to setOnItemClickListener.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.wang.avi.R

import java.util.Locale

import tel.pingme.base.BaseActivity
import tel.pingme.greendao.entry.CloudContact
import tel.pingme.ui.viewHolder.ContactViewHolder3
import tel.pingme.ui.viewHolder.CloudContactViewHolder2
import tel.pingme.widget.ItemCallback
import tel.pingme.ui.viewHolder.IconTextViewHolder
import tel.pingme.utils.AppNames
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ValueCallback

class ContactAdapter(private val activity: BaseActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val headerViewType: Int
    private val itemViewType: Int
    private val dataList: MutableList<CloudContact> = ArrayList()

    /**
     * This must be set before any contact row is clicked, because reading an unset lateinit
     * property throws.
     */
    private lateinit var itemClickListener: ValueCallback<CloudContact>

    init {
        // The header type is used only while the list is empty, as getItemViewType shows.
        this.headerViewType = 0xff
        this.itemViewType = 1
    }

    /**
     * 在索引栏悬停时显示的字母名称
     */
    @SuppressLint("DefaultLocale")
    fun getSectionLetter(position: Int): String {
        return if (!dataList.isEmpty()) {
            // Contacts whose sortKey is blank fall under "#".
            if (dataList[position].sortKey.isEmpty()) "#" else dataList[position].sortKey.toString().uppercase(Locale.getDefault())
        } else {
            ""
        }
    }

    /**
     * 判断当前位置列表的分区书否一样
     */
    fun isSameSection(position: Int): Boolean {
        // This returns false at the first and last positions, for an empty list and for a blank
        // key. Otherwise it is true when the next contact shares this key.
        return if (dataList.isEmpty() || position >= dataList.size - 1 || position == 0) {
            false
        } else {
            if (dataList[position].sortKey.isEmpty()) false
            else dataList[position].sortKey == dataList[position + 1].sortKey
        }
    }

    override fun getItemCount(): Int {
        // One row is reported for an empty list so that the header row can be shown.
        return if (dataList.isEmpty()) 1 else dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (dataList.isEmpty()) headerViewType else itemViewType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (getItemViewType(position) == headerViewType) {
            (holder as IconTextViewHolder).bindText(ResourceUtils.helper.getString2(R.string.contacts))
        } else if (getItemViewType(position) == itemViewType) {
            (holder as CloudContactViewHolder2).bindContact(
                dataList[position],
                ItemCallback { itemClickListener.onResult(it) },
                position
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        if (viewType == headerViewType) viewHolder =
            IconTextViewHolder.create(activity, parent)
        else if (viewType == itemViewType) viewHolder =
            CloudContactViewHolder2.create(activity)
        else
            throw IllegalStateException("no match viewType")

        return viewHolder
    }

    /**
     * 滑动到指定的字母
     */
    fun getPositionForLetter(letter: String): Int {
        for (position in dataList.indices) {
            val ss = dataList[position].sortKey
            // The "*" entry of the index bar jumps to the app's own entry. Other letters must
            // equal a sortKey exactly, with no case change, and -1 means no match.
            if (letter == "*" && AppNames.getAppDescription().equals(ss)) {
                return position
            } else if (letter == ss) {
                return position
            }
        }
        return -1
    }

    /**
     * 取分区首个
     */
    fun getSectionTitle(position: Int): String? {
        return if (!dataList.isEmpty()) {
            // A title is returned only at the first row of a run of equal keys; for example, keys
            // A, A, B give "A", null, "B". Rows with a blank key always get "#".
            if (dataList[position].sortKey.isEmpty()) "#" else if (position == 0) (dataList[position].sortKey.toString()
                .uppercase(Locale.getDefault())) else if (dataList[position].sortKey != dataList[position - 1].sortKey) (dataList[position].sortKey.toString()
                .uppercase(Locale.getDefault())) else null
        } else {
            null
        }
    }

    fun setData(data: List<CloudContact>) {
        dataList.clear()

        // The app entry is built fresh on each call after the clear, so it appears exactly once,
        // at the top.
        val appContact = CloudContact()
        appContact.sortKey = AppNames.getAppDescription()
        appContact.name = String.format(
            ResourceUtils.helper.getString2(R.string.appName_voice), ResourceUtils.helper.getString2(
                R.string.app_name
            )
        )
        dataList.add(0, appContact)
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: ValueCallback<CloudContact>) {
        this.itemClickListener = onItemClickListener
    }
}
