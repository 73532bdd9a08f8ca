/*
 * Lists risk-control entries in a recycler view and fetches them again every time the screen
 * resumes. initViews attaches the adapter and layout manager once. onResume then calls
 * loadRiskControlList, which shows a loading dialog, asks the app model for the list and hands any
 * result to the adapter. Both the success and the error callback close the dialog.
 */
package tel.pingme.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import logging.Logger
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewBindingActivity
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.adapter.ProofIdentityAdapter
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.WrapContentLinearLayoutManager
import app.binding.LinearRecyclerBinding

class ProofIdentityListActivity: BaseViewBindingActivity<LinearRecyclerBinding>() {

    /**
     * Built when the activity object is constructed, so it already exists when initViews attaches
     * it and when results are bound.
     */
    private val adapter = ProofIdentityAdapter(this)

    companion object {
        fun start(activity: BaseActivity) {
            activity.startActivity(Intent(activity, ProofIdentityListActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        // Running the load on every resume, not once in initViews, refreshes the list when the
        // user comes back from another screen.
        loadRiskControlList()
    }
    private fun loadRiskControlList(){
        LoadingDialog.show2(this)
        subscribeSimple(
            "getRiskControlList",
            PingMeApplication.mApp.domain.fetchRiskControlList(),
            {

                // Each callback closes the dialog first, so it is closed whether the request
                // succeeds or fails.
                LoadingDialog.dismissDialog(this)
                adapter.bindData(it)
            },
            {
                LoadingDialog.dismissDialog(this)
                Logger.e(it)
            }
        )
    }



    override fun createBinding(layoutInflater: LayoutInflater): LinearRecyclerBinding {
        return LinearRecyclerBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        mBinding.listView.layoutManager = WrapContentLinearLayoutManager(this)
        mBinding.listView.setHasFixedSize(true)
        mBinding.listView.adapter = adapter

    }
}
