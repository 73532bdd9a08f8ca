/*
 * Plays back recorded audio for one room. loadRecordings fetches the room's chat history and
 * passes the list to the view. prepareRecord builds a new MediaPlayer for the file at a chosen
 * item's note path, and togglePlayback, seekTo and stopPlayback then control that player. While
 * playing, a one-second Handler tick asks the view to update the playback time. After stopPlayback
 * releases and clears the player, togglePlayback only flips the flag and the timer until the next
 * prepareRecord.
 */
package tel.pingme.mvpframework.presenter

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Message
import app.base.BasePresenter
import app.model.ContactItem
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File
import java.io.FileInputStream
import tel.pingme.base.BaseActivity
import views.RecordingView
import app.repository.ChatHistoryRepository
import logging.Logger

class RecordingPresenter(activity: BaseActivity, roomId: String) :
    BasePresenter<RecordingView>(activity) {

    private val roomId: String
    private val timerHandler: TimerHandler
    private var mediaPlayer: MediaPlayer? = null
    private var playing: Boolean = false
    private val repository: ChatHistoryRepository

    init {
        this.roomId = roomId
        timerHandler = TimerHandler()
        repository = ChatHistoryRepository()
    }

    /**
     * Posts message 1 again each second while the view is attached; once the view detaches, no new
     * message is sent and the ticks stop.
     */
    inner class TimerHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                if (!isViewAttached) return
                sendEmptyMessageDelayed(1, 1000L)
                getView()?.updatePlaybackTime()
            }
        }
    }

    fun loadRecordings() {
        if (!isViewAttached) return
        getActivity().subscribeSimple(
            "getRecordings", repository.getChatHistory(roomId),
            { showRecordings(this, it) },
            { onRecordingsLoadError(it) }
        )
    }

    /**
     * The flag is flipped first, so the first call after prepareRecord starts playback and
     * schedules the first tick.
     */
    fun togglePlayback(): Boolean {
        playing = !playing
        if (playing) {
            mediaPlayer?.start()
            timerHandler.sendEmptyMessageDelayed(1, 1000)
        } else {
            mediaPlayer?.pause()
            timerHandler.removeMessages(1)
        }
        return playing
    }

    fun prepareRecord(r: ContactItem) {
        getActivity().subscribeSimple("prepareRecord",
            Observable.create<Boolean> { preparePlayer(this, r, it) },
            { onPrepareRecordSuccess(r, it) },
            { onPrepareRecordError(it) })
    }

    /**
     * The argument is in seconds, and MediaPlayer.seekTo takes milliseconds, so 5 becomes 5000.
     */
    fun seekTo(i: Int) {
        mediaPlayer?.seekTo(i * 1000)
    }

    fun stopPlayback() {
        // Pending ticks are cancelled first, so no further time updates follow once the player is
        // released.
        timerHandler.removeMessages(1)
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        } catch (e: Exception) {
            Logger.error(e)
        }
        mediaPlayer = null
        playing = false
    }

    // Helper │ 辅助函数

    private fun onRecordingsLoadError(it: Throwable) {
        Logger.error(it)
    }

    private fun showRecordings(
        presenter: RecordingPresenter,
        it: List<ContactItem>
    ) {
        presenter.getView()?.showRecordings(it)
    }

    private fun onPlayerPrepared(r: ContactItem, it: MediaPlayer?) {
        Logger.info(r.note + " 准备完毕")
    }

    private fun onPrepareRecordSuccess(r: ContactItem, it: Any) {
        Logger.info("prepareRecord " + r.note)
    }

    private fun onPrepareRecordError(it: Throwable) {
        Logger.error(it)
    }

    private fun preparePlayer(
        presenter: RecordingPresenter,
        r: ContactItem,
        it: ObservableEmitter<Boolean>
    ) {
        presenter.playing = false
        // Any earlier player is released before it is replaced, so only one instance holds the
        // audio resources.
        presenter.mediaPlayer?.release()
        presenter.mediaPlayer = MediaPlayer()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val aa = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            presenter.mediaPlayer!!.setAudioAttributes(aa)
        } else {
            presenter.mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
        val fis = FileInputStream(File(r.note));
        // The stream is closed right after setDataSource returns; the player uses the file
        // descriptor it was given.
        fis.use { f -> presenter.mediaPlayer?.setDataSource(f.getFD()) }
        presenter.mediaPlayer?.setOnPreparedListener { onPlayerPrepared(r, it) }
        presenter.mediaPlayer?.prepare()
        presenter.mediaPlayer?.isLooping = false
        // Emits the flag that was reset to false above.
        it.onNext(playing)
    }


}
