/*
 * Shows a list of images in a swipeable pager, opened at a chosen image. The constructors collect
 * each image's path in list order and find the start index by path. createDialog builds pages
 * that, in multi-select mode, load the file directly and show a selection checkbox, or otherwise
 * load through the app's image loader with a long-press save menu. Selection changes go to the
 * listener, which answers whether a selection is accepted. The shared selectedList is then read
 * back for order numbers and the confirm button count, and position tracks the page in view.
 */
package app.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import app.adapter.ImageMediaAdapter
import com.blankj.utilcode.util.o_2
import com.bumptech.glide.Glide
import dalvivex.ProgressListener
import java.io.File
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.ImageMediaVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.viewHolder.ImageItemViewHolder
import tel.pingme.utils.ImageSaver
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.MyTextView
import tel.pingme.widget.NavItem
import tel.pingme.widget.OperationHolder2

class ImagePreviewDialog {

    private val activity: BaseActivity
    /**
     * Parallel to imageList: paths[i] is imageList[i].path, so one index addresses both.
     */
    private var paths = ArrayList<String>()
    /**
     * Index of the page in view; it starts at the image matching the current path, or 0 when none
     * matches.
     */
    private var position = 0

    private var imageList: List<ImageMediaVO> = ArrayList()
    private var multiSelect: Boolean = false
    private var selectedList: MutableList<ImageMediaAdapter.SelectedImage> = ArrayList()
    private var listener: ImageItemViewHolder.ImageSelectListener? = null

    constructor(activity: BaseActivity, current: String, ms: List<ImageMediaVO>) {
        this.activity = activity
        for (im in ms) {
            // A null path throws here, so every image must have a path.
            paths.add(im.path!!)
        }
        // First match wins when paths repeat: paths [a, b, a] with current a give position 0.
        for (i in 0 until paths.size) {
            if (paths[i] == current) {
                position = i
                break
            }
        }
        this.imageList = ms
    }

    constructor(
        activity: BaseActivity,
        ms: List<ImageMediaVO>,
        current: ImageMediaVO,
        selectedList: MutableList<ImageMediaAdapter.SelectedImage>
    ) : this(activity, current.path!!, ms) {
        // The caller's list object itself is kept, so the listener's changes to it show up in the
        // checkbox order numbers and the button count.
        this.selectedList = selectedList
    }

    fun setMultiSelect(multiSelect: Boolean): ImagePreviewDialog {
        this.multiSelect = multiSelect
        return this
    }

    fun setListener(listener: ImageItemViewHolder.ImageSelectListener?): ImagePreviewDialog {
        this.listener = listener
        return this
    }

    fun setCheckable(checkable: Boolean): ImagePreviewDialog {
        return this
    }

    fun createDialog(): AlertDialog {
        val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val alertDialog = AlertDialog(activity)

        val dialogLayout = layoutInflater.inflate(R.layout.dialog_pager, null)
        val confirmBtn = dialogLayout.findViewById<MyTextView>(R.id.confirmBtn)
        confirmBtn.setSolid(ResourceUtils.helper.getColor2(R.color.greenGradientEndColor))
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        alertDialog.addContentView(dialogLayout, params)
        // Pages are recycled: at most four item views are inflated and reused by position % 4
        val views = ArrayList<View>()
        for (i in 1..if(paths.size<4) paths.size else 4) {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_image_preview, null)
            views.add(view)
        }

