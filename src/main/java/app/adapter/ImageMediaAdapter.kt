/*
 * Shows a grid of images and tracks which ones are picked, in pick order. Picks are capped at nine
 * in multi-select mode and at one otherwise. Each bound row gets a listener that adds or removes
 * entries in the shared selected list, renumbers the remaining picks, refreshes the affected rows
 * and reports the new count to the SelectionListener. The preview dialog receives the same images,
 * the live selected list and that listener, so picks made there follow the same rules. setImages
 * must run before rows are bound, because the callbacks dereference the image list.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.dialog.ImagePreviewDialog
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.ImageMediaVO
import tel.pingme.ui.viewHolder.ImageItemViewHolder

class ImageMediaAdapter(
        val activity: BaseActivity, private val listener: SelectionListener
) : RecyclerView.Adapter<ImageItemViewHolder>() {

    /**
     * Picks in selection order; each entry's order is its 1-based place in this list.
     */
    private val selected = mutableListOf<SelectedImage>()
    private var images: List<ImageMediaVO>? = null

    fun setImages(list: List<ImageMediaVO>) {
        images = list
        notifyDataSetChanged()
    }

    /**
     * Read on each toggle, so a change affects only later picks; existing picks are kept.
     */
    private var multiSelect = false

    fun setMultiSelect(multiSelect: Boolean) {
        this.multiSelect = multiSelect
    }

    fun isMultiSelect(): Boolean {
        return multiSelect
    }

    /**
     * Builds a new list on each read, in pick order.
     */
    val selectedImages: ArrayList<ImageMediaVO>
        get() {
            val selectedImages = ArrayList<ImageMediaVO>()
            for (si in selected) {
                selectedImages.add(si.image)
            }

            return selectedImages
        }


    /**
     * Equality uses only image, so indexOf and remove find an entry by its image whatever its
     * index. index is the adapter position used to refresh that row when its number changes.
     */
    class SelectedImage constructor(val image: ImageMediaVO, val index: Int) {

        var order: Int = 0

        override fun equals(other: Any?): Boolean {
            return other != null && other is SelectedImage && other.image == image
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ImageItemViewHolder {

        return ImageItemViewHolder.create(activity)
    }

    override fun onBindViewHolder(
            holder: ImageItemViewHolder,
            position: Int
    ) {
        val vo = images?.get(position)

        // -1 stands for not picked; a picked image looks up its number by image equality in
        // selected.
        var order = -1
        if (vo != null && vo.isSelected == true) {
            val indexOf = selected.indexOf(SelectedImage(vo, position))
            order = selected[indexOf].order
        }
        holder.bind(vo, order, object : ImageItemViewHolder.ImageSelectListener {
            override fun onClearSelection() {
                listener.onAddClick()
            }

            override fun onSelectionChanged(selected: Boolean, vo: ImageMediaVO): Boolean {
                // Adapter position of the toggled image, used both as the new entry's index and
                // for the final refresh.
                val indexOf = images!!.indexOf(vo)
                if (selected) {
                    if (isMultiSelect()) {

                        // Refuses a tenth pick: shows the limit dialog and returns false without
                        // changing any state.
                        if (this@ImageMediaAdapter.selected.size >= 9) {
                            AlertDialogBuilder(activity)
                                    .setIcon(R.mipmap.icon_error3)
                                    .setMessage(R.string.select_max_9)
                                    .setPositiveListener(null)
                                    .create()
                                    .show()
                            return false
                        } else {
                            vo.isSelected = true
                            val si = SelectedImage(vo, indexOf)
                            this@ImageMediaAdapter.selected.add(si)
                            // The number is assigned after adding, so the first pick gets 1.
                            si.order = this@ImageMediaAdapter.selected.size
                        }
                    } else {
                        // Single mode refuses any pick while one is already held.
                        if (this@ImageMediaAdapter.selected.size >= 1) {
                            AlertDialogBuilder(activity)
                                    .setIcon(R.mipmap.icon_error3)
                                    .setMessage(R.string.select_1)
                                    .setPositiveListener(null)
                                    .create()
                                    .show()
                            return false
                        } else {
                            vo.isSelected = true
                            val si = SelectedImage(vo, indexOf)
                            this@ImageMediaAdapter.selected.add(si)
                            si.order = this@ImageMediaAdapter.selected.size
                        }
                    }

                } else {
                    val si = SelectedImage(vo, indexOf)
                    this@ImageMediaAdapter.selected.remove(si)
                    vo.isSelected = false

                    //处理重排序号
                    for (index in this@ImageMediaAdapter.selected.indices) {
                        val img = this@ImageMediaAdapter.selected[index]
                        if (index + 1 != img.order) {
                            img.order = index + 1
                            notifyItemChanged(img.index)
                        }
                    }
                }

                // Redraws the toggled row and reports the count, after both adding and removing.
                notifyItemChanged(indexOf)
                listener.onSelectedCountChanged(this@ImageMediaAdapter.selected.size)
                return true
            }

            override fun onPreview(clickItem: ImageMediaVO) {
                // The preview always opens in multi-select mode but is checkable only when this
                // adapter is. Passing this listener routes its toggles through onSelectionChanged
                // above.
                ImagePreviewDialog(activity, images!!, clickItem, selected)
                        .setMultiSelect(true)
                        .setListener(this)
                        .setCheckable(isMultiSelect())
                        .createDialog()
                        .show()
            }
        }, position)
    }

    override fun getItemCount(): Int {
        return images?.size ?: 0
    }


    interface SelectionListener {
        fun onSelectedCountChanged(count: Int)

        fun onAddClick()
    }
}
