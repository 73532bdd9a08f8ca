/*
 * Holds a fixed image item whose picture is set once at construction and never changes on
 * rebinding.
 */
package tel.pingme.ui.viewHolder

import android.view.ViewGroup
import app.binding.ImageItemBinding
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder

class ImageViewHolder(activity: BaseActivity, itemView: ImageItemBinding) :
    BaseViewHolder<ImageItemBinding>(activity, itemView) {

    /**
     * Running in init means every ImageViewHolder shows the same ic_image_item picture for its
     * whole lifetime.
     */
    init {
        binding.imageView.setImageResource(R.mipmap.ic_image_item)
    }

    companion object {
        /**
         * Inflates against the parent without attaching, so the parent's layout params are
         * applied.
         */
        fun create(activity: BaseActivity, parent: ViewGroup): ImageViewHolder {
            return ImageViewHolder(
                activity,
                ImageItemBinding.inflate(
                    activity.layoutInflater,
                    parent,
                    false
                )
            )
        }
    }
}
