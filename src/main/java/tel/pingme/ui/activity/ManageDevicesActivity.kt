/*
 * Shows the account's devices in a vertical list and lets the user remove them, while
 * DevicePresenter does all data work. The presenter is created already attached to this activity.
 * It loads devices on refresh and reports back through showDevices and onDeviceRemoved, which
 * update the adapter. A removal drops the row at once and then reloads the whole list.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.binding.LinearRecyclerBinding
import app.binding.TitleBarBinding
import app.ui.view.DeviceListView
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.DevicesBeenVO
import tel.pingme.been.DevicesVO
import tel.pingme.mvpframework.presenter.DevicePresenter
import tel.pingme.ui.adapter.DeviceListAdapter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.PositionedCallback
import tel.pingme.widget.WrapContentLinearLayoutManager

class ManageDevicesActivity : BaseMvpActivity<DevicePresenter, LinearRecyclerBinding>(), DeviceListView {

    companion object {

        /**
         * Opens the screen for a result under request code 254, with an empty extras bundle, so
         * the caller's onActivityResult receives the outcome.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, ManageDevicesActivity::class.java).apply {
                putExtras(Bundle())
            }
            activity.startActivityForResult(intent, 254)
        }
    }

    private lateinit var mToolbarMainTitleBar: TitleBarBinding

    /**
     * Whenever the adapter calls onItemBound with a row position and its item, that pair goes to
     * the presenter's deleteDevice. The presenter is read at call time, so a null presenter makes
     * this do nothing.
     */
    private val adapter = DeviceListAdapter(this, object : PositionedCallback<DevicesBeenVO> {

        override fun onItemBound(position: Int, m: DevicesBeenVO) {
            presenter?.deleteDevice(position, m)
        }
    })

    override fun onRefresh() {
        super.onRefresh()
        presenter?.loadDevices()
    }

    override fun showDevices(result: DevicesVO) {
        adapter.setDevices(result)
    }

    override fun onDeviceRemoved(position: Int) {
        adapter.removeDevice(position)
        presenter?.loadDevices()
    }

    override fun createPresenter(): DevicePresenter =
            DevicePresenter(this).also {
                it.attachView(this)
            }

    override fun createBinding(layoutInflater: LayoutInflater): LinearRecyclerBinding = LinearRecyclerBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        getStatusBar()?.text = ResourceUtils.getString(R.string.manageDevicesTitle)
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.let {
            it.tvRight.visibility = View.VISIBLE
            it.tvRight.text = ResourceUtils.getString(R.string.manageDevicesRightText)
        }
        mBinding.listView.apply {
            layoutManager = WrapContentLinearLayoutManager(this@ManageDevicesActivity)
            setHasFixedSize(true)
            // The activity qualifier is needed because inside apply the bare name adapter refers
            // to the RecyclerView's own property.
            adapter = this@ManageDevicesActivity.adapter
        }
    }
}
