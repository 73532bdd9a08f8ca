/*
 * Inflates the subclass's binding in initContentView, stores it in mBinding and passes the result
 * of a() to setContentView.
 */
package tel.pingme.base

import android.view.LayoutInflater

abstract class BaseViewBindingActivity<V : y0.a_2> : BaseActivity() {
    abstract fun createBinding(layoutInflater: LayoutInflater): V
    lateinit var mBinding: V
    val binding: V get() = mBinding

    override fun initContentView() {
        val layoutInflater = this.layoutInflater
        mBinding = createBinding(layoutInflater)
        setContentView(mBinding.a())
    }
}
