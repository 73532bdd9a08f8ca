/*
 * Binds one chat message into a row that contains two mirrored halves, an outgoing "myself" side
 * and an incoming "friend" side, and shows only one of them. bindMessage is the entry point. It
 * stores the position, the listener and the bound message, then fills in images, voice clips, text
 * with a clickable first link, the timestamp, the send state and any unknown-media links. Each
 * voice URL is downloaded, and on success the local file is probed for its length and tied to a
 * seek bar. The voiceViews map lets the PlaybackCallback methods find that row by file path. Long
 * presses open PopupMenuBuilder menus, and real playback, seeking and inserting are left to the
 * OperationListener.
 */
package tel.pingme.ui.viewHolder

import app.adapter.SpeechPlayerAdapter
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import app.base.BaseViewHolder
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import com.wang.avi.AVLoadingIndicatorView
import constants.Constants
import constants.DownloadTask
import constants.Downloader
import app.dialog.PopupMenuBuilder
import download.DownloadingListener
import dalvivex.ProgressListener
import java.io.File
import kotlin.math.ceil
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.ZipVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ImageSaver
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ViewUtils
import tel.pingme.widget.CustomLinkMovementMethod
import tel.pingme.widget.ItemSetter
import tel.pingme.widget.MyTextView
import tel.pingme.widget.NavItem
import tel.pingme.widget.OperationHolder
import tel.pingme.widget.RoundImageView
import tel.pingme.widget.SlidePopupWindow
import tel.pingme.widget.ValueCallback
import tel.pingme.widget.ViewCallback
import tel.pingme.widget.ZipPopup

/**
 * Row holder that also receives playback callbacks. The adapter can push tick and end events back
 * to it, keyed by the absolute path of a downloaded voice file.
 */
class ChatMessageHolder(activity: BaseActivity, itemView: View) : BaseViewHolder(activity, itemView), SpeechPlayerAdapter.PlaybackCallback {
    /**
     * Every image is drawn this wide, five ninths of the screen width, fixed at construction;
     * heights are scaled to keep the aspect ratio. For example, a 1080 px screen gives 1080 * 5 /
     * 9 = 600 px.
     */
    private val imageWidth = ViewUtils.instance.getScreenSize()[0] * 5 / 9
    /**
     * Adapter position from the last bindMessage. Click lambdas that read this.position see the
     * value at click time, while the listener classes copy it when they are built.
     */
    private var position = 0
    private var listener: SpeechPlayerAdapter.OperationListener? = null
    /**
     * Maps a downloaded file's absolute path to its voice row. It is cleared on every bind, so
     * playback callbacks for a clip from a previously bound message find nothing and return.
     */
    private val voiceViews = HashMap<String, View>()
    /**
     * Compared by identity in the download callback, so a download that finishes after the holder
     * was rebound to another message is dropped.
     */
    private var boundMessage: MessageVO? = null

