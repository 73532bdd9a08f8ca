/*
 * Lists image folders in a RecyclerView, one ImageFolderViewHolder per folder. Each row is bound
 * with its folder and the single click listener given at construction. setImages replaces the list
 * and redraws all rows; until it is called, the list is empty and nothing shows.
 */
package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.ImageFolderVO
import tel.pingme.ui.viewHolder.ImageFolderViewHolder

class ImageFolderAdapter(private val activity: BaseActivity, private val onClickListener: ImageFolderViewHolder.OnFolderClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var images: List<ImageFolderVO> = ArrayList()

    override fun getItemCount(): Int {
        return if (images.isEmpty()) 0 else images.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ImageFolderViewHolder).bind(images[position], onClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageFolderViewHolder.create(activity, parent)
    }

    fun setImages(images: List<ImageFolderVO>) {
        this.images = images
        notifyDataSetChanged()
    }
}
