/*
 * Renders one chat message row: either the user's own bubble or the other party's bubble. It fills
 * the text with clickable link spans and builds image strips, voice clips with seek bars and
 * optional transcription, and leftover "unknown" media entries. bind fills the row for one
 * message: it stores position and listener, then hands off to renderVoiceList, renderUnknownList
 * and the image builders, which load content asynchronously and attach their own click and
 * long-click handlers. Voice rows register their view in voiceViews under the downloaded file
 * path, and onVoiceTick and onVoiceStop later drive playback through that same path. Long presses
 * open popup menus built by showTextMenu or showMessageMenu.
 */
package tel.pingme.ui.viewHolder

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.get
import com.blankj.utilcode.util.n_2
import app.binding.ChatItemBinding
import app.binding.VoiceItemBinding
import constants.DownloadTask
import constants.Constants
import constants.Downloader
import download.DownloadingListener as DownloadListener
import imageloader.ImageLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.ZipVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.adapter.MessageAdapter
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ImageSaver
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.BuilderPopupWindow
import tel.pingme.widget.CustomLinkMovementMethod
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.MessageItem
import tel.pingme.widget.MyTextView
import tel.pingme.widget.OperationHolder
import tel.pingme.widget.PositionedCallback
import tel.pingme.widget.RoundedImageView2
import tel.pingme.widget.ZipSelectDialog
import tel.pingme.widget.customDialogBuilder.PopupMenuBuilder
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.ceil

/**
 * Implements MessageAdapter.MessageListener so playback ticks and stops can be pushed into the
 * voice views this holder created.
 */
