/*
 * Builds a full-screen bottom dialog that pages through a list of images with a ViewPager, opening
 * at the image whose path matches the one given. The chained setters configure the mode, the
 * confirm label and the listener, and must run before createDialog. In local mode each page loads
 * a file from disk and shows a selection badge whose number comes from the shared selectedList,
 * and toggles are forwarded to the listener. The confirm button shows the selection count. In the
 * other mode the image loads through the application's image loader, and a long press offers a
 * save popup. The index field is set by the constructor, updated as pages settle, and read by the
 * confirm button when nothing is selected.
 */
package tel.pingme.widget.customDialogBuilder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.n_2
import java.io.File
import dalvivex.ProgressListener as ImageLoadCallback
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.ImageMediaVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.adapter.ImagePickerAdapter
import tel.pingme.ui.viewHolder.ImageMediaViewHolder
import tel.pingme.utils.ImageSaver
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.MessageItem
import tel.pingme.widget.MyTextView
import tel.pingme.widget.OperationHolder2
import tel.pingme.widget.ViewClickListener
import com.bumptech.glide.Glide

class ImagePreviewDialogBuilder {

    /**
     * When true, pages load local files and show selection controls and the confirm button. When
     * false, pages load by path through the application loader and the confirm button is hidden.
     */
    private  var isLocal:Boolean = false

    private val activity:BaseActivity

    /**
     * This starts as the page to open on and then follows the page last settled on. The confirm
     * button uses it as a fallback when nothing is selected.
     */
    private var index:Int

    /**
     * Holds one entry per media item, in mediaList order, so a pager position indexes both lists
     * alike.
     */
    private val paths : MutableList<String> = ArrayList()

    private var isFree :Boolean = false


    private var confirmName: String = ""





    private var mediaList: List<ImageMediaVO> = ArrayList()

    /**
     * The second constructor assigns the caller's list object here, so selections the listener
     * records there show up in the badge numbers and the count label.
     */
    private var selectedList: MutableList<ImagePickerAdapter.SelectedImage> = ArrayList()


    /**
     * In local mode, the Boolean returned by onSelectionChanged decides whether a newly selected
     * page gets its order badge.
     */
    private var listener: ImageMediaViewHolder.MediaListener? = null




    /**
     * Every item's path is taken with !!, so an item with a null path throws here. If no path
     * matches current, index stays 0. For example, paths [a, b, c] with current "b" give index 1.
     */
    constructor(c: BaseActivity,
                current:String,
                ms: List<ImageMediaVO>){
        this.activity = c

        for(m in ms){
            paths.add(m.path!!)
        }
        var i = 0
        for(j in 0 until paths.size){
            if(paths[j] == current){
                i = j
                break
            }
        }
        index = i
        this.mediaList = ms

    }

    /**
     * Delegates to the primary constructor using the item's own path, and then replaces the empty
     * selection list with the caller's.
     */
    internal constructor(c: BaseActivity,
                ms: List<ImageMediaVO>,
                current : ImageMediaVO,
                selectedList: MutableList<ImagePickerAdapter.SelectedImage>
                ) : this(c, current.path!!, ms) {
        this.selectedList = selectedList
    }


    fun setLocal(local:Boolean):ImagePreviewDialogBuilder{
        this.isLocal = local
        return this
    }

    fun setConfirmName(confirmName: String): ImagePreviewDialogBuilder {
        this.confirmName = confirmName
        return this
    }


    fun setFree(isFree:Boolean):ImagePreviewDialogBuilder{
        this.isFree = isFree
        return this
    }

    fun setListener(listener:ImageMediaViewHolder.MediaListener?):ImagePreviewDialogBuilder{
        this.listener = listener
        return this
    }


