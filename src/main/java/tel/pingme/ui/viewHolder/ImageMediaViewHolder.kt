/*
 * Shows one image in a four-column media grid with its selection badge and passes taps to a
 * MediaListener. The holder never changes its own selected state: a tap only calls the listener,
 * so what is shown follows the next bindMedia call.
 */
package tel.pingme.ui.viewHolder

import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.LogUtils
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.ImageMediaVO
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import app.binding.ItemImageBinding
import com.bumptech.glide.Glide

class ImageMediaViewHolder(activity: BaseActivity, view: ItemImageBinding) :
    BaseViewHolder<ItemImageBinding>(activity, view) {

    /**
     * These are the callbacks from the grid; onSelectionChanged receives true to add the item and
     * false to remove it.
     */
    interface MediaListener {
        fun onActionClick()
        fun onPreviewClick(vo: ImageMediaVO)

        fun onSelectionChanged(isAdd: Boolean, vo: ImageMediaVO): Boolean
    }

    companion object {
        fun create(activity: BaseActivity): ImageMediaViewHolder {
            val binding = ItemImageBinding.inflate(activity.layoutInflater)
            // Four square cells per row
            val w = (ScreenUtils.getScreenSize()[0] - ResourceUtils.getDimen(R.dimen.mediaGridSpacing)) / 4
            // For example, a screen width of 1080 with 40 of spacing gives (1080 - 40) / 4 = 260,
            // so each cell is 260 by 260, and integer division drops any remainder.
            binding.root.layoutParams = RelativeLayout.LayoutParams(w, w)
            return ImageMediaViewHolder(activity, binding)
        }
    }

    /**
     * index is the item's position in the selection order and is shown on the badge; -1 draws the
     * item unchecked even if isSelected is true. A null vo leaves the view unchanged.
     */
    fun bindMedia(vo: ImageMediaVO?, index: Int, listener: MediaListener, position: Int) {
        if (vo == null) return
        LogUtils.w(vo)
        LogUtils.w(position)
        Glide.with(activity).load(vo.path).centerCrop().into(binding.image)
        if (vo.isSelected == true && index != -1) {
            binding.checkText.setDrawable(R.drawable.mediaChecked)
            binding.checkText.setText(index.toString())
            binding.selectedMask.visibility = View.VISIBLE
        } else {
            binding.checkText.setDrawable(R.drawable.mediaUnchecked)
            binding.checkText.setText("")
            binding.selectedMask.visibility = View.GONE
        }
        binding.checkText.setOnClickListener {
            // A null isSelected counts as not selected, so the tap asks to add the item.
            if (vo.isSelected != true) {
                listener.onSelectionChanged(true, vo)
            } else {
                listener.onSelectionChanged(false, vo)
            }
        }
        binding.image.setOnClickListener {
            listener.onPreviewClick(vo)
        }
    }
}
