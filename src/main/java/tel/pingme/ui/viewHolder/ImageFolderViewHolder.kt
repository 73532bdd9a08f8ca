/*
 * Binds one image folder to a row: its first image as the thumbnail, its name, and its image
 * count. Taps anywhere on the row report the whole ImageFolderVO through the nested
 * OnFolderClickListener, so the caller decides what selecting a folder means. The companion's
 * create inflates the binding from the activity's layout inflater.
 */
package tel.pingme.ui.viewHolder

import android.view.View
import android.view.ViewGroup
import app.binding.RelativeImageBinding
import com.blankj.utilcode.util.n_2
import dalvivex.ImageLoader
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.ImageFolderVO

class ImageFolderViewHolder(activity: BaseActivity, view: RelativeImageBinding) :
    BaseViewHolder<RelativeImageBinding>(activity, view) {
    fun bind(vo: ImageFolderVO, onClickListener: OnFolderClickListener) {
        n_2.t("vo $vo")
        ImageLoader.with(activity)
            .load(vo.firstImagePath)
            .centerCrop()
            .into(binding.iconView)

        binding.valueView.text = vo.name
        // The count is the size of the folder's list in parentheses; for example, a folder holding
        // 12 images shows "(12)".
        binding.titleView.text = "(${vo.list.size})"
        itemView.setOnClickListener { onFolderClicked(onClickListener, vo, it) }
    }

    private fun onFolderClicked(
        onClickListener: OnFolderClickListener,
        vo: ImageFolderVO,
        view: View
    ) {
        // Only the folder value reaches the callback; the tapped view is not passed on.
        onClickListener.onFolderSelected(vo)
    }

    interface OnFolderClickListener {
        fun onFolderSelected(vo: ImageFolderVO)
    }

    companion object ImageFolderViewHolderFactory {
        fun create(activity: BaseActivity, parent: ViewGroup): ImageFolderViewHolder {
            return ImageFolderViewHolder(
                activity, RelativeImageBinding.inflate(
                    activity.getLayoutInflater()
                )
            )
        }
    }
}
