/*
 * Builds the fragment view from a subclass-supplied binding kept in mBinding. When the host
 * activity tints the status bar, the view with id i8 is resized to the status bar height. The
 * result of getRoot() is returned as the view.
 */
package tel.pingme.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import tel.pingme.R
import tel.pingme.utils.ScreenUtils

abstract class BaseViewBindingFragment<V : ViewBinding> : BaseFragment() {
    abstract fun getLayoutBinding(layoutInflater:LayoutInflater): V
    override fun onCreateView(): View? {
        val layoutInflater = mActivity.layoutInflater
        mBinding = getLayoutBinding(layoutInflater)
        if (mActivity.isStatusBarTinted()) {
            val titleView = mBinding.root.findViewById<View>(R.id.i8)
            if (titleView != null) {
                val layoutParams = titleView.layoutParams
                layoutParams.height = ScreenUtils.getStatusBarHeight()
                titleView.layoutParams = layoutParams
            }
        }
        return mBinding.root
    }

    lateinit var mBinding: V
}