        val viewPager = dialogLayout.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = object : androidx.viewpager.widget.PagerAdapter() {
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                o_2.w(paths)
                o_2.w(imageList)
                val view = views[position % 4]
                container.addView(view)
                val p = paths[position]
                val imageView = view.findViewById<ImageView>(R.id.previewImage)
                val operationHolder2 = view.findViewById<OperationHolder2>(R.id.holder)
                // Resets a reused view to the placeholder so an earlier page's image isn't shown
                // while the new one loads.
                imageView.setImageDrawable(ResourceUtils.helper.getDrawable2(R.drawable.placeholder))
                if (multiSelect) {
                    o_2.w(imageList[position])
                    Glide.with(activity).load(File(imageList[position].path)).into(imageView)//加载原图
                    val checkbox = view.findViewById<MyTextView>(org.pjsip.pjsua2.R.id.checkbox)
                    checkbox.visibility = View.VISIBLE

                    // The starting state comes from the image's flag; the order number comes from
                    // the selectedList entry whose path matches this page.
                    var selected = imageList[position].isSelected
                    if (selected == true){
                        val item = selectedList.find {
                            it.image.path == p
                        }
                        if (item != null){
                            checkbox.setDrawable(R.drawable.check_on)
                            checkbox.setText(item.order.toString())
                        }
                    }else{
                        checkbox.setDrawable(R.drawable.ic_circle_check_select)
                        checkbox.setText("")
                    }
                    // Deselecting always notifies the listener and clears the box. Selecting marks
                    // the box only when the listener returns true, and a null listener counts as a
                    // refusal.
                    checkbox.setOnClickListener {
                        if (selected == true) {
                            selected = false
                            listener?.onSelectionChanged(false, imageList[position])
                            checkbox.setDrawable(R.drawable.ic_circle_check_select)
                            checkbox.setText("")
                        } else {
                            val res = listener?.onSelectionChanged(true, imageList[position])
                            if (res == true) {
                                selected = true
                                val item = selectedList.find {
                                    it.image.path == p
                                }
                                if (item != null) {
                                    checkbox.setDrawable(R.drawable.check_on)
                                    checkbox.setText(item.order.toString())
                                }
                            }
                        }
                        // The label is the cancel string plus the count when anything is selected;
                        // three selections give the cancel text followed by "(3)".
                        if (selectedList.size == 0) {
                            confirmBtn.setText(ResourceUtils.helper.getString2(R.string.cancel))
                        } else {
                            confirmBtn.setText(ResourceUtils.helper.getString2(R.string.cancel) + "(" + selectedList.size + ")")
                        }
                    }
                    // Sets the label when the page is created; the click handler above refreshes
                    // it after each change.
                    if (selectedList.size == 0) {
                        confirmBtn.setText(ResourceUtils.helper.getString2(R.string.cancel))
                    } else {
                        confirmBtn.setText(ResourceUtils.helper.getString2(R.string.cancel) + "(" + selectedList.size + ")")
                    }
                    confirmBtn.visibility = View.VISIBLE
                    confirmBtn.setOnClickListener { onConfirmClick(alertDialog, it) }
                }else{
                    o_2.w(imageList)
                    // PreviewImageCallback puts the loaded drawable in place and enables the save
                    // menu once it arrives.
                    PingMeApplication.mApp.imageLoader.load(
                        p,
                        PreviewImageCallback(p, imageView, operationHolder2)
                    )
                    confirmBtn.visibility = View.GONE
                }

                // Tapping the image area closes the dialog in both modes.
                operationHolder2.setOnClickListener {
                    onDismissClick(
                        alertDialog,
                        it
                    )
                }
                return view
            }

            override fun getCount(): Int {
                return paths.size
            }

            // Pages are identified by the view itself, because instantiateItem returns the view it
            // added.
            override fun isViewFromObject(view: View, any: Any): Boolean {
                return view == any
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(views[position % 4])
            }
        }
        viewPager.setCurrentItem(position, false)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Records a page only once scrolling settles exactly on it with zero offset, so
                // partial swipes leave position unchanged.
                if (positionOffset == 0f && positionOffsetPixels == 0 && position != this@ImagePreviewDialog.position) {
                    this@ImagePreviewDialog.position = position
                }
            }
        })
        return alertDialog
    }

    /**
     * Dismisses first. If nothing was selected, it adds a SelectedImage built from the page in
     * view and its index, then notifies the listener.
     */
    private fun onConfirmClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
        if (selectedList.isEmpty()) {
            selectedList.add(
                ImageMediaAdapter.SelectedImage(
                    imageList[position],
                    position
                )
            )
        }
        listener?.onClearSelection()
    }

    private fun onDismissClick(dialog: AlertDialog, view: View) {
        dialog.dismiss()
    }

    internal inner class PreviewImageCallback(
        private val path: String,
        private val imageView: ImageView,
        private val holder: OperationHolder2
    ) : ProgressListener {

        override fun onProgress(progress: Int) {
        }

        /**
         * A null drawable leaves the placeholder in place and no long-press menu.
         */
        override fun onResourceReady(drawable: Drawable?, width: Int, height: Int) {
            o_2.t("ChatRoomActivity  Drawable $drawable width $width height $height m $path")
            if (drawable == null) {
                return
            }
            imageView.setImageDrawable(drawable)
            val imageMenuClickListener = View.OnLongClickListener {
                showContextMenu(holder, drawable, path, it)
            }
            holder.setOnLongClickListener(imageMenuClickListener)
        }

        private fun showContextMenu(holder: OperationHolder2, d: Drawable, path: String, v: View): Boolean {
            // Passes the holder's window bounds plus the last touch point so the popup can be
            // placed near the finger. For example, a 400x600 holder at (0,100) gives
            // [0,100,400,700,touchX,touchY].
            val location = intArrayOf(0, 0)
            holder.getLocationInWindow(location)
            val touchX = holder.touchX
            val touchY = holder.touchY
            val leftRightTopBottom = intArrayOf(
                location[0], location[1], location[0] + holder.measuredWidth,
                location[1] + holder.measuredHeight, touchX, touchY
            )
            val builder = PopupMenuBuilder(activity)
            builder.setLocation(leftRightTopBottom)
            builder.addItem(
                NavItem(
                    tel.pingme.R.string.save
                ) { ImageSaver.saveWithTimestamp(d, path, activity) })
            val menu = builder.build()
            menu.show()
            // Returning true consumes the long click.
            return true
        }
    }

}
