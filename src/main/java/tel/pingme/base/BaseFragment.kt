/*
 * Defers a subclass's one-time setup until the fragment is both created and visible. mInitialized
 * moves from not-initialised to view-initialised in onCreateView, then to fragment-initialised on
 * the first dispatchInitAndShown after that. As a result onInit runs once, while onShown runs on
 * every dispatch. Dispatch happens when setUserVisibleHint(true) arrives, or when the fragment
 * resumes after a pause with its hint true. Subclasses build their view in the no-argument
 * onCreateView and wire it in initView and then initListener, both called from onViewCreated.
 */
package tel.pingme.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import logging.Logger
import io.reactivex.Observer
import tel.pingme.init.PingMeApplication

abstract class BaseFragment : Fragment() {
    lateinit var mActivity: BaseActivity
        protected set
    private val hasNoInitialed = 0
    private val hasInitialedView = 1
    private val hasInitialedFragment = 2
    private var mSubscriberMap: Map<String, Observer<*>> = HashMap()
    private var mInitialized = hasNoInitialed
    /**
     * Starts true so the first onResume with a true visible hint dispatches; onPause sets it again
     * so each return to the foreground dispatches again.
     */
    private var isOnPause = true
    private var isShowingFragment = false
    abstract fun initListener()
    abstract fun onCreateView(): View?

    fun isInitialedView(): Boolean {
        return mInitialized >= hasInitialedView
    }

    private fun dispatchInitAndShown() {
        Logger.logFormat("%s dispatchInitAndShown", javaClass.simpleName)
        if (mInitialized == hasInitialedView) {
            Logger.logFormat("%s onInit", javaClass.simpleName)
            onInit()
            mInitialized = hasInitialedFragment
        }
        onShown()
    }

    // this stage you can init some variables and presenter
    protected open fun onInit() {}
    protected val isRegister: Boolean
        protected get() = (PingMeApplication.mApp
            .userSessionManager.hasToken())

    protected open fun onShown() {
        Logger.logFormat("%s onShown", javaClass.simpleName)
        // For example, if setUserVisibleHint(true) arrives before onCreateView, mInitialized is
        // still 0, so onInit is skipped and this logs. onInit then runs on the next dispatch once
        // the view exists.
        if (mInitialized < hasInitialedView) {
            Logger.log(javaClass.simpleName + " onShown, but status error")
        }
    }

    protected fun isShowingFragment(): Boolean {
        return isShowingFragment
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Logger.logFormat("%s setUserVisibleHint $isVisibleToUser", javaClass.simpleName)
        isShowingFragment = isVisibleToUser
        if (isVisibleToUser) {
            dispatchInitAndShown()
        }
    }

    override fun onPause() {
        super.onPause()
        isOnPause = true
    }

    override fun onResume() {
        super.onResume()
        Logger.logFormat("%s onResume", javaClass.simpleName)
        if (isOnPause && userVisibleHint) {
            dispatchInitAndShown()
        }
        isOnPause = false
    }

    /**
     * 请重写该方法初始化多状态布局
     */
    protected open fun initMultipleStrategy() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.logFormat("%s onCreateView", javaClass.simpleName)
         // The host activity must be a BaseActivity; any other host makes this cast throw.
         mActivity = activity as BaseActivity
        initMultipleStrategy()
        // Set here rather than in onViewCreated, so a visibility hint arriving between the two
        // calls already runs onInit.
        mInitialized = hasInitialedView
        return onCreateView()
    }
    protected open fun initView() {
        Logger.logFormat("%s initView", javaClass.simpleName)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.logFormat("%s onViewCreated", javaClass.simpleName)
        initView()
        initListener()
    }

    protected fun setShowingFragment(isShowingFragment: Boolean) {
        this.isShowingFragment = isShowingFragment
    }
}