    fun createDialog(): BottomDialog {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bottomDialog = BottomDialog(activity)
        val view = inflater.inflate(R.layout.dialog_image_preview, null )

        val tvBlock = view.findViewById<MyTextView>(R.id.tv_confirm)
        tvBlock.setSolid(ResourceUtils.getColor(R.color.colorPrimary))

        bottomDialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))

        // At most four page views are reused, by position % 4, so pages 0 and 4 share one view.
        // With fewer than four images there is one view per image, and the remainder stays below
        // the pool size.
        val viewPool:MutableList<View> = ArrayList()
        val m = if(paths.size < 4) paths.size else 4
        for (index in 1..m) {
            viewPool.add(LayoutInflater.from(activity)
                    .inflate(R.layout.item_image_preview, null))
        }
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = object : PagerAdapter(){

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                // Detaches the pooled view for this position, so it can be added again when
                // another position with the same remainder is instantiated.
                container.removeView(viewPool[position % 4])
            }

            override fun getCount(): Int {
                return paths.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                n_2.w(paths)
                n_2.w(mediaList)
                val v = viewPool[position % 4]
                container.addView(v)
                val path = paths[position]
                val imageView = v.findViewById<ImageView>(R.id.iv_image)
                val holder = v.findViewById<OperationHolder2>(R.id.operation_holder)

                // Shows a loading placeholder until the real image arrives.
                imageView.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ic_loading))
                if(isLocal){
                    n_2.w(mediaList[position])
                    Glide.with(activity)
                            .load(File(mediaList[position].path))
                            .into(imageView)
                    val tvSelect = v.findViewById<MyTextView>(R.id.tv_select)
                    tvSelect.visibility = View.VISIBLE
                    // Captures this page's selection state when the page is built. Clicks then
                    // toggle this local copy rather than re-reading the item.
                    var selected = mediaList[position].isSelected
                    if( mediaList[position].isSelected == true){
                        // The badge number is the order of the selectedList entry whose image path
                        // equals this page's path.
                        for(s in selectedList){
                            if(s.image.path == path){
                                tvSelect.setDrawable(R.drawable.bg_selected)
                                tvSelect.setText(s.order.toString())
                                break
                            }
                        }
                    }else{
                        tvSelect.setDrawable(R.drawable.bg_unselected)
                        tvSelect.setText("")
                    }

                    tvSelect.setOnClickListener {
                        // Deselecting is reported and the badge is cleared whatever the listener
                        // returns. Selecting shows an order only if the listener returns true and
                        // a matching entry is then found.
                        if (selected == true) {
                            selected = false
                            listener?.onSelectionChanged(false,mediaList[position])

                            tvSelect.setDrawable(R.drawable.bg_unselected)
                            tvSelect.setText("")
                        }else{
                            if(listener?.onSelectionChanged(true,mediaList[position]) == true){
                                selected = true
                                for(s in selectedList){
                                    if(s.image.path == path){
                                        tvSelect.setDrawable(R.drawable.bg_selected)
                                        tvSelect.setText(s.order.toString())
                                        break
                                    }
                                }

                            }
                        }
                        // The listener may have changed selectedList, so the label is refreshed.
                        // For example, confirmName "Send" with two entries reads "Send(2)".
                        if(selectedList.size == 0){
                            tvBlock.setText(confirmName)
                        }else{
                            tvBlock.setText(confirmName +"(${selectedList.size})")
                        }

                    }


                    if(selectedList.size == 0){
                        tvBlock.setText(confirmName)
                    }else{
                        tvBlock.setText(confirmName +"(${selectedList.size})")
                    }
                    tvBlock.visibility = View.VISIBLE
                    // The dialog closes first. If nothing was picked, the page currently shown is
                    // added together with index, so onActionClick always sees at least one entry.
                    tvBlock.setOnClickListener {
                        bottomDialog.dismiss()
                        if (selectedList.isEmpty()) {
                            selectedList.add(ImagePickerAdapter.SelectedImage(mediaList[index], index));
                        }
                        listener?.onActionClick()
                    }
                }else{


                    n_2.w(mediaList)
                    PingMeApplication.mApp.imageLoader.load(path, object : ImageLoadCallback {
                        override fun onProgress(progress: Int) {

                        }

                        override fun onResourceReady(d: Drawable?, width: Int, height: Int) {
                            n_2.t("ChatRoomActivity  Drawable $d width $width height $height m $path")
                            // A null drawable leaves the placeholder in place and attaches no
                            // long-press menu.
                            if(d == null){
                                return
                            }
                            imageView.setImageDrawable(d)
                            holder.setOnLongClickListener {
                                // bounds of the holder in the window, followed by the touch point
                                val position = IntArray(6)
                                val right_top = IntArray(2) {0}
                                holder.getLocationInWindow(right_top)
                                position[0] = right_top[0]
                                position[1] = right_top[1]
                                position[2] = right_top[0] + holder.measuredWidth
                                position[3] = right_top[1] + holder.measuredHeight
                                position[4] = holder.touchX
                                position[5] = holder.touchY
                                // The popup is positioned from those six values, and its single
                                // item saves the loaded drawable under the page's path.
                                PopupMenuBuilder(activity)
                                        .setLocation(position)
                                        .addItem(MessageItem(R.string.save, object : ViewClickListener {
                                            override fun onClick(view: View) {
                                                ImageSaver.saveWithTimestamp(d, path, activity)
                                            }
                                        }))

                                        .build().show()
                                true
                            }
                        }
                    })
                    tvBlock.visibility = View.GONE
                }
                // In both modes, tapping the image area closes the dialog.
                holder.setOnClickListener { bottomDialog.dismiss() }
                return v
            }
            // instantiateItem returns the pooled view itself, so a page matches only its own view.
            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }
        }
        // Jumps straight to the starting page with no scroll animation.
        viewPager.setCurrentItem(index, false)

        // keeps the index of the page that is currently shown
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Updates only when the scroll comes to rest exactly on a page, so a partial drag
                // leaves index unchanged.
                if (positionOffset == 0F && positionOffsetPixels == 0 && position != index) {
                    index = position
                }
            }
        })
        return bottomDialog
    }
}
