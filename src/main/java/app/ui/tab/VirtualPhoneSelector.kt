package app.ui.tab

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.VirtualPhoneAdapter
import tel.pingme.been.VirtualPhoneListVO

/**
 * VirtualPhone列表选择器接口
 * 定义了处理虚拟号码列表的方法
 */
interface VirtualPhoneSelector {
    fun setLoading(loading: Boolean, isPullLoading: Boolean)
    fun getItemIndex(position: Int, item: VirtualPhoneListVO?): Int
    fun reset()
    fun getItemType(item: VirtualPhoneListVO?): Int
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    fun bindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, virtualPhone: VirtualPhoneListVO?,
        host: VirtualPhoneAdapter.AdapterHost,
        listener: VirtualPhoneAdapter.ItemClickListener
    )

    /**
     * Sets the selection listener
     */
    fun setSortListener(sortListener: VirtualPhoneAdapter.PhoneSelectionListener)

    /**
     * Checks if selection mode is active
     */
    fun isSelectionMode(): Boolean

    /**
     * Toggles the selection state of an item
     */
    fun toggleSelection(item: VirtualPhoneListVO)

    /**
     * Clears all selections
     */
    fun clearSelection()

    /**
     * Gets the count of selected items
     */
    fun getSelectedCount(): Int

    /**
     * 设置编辑模式
     * @param isEditMode 是否处于编辑模式
     */
    fun setEditMode(isEditMode: Boolean)
}
