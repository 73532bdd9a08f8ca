/*
 * Image folder list of the photo picker; a tap on a row goes to the folder listener.
 */
package tel.pingme.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.ImageFolderVO
import tel.pingme.ui.viewHolder.ImageFolderViewHolder

/**
 * Each row is built by ImageFolderViewHolder and gets the same folder listener.
 */
class FolderAdapter(
    private val activity: BaseActivity,
    private val listener: ImageFolderViewHolder.OnFolderClickListener
) : RecyclerView.Adapter<ImageFolderViewHolder>() {

    /**
     * Starts empty, so no rows show before setData.
     */
    private var folders: List<ImageFolderVO> = ArrayList()

    override fun getItemCount(): Int = folders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageFolderViewHolder =
        ImageFolderViewHolder.create(activity, parent)

    override fun onBindViewHolder(holder: ImageFolderViewHolder, position: Int) {
        holder.bind(folders[position], listener)
    }

    fun setData(list: List<ImageFolderVO>) {
        // Keeps the caller's list object itself and redraws every row. Later edits the caller
        // makes to that list show only after another notify.
        folders = list
        notifyDataSetChanged()
    }
}
