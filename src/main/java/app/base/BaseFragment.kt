/*
 * Base fragment that inflates the layout from getLayoutId and tracks a small lifecycle status so
 * subclasses get hooks in a fixed order. onCreateView caches the BaseActivity and the root view,
 * and marks the fragment as created. onViewCreated then runs initView and initData. Becoming
 * visible, from setUserVisibleHint(true) or from onResume after a pause, goes through
 * dispatchInitAndShown. That runs onInit on the first dispatch after the view is created, and runs
 * onShown on every dispatch.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import logging.Logger
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.ViewUtils

abstract class BaseFragment : Fragment() {
    private val viewCache = HashMap<Int, View>()

    private val STATUS_UNINITIALIZED = 0

    /**
     * 初始化过程未完成
     */
    private val STATUS_CREATED = 1

    /**
     * 初始化过程完成
     */
    private val STATUS_INITED = 2
    /**
     * Compared with less-than in onShown, so the constants must keep their ascending order:
     * onCreateView resets this to CREATED, and the first dispatch after that raises it to INITED.
     */
    private var status = STATUS_UNINITIALIZED
    /**
     * True before the first onResume and again after every onPause, so coming back to the
     * foreground dispatches onShown once; setUserVisibleHint does not change it.
     */
    private var needsShow = true
    protected lateinit var mView: View
    protected lateinit var mActivity: BaseActivity
    fun requireBaseActivity(): BaseActivity = mActivity
    /**
     * Searches mView on every call instead of a cache; calling it before onCreateView throws,
     * because mView is lateinit.
     */
    fun findCachedViewById(id: Int): View? = mView.findViewById(id)
    /**
     * Mirrors the last value passed to setUserVisibleHint; onResume does not change it.
     */
    protected var visible = false
        private set


    abstract fun getLayoutId() :Int

    abstract fun initData()



    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log("%s onViewCreated", javaClass.simpleName)
        initView()
        initData()
    }


    /**
     * Hook called after mActivity is set but before the layout is inflated.
     */
    protected open fun onPreCreateView(){

    }
    @CallSuper
    protected open fun onInit() {
    }

    @CallSuper
    protected open fun onShown() {
        // Reached when visibility is dispatched before onCreateView, for example
        // setUserVisibleHint(true) on a fragment that has no view yet; only a warning is logged
        // and subclasses still run.
        if (status < STATUS_CREATED) {
            Logger.warn(javaClass.simpleName + " onShown, but status error")
        }
    }

    /**
     * 保证 onInit 只会调用一次
     */
    private fun dispatchInitAndShown() {
        Logger.log("%s dispatchInitAndShown", javaClass.simpleName)
        // onCreateView sets the status back to CREATED, so onInit runs once for each created view,
        // not once for the fragment's lifetime.
        if (status == STATUS_CREATED) {
            Logger.log("%s onInit", javaClass.simpleName)
            onInit()
            status = STATUS_INITED
        }
        Logger.log("%s onShown", javaClass.simpleName)
        onShown()
    }

    /**
     * 沉浸式状态栏时调整占位状态栏的高度
     */
    protected open fun initView() {
        Logger.log("%s initView", javaClass.simpleName)
        // Only tinted activities need the placeholder resized to the real status bar height;
        // layouts without R.id.pretended_statusBar are left unchanged.
        if (mActivity.isStatusBarTinted()) {
            val v = mView.findViewById<SuperTextView?>(R.id.pretended_statusBar)
            if (v != null) {
                val layoutParams = v.layoutParams
                layoutParams.height = ViewUtils.getStatusBarHeight()
                v.layoutParams = layoutParams
            }
        }
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.log("%s onCreateView", javaClass.simpleName)
        // The cast fails if the host is not a BaseActivity, so every host of these fragments must
        // extend it.
        mActivity = activity as BaseActivity
        onPreCreateView();

        // Inflates with the fragment's own layoutInflater and no parent, so the container passed
        // in is not used.
        val v = layoutInflater.inflate(getLayoutId(), null, false)
        mView = v
        status = STATUS_CREATED
        return mView
    }

    override fun onPause() {
        super.onPause()
        needsShow = true
    }

    override fun onResume() {
        super.onResume()
        Logger.log("%s onResume", javaClass.simpleName)
        // Both conditions are needed: a resumed page whose userVisibleHint is false gets no
        // onShown until setUserVisibleHint(true) arrives.
        if (needsShow && userVisibleHint) {
            dispatchInitAndShown()
        }
        // Cleared even when dispatch was skipped, so another resume without a pause between does
        // not dispatch again.
        needsShow = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.log("%s setUserVisibleHint " + isVisibleToUser, javaClass.simpleName)
        this.visible = isVisibleToUser
        // Becoming invisible triggers no callback; subclasses can read visible instead.
        if (isVisibleToUser) {
            dispatchInitAndShown()
        }
    }

    protected fun isSessionValid(): Boolean {
        // The session is treated as valid whenever the application-wide session manager holds a
        // token.
        return PingMeApplication.mApp.userSessionManager.hasToken()
    }


}
