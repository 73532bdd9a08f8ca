/*
 * Builds square grid cells for picking images and binds each cell to an ImageMediaVO: Glide loads
 * the picture, and a checkbox, its number and a mask show whether the item is selected. The holder
 * never changes the item itself. Taps on the checkbox and on the image go to an
 * ImageSelectListener, which has to update the item and rebind the cell for it to change.
 */
package tel.pingme.ui.viewHolder

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.base.BaseViewHolder
import com.blankj.utilcode.util.o_2
import com.bumptech.glide.Glide
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.ImageMediaVO
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ViewUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.widget.MyTextView

class ImageItemViewHolder(activity: BaseActivity, view: View) :
    BaseViewHolder(activity,view) {
    companion object{
        fun create(activity: BaseActivity): ImageItemViewHolder{
            val itemView = LayoutInflater.from(activity).inflate(2131493060, null)
            // square cells, four per row of the screen width
            val dimension = (ScreenUtils.getScreenSize()[0] - ResourceUtils.helper.getDimensionPixels(2131165228)) / 4
            val layoutParams = RelativeLayout.LayoutParams(dimension, dimension)
            // Inflating with a null root leaves the view without layout params, so the square
            // params are set here.
            itemView.layoutParams = layoutParams
            return ImageItemViewHolder(
                activity,
                itemView
            )
        }
    }

    interface ImageSelectListener{
        fun onSelectionChanged(flag:Boolean,vo: ImageMediaVO):Boolean
        fun onPreview(vo: ImageMediaVO)
        fun onClearSelection()
    }

    fun bind(vo: ImageMediaVO?,
             index:Int,
             clickListener: ImageSelectListener,
             position:Int
    ) {
       // A null item returns at once, leaving the cell's views and listeners as they were.
       if (vo == null){
           return
       }
        o_2.w(vo)
        o_2.w(position)
        Glide.with(getActivity())
            .load(vo.path)
            .centerCrop()
            .into(containerView.findViewById<ImageView>(R.id.image))
        // isSelected is compared to true, so null counts as unselected. A selected item also needs
        // a real index: 3 shows "3", while -1 falls through to the unselected look.
        if (vo.isSelected == true && index != -1){
            containerView.findViewById<MyTextView>(R.id.checkbox).setDrawable(2131230921)
            containerView.findViewById<MyTextView>(R.id.checkbox).text = index.toString()
            containerView.findViewById<View>(R.id.mask).visibility = View.VISIBLE
        }else{
            containerView.findViewById<MyTextView>(R.id.checkbox).setDrawable(2131230923)
            containerView.findViewById<MyTextView>(R.id.checkbox).text = ""
            containerView.findViewById<View>(R.id.mask).visibility = View.GONE
        }
        containerView.findViewById<MyTextView>(R.id.checkbox).setOnClickListener {
            // Requests the opposite of the current state: true when the item is unselected or
            // null, false when it is selected.
            if(vo.isSelected != true){
                clickListener.onSelectionChanged(true,vo)
             }else{
                clickListener.onSelectionChanged(false,vo)
            }
        }

        containerView.findViewById<ImageView>(R.id.image).setOnClickListener {
            clickListener?.onPreview(vo)
        }

    }

}
