/*
 * Builds the fragment view from a subclass-supplied binding kept in mBinding. When the host
 * activity tints the status bar, the view with id i8 is resized to the status bar height. The
 * result of a() is returned as the view.
 */
package tel.pingme.base

import android.view.LayoutInflater
import android.view.View
import tel.pingme.R
import tel.pingme.utils.ScreenUtils

abstract class BaseViewBindingFragment<V : y0.a_2> : BaseFragment() {
    abstract fun getLayoutBinding(layoutInflater:LayoutInflater): V
    override fun onCreateView(): View? {
        val layoutInflater = mActivity.layoutInflater
        mBinding = getLayoutBinding(layoutInflater)
        if (mActivity.isStatusBarTinted()) {
            val titleView = mBinding.a().findViewById<View>(R.id.i8)
            if (titleView != null) {
                val layoutParams = titleView.layoutParams
                layoutParams.height = ScreenUtils.getStatusBarHeight()
                titleView.layoutParams = layoutParams
            }
        }
        return mBinding.a()
    }

    lateinit var mBinding: V
}
