/*
 * Lists recording summaries read from the record database. The adapter and layout manager are
 * built with the activity and attached to the list in initViews. Each onResume runs the query
 * again and replaces the adapter's data, so the list is refilled every time the screen comes back.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import app.binding.LinearRecyclerBinding
import app.binding.TitleBarBinding
import io.reactivex.Observable
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseViewBindingActivity
import tel.pingme.been.RecordBriefVO
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.adapter.RecordingAdapter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.WrapContentLinearLayoutManager

class RecordingsActivity : BaseViewBindingActivity<LinearRecyclerBinding>() {
    private lateinit var mToolbarMainTitleBar: TitleBarBinding
    private val layoutManager = WrapContentLinearLayoutManager(this)
    private val recordAdapter = RecordingAdapter(this)

    companion object {
        // Uses request code 254, the same one RecordListActivity.start passes.
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    RecordingsActivity::class.java
                ), 254
            )
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): LinearRecyclerBinding {
        return LinearRecyclerBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()
        // The query runs inside Observable.create, so it happens on subscription, not when this
        // line runs. The value is emitted as Any and cast back in the success handler, and
        // failures are only logged.
        subscribeSimple(
            "getRecordingsHistory",
            Observable.create<Any> {
                it.onNext(PingMeApplication.mApp.recordDaoManager.getRecordBriefs())
            },
            {
                @Suppress("UNCHECKED_CAST")
                recordAdapter.setRecordings(it as List<RecordBriefVO>)
            }, {
                Logger.e(it)
            })
    }

    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = ResourceUtils.getString(R.string.recordings)
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.rightText.visibility = View.VISIBLE
        mToolbarMainTitleBar.rightText.text = ResourceUtils.getString(R.string.toolbar_action)
        mBinding.listView.layoutManager = layoutManager
        mBinding.listView.setHasFixedSize(true)
        mBinding.listView.adapter = recordAdapter
    }

}
