/*
 * Shows a swipeable, full-screen gallery of message images that opens on the image matching the
 * given media string. The init block copies each message's media into a parallel list, so medias
 * and messages share indices. createDialog inflates a small pool of page views and gives the
 * ViewPager an adapter that reuses them by position. Each page starts with a placeholder and asks
 * the app image loader for the picture. ImageLoadCallback then shows the picture and adds a
 * long-press menu for saving it. Tapping any page closes the dialog.
 */
package app.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import dalvivex.ProgressListener
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ImageSaver
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AlertDialog
import tel.pingme.widget.MyTextView
import tel.pingme.widget.NavItem
import tel.pingme.widget.OperationHolder2
import tel.pingme.widget.ViewCallback

class MessagePagerDialog(private val activity: BaseActivity,
                         current: String,
                         ms: List<MessageVO>) {
    /**
     * Size of the pool of page views. ViewPager's default off-screen limit keeps at most three
     * pages attached, so four pooled views can be shared by position modulo four.
     */
    private val cachesCount = 4

    private var messages: List<MessageVO> = arrayListOf()
    private var medias: MutableList<String> = arrayListOf()
    private var currentPosition = 0

    init {
        ms.forEach {
            medias.add(it.media)
        }
        for (index in medias.indices) {
            // The first equal entry wins; if no entry matches, the pager opens at position 0.
            if (medias[index] == current) {
                currentPosition = index
                break
            }
        }
        messages = ms
    }

    /**
     * Receives load results for one page and holds that page's views, so a finished load updates
     * only the page it was started for.
     */
    class ImageLoadCallback(private val media: String,
                            private val imageView: ImageView,
                            private val holder: OperationHolder2,
                            private val dialog: MessagePagerDialog):ProgressListener {
        override fun onProgress(progress: Int) {

        }

        override fun onResourceReady(resource: Drawable?,
                                     bitmapWidth: Int,
                                     bitmapHeight: Int) {
            LogUtils.t("Drawable $resource width $bitmapWidth height $bitmapHeight media $media")
            // A null drawable leaves the placeholder in place and adds no long-press menu.
            resource ?: return
            imageView.setImageDrawable(resource)
            holder.setOnLongClickListener { v ->
                val location = intArrayOf(0, 0)
                holder.getLocationInWindow(location)
                // Left, top, right and bottom of the holder in window coordinates, followed by the
                // last touch point, which the popup uses to place itself.
                val locationXY = intArrayOf(location[0],
                        location[1],
                        location[0] + holder.measuredWidth,
                        location[1] + holder.measuredHeight,
                        holder.touchX, holder.touchY)

                PopupMenuBuilder(dialog.activity)
                        .setLocation(locationXY)
                        .addItem(NavItem(R.string.save, object : ViewCallback {
                            override fun onClick(view: View?) {
                                // The current time in milliseconds serves as the saved image's
                                // name.
                                ImageSaver.saveImage(resource, System.currentTimeMillis().toString(),
                                        dialog.activity)
                            }
                        }))
                        .build().show()
                // Returning true consumes the long press, so the plain click that dismisses the
                // dialog does not also fire.
                true
            }
        }

    }

    private fun fetchImage(media: String, imageView: ImageView, holder: OperationHolder2) {
        PingMeApplication.mApp.imageLoader.load(media, ImageLoadCallback(media, imageView, holder, this))
    }


    fun createDialog(): AlertDialog {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        LogUtils.w(medias)
        LogUtils.w(messages)
        val dialog = AlertDialog(activity)
        val view: View = inflater.inflate(R.layout.view_pic, null)
        // The user photo view in this layout is hidden; this gallery shows only the images.
        view.findViewById<MyTextView>(R.id.userPhoto).visibility = View.GONE
        dialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Page views are reused across positions; at most cachesCount are inflated
        val views = ArrayList<View>()

        // Inflates min(medias.size, cachesCount) views: three images give three views, while ten
        // images still give four.
        for (index in 1..(if (medias.size < cachesCount) medias.size else cachesCount)) {
            views.add(LayoutInflater.from(activity).inflate(R.layout.one_pic,
                    null))
        }
        val pager: ViewPager = view.findViewById(R.id.vp)
        pager.adapter = object : PagerAdapter() {
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // Removes the pooled view for that position. With ten images, positions 0 and 4
                // both map to views[0].
                container.removeView(views[position % cachesCount])
            }

            override fun getCount(): Int {
                LogUtils.w(medias.size)
                return medias.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {

                // A reused view may still show an earlier image, so the placeholder is set again
                // before the new load starts.
                val view = views[position % cachesCount]
                container.addView(view)
                val media = medias[position]
                val message = messages[position]
                LogUtils.w(media)
                LogUtils.w(message)
                val imageView: ImageView = view.findViewById(R.id.iv)
                imageView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.default_image))
                val holder: OperationHolder2 = view.findViewById(R.id.holder)
                holder.setOnClickListener { dialog.dismiss() }
                // A local copy is preferred. Only the first item of mediaLocal is loaded, and the
                // remote media is used only when no local copy is recorded.
                if (message.mediaLocal.isNotEmpty()) {
                    val url = FormatUtils.firstMediaItem(message.mediaLocal)
                    LogUtils.w(url)
                    fetchImage(url, imageView, holder)
                } else if (message.media.isNotEmpty()) {
                    fetchImage(media, imageView, holder)
                }
                return view
            }

            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // instantiateItem returns the page view itself, so identity with the view is the
                // key test.
                return view == obj
            }

        }
        // Jumps straight to the tapped image without a scroll animation.
        pager.setCurrentItem(currentPosition, false)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int,
                                        positionOffset: Float, positionOffsetPixels: Int) {
                // Updates only once scrolling has settled exactly on a page, with zero offset and
                // zero pixels, so partial drags do not change currentPosition.
                if (positionOffset == 0f && positionOffsetPixels == 0 && position != currentPosition) {
                    currentPosition = position
                }
            }
        })

        return dialog
    }
}
