/*
 * Chat message list: binds ChatRoomItemViewHolder rows, plays voice clips and keeps transcriptions.
 */
package tel.pingme.ui.adapter

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tel.pingme.base.BaseActivity
import tel.pingme.been.ImageMediaVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.ui.viewHolder.ChatRoomItemViewHolder
import tel.pingme.widget.PositionedCallback
import tel.pingme.widget.customDialogBuilder.ImagePreviewDialogBuilder

/**
 * Keeps its own copy of the messages, a saved playback position per voice path, and at most one
 * MediaPlayer. Every holder it creates is remembered so playback ticks and stops reach each row.
 */
class MessageAdapter(
    private val activity: BaseActivity,
    private val handler: VoiceActionHandler
) : RecyclerView.Adapter<ChatRoomItemViewHolder>() {

    interface VoiceActionHandler {
        /**
         * Each pair has a default chain: onSpeechRequested falls to onSpeechToText and
         * onMessageClicked to onMessageAction. An implementer may override either name, and the
         * adapter always calls the first.
         */
        fun onSpeechRequested(url: String, language: String, position: Int) = onSpeechToText(url, language, position)
        fun onSpeechToText(url: String, language: String, position: Int) {}
        fun onMessageClicked(position: Int, m: MessageVO) = onMessageAction(position, m)
        fun onMessageAction(position: Int, m: MessageVO) {}
    }

    interface MessageListener {
        fun onVoiceTick(path: String)
        fun onVoiceStop(path: String)
    }

    interface MessageActionListener : PositionedCallback<MessageVO> {
        fun onVoicePlay(path: String, play: Boolean, position: Int)
        fun onVoiceSeek(path: String, progress: Int)
        fun onVoiceSelected(url: String, language: String, position: Int)
        fun onMediaClick(m: MessageVO, mediaPosition: Int)
    }

    private val messages = ArrayList<MessageVO>()
    /**
     * Positions are in whole seconds, keyed by file path; 12 seeks to 12000 ms. Holders receive
     * the map in bind.
     */
    private val progressMap = HashMap<String, Int>()
    /**
     * Grows with each created holder and is emptied only by release.
     */
    private val holders = HashSet<ChatRoomItemViewHolder>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null
    private var currentVoicePath = ""
    /**
     * -1 until a row reports itself through onItemBound.
     */
    private var selected = -1

    private val tick = object : Runnable {
        override fun run() {
            // An empty path means nothing plays, so the loop ends without posting again.
            if (currentVoicePath.isEmpty()) return
            holders.forEach { it.onVoiceTick(currentVoicePath) }
            // Repeats once a second on the main looper for as long as a clip plays.
            mainHandler.postDelayed(this, 1000)
        }
    }

    private val actionListener = object : MessageActionListener {
        override fun onItemBound(position: Int, m: MessageVO) {
            selected = position
            handler.onMessageClicked(position, m)
        }

        override fun onVoicePlay(path: String, play: Boolean, position: Int) {
            // A stop request stops whatever clip is playing, whatever path it names.
            if (play) startVoice(path) else stopVoice()
        }

        override fun onVoiceSeek(path: String, progress: Int) {
            // Kept even for a clip not playing, so its next start resumes there; 30 gives 30000
            // ms.
            progressMap[path] = progress
            if (path == currentVoicePath) player?.seekTo(progress * 1000)
        }

        override fun onVoiceSelected(url: String, language: String, position: Int) {
            // The row first shows a fixed loading marker for this url; updateSpeech later replaces
            // it with the real text.
            setSpeech(url, "tel.pingme->loadingSpeech", position)
            handler.onSpeechRequested(url, language, position)
        }

        override fun onMediaClick(m: MessageVO, mediaPosition: Int) {
            // media is a comma-separated path list with empty pieces dropped, so "a.jpg,,b.jpg"
            // gives 2 paths. A position outside them shows nothing.
            val paths = m.media.split(",").filter { it.isNotEmpty() }
            if (mediaPosition !in paths.indices) return
            // Each preview entry's id is its index as text.
            val list = paths.mapIndexed { i, p -> ImageMediaVO(ImageMediaVO.Companion.Builder(i.toString(), p)) }
            ImagePreviewDialogBuilder(activity, paths[mediaPosition], list).createDialog().show()
        }
    }

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatRoomItemViewHolder =
        ChatRoomItemViewHolder.create2(activity).also { holders.add(it) }

    override fun onBindViewHolder(holder: ChatRoomItemViewHolder, position: Int) {
        holder.bind(messages[position], position, currentVoicePath, progressMap, actionListener)
    }

    fun setMessages(list: List<MessageVO>) {
        messages.clear()
        messages.addAll(list)
        notifyDataSetChanged()
    }

    fun addMessages(list: List<MessageVO>) {
        val start = messages.size
        messages.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun selectedPosition(): Int = selected

    fun updateSpeech(text: String, url: String, position: Int) = setSpeech(url, text, position)

    fun showSpeechToText(text: String, url: String, position: Int) = setSpeech(url, text, position)

    /**
     * speech holds records joined by one separator, each written as url, a second separator, then
     * text. Every record containing the url is dropped and the new one appended, so each url keeps
     * one latest record. An unknown position is ignored.
     */
    private fun setSpeech(url: String, text: String, position: Int) {
        val m = messages.getOrNull(position) ?: return
        val records = m.speech.split("<->:#@#@^@#@#:<->").filter { it.isNotEmpty() && !it.contains(url) }
        m.speech = (records + "$url<->:#@#@#:<->$text").joinToString("<->:#@#@^@#@#:<->")
        notifyItemChanged(position)
    }

    private fun startVoice(path: String) {
        // Stopping first keeps a single player and clears the previous clip's saved position.
        stopVoice()
        try {
            player = MediaPlayer()
            player?.apply {
                setDataSource(path)
                prepare()
                seekTo((progressMap[path] ?: 0) * 1000)
                setOnCompletionListener { stopVoice() }
                start()
            }
            // Set only after start succeeds. On any failure the catch releases the half-built
            // player and leaves no current path.
            currentVoicePath = path
            mainHandler.postDelayed(tick, 1000)
        } catch (e: Exception) {
            stopVoice()
        }
    }

    private fun stopVoice() {
        // Captured before clearing so holders are told which clip stopped.
        val path = currentVoicePath
        currentVoicePath = ""
        mainHandler.removeCallbacks(tick)
        player?.release()
        player = null
        if (path.isNotEmpty()) {
            // The saved position is dropped on every stop, including completion, so replaying
            // starts from 0.
            progressMap.remove(path)
            holders.forEach { it.onVoiceStop(path) }
        }
    }

    fun release() {
        // Stops playback and forgets holders; holders created afterwards are tracked again.
        stopVoice()
        holders.clear()
    }
}
