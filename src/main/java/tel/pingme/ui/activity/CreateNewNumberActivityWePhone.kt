/*
 * Lets the user choose a country, province and area-code type through wheel dialogs, then lists
 * the new numbers offered for that choice. The screen and AreaCodeAdapter work as a loop:
 * onRefresh asks the presenter for the area-code tree, getAreaCodeSuccess hands it to the adapter,
 * and the adapter opens pickers through the three listeners set in initViews. Each change of
 * selection calls loadVirtualPhone, and onNewNumberSuccess feeds the result back into the adapter.
 * A RefreshEvent or an error with code 400000 re-sends the current selection. EventBus
 * registration opens in initViews and closes in onDestroy.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.n_2
import event.RefreshEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.AreaCodeTreeVO
import tel.pingme.been.Country
import tel.pingme.been.NewNumberVO
import tel.pingme.been.Province
import tel.pingme.mvpframework.presenter.AreaCodePresenter
import tel.pingme.ui.adapter.AreaCodeAdapter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.WrapContentLinearLayoutManager
import tel.pingme.widget.customDialogBuilder.WheelDialogBuilder
import app.ui.view.NumberSelectionView
import app.binding.ActivityCreateNewNumberBinding
import app.binding.TitleBarBinding

class CreateNewNumberActivityWePhone : BaseMvpActivity<AreaCodePresenter, ActivityCreateNewNumberBinding>(), NumberSelectionView {
    private lateinit var toolbarTitleBar: TitleBarBinding
    /**
     * Last wheel positions picked, passed to createDialog so each picker reopens on its previous
     * choice; each picker keeps its own index.
     */
    var selectedCountryIndex = 0
    var selectedProvinceIndex = 0

    var selectedTypeIndex = 0
    /**
     * Built with the activity itself; every selection change in the adapter becomes a number
     * request, skipped while presenter is still null.
     */
    private val codeAdapter: AreaCodeAdapter = AreaCodeAdapter(this, object : AreaCodeAdapter.SelectionListener {
        override fun onSelectionChanged(telCode: String, code: String, type: String, areaCode: String) {
            presenter?.loadVirtualPhone(telCode, code, type, areaCode)
        }
    })

    override fun onNewNumberSuccess(result: NewNumberVO) {
        n_2.w(result)
        // An empty list only toggles the placeholder; the adapter still receives the result so its
        // rows match it.
        if (result.numbers.size == 0) {
            binding.app.showEmpty()
        } else {
            binding.app.hideEmpty()
        }
        codeAdapter.setNewNumber(result)
    }

    override fun onRefresh() {
        super.onRefresh()
        presenter?.loadAreaCodes()
    }

    /**
     * Wired to binding.app in setupBackButton, so it is active only after that override runs.
     */
    private fun onNewNumberClick(view: View) {
        codeAdapter.startChoosePlan()
    }

    override fun needsBundle() = true

    override fun getAreaCodeSuccess(result: AreaCodeTreeVO) {
        n_2.w(result)
        codeAdapter.setAreaCodeTree(result)
    }

    /**
     * Only code 400000 is acted on: loading is hidden and the current selection is sent again; no
     * other code is handled here and super is not called.
     */
    override fun handleError(t: Throwable, code: Int, message: String) {
        if (code == 400000) {
            hideLoading()
            codeAdapter.dispatchSelection()
        }
    }

    override fun onPostCreated() {
        super.onPostCreated()
        // Shows the "-from-" string that Launcher.start puts in the bundle; needsBundle returning
        // true makes requiredBundle usable here.
        getStatusBar()?.text = requiredBundle.getString("-from-", "")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyEvent(event: RefreshEvent) {
        codeAdapter.dispatchSelection()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A child result with requestCode 254, resultCode 265 and success=true is passed up as
        // result 272 with isCreateNewNumber=true, and the screen closes.
        if (requestCode == 254 && resultCode == 265 && data != null) {
            val extras = data.getExtras()
            if (extras!!.getBoolean("success", false)) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putBoolean("isCreateNewNumber", true)
                intent.putExtras(bundle)
                setResult(272, intent)
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in initViews so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun setupBackButton() {
        super.setupBackButton()
        binding.app.setOnClickListener(this::onNewNumberClick)
    }

    override fun createPresenter(): AreaCodePresenter {
        return AreaCodePresenter(this).also { it.attachView(this@CreateNewNumberActivityWePhone) }
    }

    override fun initViews() {
        super.initViews()
        // Must run before any RefreshEvent is posted, or notifyEvent never sees it.
        EventBus.getDefault().register(this)
        binding.verificationCode.visibility = View.GONE
        toolbarTitleBar = binding.toolbarMainTitleBar
        toolbarTitleBar.title.visibility = View.VISIBLE
        toolbarTitleBar.title.text = ResourceUtils.getString(R.string.S0)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.setLayoutManager(WrapContentLinearLayoutManager(this))
        binding.recyclerView.setAdapter(codeAdapter)
        codeAdapter.setCountryListener(object : AreaCodeAdapter.CountryPickListener {
            override fun showCountries(countries: List<Country>, onItemClickListener: ItemCallback<Int>) {
                n_2.w(countries)
                // Country names are copied into a list for the wheel; the chosen index is stored
                // before it is forwarded to the adapter's callback.
                WheelDialogBuilder<String>(this@CreateNewNumberActivityWePhone, ArrayList(countries.map { it.name }), object : ItemCallback<Int> {
                    override fun onItemSelected(it: Int) {
                        n_2.t("onClick $it")
                        selectedCountryIndex = it
                        onItemClickListener.onItemSelected(it)
                    }
                }).createDialog(selectedCountryIndex).show()
            }
        })
        codeAdapter.setProvinceListener(object : AreaCodeAdapter.ProvincePickListener {
            override fun showProvinces(items: List<Province>, onItemClickListener: ItemCallback<Int>) {
                n_2.w(items)
                WheelDialogBuilder<String>(this@CreateNewNumberActivityWePhone, ArrayList(items.map { it.name }), object : ItemCallback<Int> {
                    override fun onItemSelected(it: Int) {
                        n_2.t("onClick $it")
                        selectedProvinceIndex = it
                        onItemClickListener.onItemSelected(it)
                    }
                }).createDialog(selectedProvinceIndex).show()
            }
        })
        codeAdapter.setAreaCodeListener(object : AreaCodeAdapter.AreaCodePickListener {
            override fun showAreaCodes(items: List<String>, onItemClickListener: ItemCallback<Int>) {
                n_2.w(items)
                // Area codes are already strings, so they are copied as they are;
                // selectedTypeIndex is what preselects this wheel.
                WheelDialogBuilder<String>(this@CreateNewNumberActivityWePhone, ArrayList(items), object : ItemCallback<Int> {
                    override fun onItemSelected(it: Int) {
                        n_2.t("onClick $it")
                        selectedTypeIndex = it
                        onItemClickListener.onItemSelected(it)
                    }
                }).createDialog(selectedTypeIndex).show()
            }
        })
    }

    override fun createBinding(layoutInflater: LayoutInflater) = ActivityCreateNewNumberBinding.inflate(layoutInflater)

    companion object Launcher {
        // Starts with request code 254 and a "-from-" string that onPostCreated reads back.
        fun start(activity: Activity, from: String) {
            val intent = Intent(activity, CreateNewNumberActivityWePhone::class.java)
            val bundle = Bundle()
            bundle.putString("-from-", from)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }
}
