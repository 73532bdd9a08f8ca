/*
 * Shows chat messages and plays their local audio files through one MediaPlayer, one file at a
 * time. Each bound holder gets an OperationListener whose onOperation releases the current player
 * and, for play, prepares a new one on the file path and resumes from the second count kept in
 * progressMap. A handler message then repeats every second, advancing that count and sending
 * onPlayStart to the registered holders until completion or stop. The same listener rewrites a
 * message's speech string, stores seek offsets, opens a media pager for sharing and removes items.
 * currentPath names the file now playing, or is empty.
 */
package app.adapter

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Message
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MessagePagerDialog
import logging.Logger
import com.blankj.utilcode.util.o_2
import java.io.File
import java.io.FileInputStream
import tel.pingme.base.BaseActivity
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.ui.viewHolder.ChatMessageHolder
import tel.pingme.utils.FormatUtils
import tel.pingme.widget.ItemSetter

class SpeechPlayerAdapter(
    private val activity: BaseActivity,
    private val listener: SpeechListener
) : RecyclerView.Adapter<ChatMessageHolder>() {
    /**
     * Bound holders that get play start and end events. They are added once, on bind, and removed
     * in onViewRecycled.
     */
    private val callbacks = mutableListOf<PlaybackCallback>()
    /**
     * Only one player is kept; releasePlayer stops and releases it before another is created.
     */
    private var player: MediaPlayer? = null
    private var data: MutableList<MessageVO> = ArrayList()
    /**
     * Playback position per file path, counted in seconds by the handler ticks and multiplied by
     * 1000 when seeking on prepare.
     */
    private val progressMap: HashMap<String, Int> = HashMap()
    private var currentPath: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessageHolder {
        return ChatMessageHolder.create(activity)
    }

    interface PlaybackCallback {
        fun onPlayStart(path: String)
        fun onPlayEnd(path: String)
    }

    override fun onBindViewHolder(holder: ChatMessageHolder, position: Int) {
        // Captured so onSpeechReady edits the message this row was bound to.
        val item = data[position]
        holder.bindMessage(data[position], position, currentPath,
            progressMap, object : OperationListener {
                override fun onOperation(path: String, play: Boolean, index: Int) {
                    o_2.t("OnOperationListener path $path")
                    try {
                        // Releasing first stops any earlier playback, both before a new file
                        // starts and when playback is stopped.
                        releasePlayer()
                        if (play) {
                            // When a different file was playing, the holders get onPlayEnd for it
                            // before the switch.
                            if (FormatUtils.isBlank(currentPath).not() && currentPath != path) {
                                callbacks.forEach {
                                    it.onPlayEnd(currentPath)
                                }
                            }
                            currentPath = path
                            player = MediaPlayer()
                            player?.isLooping = false
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                player?.setAudioAttributes(
                                    AudioAttributes.Builder()
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .build()
                                )
                            } else {
                                player?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                            }
                            // The descriptor is passed while the stream is open; use closes the
                            // stream after setDataSource returns.
                            FileInputStream(File(path)).use { fis ->
                                player?.setDataSource(
                                    fis.fd
                                )
                            }
                            // Once prepared, playback resumes at the stored count, e.g. 7 seconds
                            // becomes seekTo(7000), then it starts and the one-second ticks begin.
                            player?.setOnPreparedListener {
                                val progress = progressMap[currentPath] ?: 0
                                if (progress != 0) {
                                    player?.seekTo(progress * 1000)
                                }
                                player?.start()
                                progressHandler.sendEmptyMessage(123654)
                            }
                            player?.setOnCompletionListener {
                                // A finished file resets to 0, so its next play starts from the
                                // beginning.
                                progressMap[currentPath] = 0
                                callbacks.forEach {
                                    it.onPlayEnd(currentPath)
                                }
                                currentPath = ""
                                progressHandler.removeMessages(123654)
                            }
                            player?.prepare()
                        } else {
                            // Stopping keeps the stored count, so the next play of this file
                            // resumes where the ticks left off.
                            currentPath = ""
                            progressHandler.removeMessages(123654)
                        }
                    } catch (e: Exception) {
                        Logger.error(e)
                    }
                    // The tapped row is redrawn in every case, including after an exception, so it
                    // reflects the current currentPath.
                    notifyItemChanged(index)
                }

                override fun onSeek(path: String, offset: Int) {
                    // Only the file now playing is seeked live; for any other file the offset is
                    // just stored for its next play.
                    if (path == currentPath) {
                        player?.seekTo(offset)
                    }
                    progressMap[path] = offset
                }

                override fun onSpeechReady(url: String, language: String, position: Int) {
                    val sb = StringBuffer()
                    // Mark every speech segment, or the new url, as loading
                    item.speech.apply {
                        if (contains(url)) {
                            this.split("<->:#@#@^@#@#:<->").forEachIndexed { index, s ->
                                if (index != 0) sb.append("<->:#@#@^@#@#:<->")
                                if (s.contains("<->:#@#@#:<->")) {
                                    sb.append(s.split("<->:#@#@#:<->")[0] + "<->:#@#@#:<->tel.pingme->loadingSpeech")
                                } else {
                                    sb.append(s + "<->:#@#@#:<->tel.pingme->loadingSpeech")
                                }
                            }
                        } else {
                            if (FormatUtils.isBlank(item.speech)) {
                                sb.append(url + "<->:#@#@#:<->tel.pingme->loadingSpeech")
                            } else {
                                sb.append("<->:#@#@^@#@#:<->" + url + "<->:#@#@#:<->tel.pingme->loadingSpeech")
                            }
                        }
                    }
                    item.speech = sb.toString()
                    notifyItemChanged(position)
                    listener.onSpeechReady(url, language, position)
                }

                override fun onShare(item: MessageVO) {
                    o_2.w(item)
                    o_2.w(data)
                    // Messages without media are not shared; the pager gets only the messages that
                    // have media and opens on the tapped message's first media item.
                    if (FormatUtils.isBlank(item.media)) {
                        return
                    }
                    val listTem = mutableListOf<MessageVO>()
                    data.forEach {
                        if (FormatUtils.isBlank(it.media)) {
                            return@forEach
                        }
                        listTem.add(it)
                    }
                    MessagePagerDialog(activity, FormatUtils.firstMediaItem(item.media), listTem)
                        .createDialog()
                        .show()
                }

                override fun insertAt(index: Int, item: MessageVO) {
                    // An index outside data is ignored; otherwise the item at index is removed and
                    // the given item is handed to the outer listener's insertAt.
                    if (data.isNotEmpty() && data.size > index) {
                        data.removeAt(index)
                        notifyDataSetChanged()
                        notifyItemRangeChanged(index, data.size - index)
                        listener.insertAt(index, item)
                    }
                }
            })
        // Each holder is registered once; the membership check stops duplicates when a holder is
        // bound again.
        if (holder !in callbacks) callbacks.add(holder)
    }

    override fun onViewRecycled(holder: ChatMessageHolder) {
        super.onViewRecycled(holder)
        // Recycled holders no longer get play events.
        callbacks.remove(holder)
    }

    /**
     * Each tick sends onPlayStart to the holders, schedules the next tick one second later and
     * adds one second to the current file's count.
     */
    private val progressHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 123654) {
                callbacks.forEach {
                    it.onPlayStart(currentPath)
                }
                sendEmptyMessageDelayed(123654, 1000)
                // E.g. three ticks from 0 leave 3, so a later resume seeks to 3000 ms.
                progressMap[currentPath] = (progressMap[currentPath] ?: 0) + 1
                Logger.info("updateProgress $currentPath: ${progressMap[currentPath]}")
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(list: MutableList<MessageVO>) {
        this.data = list
        notifyDataSetChanged()
    }

    /**
     * An empty list changes nothing, and an empty current list takes the new list itself through
     * setData. Otherwise the items are appended and only the new range is inserted, e.g. 10
     * existing plus 4 new inserts from 10 with count 4.
     */
    fun appendData(list: MutableList<MessageVO>) {
        if (list.isNotEmpty()) {
            if (data.isEmpty()) {
                setData(list)
            } else {
                data.addAll(list)
                notifyItemRangeInserted(data.size - list.size, list.size)
            }
        }
    }

    /**
     * In each segment that contains url, the text after the inner separator is replaced by text,
     * such as the loading marker set by onSpeechReady; the other segments stay unchanged.
     */
    fun updateSpeech(text: String, url: String, position: Int) {
        val speech = data[position].speech
        val array = speech.split("<->:#@#@^@#@#:<->")
        val sb = StringBuffer()
        array.forEachIndexed { index, s ->
            if (index != 0) {
                sb.append("<->:#@#@^@#@#:<->")
            }
            if (s.contains(url)) {
                sb.append(s.split("<->:#@#@#:<->")[0] + "<->:#@#@#:<->" + text)
            } else {
                sb.append(s)
            }
        }
        data[position].speech = sb.toString()
        notifyItemChanged(position)
    }

    /**
     * The ticks are cancelled first so no progress is counted once the player stops; exceptions
     * from stop or release are logged and not rethrown.
     */
    fun releasePlayer() {
        try {
            progressHandler.removeMessages(123654)
            player?.stop()
            player?.release()
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    //<editor-fold desc="Notifier">
    interface SpeechListener : ItemSetter<MessageVO> {
        fun onSpeechReady(url: String, language: String, position: Int)
    }

    /**
     * Besides these calls, the holder's callback also carries onSpeechReady and insertAt through
     * SpeechListener.
     */
    interface OperationListener : SpeechListener {
        fun onOperation(path: String, play: Boolean, position: Int)
        fun onSeek(path: String, offset: Int)
        fun onShare(item: MessageVO)
    }
    //</editor-fold>
}
