/*
 * Screen that lists the account's virtual numbers, driven by a PhoneListPresenter that it creates
 * and attaches itself to as the PhoneListItem view. On every resume it asks the presenter to check
 * number registration. Presenter callbacks then feed the VirtualPhoneAdapter: they bind a fetched
 * list, redraw it, or request it again after a success, a verification or an API error. A failed
 * request shows the adapter's empty state and a prompt dialog instead. initViews creates the
 * adapter and setupBackButton hands it to the RecyclerView, so the adapter has to exist before
 * setupBackButton runs.
 */
package tel.pingme.ui.activity

import android.view.View
import com.coorchice.library.SuperTextView
import logging.Logger
import app.adapter.VirtualPhoneAdapter
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.VerificationVO
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.mvpframework.presenter.PhoneListPresenter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.UiUtils
import tel.pingme.widget.MyRecyclerView
import tel.pingme.widget.MyTextView
import tel.pingme.widget.RegisterPromptDialog
import tel.pingme.widget.WrapContentLinearLayoutManager
import contract.PhoneListItem
import exception.ApiException2

class ManagerNumberWeActivity : BaseMvpActivity<PhoneListPresenter<PhoneListItem>, LayoutBinding>(), PhoneListItem {
    override fun createBinding(layoutInflater: android.view.LayoutInflater) = LayoutBinding.inflate(layoutInflater, getLayoutId())

    /**
     * Null until initViews creates it; every callback reaches it through ?. so events that arrive
     * earlier are dropped.
     */
    private var adapter: VirtualPhoneAdapter? = null
    /**
     * Maps layout ids to views already found; only successful lookups are stored.
     */
    @JvmField
    var viewCache30: MutableMap<Int, View> = mutableMapOf()

    public override fun createPresenter(): PhoneListPresenter<PhoneListItem> {
        // The presenter gets the activity both in its constructor and through attachView before it
        // is returned.
        return PhoneListPresenter<PhoneListItem>(this).apply { attachView(this@ManagerNumberWeActivity) }
    }


    protected override fun onResume() {
        super.onResume()
        // Runs on each return to the screen, not only the first time, so registration is checked
        // again after the user comes back.
        presenter?.checkRegisterManageNumber()
    }

    public override fun showVirtualPhoneList(result: VirtualPhoneListVO) {
        adapter?.bindPhoneList(result)
    }

    /**
     * hasPhoneNumber is ignored here and in onRefreshComplete; both redraw the whole list.
     */
    public override fun onDataChanged(hasPhoneNumber: Boolean) {
        adapter?.notifyDataSetChanged()
    }

    public override fun onRefreshComplete(hasPhoneNumber: Boolean) {
        adapter?.notifyDataSetChanged()
    }

    public override fun onVerified(result: VerificationVO) {
        presenter?.getVirtualPhoneByAccount(true)
    }

    public override fun onUnsupported(errorCode: Int) {
        TODO("Not yet implemented")
    }

    public override fun handleError(err: Throwable, errorCode: Int, msg: String) {
        Logger.e(err)
        // Only ApiException2 errors show a dialog and request the list again; any other error is
        // only logged.
        if (err is ApiException2) {
            UiUtils.instance.showMessageDialog(this@ManagerNumberWeActivity, err)
            presenter?.getVirtualPhoneByAccount(true)
        }
    }

    public override fun onRequestResult(isSuccess: Boolean) {
        if (isSuccess) {
            // Passes true only when the adapter exists and reports its list missing; a null
            // adapter gives false because of the == true comparison.
            presenter?.getVirtualPhoneByAccount(adapter?.isListMissing() == true)
        } else {
            adapter?.showEmptyState()
            RegisterPromptDialog(
                this,
                ResourceUtils.helper.getString2(R.string.un_register_virtual_number)
            )
                .showDialog()
        }
    }

    /**
     * Besides the two buttons this sets up the RecyclerView; adapter is assigned in initViews, so
     * if this runs first the list gets a null adapter.
     */
    protected override fun setupBackButton() {
        (findViewCached(R.id.back_button) as SuperTextView).setOnClickListener {
            finish()
        }
        (findViewCached(R.id.menu_right) as MyTextView).setOnClickListener {
            finish()
        }
        (findViewCached(R.id.recyclerView) as MyRecyclerView).setHasFixedSize(true)
        (findViewCached(R.id.recyclerView) as MyRecyclerView).setLayoutManager(
            WrapContentLinearLayoutManager(this@ManagerNumberWeActivity)
        )
        (findViewCached(R.id.recyclerView) as MyRecyclerView).setAdapter(adapter)
    }


    protected override fun initViews() {
        super.initViews()
        (findViewCached(R.id.title_text) as SuperTextView).text = ResourceUtils.helper.getString2(R.string.Virtual_Number)
        (findViewCached(R.id.title_text) as SuperTextView).visibility = View.VISIBLE
        (findViewCached(R.id.menu_right) as MyTextView).visibility = View.GONE
        // The host object overrides no members.
        adapter = VirtualPhoneAdapter(this, object : VirtualPhoneAdapter.AdapterHost {
        })
    }

    public override fun getLayoutId() = R.layout.manager_number_we_activity
    /**
     * Returns null when the id is not in the layout; such misses are not cached, so each later
     * call searches again.
     */
    fun findViewCached(resId: Int): View? {
        var view = viewCache30[resId]
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache30[resId] = view
            }
        }
        return view
    }
}
