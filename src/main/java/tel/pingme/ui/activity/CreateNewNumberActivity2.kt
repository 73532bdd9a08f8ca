/*
 * Runs a screen where the user picks a country, province and area code, and then sees the virtual
 * number the presenter returns for that choice. A refresh asks the presenter for the area-code
 * tree, and onAreaCodesResult passes that tree to the adapter. The adapter asks this activity to
 * show a wheel dialog for each level and receives the picked index back. When a code is chosen,
 * the adapter's callback asks the presenter for a number, which arrives in onNewNumberResult. The
 * screen listens for RefreshEvent on EventBus from initViews until onDestroy.
 */
package tel.pingme.ui.activity

import android.view.LayoutInflater
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import app.adapter.AreaCodeAdapter2
import app.dialog.WheelPickerDialog
import app.message.UserSettingsPrefs

import com.blankj.utilcode.util.o_2

import event.LabelEvent
import event.RefreshEvent

import kotlinx.android.synthetic.main.activity_create_new_number2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.NewNumberVO
import tel.pingme.mvpframework.presenter.VirtualPhonePresenter2
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ValueCallback
import tel.pingme.widget.WrapContentLinearLayoutManager

import contract.NewNumberView

class CreateNewNumberActivity2 : BaseMvpActivity<VirtualPhonePresenter2, LayoutBinding>(), NewNumberView {
    override fun createBinding(layoutInflater: LayoutInflater) = LayoutBinding.inflate(layoutInflater, getLayoutId())


    companion object {

        // Opens this screen for a result under request code 254, the same code onActivityResult
        // checks, and stores the caller's text under "-from-".
        fun start(activity: Activity, from: String) {
            val intent = Intent(activity, CreateNewNumberActivity2::class.java)
            val bundle = Bundle()
            bundle.putString("-from-", from)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    /**
     * Index last picked in the area-code wheel, used as the start position the next time that
     * wheel opens.
     */
    var typeIndex = 0

    /**
     * Index last picked in the country wheel, so the wheel reopens on the previous choice.
     */
    var countryIndex = 0

    /**
     * Index last picked in the province wheel, used the same way.
     */
    var provinceIndex = 0

    override fun onRefresh() {
        super.onRefresh()
        // The tree arrives later in onAreaCodesResult, and the null-safe call skips the load while
        // no presenter exists.
        presenter?.loadAreaCodes()
    }

    override fun onNewNumberResult(result: NewNumberVO) {
        o_2.w(result)
        adapter.setNewNumber(result)
    }

    /**
     * Only error code 400000 gets a response here, by telling the adapter to update its selection.
     * Every other error is ignored by this override.
     */
    override fun handleError(throwable: Throwable, code: Int, message: String) {
        if (code == 400000) {
            adapter.notifyAreaCodeSelected()
        }
    }

    override fun onAreaCodesResult(result: AreaCodeTreeVO) {
        o_2.w(result)
        adapter.setAreaCodeData(result)
    }

    override fun onPostCreated() {
        super.onPostCreated()
        // Shows the caller's "-from-" string in the status bar. If the key is missing, the text is
        // empty.
        getStatusBar()?.text = requiredBundle.getString("-from-", "")
    }

    override fun createPresenter(): VirtualPhonePresenter2 {
        val presenter = VirtualPhonePresenter2(this)
        // Attaches this activity as the view so results come back through the NewNumberView
        // callbacks.
        presenter.attachView(this)
        return presenter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: RefreshEvent) {
        adapter.notifyAreaCodeSelected()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen only when the child started with code 254 returns result code 265 and
        // its extras hold "success" set to true.
        if (requestCode == 254 && resultCode == 265 && data != null && data.extras!!.getBoolean("success", false)) {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        // Unregisters from EventBus before the parent teardown, matching the register call in
        // initViews.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setupBackButton() {
        super.setupBackButton()

        // The guide tip is shown while the stored flag allows it. Closing the tip clears the flag,
        // so later visits hide the tip.
        if (tel.pingme.greendao.manager.UserSettingsManager.isShowNumberGuide()) {
            findViewById<RelativeLayout>(R.id.rl_tip).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
                tel.pingme.greendao.manager.UserSettingsManager.setShowNumberGuide(false)
                findViewById<RelativeLayout>(R.id.rl_tip).visibility = View.GONE
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_tip).visibility = View.GONE
        }

        toVerNum.setOnClickListener {
            // Posts LabelEvent(2) before opening MainActivity, so subscribers get the label before
            // the main screen starts.
            EventBus.getDefault().post(LabelEvent(2))
            MainActivity.start(this, null)
        }
        subscribe.setOnClickListener {
            adapter.openChoosePlan()
        }
    }

    override fun initViews() {
        super.initViews()

        EventBus.getDefault().register(this)

        findViewById<RelativeLayout>(R.id.rl_tip).visibility = View.VISIBLE
        title_text.visibility = View.VISIBLE
        title_text.text = ResourceUtils.instance.getString(R.string.label_virtual_number)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = WrapContentLinearLayoutManager(this)
        recyclerView.adapter = adapter

        adapter.setCountryViewListener { it, onItemClickListener ->
            o_2.w(it)
            // Each wheel lists the item names and starts on the remembered index. The picked index
            // is saved first and then passed to the adapter's callback.
            WheelPickerDialog(this, it.map { c -> c.name }, object : ValueCallback<Int> {
                override fun onResult(index: Int) {
                    o_2.t("onClick $index")
                    countryIndex = index
                    onItemClickListener.onResult(index)
                    return
                }
            }).createDialog(countryIndex).show()
        }

        adapter.setProvinceViewListener { it, onItemClickListener ->
            o_2.w(it)
            WheelPickerDialog(this, it.map { p -> p.name }, object : ValueCallback<Int> {
                override fun onResult(index: Int) {
                    o_2.t("onClick $index")
                    provinceIndex = index
                    onItemClickListener.onResult(index)
                    return
                }
            }).createDialog(provinceIndex).show()
        }

        adapter.setAreaCodeViewListener { it, onItemClickListener ->
            o_2.w(it)
            // The area-code wheel shows the items as given, with no name mapping, and remembers
            // the pick in typeIndex.
            WheelPickerDialog(this, it.map { a -> a }, object : ValueCallback<Int> {
                override fun onResult(index: Int) {
                    o_2.t("onClick $index")
                    typeIndex = index
                    onItemClickListener.onResult(index)
                    return
                }
            }).createDialog(typeIndex).show()
        }
    }

    /**
     * Built when the activity is constructed, so it exists before initViews wires it up. Choosing
     * a code sends all four values to the presenter.
     */
    private val adapter = AreaCodeAdapter2(this, object : AreaCodeAdapter2.AreaCodeSelectListener {
        override fun onAreaCodeChosen(telCode: String, code: String, type: String, areaCode: String) {
            presenter?.loadVirtualPhone(telCode, code, type, areaCode)
        }
    })

    override fun needsBundle(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_new_number2
    }
}
