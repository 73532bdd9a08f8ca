package tel.pingme.ui.viewHolder

import android.view.ViewGroup
import app.binding.TitleBinding
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder

/**
 * Holds a list section title and sets its text from setTitle.
 */
class TitleViewHolder2(activity: BaseActivity, root: TitleBinding)
    : BaseViewHolder<TitleBinding>(activity, root) {
    fun setTitle(string: String) {
        binding.titleText.text = string
    }

    companion object Factory {
        fun create(activity: BaseActivity, parent: ViewGroup): TitleViewHolder2 {
            // Inflating with the parent but attachToRoot false gives correct layout params and
            // leaves attaching the view to the RecyclerView.
            val binding = TitleBinding
                    .inflate(activity.getLayoutInflater(), parent, false)
            return TitleViewHolder2(activity, binding)
        }
    }
}