    companion object Factory {
        /**
         * Inflating with a null root means the layout_* attributes of the item's root element are
         * not applied at this point.
         */
        fun create(activity: BaseActivity): ChatMessageHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_chat_message,null)
            return ChatMessageHolder(activity, view)
        }
    }

    /**
     * Called once the loader has the real image. It keeps the fixed width and scales the height,
     * so a 800x1200 image with imgW 600 gets 1200 * 600 / 800 = 900 px.
     */
    private fun layoutImageView(width: Int, height: Int, view: ImageView, drawable: Drawable) {
        val imgW: Int = imageWidth
        val imgH = height * imgW / width
        view.setLayoutParams(LinearLayout.LayoutParams(imgW, imgH))
        view.setImageDrawable(drawable)
    }

    /**
     * The caller has already decoded the file's bounds, so the placeholder gets its final aspect
     * ratio up front. The loader later resizes the view again through layoutImageView.
     */
    private fun createLocalImageView(path: String, options: BitmapFactory.Options): RoundImageView {
        val imageView = RoundImageView(getActivity())
        val imgW: Int = imageWidth
        val imgH = options.outHeight * imgW / options.outWidth
        imageView.setLayoutParams(LinearLayout.LayoutParams(imgW, imgH))
        imageView.setRadius(ResourceUtils.helper.getDimensionPixels(R.dimen.dialog_radius) - 3f)
        imageView.setRightBottomRadius(1f)
        imageView.setImageDrawable(ResourceUtils.helper.getDrawable2(R.drawable.holder))
        loadImageInto(path, imageView)
        return imageView
    }

    /**
     * The size of a remote image is unknown until it loads, so the placeholder is a square imgW by
     * imgW that layoutImageView replaces when the drawable arrives.
     */
    private fun createRemoteImageView(path: String): RoundImageView {
        val imageView = RoundImageView(getActivity())
        val imgW: Int = imageWidth
        imageView.setLayoutParams(LinearLayout.LayoutParams(imgW, imgW))
        imageView.setRadius(ResourceUtils.helper.getDimensionPixels(R.dimen.dialog_radius) - 3f)
        imageView.setRightBottomRadius(1f)
        imageView.setImageDrawable(ResourceUtils.helper.getDrawable2(R.drawable.holder))
        loadImageInto(path, imageView)
        return imageView
    }

    /**
     * Only onResourceReady acts. A null drawable leaves the holder placeholder in place, and
     * progress updates are ignored.
     */
    private fun loadImageInto(path: String, imageView: RoundImageView) {
        PingMeApplication.mApp.imageLoader.load(path, object: ProgressListener {
            override fun onResourceReady(drawable: Drawable?, intrinsicWidth: Int, intrinsicHeight: Int) {
                if (drawable != null) {
                    layoutImageView(intrinsicWidth, intrinsicHeight, imageView, drawable)
                }
            }
            override fun onProgress(progress: Int) {}
        })
    }

    /**
     * Copies the message, position, setter and image list at construction, so a long press acts on
     * the message that was bound when the listener was attached.
     */
    inner class MessageLongClickListener(private val data: MessageVO, private val position: Int, private val listener: ItemSetter<MessageVO>?, private val imageList: LinearLayout): View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            return showMessageMenu(data,position,listener, v, imageList)
        }
    }
    /**
     * A tap on the bubble passes the message to the listener's onShare. With a null listener the
     * tap does nothing.
     */
    inner class ResendClickListener(private val data: MessageVO, private val listener: SpeechPlayerAdapter.OperationListener?): View.OnClickListener {
        override fun onClick(view: View?) {
            listener?.onShare(data)
        }
    }
    /**
     * Clickable span for the first link in a message text. It is drawn in the given color with an
     * underline, and a tap opens the link through an ACTION_VIEW chooser.
     */
    inner class LinkSpan(private val url: String, private val color: Int): ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            var u = url
            if (!url.uppercase().startsWith("HTTP")) {
                if (!url.uppercase().startsWith("HTTPS")) u = "http://$url"
            }
            // normalise the scheme to lower case
            if (u.uppercase().startsWith("HTTPS")) {
                u = "https://" + u.substring(8)
            } else if (u.uppercase().startsWith("HTTP")) {
                u = "http://" + u.substring(7)
            }

            intent.data = Uri.parse(u)
            // NEW_TASK is added to the VIEW intent itself, before it is wrapped in the chooser.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The chooser is only shown when some installed activity can handle the VIEW intent;
            // otherwise the tap does nothing.
            if (intent.resolveActivity(getActivity().packageManager) != null) {
                getActivity().startActivity(Intent.createChooser(intent, ""));
            }
        }

        /**
         * Runs the default link styling first, then overrides its color with this span's color and
         * forces an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = true
        }
    }

    /**
     * Returns true to consume the long press only when v is an OperationHolder; for any other view
     * it returns false and shows nothing. The menu is anchored at the view's rectangle in the
     * window plus its last touch point. A message with blank text and at least one image gets
     * "save image", a message with text gets "copy", and every menu ends with "insert".
     */
    fun showMessageMenu(data: MessageVO, position: Int, setter: ItemSetter<MessageVO>?, v: View, friendImageList: LinearLayout): Boolean {
        o_2.w(data)
        return when (v) {
            is OperationHolder -> {
                val loc = intArrayOf(0, 0)
                v.getLocationInWindow(loc)
                // Layout is left, top, right, bottom, touchX, touchY. A 300x80 view at window
                // position (100, 400) gives [100, 400, 400, 480, touchX, touchY].
                var loc1 = intArrayOf(loc[0], loc[1], loc[0] + v.measuredWidth, loc[1] + v.measuredHeight, v.touchX, v.touchY)
                o_2.w(loc1)
                val w = PopupMenuBuilder(getActivity()).setLocation(loc1)
                if (FormatUtils.helper.isBlank(data.content) && friendImageList.childCount > 0) {
                    w.addItem(NavItem(R.string.save_image, object : ViewCallback {
                        override fun onClick(view: View?) {
                            // Only the first image in the list is saved, and the message's media
                            // value is passed along with its drawable.
                            val childAt = friendImageList.getChildAt(0)
                            val drawable = (childAt as ImageView).getDrawable()
                            ImageSaver.saveWithTimestamp(drawable, data.media, getActivity())
                        }
                    }))
                } else if (!FormatUtils.helper.isBlank(data.content)) {
                    w.addItem(NavItem(R.string.coin_address_option1, object : ViewCallback {
                        override fun onClick(view: View?) {
                            val manager = PingMeApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("text", data.content)
                            manager.setPrimaryClip(clip)
                        }
                    }))
                }
                w.addItem(NavItem(R.string.insert, object : ViewCallback {
                    override fun onClick(view: View?) {
                        // Uses the position captured when the menu was built, not the holder's
                        // current one.
                        setter?.insertAt(position, data)
                    }
                }, true))
                w.build().show()
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Copy-only menu for one unknown-media link. A blank link still consumes the long press but
     * opens no menu.
     */
    private fun showLinkMenu(link: String, v: View?): Boolean {
        return when (v) {
            is OperationHolder -> {
                if (!FormatUtils.helper.isBlank(link)) {
                    val loc = intArrayOf(0, 0)
                    v.getLocationInWindow(loc)
                    val w = PopupMenuBuilder(getActivity()).setLocation(
                        intArrayOf(loc[0], loc[1], loc[0] + v.measuredWidth, loc[1] + v.measuredHeight, v.touchX, v.touchY))
                    w.addItem(NavItem(R.string.coin_address_option1, object : ViewCallback {
                        override fun onClick(view: View?) {
                            val manager = PingMeApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("text", link)
                            manager.setPrimaryClip(clip)
                        }
                    }))
                    w.build().show()
                }
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Runs after a voice file has downloaded. It registers the row in voiceViews, reads the clip
     * length, and sets up a seek bar counted in whole seconds. It then styles the control as pause
     * when path is the clip that is currently playing, and as play otherwise. progressMap, owned
     * by the caller, carries each clip's seconds between binds.
     */
    private fun setupVoicePlayer(view: View, path: String, currentPath: String, progressMap: HashMap<String, Int>) {
        val bar = view.findViewById<SeekBar>(R.id.seek)
        val voicePlayControl = view.findViewById<MyTextView>(R.id.bg)
        val drawablePaddingLeft = ResourceUtils.helper.getDimensionPixels(R.dimen.drawable_padding_left)
        voicePlayControl.drawablePaddingLeft = drawablePaddingLeft.toFloat()
        voicePlayControl.visibility = View.VISIBLE
        voicePlayControl.drawableTint = ResourceUtils.helper.getColor2(R.color.theme)
        voiceViews[path] = view
        val player = MediaPlayer()
        try {
            player.setDataSource(path)
            player.prepare()
        } catch (e: Exception) {
            o_2.w(e)
            player.release()
            return
        }
        val startTimeView = view.findViewById<TextView>(R.id.start)
        val durationView = view.findViewById<TextView>(R.id.time)
        val durationSeconds = player.duration.toDouble() / 1000.0
        // the player is only needed to read the duration
        player.release()
        // duration in milliseconds, rounded up to whole seconds
        val duration = ceil(durationSeconds).toInt() * 1000
        // For example, a 2300 ms clip gives 2.3 s, which rounds up to 3000 ms, so max is 3 steps
        // of one second each.
        bar.max = duration / 1000
        startTimeView.text = "00:00"

        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags are forwarded as seeks. Programmatic changes, such as the ticks from
            // onPlayStart, just refresh the elapsed label, which is progress seconds times 1000
            // ms.
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    listener?.onSeek(path, progress)
                }
                startTimeView.text = FormatUtils.helper.formatDurationClock(progress * 1000.toLong())
            }
            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        durationView.text = FormatUtils.helper.formatDurationClock(duration.toLong())

        // This clip is the one playing, so its saved second is restored and a pause icon is shown.
        // A tap stores the current second in progressMap and asks the listener to stop (false).
        if (path == currentPath) {
            bar.progress = progressMap[path] ?: 0

            voicePlayControl.setDrawable(R.drawable.ic_pause_circle_outline)
            voicePlayControl.drawableTint = ResourceUtils.helper.getColor2(R.color.white4)
            voicePlayControl.drawablePaddingLeft = 0f
            voicePlayControl.setOnClickListener {
                progressMap[path] = bar.progress
                listener?.onOperation(path,false,position)
            }
        } else {
            // A clip that was paused earlier gets its saved second back on the bar, and that
            // second is also reported to the listener's onSeek. A clip never played starts at 0.
            if (progressMap.containsKey(path)) {
                bar.progress = progressMap[path] ?: 0
                listener?.onSeek(path, progressMap[path] ?: 0)
            } else bar.progress = 0
            voicePlayControl.setDrawable(R.drawable.ic_play_circle_outline)
            voicePlayControl.drawableTint = ResourceUtils.helper.getColor2(R.color.white4)
            voicePlayControl.drawablePaddingLeft = drawablePaddingLeft.toFloat()
            // A tap asks the listener to start this path (true) for the current position.
            voicePlayControl.setOnClickListener {
                listener?.onOperation(path,true,position)
            }
        }
    }

    /**
     * Picks the list on the message's side and clears it, so rebinding never duplicates lines.
     * Each comma-separated entry of unKnownMedia becomes one line. A tap opens the entry through
     * DeviceHelper.openUrl, and a long press opens the copy menu.
     */
    private fun showUnknownMedia(vo: MessageVO) {
        val layout = if(vo.isOutgoing) itemView.findViewById<LinearLayout>(R.id.myselfUnknownList)
        else itemView.findViewById<LinearLayout>(R.id.friendUnknownList)
        layout.removeAllViews()
        layout.visibility = View.VISIBLE
        val split = vo.unKnownMedia.split(",")
        for (s in split) {
            val line = LayoutInflater.from(getActivity()).inflate(if(vo.isOutgoing) R.layout.item_unknown_list_line else R.layout.item_unknown_list_line2, null)
            val holder = line.findViewById<OperationHolder>(R.id.text)
            holder.setText(s)
            val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layout.addView(line, lp)
            holder.setOnClickListener {
                DeviceHelper.helper.openUrl(getActivity(),s)
            }
            holder.setOnLongClickListener { showLinkMenu(s,it) }
        }
    }

    /**
     * Builds one row per comma-separated entry of vo.voice in which Patterns.WEB_URL finds a
     * match; entries with no match are skipped. Each row shows a spinner and any speech text, then
     * starts a download. The player is wired up only once the download succeeds.
     */
    private fun addVoiceItems(layout: LinearLayout, position: Int, vo: MessageVO, currentPath: String, progressMap: HashMap<String, Int>, myself: Boolean) {
        layout.removeAllViews()
        layout.visibility = View.VISIBLE
        val rawList = vo.voice

        val split = rawList.split(",")
        for (s in split) {
            val m = Patterns.WEB_URL.matcher(s)
            if (m.find()) {
                val link = m.group(0)
                // A matched link may carry transcript text after the "<->:#@#@#:<->" separator;
                // the download path is the part before it.
                val path = if (link.contains("<->:#@#@#:<->")) link.split("<->:#@#@#:<->")[0]
                else link
                // speech entries are joined by "<->:#@#@^@#@#:<->", each one holds url and text split by "<->:#@#@#:<->"
                val speech = vo.speech
                var voiceText = ""
                // The lookup uses the full matched link and takes the text of the first entry that
                // contains it. With speech "u1<->:#@#@#:<->hi<->:#@#@^@#@#:<->u2<->:#@#@#:<->bye"
                // and link "u2", the entry "u2<->:#@#@#:<->bye" gives voiceText "bye".
                if (speech.contains(link)) {
                    val speechEntries = speech.split("<->:#@#@^@#@#:<->")
                    for (entry in speechEntries) {
                        if (entry.contains(link)) {
                            voiceText = entry.split("<->:#@#@#:<->")[1]
                            break
                        }
                    }
                }

                val view = LayoutInflater.from(getActivity()).inflate(R.layout.item_process_save_dialog2, null)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                view.layoutParams = params
                layout.addView(view)
                view.findViewById<AVLoadingIndicatorView>(R.id.load).visibility = View.VISIBLE
                view.findViewById<AVLoadingIndicatorView>(R.id.load).show()
                // The text area has three states: the loading marker shows a text spinner; an
                // "#Error-Notice#" prefix shows a warning icon with the rest of the text; anything
                // else shows the transcript plus the other_text notice. A blank voiceText hides
                // the whole area.
                if (!FormatUtils.helper.isBlank(voiceText)){
                    view.findViewById<RelativeLayout>(R.id.textHolder).visibility = View.VISIBLE
                    if (voiceText == "tel.pingme->loadingSpeech") {
                        view.findViewById<TextView>(R.id.voiceContent).visibility = View.GONE
                        view.findViewById<SuperTextView>(R.id.notice).visibility = View.GONE
                        view.findViewById<AVLoadingIndicatorView>(R.id.loadingText).visibility = View.VISIBLE
                        view.findViewById<AVLoadingIndicatorView>(R.id.loadingText).show()
                    } else if (voiceText.startsWith("#Error-Notice#")) {
                        view.findViewById<TextView>(R.id.voiceContent).visibility = View.GONE
                        view.findViewById<AVLoadingIndicatorView>(R.id.loadingText).visibility = View.GONE
                        view.findViewById<SuperTextView>(R.id.notice).setDrawable(R.drawable.ic_warning_color_primary)
                        view.findViewById<SuperTextView>(R.id.notice).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.helper.getDimensionPixels(R.dimen.text_size_little).toFloat())
                        // For example, "#Error-Notice#Timeout" displays "Timeout".
                        view.findViewById<SuperTextView>(R.id.notice).text = voiceText.substring("#Error-Notice#".length)
                    } else {
                        view.findViewById<TextView>(R.id.voiceContent).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.voiceContent).text = voiceText
                        view.findViewById<AVLoadingIndicatorView>(R.id.loadingText).visibility = View.GONE
                        view.findViewById<SuperTextView>(R.id.notice).setDrawable(R.drawable.ic_error_color_primary)
                        view.findViewById<SuperTextView>(R.id.notice).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.helper.getDimensionPixels(R.dimen.text_size_extra_little).toFloat())
                        view.findViewById<SuperTextView>(R.id.notice).text = ResourceUtils.helper.getString2(R.string.other_text)
                    }
                } else view.findViewById<RelativeLayout>(R.id.textHolder).visibility = View.GONE

                val downloader = Downloader.instance.getDownloader(getActivity())
                // The file name is the decimal hashCode of the path joined with the message
                // timestamp. The same clip in the same message always maps to the same name, which
                // may start with a minus sign.
                downloader.download(Constants.accessor.zero, (path + vo.timeStamp).hashCode().toString(), path, object: DownloadingListener {
                    override fun onSuccess(task: DownloadTask?, outFile: File) {
                        Logger.info("onDownload Success path:$outFile")
                        // Drops the result if the holder now shows another message, or if a later
                        // bind's removeAllViews has already detached this row from the layout.
                        if (boundMessage !== vo || view.parent !== layout) return
                        view.findViewById<AVLoadingIndicatorView>(R.id.load).hide()
                        setupVoicePlayer(view, outFile.absolutePath, currentPath, progressMap)
                        // A long press anywhere on the friend bubble is forwarded to this voice
                        // row's long press, so it opens the voice menu below.
                        itemView.findViewById<OperationHolder>(R.id.friend).setOnLongClickListener {
                            view.findViewById<OperationHolder>(R.id.bg).performLongClick()
                        }
                        // The voice menu is anchored the same way as showMessageMenu and always
                        // offers "insert" and "select voice model".
                        view.findViewById<OperationHolder>(R.id.bg).setOnLongClickListener { view2: View ->
                            val loc = intArrayOf(0, 0)
                            view.findViewById<OperationHolder>(R.id.bg).getLocationInWindow(loc)
                            val menuBuilder = PopupMenuBuilder(getActivity()).setLocation(
                                intArrayOf(loc[0], loc[1], loc[0] + view.findViewById<OperationHolder>(R.id.bg).measuredWidth, loc[1] + view.findViewById<OperationHolder>(R.id.bg).measuredHeight, view.findViewById<OperationHolder>(R.id.bg).touchX, view.findViewById<OperationHolder>(R.id.bg).touchY)
                            )
                            menuBuilder.addItem(NavItem(R.string.insert, object : ViewCallback {
                                override fun onClick(view: View?) {
                                    listener?.insertAt(position, vo)
                                }
                            }, true))
                            menuBuilder.addItem(NavItem(R.string.select_voice_model, object : ViewCallback {
                                override fun onClick(view: View?) {
                                    // The chosen ZipVO's tag2 is passed to onSpeechReady with the
                                    // remote path, not the downloaded file's path.
                                    SlidePopupWindow.show(ZipPopup(getActivity(), object : ValueCallback<ZipVO> {
                                        override fun onResult(zip: ZipVO) {
                                            Logger.debug("select voice: $path")
                                            listener?.onSpeechReady(path, zip.tag2, position)
                                        }
                                    }))
                                }
                            }))

                            menuBuilder.build().show()
                            true
                        }
                    }

                    // A failure is only logged. The row keeps its spinner and gets no player, seek
                    // bar setup or menu.
                    override fun onFailure(task: DownloadTask?, type: Int, msg: String) {
                        Logger.error("onDownload Failed errorType:$type msg:$msg")
                    }
                })
            }
        }
    }
    /**
     * Paths not shown by this holder are ignored. Each call moves the bar forward one second,
     * animated on API 24 and up. Once progress reaches max, it seeks back to 0 and asks the
     * listener to stop with an empty path. For example, with max 3 and progress 3 the clip is
     * reset.
     */
    override fun onPlayStart(path: String) {
        val v = voiceViews[path] ?: return
        val bar = v.findViewById<SeekBar>(R.id.seek)
        if (bar.max > bar.progress) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) bar.setProgress((bar.progress + 1), true)
            else bar.progress = bar.progress + 1
        } else {
            listener?.onSeek(path, 0)
            listener?.onOperation("",false,position)
        }
    }

    /**
     * For a path shown by this holder, it tells the listener to stop with an empty path; the bar
     * is left where it was.
     */
    override fun onPlayEnd(path: String) {
        voiceViews[path] ?: return
        listener?.onOperation("",false,position)
    }
    /**
     * Fields are set before any view work, because the click lambdas and listener classes built
     * below read this.position and this.listener. The two halves are toggled by isOutgoing, and
     * each sub-list is cleared or hidden, so a recycled row never keeps the previous message's
     * content.
     */
    fun bindMessage(data: MessageVO, position: Int, currentVoicePath: String, progressMap: HashMap<String, Int>, listener: SpeechPlayerAdapter.OperationListener) {
        voiceViews.clear()
        this.position = position
        this.listener = listener
        boundMessage = data
        if (data.isOutgoing) {
            o_2.w(data)
            itemView.findViewById<LinearLayout>(R.id.friendHolder).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.myselfHolder).visibility = View.VISIBLE
            if (FormatUtils.helper.isBlank(data.media) && FormatUtils.helper.isBlank(data.mediaLocal)) {
                itemView.findViewById<LinearLayout>(R.id.myselfImageList).visibility = View.GONE
                itemView.findViewById<OperationHolder>(R.id.myself).hideMedia()
            } else {
                itemView.findViewById<LinearLayout>(R.id.myselfImageList).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.myselfImageList).removeAllViews()
                // imgRemoteList holds the mediaLocal entries and is decoded as files; imgLocalList
                // holds the media entries and is loaded as URLs.
                var imgRemoteList: List<String> = ArrayList(10)
                if (!TextUtils.isEmpty(data.mediaLocal)) {
                    imgRemoteList = data.mediaLocal.split(",")
                }
                var imgLocalList: List<String> = ArrayList(10)
                if (!TextUtils.isEmpty(data.media)) {
                    imgLocalList = data.media.split(",")
                }

                if (imgRemoteList.isNotEmpty()) {
                    val remoteList = imgRemoteList
                    for (imgPath in remoteList) {
                        val options = BitmapFactory.Options()
                        // Reads only the dimensions without allocating pixels. The code treats an
                        // outWidth of 0 as a local file it cannot use.
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(imgPath, options)
                        o_2.t("local outHeight ${options.outHeight} outWidth ${options.outWidth}")
                        if (options.outWidth == 0) {
                            // An unusable local file makes the message drop all of its local
                            // paths, in memory and through clearMedia, and show every remote URL
                            // instead, stopping the loop. With mediaLocal "a,b", where b is
                            // missing, and media "u1,u2", the list shows a, u1, u2. If media is
                            // empty, the bad file is simply skipped.
                            if (imgLocalList.isNotEmpty()) {
                                data.mediaLocal = ""
                                PingMeApplication.mApp.messageDaoManager.clearMedia(data.id)
                                val localList = imgLocalList
                                for (imgUrl in localList) {
                                    itemView.findViewById<LinearLayout>(R.id.myselfImageList).addView(createRemoteImageView(imgUrl))
                                }
                                break
                            }
                        } else {
                            itemView.findViewById<LinearLayout>(R.id.myselfImageList).addView(createLocalImageView(imgPath, options))
                        }
                    }
                } else {
                    if (imgLocalList.isNotEmpty()) {
                        val localList = imgLocalList
                        for (imgUrl in localList) {
                            itemView.findViewById<LinearLayout>(R.id.myselfImageList).addView(createRemoteImageView(imgUrl))
                        }
                    }
                }
                itemView.findViewById<OperationHolder>(R.id.myself).showMedia()
            }

            if (!FormatUtils.helper.isBlank(data.voice)) {
                val layout = itemView.findViewById<LinearLayout>(R.id.myselfVoiceList)
                addVoiceItems(layout, position, data, currentVoicePath, progressMap, true)
            } else itemView.findViewById<LinearLayout>(R.id.myselfVoiceList).visibility = View.GONE

            if (FormatUtils.helper.isBlank(data.content)) {
                itemView.findViewById<TextView>(R.id.myselfText).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.myselfText).visibility = View.VISIBLE
                val color: Int = ResourceUtils.helper.getColor2(R.color.link_text)
                val text = data.content
                // Only the first WEB_URL match is checked, and it becomes a link only if it starts
                // with HTTP or WWW in any case. "see example.com" matches but stays plain text.
                // indexOf places the span on the first occurrence of that text.
                val m = Patterns.WEB_URL.matcher(text)
                if (m.find()) {
                    val link = m.group(0)
                    if (link.uppercase().startsWith("HTTP") || link.uppercase().startsWith("WWW")) {

                        val spannableString = SpannableString(data.content)
                        val index = data.content.indexOf(link)
                        spannableString.setSpan(LinkSpan(link,color), index, (index + link.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemView.findViewById<TextView>(R.id.myselfText).text = spannableString
                        // A long press on the linked text opens the message menu anchored at the
                        // outgoing bubble.
                        itemView.findViewById<TextView>(R.id.myselfText).setOnLongClickListener {
                            showMessageMenu(data,this.position,this.listener,itemView.findViewById<OperationHolder>(R.id.myself),itemView.findViewById<LinearLayout>(R.id.friendImageList))
                        }
                        itemView.findViewById<TextView>(R.id.myselfText).movementMethod = CustomLinkMovementMethod.getInstance()

                    } else {
                        itemView.findViewById<TextView>(R.id.myselfText).text = data.content
                        // Clearing the movement method removes link handling that a recycled row
                        // may have set for an earlier message.
                        itemView.findViewById<TextView>(R.id.myselfText).movementMethod = null
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.myselfText).text = data.content
                    itemView.findViewById<TextView>(R.id.myselfText).movementMethod = null
                }
            }
            itemView.findViewById<OperationHolder>(R.id.myself).setBackgroundResource(R.drawable.chat_content_background)
            itemView.findViewById<TextView>(R.id.myselfTime).text = FormatUtils.helper.formatSmartDateTime(data.timeStamp)
            // the low four bits hold the send state: 1 while sending, 2 once sent
            if ((data.status and 0x0f) == 1) {
                itemView.findViewById<AVLoadingIndicatorView>(R.id.load).setIndicatorColor(ResourceUtils.helper.getColor2(R.color.transparent3))
                itemView.findViewById<ImageView>(R.id.myselfNotSuccess).visibility = View.GONE
                itemView.findViewById<AVLoadingIndicatorView>(R.id.load).visibility = View.VISIBLE
                itemView.findViewById<AVLoadingIndicatorView>(R.id.load).show()
            } else {
                itemView.findViewById<AVLoadingIndicatorView>(R.id.load).visibility = View.GONE
                // Any low-nibble value other than 1 or 2 shows the not-sent icon.
                if ((data.status and 0x0f) == 2) {
                    itemView.findViewById<ImageView>(R.id.myselfNotSuccess).visibility = View.GONE
                } else itemView.findViewById<ImageView>(R.id.myselfNotSuccess).visibility = View.VISIBLE
            }
            // Both listeners are rebuilt on every bind, so they always hold the message that is
            // currently bound.
            itemView.findViewById<OperationHolder>(R.id.myself).setOnClickListener(ResendClickListener(data, listener))
            itemView.findViewById<OperationHolder>(R.id.myself).setOnLongClickListener(MessageLongClickListener(data,this.position,this.listener,itemView.findViewById<LinearLayout>(R.id.myselfImageList)))
            if (!FormatUtils.helper.isBlank(data.unKnownMedia))
                showUnknownMedia(data)
            else itemView.findViewById<LinearLayout>(R.id.myselfUnknownList).visibility = View.GONE
        } else {
            o_2.w(data)
            // Unknown-media links are shown in the friend list when present, or that list is
            // hidden otherwise.
            if (!FormatUtils.helper.isBlank(data.unKnownMedia))
                showUnknownMedia(data)
            else itemView.findViewById<LinearLayout>(R.id.friendUnknownList).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.myselfHolder).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.friendHolder).visibility = View.VISIBLE

            if (!FormatUtils.helper.isBlank(data.media)) {
                itemView.findViewById<LinearLayout>(R.id.friendImageList).visibility = View.VISIBLE
                // An incoming message shows only remote images from media, one square placeholder
                // per comma-separated entry.
                itemView.findViewById<LinearLayout>(R.id.friendImageList).removeAllViews()
                val imgLocalList = data.media.split(",")
                for (imgUrl in imgLocalList) {
                    itemView.findViewById<LinearLayout>(R.id.friendImageList).addView(createRemoteImageView(imgUrl))
                }
                itemView.findViewById<OperationHolder>(R.id.friend).showMedia()
            } else {
                itemView.findViewById<LinearLayout>(R.id.friendImageList).visibility = View.GONE
                itemView.findViewById<OperationHolder>(R.id.friend).hideMedia()
            }

            if (!FormatUtils.helper.isBlank(data.voice)) {
                val layout = itemView.findViewById<LinearLayout>(R.id.friendVoiceList)
                addVoiceItems(layout, position, data, currentVoicePath, progressMap, false)
            } else itemView.findViewById<LinearLayout>(R.id.friendVoiceList).visibility = View.GONE


            // A pinned (isTop) message shows only the top label and a colon, and its content is
            // not displayed.
            if (data.isTop) {
                itemView.findViewById<TextView>(R.id.friendText).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.friendText).text = ResourceUtils.helper.getString2(R.string.top) + ": "
            } else if (FormatUtils.helper.isBlank(data.content))
                itemView.findViewById<TextView>(R.id.friendText).visibility = View.GONE
            else {
                itemView.findViewById<TextView>(R.id.friendText).visibility = View.VISIBLE
                // The plain text is set first; it is replaced below by a SpannableString only when
                // the first match qualifies as a link.
                itemView.findViewById<TextView>(R.id.friendText).text = data.content

                val text = data.content
                val m = Patterns.WEB_URL.matcher(text)
                if (m.find()) {
                    val link = m.group(0)
                    if (link.uppercase().startsWith("HTTP") || link.uppercase().startsWith("WWW")) {
                        val index = data.content.indexOf(link)
                        val color: Int = ResourceUtils.helper.getColor2(R.color.link_text)
                        val spannableString = SpannableString(data.content)
                        spannableString.setSpan(LinkSpan(link,color), index, (index + link.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        itemView.findViewById<TextView>(R.id.friendText).text = spannableString
                        itemView.findViewById<TextView>(R.id.friendText).setOnLongClickListener {
                            showMessageMenu(data,this.position,this.listener,itemView.findViewById<OperationHolder>(R.id.friend),itemView.findViewById<LinearLayout>(R.id.friendImageList))
                        }
                        itemView.findViewById<TextView>(R.id.friendText).movementMethod = CustomLinkMovementMethod.getInstance()

                    } else {
                        itemView.findViewById<TextView>(R.id.friendText).text = data.content
                        itemView.findViewById<TextView>(R.id.friendText).movementMethod = null
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.friendText).text = data.content
                    itemView.findViewById<TextView>(R.id.friendText).movementMethod = null
                }
            }
            itemView.findViewById<OperationHolder>(R.id.friend).setBackgroundResource(R.drawable.chat_content_background2)
            itemView.findViewById<TextView>(R.id.friendTime).text = FormatUtils.helper.formatSmartDateTime(data.timeStamp)
            // Voice messages lose the bubble tap and long press here. Their long press is set
            // again by the download callback once the clip arrives.
            if (FormatUtils.helper.isBlank(data.voice)) {
                itemView.findViewById<OperationHolder>(R.id.friend).setOnClickListener(ResendClickListener(data, listener))
                itemView.findViewById<OperationHolder>(R.id.friend).setOnLongClickListener(MessageLongClickListener(data,this.position,this.listener,itemView.findViewById<LinearLayout>(R.id.friendImageList)))
            } else {
                itemView.findViewById<OperationHolder>(R.id.friend).setOnClickListener(null)
                itemView.findViewById<OperationHolder>(R.id.friend).setOnLongClickListener(null)
            }
        }
    }
}
