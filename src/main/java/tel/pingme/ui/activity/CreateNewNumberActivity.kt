/*
 * Lets the user browse area codes and receive new numbers offered for them, through an
 * AreaCodePresenter whose callbacks feed a NewNumberAdapter. A refresh loads the area code tree,
 * which goes to the adapter. Picking an area in the adapter asks the presenter for virtual phones,
 * and the answer fills the adapter and switches the refresh button between its empty and normal
 * state. The activity is registered on EventBus from initViews until onDestroy, and both a
 * RefreshEvent and error code 400000 make the adapter refresh. A guide panel stays visible until
 * the user closes it, and that choice is saved in UserSettingsManager.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.binding.ActivityCreateNewNumberBinding
import app.binding.TitleBarBinding
import event.ActionEvent2
import event.RefreshEvent
import app.ui.view.NumberSelectionView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.NewNumberVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.mvpframework.presenter.AreaCodePresenter
import tel.pingme.ui.adapter.NewNumberAdapter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.WrapContentLinearLayoutManager

class CreateNewNumberActivity : BaseMvpActivity<AreaCodePresenter, ActivityCreateNewNumberBinding>(),
    NumberSelectionView {


    private lateinit var mToolbarMainTitleBar: TitleBarBinding
    /**
     * Built as a field before the presenter exists; the listener reads presenter only when an area
     * is picked, and the safe call skips the request if the presenter is still null.
     */
    private val numberAdapter = NewNumberAdapter(
        this,
        object : NewNumberAdapter.OnAreaSelectListener {
            override fun onAreaSelected(telCode: String, code: String, type: String, areaCode: String) {
                presenter?.loadVirtualPhone(telCode, code, type, areaCode)
            }

        })

    override fun createPresenter(): AreaCodePresenter =
        AreaCodePresenter(this).apply { attachView(this@CreateNewNumberActivity) }


    override fun needsBundle(): Boolean = true

    override fun createBinding(layoutInflater: LayoutInflater): ActivityCreateNewNumberBinding {
        return ActivityCreateNewNumberBinding.inflate(layoutInflater)
    }

    /**
     * The whole tree goes to the adapter; new numbers are requested only later, when the user
     * picks an area from it.
     */
    override fun getAreaCodeSuccess(result: AreaCodeTreeVO) {
        numberAdapter.setAreaCodeTree(result)
    }

    override fun onPostCreated() {
        super.onPostCreated()

        // The title is the from argument given to start, or an empty string when the bundle has no
        // such key; nothing is set when statusBar is null.
        getStatusBar()?.text = requiredBundle.getString(BUNDLE_FROM, "")
    }

    override fun onNewNumberSuccess(result: NewNumberVO) {
        // An empty list puts the button in its empty state and any other list in its normal state;
        // the adapter receives the result in both cases.
        if (result.numbers.isEmpty()) {
            mBinding.refreshButton.showEmpty()
        } else {
            mBinding.refreshButton.showNormal()
        }


        numberAdapter.setNewNumbers(result)
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the adapter can be updated
     * directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: RefreshEvent) {
        numberAdapter.onRefresh()

    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        // 400000: no data for the request
        if (returnCode == 400000) {
            // The loading view is hidden here before the adapter refreshes.
            hideLoading()
            numberAdapter.onRefresh()
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        // Every refresh reloads the area code tree from the presenter after the base refresh work
        // has run.
        presenter?.loadAreaCodes()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 254 with result code 265 is handled. The screen closes only when the extras
        // carry "success" set to true. 254 is also the request code that start uses for this
        // activity.
        if (requestCode == 254 && resultCode == 265) {
            if (data != null && data.extras!!.getBoolean(
                    "success",
                    false
                )
            ) {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in initViews so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setupBackButton() {
        super.setupBackButton()
        // The refresh button asks the adapter to reload; it does not call the presenter.
        mBinding.refreshButton.setOnClickListener {
            numberAdapter.reload()
        }
    }

    override fun initViews() {
        super.initViews()
        // EventBus rejects a second register of the same subscriber, so initViews must run only
        // once for each instance.
        EventBus.getDefault().register(this)


        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        mToolbarMainTitleBar.rightText.visibility = View.VISIBLE
        mToolbarMainTitleBar.rightText.text = ResourceUtils.getString(R.string.S0)


        mBinding.refreshButton.text = ResourceUtils.getString(R.string.E0)

        mBinding.recyclerView.setHasFixedSize(true)
        mBinding.recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        mBinding.recyclerView.adapter = numberAdapter

        // The guide shows while the setting is on; only the close button turns the setting off,
        // and the action button leaves it on.
        if (UserSettingsManager.isShowNumberGuide()) {
            mBinding.guideLayout.visibility = View.VISIBLE
            mBinding.guideCloseButton.setOnClickListener {
                UserSettingsManager.setShowNumberGuide(false)
                mBinding.guideLayout.visibility = View.GONE
            }
            mBinding.guideActionButton.setOnClickListener {
                // Posts ActionEvent2 with the value 2 and then starts MainActivity with a null
                // argument.
                EventBus.getDefault().post(ActionEvent2(2))
                MainActivity.start(this, null)
            }
        } else {
            mBinding.guideLayout.visibility = View.GONE
        }
    }

    companion object {
        private const val BUNDLE_FROM = "-from-"

        fun start(activity: Activity, from: String) {
            val intent = Intent(activity, CreateNewNumberActivity::class.java)
            val bundle = Bundle()
            bundle.putString(BUNDLE_FROM, from)
            intent.putExtras(bundle)
            // Uses request code 254, which onActivityResult checks for; ContactListActivity.start
            // uses the same code.
            activity.startActivityForResult(intent, 254)
        }
    }
}
