/*
 * Fills one row of a brief call-record list from a RecordBriefVO and opens the record list for
 * that item's room when the second text is tapped. The create factory inflates the binding, and
 * bind runs once per item. bind sets visibility and text on both branches of each check, so a
 * reused row keeps nothing from the item it showed before.
 */
package tel.pingme.ui.viewHolder

import android.view.View
import app.binding.SuperTextPairBinding2
import com.blankj.utilcode.util.n_2
import locale.LocaleChecker
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.RecordBriefVO
import tel.pingme.ui.activity.RecordListActivity
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2

class RecordBriefViewHolder(
    activity: BaseActivity, itemView: SuperTextPairBinding2
) : BaseViewHolder<SuperTextPairBinding2>(activity, itemView) {
    fun bind(data: RecordBriefVO) {
        n_2.w(data)
        mItemView.secondText.addAdjuster(ColorAdjuster(ResourceUtils.getColor(R.color.x)))
        mItemView.fifthText.text = data.time
        // With no name, the tag is ignored as well: the third text is hidden and the title is
        // cleared.
        if (StringUtils.isEmpty(data.name)) {
            mItemView.thirdText.visibility = View.GONE
            mItemView.title.text = ""
            ToastUtils2.resetTitle(mItemView.title)
        } else {
            mItemView.thirdText.visibility = View.VISIBLE
            mItemView.thirdText.text = data.name
            // The tag is shown only when it is non-empty and StringUtils.isLetter rejects its
            // first character. The empty check must come first, because the || short-circuits and
            // keeps data.tag[0] from running on an empty string.
            if (StringUtils.isEmpty(data.tag) || StringUtils.isLetter(data.tag[0])) {
                mItemView.title.text = ""
                ToastUtils2.resetTitle(mItemView.title)
            } else {
                mItemView.title.setDrawable(R.drawable.m)
                mItemView.title.text = data.tag
            }
        }
        if (StringUtils.isEmpty(data.telCode)) {
            mItemView.fourthText.text = data.number
        } else {
            // For example, telCode "44" and number "7700" give "(+44)7700". With an empty telCode,
            // the bare number is shown.
            mItemView.fourthText.text = "(+" + data.telCode + ")" + data.number
        }
        val count = data.count
        // The "{value}" placeholder gets the count. For example, a count of 3 in a non-Chinese
        // locale gets a trailing "s".
        var text = ResourceUtils.getString(R.string.n6).replace("{value}", data.count.toString())

        // Plural suffix is only added outside the Chinese locale
        if (count > 1) {
            val isChinese = LocaleChecker.isChineseLocale()
            if (!isChinese) {
                text = "${text}s"
            }
        }
        mItemView.firstText.text = text
        // The lambda captures this item's data, so a tap opens the room of the item bound last.
        mItemView.secondText.setOnClickListener { openRecordList(this, data) }
    }

    private fun openRecordList(holder: RecordBriefViewHolder, data: RecordBriefVO) {
        RecordListActivity.start(holder.activity, data.roomId)
    }

    companion object {
        fun create(activity: BaseActivity): RecordBriefViewHolder {
            val view = SuperTextPairBinding2.inflate(activity.layoutInflater)
            return RecordBriefViewHolder(activity, view)
        }
    }

}
