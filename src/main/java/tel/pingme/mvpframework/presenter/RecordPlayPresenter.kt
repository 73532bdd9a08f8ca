/*
 * Plays back a room's recorded audio files through one MediaPlayer and lists the room's recordings
 * on a RecordListView. loadRecordings fetches the history for roomId. prepareRecord must run
 * before togglePlay or seekTo can act, because both do nothing while player is null. togglePlay
 * and release share the playing flag and the code-1 tick message of progressHandler, which starts
 * and stops along with playback.
 */
package tel.pingme.mvpframework.presenter

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileInputStream
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.greendao.entry.RecordVO
import tel.pingme.mvpframework.model.RecordModel
import logging.Logger
import app.ui.view.RecordListView

class RecordPlayPresenter(activity: BaseActivity, private val roomId: String) : BasePresenter<RecordListView>(activity) {
    private val recordModel = RecordModel()
    private var player: MediaPlayer? = null
    private var playing = false
    // Re-posts itself every second while playing and notifies the view on each tick
    private val progressHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Only message code 1 counts as a tick; once the view detaches, no new tick is posted
            // and the chain stops.
            if (msg.what!= 1)
                return
            if (!isViewAttached)
                return
            sendEmptyMessageDelayed(1, 1000L)
            getView()?.onRecordsEmpty()
        }
    }

    fun loadRecordings() {
        if (!isViewAttached)
            return
        getActivity().subscribeSimple("getRecordings", recordModel.getRecordHistory(roomId), Consumer {
            getView()?.showRecords(it)
        }, Consumer {
            Logger.e(it)
        })
    }

    fun togglePlay(): Boolean {
        // The flag flips before it is used, so the returned value is the new state: true means
        // playback has just started or resumed.
        playing = playing.not()
        if (playing) {
            player?.start()
            progressHandler.sendEmptyMessageDelayed(1, 1000L)
        } else {
            player?.pause()
            // Removing the pending code-1 messages ends the self-reposting tick chain.
            progressHandler.removeMessages(1)
        }
        return playing
    }

    fun prepareRecord(record: RecordVO) {
        getActivity().subscribeSimple("prepareRecord", Observable.create({ emitter: ObservableEmitter<Boolean> ->
            playing = false
            // A new player is made for each record, and playing has already been reset to false,
            // so the next togglePlay starts this record.
            player = MediaPlayer()
            player?.setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            FileInputStream(File(record.fileName)).use { player?.setDataSource(it.fd) }
            player?.setOnPreparedListener {
                Logger.log("${record.fileName} 准备完毕")
            }
            // prepare() blocks until the file is ready, so the emitter sends false only once the
            // player can be started.
            player?.prepare()
            player?.isLooping = false
            emitter.onNext(playing)
        }), Consumer<Any> {
            Logger.log("prepareRecord ${record.fileName}")
        }, Consumer {
            Logger.e(it)
        })
    }

    fun seekTo(progress: Int) {
        // progress is in seconds and MediaPlayer.seekTo takes milliseconds, so 7 becomes 7000.
        player?.seekTo(progress * 1000)
    }

    fun release() {
        progressHandler.removeMessages(1)
        // Errors from stop or release are logged and not rethrown, and playing is still reset
        // afterwards.
        try {
            player?.stop()
            player?.release()
        } catch (e: Exception) {
            Logger.e(e)
        }
        player = null
        playing = false
    }
}