class ChatRoomItemViewHolder(activity: BaseActivity, itemView: ChatItemBinding) :
    BaseViewHolder<ChatItemBinding>(activity, itemView), MessageAdapter.MessageListener {

    /**
     * Taken from the latest bind. Playback callbacks read this field when they fire, so they
     * report the row this holder currently shows.
     */
    private var position: Int = 0
    /**
     * Replaced on every bind and null until the first one, which is why every callback calls it
     * through a safe call and does nothing before then.
     */
    private var listener: MessageAdapter.MessageActionListener? = null
    // Message shown by the latest bind, compared when an asynchronous result arrives.
    private var boundData: MessageVO? = null

    // 存储语音视图的映射（用于进度更新）
    private val voiceViews = HashMap<String, View>()
    /**
     * Width in pixels given to every image in a strip: five ninths of the screen width, e.g. a
     * 1080 px screen gives 600 px. Image heights are scaled from this to keep the aspect ratio.
     */
    private val imageWidth: Int

    companion object {
        /**
         * Inflates the binding without a parent view, so no parent layout params are applied at
         * inflation.
         */
        fun create2(activity: BaseActivity): ChatRoomItemViewHolder {
            return ChatRoomItemViewHolder(
                activity,
                ChatItemBinding.inflate(activity.layoutInflater)
            )
        }
    }

    init {
        val width = ScreenUtils.instance.getScreenSize()[0]
        // Multiplying before dividing keeps the integer rounding loss under one pixel.
        imageWidth = (width * 5) / 9
    }

    /**
     * Fixes the width to imageWidth and scales the height by the source aspect ratio; e.g. an
     * 800×400 image with imageWidth 600 becomes 600×300. Runs when a loaded drawable arrives and
     * replaces the size the view was created with.
     */
    private fun setImageSize(width: Int, height: Int, iv: ImageView, drawable: Drawable?) {
        val params = LinearLayout.LayoutParams(
            imageWidth,
            height * imageWidth / width
        )
        iv.layoutParams = params
        iv.setImageDrawable(drawable)
    }

    /**
     * Sizes the view from bounds already decoded into options, so a local image gets its final
     * aspect ratio before any pixels load. Callers only reach this when outWidth is non-zero. The
     * same path is then loaded, and loadImageInto resizes the view again once the drawable
     * arrives.
     */
    private fun createImageFromFile(
        image: String,
        options: BitmapFactory.Options
    ): RoundedImageView2 {
        val imageView = RoundedImageView2(mActivity)
        val params = LinearLayout.LayoutParams(
            imageWidth,
            options.outHeight * imageWidth / options.outWidth
        )
        imageView.layoutParams = params
        // Corner radius is a dimension resource minus three pixels, with the bottom-right corner
        // nearly square; buildImageView uses the same shape.
        imageView.setRadius(ResourceUtils.instance.getDimension(R.dimen.x) - 3f)
        imageView.setRightBottomRadius(1f)
        // This placeholder drawable stays visible until loadImageInto delivers the real image.
        imageView.setImageDrawable(ResourceUtils.instance.getDrawable(R.mipmap.U1))
        loadImageInto(image, imageView)
        return imageView
    }

    /**
     * Used for remote URLs whose size is unknown up front. The view starts square at imageWidth ×
     * imageWidth and is resized by loadImageInto when the image arrives.
     */
    private fun buildImageView(image: String): RoundedImageView2 {
        val imageView = RoundedImageView2(mActivity)
        val params = LinearLayout.LayoutParams(
            imageWidth,
            imageWidth
        )
        imageView.layoutParams = params
        imageView.setRadius(ResourceUtils.instance.getDimension(R.dimen.x) - 3f)
        imageView.setRightBottomRadius(1f)
        imageView.setImageDrawable(ResourceUtils.instance.getDrawable(R.mipmap.U1))
        loadImageInto(image, imageView)
        return imageView
    }

    /**
     * Hands the path or URL to the application-wide image loader and ignores progress. Only a
     * non-null drawable replaces the placeholder and resizes the view, so a failed load leaves the
     * placeholder and the initial size in place.
     */
    private fun loadImageInto(
        image: String,
        imageView: RoundedImageView2
    ) {
        PingMeApplication.mApp.imageLoader.load(
            image,
            object : ImageLoadCallback {
                override fun onProgress(progress: Int) {}
                override fun onLoaded(drawable: Drawable?, width: Int, height: Int) {
                    if (drawable != null) {
                        setImageSize(width, height, imageView, drawable)
                    }
                }
            }
        )
    }

    // 显示文本操作菜单（复制）
    private fun showTextMenu(
        text: String,
        v: View
    ): Boolean {
        // Only an OperationHolder carries the touch point used to anchor the popup, so any other
        // view returns false and the long click is not consumed. Empty text still returns true,
        // which consumes the press without showing a menu.
        if (v is OperationHolder) {
            if (StringUtils.instance.isEmptyText(text)) {
                return true // 文本为空不显示菜单
            }

            // The popup location holds the view's window rectangle (left, top, right, bottom)
            // followed by the touch point, the same six values showMessageMenu passes.
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val builder = PopupMenuBuilder(mActivity)
                .setLocation(
                    intArrayOf(
                        location[0],
                        location[1],
                        location[0] + v.measuredWidth,
                        location[1] + v.measuredHeight,
                        v.touchX,
                        v.touchY
                    )
                )

            // 复制选项
            builder.addItem(
                MessageItem(R.string.O0) {
                    val clipboard =
                        PingMeApplication.mApp.getSystemService(
                            Context.CLIPBOARD_SERVICE
                        ) as ClipboardManager
                    val clip = ClipData.newPlainText("text", text)
                    clipboard.setPrimaryClip(clip)
                }
            )

            builder.build().show()
            return true
        }
        return false
    }

    // 绑定语音项数据
    private fun bindVoiceItem(
        view: View,
        localPath: String,
        currentVoicePath: String,
        progressMap: HashMap<String, Int>
    ) {
        // localPath is the local file path of the clip. It keys voiceViews and progressMap, and it is
        // compared with currentVoicePath to decide whether this clip is the one playing. The view
        // is registered before the player is prepared, so ticks can still reach it even when
        // preparing fails.
        val voiceSeekBar = view.findViewById<SeekBar>(R.id.z6)
        val voicePlayControl = view.findViewById<MyTextView>(R.id.p6)
        val skin = ResourceUtils.instance
        voicePlayControl.setDrawablePaddingLeft(skin.getDimension(R.dimen.U).toFloat())
        voicePlayControl.setVisibility(View.VISIBLE)
        voicePlayControl.setDrawableTint(skin.getColor(R.color.N))
        voiceViews[localPath] = view

        // The player is prepared synchronously only to read the clip length. If preparing throws,
        // the error is logged and the seek bar, time labels and play control listener are left
        // unset.
        val player = MediaPlayer()
        try {
            player.setDataSource(localPath)
            player.prepare()
        } catch (e: Exception) {
            n_2.w(e)
            player.release()
            return
        }

        val currentTimeView = view.findViewById<TextView>(R.id.d8)
        val durationView = view.findViewById<TextView>(R.id.w1)

        val durationMs = player.duration
        player.release()
        // The seek bar counts whole seconds, with the length rounded up to a full second. For
        // example, 4200 ms becomes 5000 ms and a max of 5, and each onVoiceTick advances one step.
        // The duration label shows the rounded value.
        val duration = ceil((durationMs / 1000.0)).toInt() * 1000
        val voiceDuration = duration / 1000
        voiceSeekBar.max = voiceDuration
        currentTimeView.text = "00:00"

        voiceSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only user drags are reported through onVoiceSeek. Programmatic changes from
                // onVoiceTick or from restored state just refresh the elapsed label, which
                // converts seconds back to milliseconds for formatting.
                if (fromUser) {
                    listener?.onVoiceSeek(localPath, progress)
                }
                currentTimeView.text =
                    StringUtils.instance.formatDuration(progress * 1000L)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        durationView.text = StringUtils.instance.formatDuration(duration.toLong())

        // The clip that is playing resumes its saved second and shows the alternate drawable with
        // no left padding. Tapping it saves the current second into the shared progressMap and
        // calls onVoicePlay with false.
        if (localPath == currentVoicePath) {
            voiceSeekBar.progress = progressMap[localPath] ?: 0
            voicePlayControl.setDrawable(R.mipmap.k2)
            voicePlayControl.setDrawableTint(skin.getColor(R.color.Y))
            voicePlayControl.setDrawablePaddingLeft(0f)
            voicePlayControl.setOnClickListener {
                progressMap[localPath] = voiceSeekBar.progress
                listener?.onVoicePlay(localPath, false, position)
            }
        } else {
            // A clip that is not playing but has a saved position restores it and also reports it
            // through onVoiceSeek; otherwise it starts at zero. Tapping calls onVoicePlay with
            // true.
            if (progressMap.containsKey(localPath)) {
                voiceSeekBar.progress = progressMap[localPath] ?: 0
                listener?.onVoiceSeek(localPath, progressMap[localPath] ?: 0)
            } else {
                voiceSeekBar.progress = 0
            }
            voicePlayControl.setDrawable(R.mipmap.c2)
            voicePlayControl.setDrawableTint(skin.getColor(R.color.Y))
            voicePlayControl.setDrawablePaddingLeft(skin.getDimension(R.dimen.U).toFloat())
            voicePlayControl.setOnClickListener {
                listener?.onVoicePlay(localPath, true, position)
            }
        }
    }

    /**
     * Shows the comma-separated unKnownMedia entries. Own messages always get text chips. Other
     * messages already marked "mms" are drawn as images; otherwise the first entry is probed over
     * the network to choose between images and chips. Exceptions thrown while views are built
     * synchronously are logged, and the row keeps whatever was already added.
     */
    private fun renderUnknownList(data: MessageVO) {
        try {
            // Picks the own or the friend list by isMySelf and empties it first, because the
            // holder may be reused.
            val unKnownImageList =
                if (data.isMySelf) mItemView.myselfUnknownList else mItemView.friendUnknownList
            unKnownImageList.removeAllViews()
            val unKnowns =
                data.unKnownMedia
            val unKnownStringList = unKnowns
                .split(",").toTypedArray()
            if (unKnownStringList.isEmpty()) {
                unKnownImageList.setVisibility(View.GONE)
                return
            }
            // Own messages never probe the network. Each entry becomes an inflated chip: a tap
            // passes the string to ToastUtils2.openUrl, and a long press opens the copy menu.
            if (data.isMySelf) {
                unKnownImageList.setVisibility(View.VISIBLE)
                for (string in unKnownStringList) {
                    val view = LayoutInflater.from(mActivity).inflate(
                        if (data.isMySelf) R.layout.X else R.layout.W,
                        null
                    )
                    val holder = view.findViewById<OperationHolder>(R.id.Q8)
                    holder.setText(string)
                    val params =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    unKnownImageList.addView(view, params)
                    holder.setOnClickListener { v1: View? ->
                        ToastUtils2.instance.openUrl(mActivity, string)
                    }
                    holder.setOnLongClickListener { v1: View ->
                        showTextMenu(string, v1)
                    }
                }
                return
            }
            // Images are added in a fixed order, media entries first and unknown entries after.
            // showMessageMenu relies on this order to map an image index back to its source list.
            if (data.msgType == "mms") {
                mItemView.friendImageList.setVisibility(View.VISIBLE)
                mItemView.friendImageList.removeAllViews()
                if (data.media.isNotEmpty()) {
                    val media = data.media.split(",").toTypedArray()
                    for (st in media) {
                        mItemView.friendImageList.addView(buildImageView(st))
                    }
                }
                for (image in unKnowns.split(",")) {
                    mItemView.friendImageList.addView(buildImageView(image))
                }
                mItemView.friend.showMedia()
                return
            }
            // The probe starts in a new main-thread scope and runs the network call on
            // Dispatchers.IO. Only the first entry is probed, and its result decides how all
            // entries are rendered.
            CoroutineScope(Dispatchers.Main).launch {
                val isImage = withContext(Dispatchers.IO) {
                    try {
                        val url = URL(unKnownStringList[0])
                        val connection = url.openConnection() as HttpURLConnection
                        // A HEAD request with five-second connect and read timeouts fetches
                        // headers only. A 3xx reply with a Location header counts as not an image
                        // and is not followed. Otherwise the entry is an image when Content-Type
                        // begins with "image/" in any letter case, e.g. "IMAGE/PNG". Any
                        // exception, including a malformed URL, gives false.
                        connection.requestMethod = "HEAD"
                        connection.connectTimeout = 5000
                        connection.readTimeout = 5000
                        connection.connect()

                        // 处理重定向
                        val responseCode = connection.responseCode
                        if (responseCode in 300..399 && connection.getHeaderField("Location") != null) {
                            connection.disconnect()
                            false
                        } else {
                            // 检查Content-Type
                            val contentType = connection.contentType
                            contentType != null && contentType.lowercase(
                                Locale.ROOT
                            ).startsWith("image/")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                if (boundData !== data) return@launch
                if (isImage) {
                    mItemView.friendImageList.setVisibility(View.VISIBLE)
                    mItemView.friendImageList.removeAllViews()
                    val unknownImages = data.unKnownMedia.split(",")
                    if (data.media.isNotEmpty()) {
                        val media = data.media.split(",").toTypedArray()
                        for (st in media) {
                            mItemView.friendImageList.addView(buildImageView(st))
                        }
                    }
                    // Marking the message "mms" in memory makes later binds of the same object
                    // take the mms branch and skip the probe.
                    data.msgType = "mms"
                    for (image in unknownImages) {
                        mItemView.friendImageList.addView(buildImageView(image))
                    }
                    mItemView.friend.showMedia()
                } else {
                    // Not an image: the same chip rendering as for own messages, each chip
                    // inflated from the layout chosen by isMySelf.
                    unKnownImageList.setVisibility(View.VISIBLE)
                    for (string in unKnownStringList) {
                        val view = LayoutInflater.from(mActivity)
                            .inflate(
                                if (data.isMySelf) R.layout.X else R.layout.W,
                                null
                            )
                        val holder = view.findViewById<OperationHolder>(R.id.Q8)
                        holder.setText(string)
                        val params =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        unKnownImageList.addView(view, params)
                        holder.setOnClickListener { v: View? ->
                            ToastUtils2.instance.openUrl(
                                mActivity,
                                string
                            )
                        }
                        holder.setOnLongClickListener { v1: View ->
                            showTextMenu(string, v1)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error("ChatRoomItemViewHolder renderingUnknownList Exception : ${e.message}")
        }
    }

    /**
     * Renders each comma-separated entry of data.voice as one voice row. It takes the clip URL
     * from the entry and any transcription from data.speech, downloads the clip, and binds it once
     * the file is local. The list is emptied first, so a reused holder shows only this message's
     * clips.
     */
    private fun renderVoiceList(
        voiceList: LinearLayout,
        position: Int,
        data: MessageVO,
        currentVoicePath: String,
        progressMap: HashMap<String, Int>,
        isMyself: Boolean
    ) {
        voiceList.removeAllViews()
        voiceList.setVisibility(View.VISIBLE)
        val voiceUrlList =
            data.voice.split(",")
                .toTypedArray()
        for (i in voiceUrlList.indices) {
            val voiceUrl = voiceUrlList[i]
            // Only the first WEB_URL match in an entry is used, and an entry with no match adds no
            // row. If the match still contains the field separator, the part before it is the clip
            // URL.
            val urlPattern = Patterns.WEB_URL
            val urlMatcher = urlPattern.matcher(voiceUrl)
            if (urlMatcher.find()) {
                val url0 = urlMatcher.group(0)
                if (url0 != null) {
                    val url =
                        if (url0.contains("<->:#@#@#:<->")) url0.split("<->:#@#@#:<->")
                            .toTypedArray()[0] else url0
                    // data.speech holds records split by the longer marker, each record holding
                    // fields split by the shorter one. The record containing url0 supplies its
                    // second field as the transcription. For example, a record of "U", the field
                    // marker and "hi" gives "hi" for url0 "U". When data.speech does not contain
                    // url0 or no record matches, the transcription is empty.
                    val speechList =
                        if (data.speech.contains(url0)) data.speech.split("<->:#@#@^@#@#:<->")
                            .toTypedArray() else null
                    val speech =
                        if (speechList != null) speechList.find { x -> x.contains(url0) }
                            ?.split("<->:#@#@#:<->")
                            ?.get(1) ?: ""
                        else ""
                    val binding = VoiceItemBinding.inflate(mActivity.layoutInflater)
                    binding.root.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    voiceList.addView(binding.root)
                    // The download spinner is shown as soon as the row is added, and onSuccess
                    // hides it.
                    binding.downloadProgress.setVisibility(View.VISIBLE)
                    binding.downloadProgress.show()
                    // 显示语音转文字结果
                    if (!StringUtils.instance.isEmptyText(speech)) {
                        binding.speechLayout.setVisibility(View.VISIBLE)
                        if (speech == "tel.pingme->loadingSpeech") {
                            binding.speechText.setVisibility(View.GONE)
                            binding.speechStatus.setVisibility(View.GONE)
                            binding.speechProgress.setVisibility(View.VISIBLE)
                            binding.speechProgress.show()
                        } else if (speech.startsWith("#Error-Notice#")) {
                            binding.speechText.setVisibility(View.GONE)
                            binding.speechProgress.setVisibility(View.GONE)
                            binding.speechStatus.setDrawable(R.mipmap.H1)
                            binding.speechStatus.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                ResourceUtils.instance.getDimension(R.dimen.c).toFloat()
                            )
                            binding.speechStatus.text = speech.substring(14)
                        } else {
                            binding.speechText.setVisibility(View.VISIBLE)
                            binding.speechText.text = speech
                            binding.speechProgress.setVisibility(View.GONE)
                            binding.speechStatus.setDrawable(R.mipmap.o1)
                            binding.speechStatus.setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                ResourceUtils.instance.getDimension(R.dimen.b).toFloat()
                            )
                            binding.speechStatus.text = ResourceUtils.instance.getString(R.string.r8)
                        }
                    } else {
                        binding.speechLayout.setVisibility(View.GONE)
                    }
                    // The cache key is the hash of the URL followed by the message timestamp, so
                    // repeated binds of the same message ask the loader for the same key.
                    Downloader.instance.getDownloader(mActivity).download(
                        Constants.zero,
                        "$url${data.timeStamp}".hashCode().toString(),
                        url,
                        object : DownloadListener {
                            override fun onSuccess(
                                task: DownloadTask?,
                                file: File
                            ) {
                                // The absolute path of the downloaded file becomes the key for
                                // this clip's playback state in bindVoiceItem.
                                Logger.debug("onDownload Success path:$file")
                                binding.downloadProgress.hide()
                                bindVoiceItem(
                                    binding.root,
                                    file.absolutePath,
                                    currentVoicePath,
                                    progressMap
                                )
                                // Long-pressing the friend bubble is forwarded to the voice
                                // holder, so both open the same voice menu.
                                mItemView.friend.setOnLongClickListener {
                                    binding.voiceHolder.performLongClick()
                                }
                                // The first menu item calls onItemBound with this row's position
                                // and message. The second opens a ZipSelectDialog, and the chosen
                                // item's tag2 is sent with the clip URL through onVoiceSelected.
                                binding.voiceHolder.setOnLongClickListener {
                                    val location = intArrayOf(0, 0)
                                    binding.voiceHolder.getLocationInWindow(location)
                                    val builder =
                                        PopupMenuBuilder(mActivity)
                                            .setLocation(
                                                intArrayOf(
                                                    location[0],
                                                    location[1],
                                                    location[0] + binding.voiceHolder.measuredWidth,
                                                    location[1] + binding.voiceHolder.measuredHeight,
                                                    binding.voiceHolder.touchX,
                                                    binding.voiceHolder.touchY
                                                )
                                            )
                                    builder.addItem(
                                        MessageItem(
                                            R.string.b1,
                                            {
                                                // This position is the renderVoiceList argument
                                                // captured when the download finished, unlike
                                                // bindVoiceItem's callbacks, which read the holder
                                                // field when tapped.
                                                listener?.onItemBound(position, data)
                                            },
                                            true
                                        )
                                    )
                                    builder.addItem(
                                        MessageItem(
                                            R.string.B7,
                                            {
                                                val dialog = ZipSelectDialog(
                                                    mActivity,
                                                    object : ItemCallback<ZipVO> {
                                                        override fun onItemSelected(item: ZipVO) {
                                                            Logger.info("select voice: $url")
                                                            listener?.onVoiceSelected(
                                                                url,
                                                                item.tag2,
                                                                position
                                                            )
                                                        }
                                                    }
                                                )

                                                BuilderPopupWindow.showDialog(dialog)
                                            }
                                        )
                                    )

                                    builder.build().show()

                                    true
                                }
                            }

                            override fun onFailure(
                                task: DownloadTask?,
                                errorType: Int,
                                msg: String
                            ) {
                                // A failed download is only logged; no voice controls are bound
                                // for this entry.
                                Logger.error("onDownload Failed errorType:$errorType msg:$msg")
                            }
                        }
                    )
                }
            }
        }
    }

    // 实现MessageListener接口（语音播放回调）
    override fun onVoiceTick(path: String) {
        // Ignores paths whose views this holder does not own. Each tick advances one second,
        // animated on API 24 and later, where the two-argument setProgress exists. When the bar is
        // already at its max, the clip is seeked back to zero and playback is reported stopped
        // with an empty path.
        val view = voiceViews[path] ?: return
        val seekBar = view.findViewById<SeekBar>(R.id.z6)
        if (seekBar.max > seekBar.progress) {
            if (Build.VERSION.SDK_INT >= 24) {
                seekBar.setProgress(seekBar.progress + 1, true)
            } else {
                seekBar.setProgress(seekBar.progress + 1)
            }
        } else {
            listener?.onVoiceSeek(path, 0)
            listener?.onVoicePlay("", false, position)
        }
    }

    /**
     * Reacts only when the path belongs to this holder, then reports a stop with an empty path,
     * the same call onVoiceTick makes at the end of a clip.
     */
    override fun onVoiceStop(path: String) {
        voiceViews[path] ?: return
        listener?.onVoicePlay("", false, position)
    }

    /**
     * Fills the row for one message. progressMap is shared with the caller and is written here
     * when a playing clip is tapped. currentVoicePath must be the local file path of the playing
     * clip to match. Own and other messages take separate branches, each hiding the opposite
     * layout.
     */
    fun bind(
        data: MessageVO,
        position: Int,
        currentVoicePath: String,
        progressMap: HashMap<String, Int>,
        listener: MessageAdapter.MessageActionListener
    ) {
        voiceViews.clear()
        this.position = position
        this.listener = listener
        boundData = data
        if (data.isMySelf) {
            mItemView.friendLayout.setVisibility(View.GONE)
            mItemView.myselfLayout.setVisibility(View.VISIBLE)
            // 处理媒体（图片）
            if (StringUtils.instance.isEmptyText(data.media) &&
                    StringUtils.instance.isEmptyText(data.mediaLocal)) {
                mItemView.myselfImageList.setVisibility(View.GONE)
                mItemView.myself.hideMedia()
            }else {
                mItemView.myselfImageList.setVisibility(View.VISIBLE)
                mItemView.myselfImageList.removeAllViews()
                var mediaLocalList: List<String> = ArrayList<String>(10)
                if (!TextUtils.isEmpty(data.mediaLocal)) mediaLocalList = data.mediaLocal.split(",")
                var mediaList: List<String> = ArrayList<String>(10)
                if (!TextUtils.isEmpty(data.media)) mediaList = data.media.split(",")
                if (mediaLocalList.isNotEmpty()) {
                    for (path in mediaLocalList.toTypedArray()) {
                        // inJustDecodeBounds reads only the dimensions without allocating pixels.
                        // outWidth stays 0 when the file cannot be decoded, for instance after it
                        // was deleted.
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(path, options)
                        n_2.t("local outHeight " + options.outHeight + " outWidth " + options.outWidth)
                        if (options.outWidth == 0) {
                            // When a local file cannot be decoded and remote URLs exist,
                            // mediaLocal is cleared in memory, deleteById is called with the
                            // message id, and the remote images are shown instead. Without remote
                            // URLs nothing is added for that path.
                            if (mediaList.isNotEmpty() && !TextUtils.isEmpty(data.mediaLocal)) {
                                data.mediaLocal = ""
                                val manager = PingMeApplication.mApp.messageDaoManager
                                manager.clearMedia(data.id)
                                for (st in mediaList.toTypedArray()) {
                                    mItemView.myselfImageList.addView(buildImageView(st))
                                }
                            }
                        } else mItemView.myselfImageList.addView(createImageFromFile(path, options))

                    }
                } else if (mediaList.isNotEmpty()) {
                    for (st in mediaList.toTypedArray()) {
                        mItemView.myselfImageList.addView(buildImageView(st))
                    }
                }
                mItemView.myself.showMedia()
            }

            // 处理语音
            if (!StringUtils.instance.isEmptyText(data.voice)) {
                renderVoiceList(
                    mItemView.myselfVoiceList,
                    position,
                    data,
                    currentVoicePath,
                    progressMap,
                    true
                )
            } else {
                mItemView.myselfVoiceList.setVisibility(View.GONE)
            }

            if (StringUtils.instance.isEmptyText(data.content)) {
                mItemView.myselfContent.setVisibility(View.GONE)
            } else {
                mItemView.myselfContent.setVisibility(View.VISIBLE)
                val linkColor =
                    ResourceUtils.instance.getColor(R.color.u)
                mItemView.myselfContent.setTextColor(linkColor)
                val regex ="(^|[\\s.:;?\\-\\]<\\(]|[a-zA-Z0-9_])((https?://|www\\.|pic\\.|web\\.)?[-a-zA-Z0-9;/?:@&=+\$\\|\\_.!~*\\|'()\\[\\]%#,]+(\\.com|\\.net|\\.org|\\.gov|\\.mil|\\.edu|\\.biz|\\.info|\\.pro|\\.name|\\.coop|\\.travel|\\.xxx|\\.idv|\\.aero|\\.museum|\\.mobi|\\.asia|\\.tel|\\.int|\\.post|\\.jobs|\\.cat|\\.co)[a-zA-z0-9_/#]*(\\(\\))?)(?=$|[\\s\\S',\\|\\(\\).:;?\\-\\[\\]>\\)])"
                val wpt = Pattern.compile(regex)
                val matcher = wpt.matcher(data.content)
                val textList = ArrayList<String>()
                val starts = ArrayList<Int>()
                while (matcher.find()) {
                    textList.add(matcher.group(2))
                    starts.add(matcher.start(2))
                }
                val style = SpannableString(data.content)
                for ((i, url) in textList.withIndex()) {
                    // Each address (group 2, without the delimiter before it) is spanned where the
                    // matcher found it, and line breaks are stripped from the URL handed to UrlSpan.
                    val start = starts[i]
                    style.setSpan(
                        UrlSpan(url.replace("\n", ""), linkColor), start, start + (url
                            .length),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Plain text clears the movement method and the long-click menu a previous bind
                // may have set. The long-click menu on the text is attached only when links were
                // found.
                if (textList.isEmpty()) {
                    mItemView.myselfContent.text = data.content
                    mItemView.myselfContent.movementMethod = null
                    mItemView.myselfContent.setOnLongClickListener(null)
                } else {
                    mItemView.myselfContent.text = style
                    mItemView.myselfContent.movementMethod = CustomLinkMovementMethod.getInstance()
                    // The menu is anchored on the own bubble and appears only if that view reports
                    // touch coordinates.
                    mItemView.myselfContent.setOnLongClickListener { v1: View? ->
                        showMessageMenu(
                            data, this.position, this.listener, mItemView.myself, mItemView.friendImageList
                        )
                    }
                }
            }
            mItemView.myself.setBackgroundResource(R.drawable.c)

            mItemView.myselfTime.text = StringUtils.instance.formatTimestamp(data.timeStamp)
            // The low four bits of status hold the send state: 1 shows the sending spinner, 2
            // hides both spinner and status icon, and any other value shows the status icon. For
            // example, status 0x21 masks to 1 and counts as sending.
            if (data.status.and(15) == 1) { // 正在发送为1
                mItemView.myselfProgress.setIndicatorColor(ResourceUtils.instance.getColor(R.color.a))
                mItemView.myselfStatus.setVisibility(View.GONE)
                mItemView.myselfProgress.setVisibility(View.VISIBLE)
                mItemView.myselfProgress.show()
            } else {
                mItemView.myselfProgress.setVisibility(View.GONE)
                if (data.status.and(15) == 2) {
                    mItemView.myselfStatus.setVisibility(View.GONE)
                } else {
                    mItemView.myselfStatus.setVisibility(View.VISIBLE)
                }
            }
            // Tapping the bubble opens media index 0, and long-pressing it opens the general menu
            // with imagePosition -1.
            mItemView.myself.setOnClickListener(MediaClickListener(data, 0, this.listener))
            mItemView.myself.setOnLongClickListener(
                MediaLongClickListener(
                    data, this.position, this.listener, mItemView.myselfImageList
                )
            )
            // Each image gets its own index j, so a tap opens that image and a long press can
            // offer to view it through showMessageMenu.
            if (mItemView.myselfImageList.getChildCount() > 0) {
                for (j in 0 until mItemView.myselfImageList.getChildCount()) {
                    mItemView.myselfImageList[j].setOnLongClickListener(
                        MediaLongClickListener(
                            data, this.position, this.listener, mItemView.myselfImageList, j
                        )
                    )
                    mItemView.myselfImageList[j].setOnClickListener(
                        MediaClickListener(
                            data, j, this.listener
                        )
                    )
                }
            }
            if (!StringUtils.instance.isEmptyText(data.unKnownMedia)) {
                renderUnknownList(data)
            } else {
                mItemView.myselfUnknownList.setVisibility(View.GONE)
            }
        } else {
            n_2.w(data)
            // The other party's images come only from remote URLs and show at placeholder size
            // until loaded.
            if (!StringUtils.instance.isEmptyText(data.media)) {
                mItemView.friendImageList.setVisibility(View.VISIBLE)
                mItemView.friendImageList.removeAllViews()
                for (image in data.media.split(",").toTypedArray()) {
                    mItemView.friendImageList.addView(buildImageView(image))
                }
                mItemView.friend.showMedia()
            } else {
                mItemView.friendImageList.setVisibility(View.GONE)
                mItemView.friend.hideMedia()
            }
            if (!StringUtils.instance.isEmptyText(data.unKnownMedia)) {
                // Runs before the image listeners below are attached. Images the mms branch adds
                // synchronously therefore get click and long-click listeners, while images added
                // later by the network probe do not.
                renderUnknownList(data)
            } else {
                mItemView.friendUnknownList.setVisibility(View.GONE)
            }
            mItemView.myselfLayout.setVisibility(View.GONE)
            mItemView.friendLayout.setVisibility(View.VISIBLE)

            if (!StringUtils.instance.isEmptyText(data.voice)) {
                renderVoiceList(
                    mItemView.friendVoiceList,
                    position,
                    data,
                    currentVoicePath,
                    progressMap,
                    false
                )
            } else {
                mItemView.friendVoiceList.setVisibility(View.GONE)
            }
            // A voicemail shows only a label from resources followed by ": " in place of the
            // content. The text's long-click menu is set again below only when links are found.
            mItemView.friendContent.setOnLongClickListener(null)
            if (data.isVoiceMail) {
                mItemView.friendContent.setVisibility(View.VISIBLE)
                mItemView.friendContent.text =
                    ResourceUtils.instance.getString(R.string.G9) + ": "
            } else if (StringUtils.instance.isEmptyText(data.content)) {
                mItemView.friendContent.setVisibility(View.GONE)
            } else {
                mItemView.friendContent.setVisibility(View.VISIBLE)
                mItemView.friendContent.text = data.content

                // When highlightText is set, only its first occurrence becomes a HighlightSpan and
                // URL detection is skipped. If the text is not found, the content is shown with no
                // span.
                if (!TextUtils.isEmpty(data.highlightText)) {
                    val style = SpannableString(data.content)
                    val index = data.content.indexOf(data.highlightText)
                    if (index != -1) {
                        val linkColor = ResourceUtils.instance
                            .getColor(R.color.r)
                        style.setSpan(
                            HighlightSpan(data, linkColor), index, index + data.highlightText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    mItemView.friendContent.text = style
                    mItemView.friendContent.movementMethod = CustomLinkMovementMethod.getInstance()
                } else {
                    val regex ="(^|[\\s.:;?\\-\\]<\\(]|[a-zA-Z0-9_])((https?://|www\\.|pic\\.|web\\.)?[-a-zA-Z0-9;/?:@&=+\$\\|\\_.!~*\\|'()\\[\\]%#,]+(\\.com|\\.net|\\.org|\\.gov|\\.mil|\\.edu|\\.biz|\\.info|\\.pro|\\.name|\\.coop|\\.travel|\\.xxx|\\.idv|\\.aero|\\.museum|\\.mobi|\\.asia|\\.tel|\\.int|\\.post|\\.jobs|\\.cat|\\.co)[a-zA-z0-9_/#]*(\\(\\))?)(?=$|[\\s\\S',\\|\\(\\).:;?\\-\\[\\]>\\)])"
                    val wpt = Pattern.compile(regex)
                    val matcher = wpt.matcher(data.content)
                    n_2.t(data.content)
                    val textList = ArrayList<String>()
                    val starts = ArrayList<Int>()
                    while (matcher.find()) {
                        textList.add(matcher.group())
                        starts.add(matcher.start())
                    }
                    val style = SpannableString(data.content)
                    for ((i, url) in textList.withIndex()) {
                        n_2.t("Extracted URL: $url")
                        val start = starts[i]
                        // For the other party's messages spaces are removed as well, while the
                        // span still covers the original match length.
                        val url1 = url.replace("\n", "").replace(" ", "")
                        val linkColor =
                            ResourceUtils.instance.getColor(R.color.r)
                        style.setSpan(
                            UrlSpan(url1, linkColor), start, start + (url.length), Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    if (textList.isEmpty()) {
                        mItemView.friendContent.text = data.content
                        mItemView.friendContent.movementMethod = null
                    } else {
                        mItemView.friendContent.text = style
                        mItemView.friendContent.movementMethod = CustomLinkMovementMethod.getInstance()
                        mItemView.friendContent.setOnLongClickListener { v1: View? ->
                            showMessageMenu(
                                data, this.position,
                                this.listener, mItemView.friend, mItemView.friendImageList
                            )
                        }
                    }
                }
            }
            mItemView.friend.setBackgroundResource(R.drawable.d)
            mItemView.friendTime.text = StringUtils.instance.formatTimestamp(data.timeStamp)
            if (StringUtils.instance.isEmptyText(data.voice)) { // 语音消息不需要设置
                mItemView.friend.setOnClickListener(MediaClickListener(data, 0, this.listener))
                mItemView.friend.setOnLongClickListener(
                    MediaLongClickListener(
                        data, this.position, this.listener, mItemView.friendImageList
                    )
                )
                // Same per-image wiring as for own messages, done only for non-voice messages.
                if (mItemView.friendImageList.childCount > 0) {
                    for (j in 0 until mItemView.friendImageList.childCount) {
                        mItemView.friendImageList[j].setOnLongClickListener(
                            MediaLongClickListener(
                                data, this.position, this.listener, mItemView.friendImageList, j
                            )
                        )
                        mItemView.friendImageList[j].setOnClickListener(
                            MediaClickListener(
                                data, j, this.listener
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the long-press menu for a bubble or an image. Touch coordinates come only from an
     * OperationHolder or a RoundedImageView2; without them false is returned and the long click is
     * not consumed. The first item views an image when the message has no text or a specific image
     * was pressed, and images exist; otherwise it copies non-empty text.
     */
    fun showMessageMenu(
        data: MessageVO,
        position: Int,
        listener: PositionedCallback<MessageVO>?,
        v: View,
        friendImageList: LinearLayout,
        imagePosition: Int = -1,
    ): Boolean {
        n_2.w(data)
        var touchX = -1
        var touchY = -1
        if (v is OperationHolder) {
            touchX = v.touchX
            touchY = v.touchY
        } else if (v is RoundedImageView2) {
            touchX = v.touchX
            touchY = v.touchY
        }
        if (touchX == -1 || touchY == -1) return false
        val bounds = IntArray(6)
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)
        bounds[0] = location[0]
        bounds[1] = location[1]
        bounds[2] = location[0] + v.measuredWidth
        bounds[3] = location[1] + v.measuredHeight
        bounds[4] = touchX
        bounds[5] = touchY
        n_2.w(bounds)
        val builder = PopupMenuBuilder(mActivity)
            .setLocation(
                intArrayOf(
                    location[0],
                    location[1],
                    location[0] + v.measuredWidth,
                    location[1] + v.measuredHeight,
                    touchX,
                    touchY
                )
            )
        if ((StringUtils.instance.isEmptyText(data.content) || imagePosition > -1) && friendImageList.childCount > 0) {
            builder.addItem(
                MessageItem(
                    R.string.ed,
                    viewImage@{
                        // imagePosition indexes the strip, where media images come first and
                        // unknown images follow. For example, media "a,b" and unknown "c" with
                        // imagePosition 2 gives unknownList[2 - 2] = "c". An index past both lists,
                        // or -1 (the whole bubble, no image view), does nothing.
                        val imageView = friendImageList.getChildAt(imagePosition) as? ImageView
                            ?: return@viewImage
                        val drawable = imageView.drawable
                        val mediaList = data.media.split(",")
                        val unknownList = data.unKnownMedia.split(",")
                        if (data.media.isNotEmpty() && imagePosition < mediaList.size) {
                            ImageSaver
                                .saveWithTimestamp(
                                    drawable, mediaList[imagePosition],
                                    mActivity
                                )
                        } else if (data.unKnownMedia.isNotEmpty() && ((imagePosition - mediaList.size) < unknownList.size) && imagePosition - mediaList.size >= 0) {
                            ImageSaver
                                .saveWithTimestamp(
                                    drawable, unknownList[imagePosition - mediaList.size],
                                    mActivity
                                )
                        }
                    }
                )
            )
        } else if (!StringUtils.instance.isEmptyText(data.content)) {
            builder.addItem(
                MessageItem(
                    R.string.O0,
                    {
                        val clipboard =
                            PingMeApplication.mApp
                                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("text", data.content)
                        clipboard.setPrimaryClip(clip)
                    }
                )
            )
        }
        // This item is added for every message regardless of content.
        builder.addItem(
            MessageItem(
                R.string.b1,
                {
                    listener?.onItemBound(
                        position, data
                    )
                },
                true
            )
        )
        builder.build().show()
        return true
    }

    /**
     * Forwards the message and media index to onMediaClick; nothing happens when no listener was
     * given.
     */
    inner class MediaClickListener(
        private val data: MessageVO,
        private val mediaPosition: Int,
        private val listener: MessageAdapter.MessageActionListener?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (listener != null) {
                listener.onMediaClick(data, mediaPosition)
            }
        }
    }

    /**
     * Long-press handler that calls showMessageMenu with the image index it was created with, -1
     * meaning the whole bubble.
     */
    inner class MediaLongClickListener(
        private val data: MessageVO,
        private val position: Int,
        private val listener: PositionedCallback<MessageVO>?,
        private val friendImageList: LinearLayout,
        private val imagePosition: Int = -1
    ) : View.OnLongClickListener {

        override fun onLongClick(v: View): Boolean {
            return showMessageMenu(
                data, position, listener, v, friendImageList,
                imagePosition
            )
        }
    }


    /**
     * Draws the link in the given color with an underline; a tap opens url through an ACTION_VIEW
     * chooser.
     */
    inner class UrlSpan(private val url: String, private val color: Int) : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            //点击事件
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            n_2.t(url)
            n_2.t(url.uppercase())
            var s =
                if (url.uppercase().startsWith("HTTP://") || url.uppercase()
                        .startsWith("HTTPS://")
                ) url else {
                    n_2.t(url)
                    "http://$url"
                }
            n_2.t(s)
            n_2.t(s.uppercase())
            if (s.uppercase()
                    .startsWith("HTTPS")
            ) s = "https://" + s.substring(8) else if (s.uppercase()
                    .startsWith("HTTP")
            ) s = "http://" + s.substring(7)
            n_2.t(s)
            val uri = Uri.parse(s)
            intent.data = uri
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent.resolveActivity(mActivity.packageManager) != null) {
                //检查该包名的应用是否存在，避免出现崩溃情况
                mActivity.startActivity(Intent.createChooser(intent, ""))
            }
        }
    }

    /**
     * Underlined, colored span over the highlighted text; tapping it routes through AppRouter to
     * the message's highlightTarget.
     */
    inner class HighlightSpan(private val data: MessageVO, private val color: Int) :
        ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = true
        }

        override fun onClick(widget: View) {
            n_2.w(data)
            AppRouter.instance.navigateToTarget(mActivity, data.highlightTarget)
        }
    }
}
