/*
 * Shows the recordings for one id from the launching intent and plays them through a
 * RecordPlayPresenter. createPresenter builds the presenter from the bundle's "-RECORD-ID-" value.
 * onRefresh asks it to load recordings, and it answers through showRecords, which fills the header
 * and hands the list to the adapter. Tapping a row releases any current playback and prepares the
 * chosen record; the play button and seek bar then drive the presenter, and each onRecordsEmpty
 * call moves the bar on by one second. The presenter is released on every row change and on
 * destroy.
 */
package tel.pingme.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import com.blankj.utilcode.util.n_2
import app.binding.RecordListBinding
import app.ui.view.RecordListView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseMvpActivity
import tel.pingme.greendao.entry.RecordVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.RecordPlayPresenter
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.ui.adapter.RecordAdapter
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.WrapContentLinearLayoutManager

class RecordListActivity : BaseMvpActivity<RecordPlayPresenter, RecordListBinding>(), RecordListView {

    /**
     * Every row click releases the presenter first, so an earlier record never keeps playing once
     * another row, or null, is chosen. The seek bar counts whole seconds: a recordLong of 65400 ms
     * gives a max of 65. A null item leaves a zero-length bar and a disabled play button.
     */
    private val adapter = RecordAdapter(this, object : RecordAdapter.ItemClickListener {
        override fun onItemClick(item: RecordVO?) {
            presenter?.release()
            if (item != null) {
                presenter?.prepareRecord(item)
                mBinding.totalTime.text = StringUtils.formatDuration(item.recordLong)
                mBinding.seekBar.max = (item.recordLong / 1000).toInt()
                mBinding.playButton.isEnabled = true
            } else {
                mBinding.totalTime.text = StringUtils.formatDuration(0)
                mBinding.seekBar.max = 0
                mBinding.playButton.isEnabled = false
            }
            // Both branches rewind the bar and show the play icon, because the newly prepared
            // record has not started yet.
            mBinding.seekBar.progress = 0
            mBinding.playButton.setDrawable(R.mipmap.ic_record_play)
        }
    })

    override fun needsBundle(): Boolean {
        return true
    }

    override fun createPresenter(): RecordPlayPresenter {
        // The key matches the one start() writes. Extras must be present, and a missing key gives
        // an empty id.
        val roomId = intent.extras!!.getString("-RECORD-ID-", "")
        val presenter = RecordPlayPresenter(this, roomId)
        presenter.attachView(this)
        return presenter
    }

    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = ""
        mBinding.recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.adapter = adapter
        mBinding.playButton.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.colorId49)))
    }

    override fun showRecords(result: List<RecordVO>) {
        n_2.w(result)
        var matched = false
        // Looks up contact names in list order and stops at the first record that has one, so
        // records after it keep whatever toName they already had. Only that record fills the
        // header.
        nextTmp@ for (item in result) {
            item.toName = PingMeApplication.mApp.contactManager.findNameByPhone(item.toTelCode, item.toNumber)
            if (StringUtils.isEmpty(item.toName)) {
                continue@nextTmp
            }
            // An empty tag, or one whose first character StringUtils.isSpecialChar flags, shows
            // the default icon instead of the tag text.
            if (StringUtils.isEmpty(item.tag) || StringUtils.isSpecialChar(item.tag!![0])) {
                mBinding.titleBrief.text = ""
                ToastUtils2.setDefaultIcon(mBinding.titleBrief)
            } else {
                mBinding.titleBrief.text = item.tag
                mBinding.titleBrief.setDrawable(R.drawable.drawableId36)
            }
            mBinding.nameText.text = item.toName
            mBinding.nameText.visibility = View.VISIBLE
            if (StringUtils.isEmpty(item.toTelCode)) {
                mBinding.numberText.text = item.toNumber
            } else {
                // With a code, the number reads "(+" code ")" number; for example, code 1 and
                // number 5550100 give "(+1)5550100".
                mBinding.numberText.text = ("(+" + item.toTelCode + ")" + item.toNumber)
            }
            matched = true
            break
        }
        if (!matched) {
            // No record has a known contact name: show only the first record's number
            mBinding.titleBrief.text = ""
            ToastUtils2.setDefaultIcon(mBinding.titleBrief)
            mBinding.nameText.visibility = View.GONE
            // This path reads result[0], so it expects at least one record.
            if (StringUtils.isEmpty(result[0].toTelCode)) {
                mBinding.numberText.text = result[0].toNumber
            } else {
                mBinding.numberText.text = ("(+" + result[0].toTelCode + ")" + result[0].toNumber)
            }
        }
        // The adapter always gets the full list, including records whose names were never looked
        // up.
        adapter.setRecords(result)
    }

    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }

    override fun onRefresh() {
        super.onRefresh()
        presenter?.loadRecordings()
    }

    override fun setupBackButton() {
        super.setupBackButton()
        mBinding.playButton.setOnClickListener {
            // A true result from togglePlay means playback is now running. If the bar was moved
            // first, the presenter seeks to that second, so playback starts from the bar position
            // instead of the beginning.
            if (presenter?.togglePlay() == true) {
                mBinding.playButton.setDrawable(R.mipmap.ic_record_pause)
                if (mBinding.seekBar.progress != 0) {
                    presenter?.seekTo(mBinding.seekBar.progress)
                }
            } else {
                mBinding.playButton.setDrawable(R.mipmap.ic_record_play)
            }
        }
        mBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek the player. Progress set in code, as in onRecordsEmpty,
                // just updates the label, which turns seconds back into milliseconds.
                if (fromUser) {
                    presenter?.seekTo(progress)
                }
                mBinding.currentTime.text = StringUtils.formatDuration(progress * 1000L)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    override fun onRecordsEmpty() {
        // Each call adds one second until the bar reaches max. At max it rewinds to 0 and clicks
        // the play button, which toggles the presenter and swaps the icon. With max 65 and
        // progress 0, calls 1 to 65 advance the bar and the 66th rewinds it.
        if (mBinding.seekBar.max > mBinding.seekBar.progress) {
            // Animated setProgress exists only from API 24 (N); older versions set progress
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBinding.seekBar.setProgress(mBinding.seekBar.progress + 1, true)
            } else {
                mBinding.seekBar.progress = mBinding.seekBar.progress + 1
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBinding.seekBar.setProgress(0, true)
            } else {
                mBinding.seekBar.progress = 0
            }
            mBinding.playButton.performClick()
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): RecordListBinding {
        return RecordListBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Stores the id under the key createPresenter reads and starts the activity for a result
         * with request code 254.
         */
        fun start(activity: BaseActivity, roomId: String) {
            val intent = Intent(activity, RecordListActivity::class.java)
            val bundle = Bundle()
            bundle.putString("-RECORD-ID-", roomId)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }
}
