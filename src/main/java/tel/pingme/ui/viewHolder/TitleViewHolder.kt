/*
 * Holds a title row of any ViewBinding type and hands its work to a NewTitleBinder used as
 * TitleBarSetup<B>. showAction passes everything to setupTitleBar. setTitle works only when the
 * binding is an ItemTitleBinding, which is what create always inflates.
 */
package tel.pingme.ui.viewHolder

import app.binding.ItemTitleBinding
import titlebinder.NewTitleBinder
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.widget.ViewClickListener
import androidx.viewbinding.ViewBinding
import app.contacts.TitleBarSetup

class TitleViewHolder<B : ViewBinding>(activity: BaseActivity, itemView: B)
    : BaseViewHolder<B>(activity, itemView) {

    /**
     * Generic type erasure means this cast is not checked at this point, so it cannot fail here.
     */
    private val binder: TitleBarSetup<B> = NewTitleBinder() as TitleBarSetup<B>

    fun showAction(res: Int, title: String, listener: ViewClickListener) {
        binder.setupTitleBar(res, title, listener, binding)
    }

    fun setActionText(text: String) {
        ((binding.root as? android.view.ViewGroup)?.getChildAt(1) as? android.widget.TextView)?.text = text
    }

    fun setTitle(title: String) {
        if (binder is NewTitleBinder) {
            // Casting binding throws ClassCastException if B is any type other than
            // ItemTitleBinding.
            binder
                    .bindTitle(title, binding as ItemTitleBinding)
        }
    }

    companion object {
        fun create(activity: BaseActivity): TitleViewHolder<*> {
            val itemView = ItemTitleBinding.inflate(activity.layoutInflater)
            return TitleViewHolder(
                    activity,
                    itemView)
        }
    }
}
