/*
 * Inflates the subclass's binding in initContentView, stores it in mBinding and passes the result
 * of getRoot() to setContentView.
 */
package tel.pingme.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingActivity<V : ViewBinding> : BaseActivity() {
    abstract fun createBinding(layoutInflater: LayoutInflater): V
    lateinit var mBinding: V
    val binding: V get() = mBinding

    override fun initContentView() {
        val layoutInflater = this.layoutInflater
        mBinding = createBinding(layoutInflater)
        setContentView(mBinding.root)
    }
}
