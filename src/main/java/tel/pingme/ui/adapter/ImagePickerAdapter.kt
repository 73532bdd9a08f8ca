/*
 * Shows ImageMediaVO tiles and tracks the selected ones in selectedItems, each with a 1-based
 * order shown on its tile. Every bind creates a MediaListener that handles the add button,
 * selection toggles and preview. Selecting enforces a cap of nine when free is true and one
 * otherwise, and deselecting renumbers the remaining items. The preview dialog shares images,
 * selectedItems and this listener, so toggles made there follow the same rules.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.ImageMediaVO
import tel.pingme.ui.viewHolder.ImageMediaViewHolder
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import tel.pingme.widget.customDialogBuilder.ImagePreviewDialogBuilder

class ImagePickerAdapter(
    val activity: BaseActivity,
    private val listener: ImagePickerListener
) : RecyclerView.Adapter<ImageMediaViewHolder>() {
    /**
     * This stays null until setImages runs, and getItemCount counts null and empty alike as zero.
     */
    private var images: List<ImageMediaVO>? = null
    /**
     * Items are kept in click order, so list index plus one equals order.
     */
    private val selectedItems = mutableListOf<SelectedImage>()
    private var confirmName: String = ""
    var free=false
    /**
     * This returns a fresh list in selection order.
     */
    fun getSelectedImages(): ArrayList<ImageMediaVO> {
        val result = ArrayList<ImageMediaVO>()
        result.addAll(selectedItems.map { it.image })
        return result
    }

    override fun onBindViewHolder(holder: ImageMediaViewHolder, position: Int) {
        val vo = images?.get(position)
        // Lookup relies on isSelected staying in step with membership in selectedItems. Matching
        // uses the image only, so the position passed here does not matter.
        val order = if (vo?.isSelected == true) {
            val selectedItem = SelectedImage(vo, position)
            val index = selectedItems.indexOf(selectedItem)
            selectedItems[index].order
        } else {
            -1
        }
        holder.bindMedia(vo, order, object : ImageMediaViewHolder.MediaListener {
            override fun onActionClick() {
                listener.onAddClick()
            }

            override fun onSelectionChanged(isSelected: Boolean, vo: ImageMediaVO): Boolean {
                // The index is the tile's adapter position. It is used to redraw the tile and is
                // stored for later renumbering.
                val index = images!!.indexOf(vo)
                if (isSelected) {
                    if(free){
                        // With nine items already chosen, a tenth tap shows the dialog and returns
                        // false, leaving the selection unchanged.
                        if (selectedItems.size >= 9) {
                            AlertDialogBuilder(activity)
                                .setTitle(ResourceUtils.getAppName())
                                .setMessage(R.string.e5)
                                .setPositiveButton(null)
                                .create().show()
                            AlertDialogBuilder(activity).setTitle(ResourceUtils.getAppName())
                                .setMessage(R.string.e5)
                                .setPositiveButton(null).create().show()
                            return false
                        }
                        vo.isSelected = true
                        val newItem = SelectedImage(vo, index)
                        selectedItems.add(newItem)
                        // order is set after the add, so a third selection gets order 3.
                        newItem.order = selectedItems.size
                    } else{
                        if (selectedItems.size >= 1) {
                            AlertDialogBuilder(activity).setTitle(ResourceUtils.getAppName())
                                .setMessage(R.string.f5)
                                .setPositiveButton(null).create().show()
                            AlertDialogBuilder(activity).setTitle(ResourceUtils.getAppName())
                                .setMessage(R.string.f5)
                                .setPositiveButton(null).create().show()
                            return false
                        }
                        vo.isSelected = true
                        val newItem = SelectedImage(vo, index)
                        selectedItems.add(newItem)
                        newItem.order = selectedItems.size
                    }

                } else {
                    // remove matches by image, so any position value finds the entry.
                    val removeSelectedImage = SelectedImage(vo, index)
                    selectedItems.remove(removeSelectedImage)
                    vo.isSelected = false
                    // Renumber the remaining selections
                    selectedItems.forEachIndexed { i, b ->
                        if (b.order != i + 1) {
                            // For example, if orders are 1, 2, 3 and item 2 is removed, the old 3
                            // becomes 2 and its stored tile redraws.
                            b.order = i + 1
                            notifyItemChanged(b.position)
                        }
                    }
                }
                notifyItemChanged(index)
                // The host receives the new count after each accepted toggle, and returning true
                // marks the toggle accepted.
                listener.onSelectionCountChanged(selectedItems.size)
                return true
            }

            override fun onPreviewClick(vo: ImageMediaVO) {
                // Passing this listener makes toggles inside the dialog go through the same cap
                // and renumber logic.
                ImagePreviewDialogBuilder(
                    activity,
                    images!!,
                    vo,
                    selectedItems
                ).setLocal(true).setListener(this).setFree(free).setConfirmName(confirmName).createDialog().show()
            }
        }, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageMediaViewHolder {
        return ImageMediaViewHolder.create(activity)
    }

    fun setConfirmName(confirmName: String) {
        this.confirmName = confirmName
    }

    override fun getItemCount(): Int {
        return if (images.isNullOrEmpty()) 0 else images!!.size
    }

    fun setImages(list: List<ImageMediaVO>) {
        images = list
        notifyDataSetChanged()
    }

    /**
     * Equality compares only the image, so indexOf and remove ignore position and order.
     */
    internal class SelectedImage(val image: ImageMediaVO, val position: Int) {
        var order = 0
        override fun equals(other: Any?): Boolean {
            return if (other != null && other is SelectedImage) {
                other.image.equals(image)
            } else false
        }

    }

    /**
     * These are the callbacks to the host for the add button and for changes in the selection
     * count.
     */
    interface ImagePickerListener {
        fun onAddClick()
        fun onSelectionCountChanged(count: Int)
    }

}
