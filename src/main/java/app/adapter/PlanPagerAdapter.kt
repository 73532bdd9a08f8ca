/*
 * Builds one card page per plan for a ViewPager. Each card draws the fee with mixed span sizes, a
 * list of description entries with optional links, and a highlighted bottom bar for the selected
 * plan. Changing the plans or the selected index calls notifyDataSetChanged, which sets
 * pendingRemovals so that getItemPosition answers POSITION_NONE for the pages on screen; the pager
 * then rebuilds them through instantiateItem and bindPlan. Card views are kept by position while
 * instantiated so CardProvider callers can reach them, and cardRadius is taken from the first card
 * inflated.
 */
package app.adapter

import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.PlanVO
import tel.pingme.utils.LinkHelper
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ViewUtils
import tel.pingme.widget.CardProvider
import tel.pingme.widget.TextSizeSpan

class PlanPagerAdapter(private val activity: BaseActivity) : PagerAdapter(), CardProvider {

    /**
     * Number of upcoming getItemPosition calls that should report POSITION_NONE;
     * notifyDataSetChanged sets it to the plan count.
     */
    private var pendingRemovals = 0
    /**
     * Stays 0 until instantiateItem copies the first card's cardElevation into it; only this class
     * can set it.
     */
    override var cardRadius = 0f
        private set
    private var selectedIndex = 0

    private var plans: List<PlanVO> = ArrayList()
    /**
     * Cards of the pages currently instantiated, added in instantiateItem and dropped in
     * destroyItem.
     */
    private val cardViews = HashMap<Int, CardView>()

    fun setPlans(planList: List<PlanVO>) {
        plans = planList
        notifyDataSetChanged()
    }

    fun setSelectedIndex(selectedIndex: Int) {
        // The same index skips the rebuild of every page.
        if (this.selectedIndex == selectedIndex) {
            return
        }

        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    /**
     * Only called on a freshly inflated page, so the description list starts empty and entries are
     * not doubled.
     */
    private fun bindPlan(view: View, planVO: PlanVO, position: Int) {
        LogUtils.w(planVO)
        view.findViewById<TextView>(R.id.tv_name).text = planVO.planName
        view.findViewById<TextView>(R.id.text_time).text = planVO.planRentPeriod

        val text_discount = view.findViewById<SuperTextView>(R.id.text_discount)
        if (TextUtils.isEmpty(planVO.discount)) {
            text_discount.visibility = View.GONE
        } else {
            text_discount.visibility = View.VISIBLE
            text_discount.text = planVO.discount
        }


        val fee = planVO.planRent
        var s = SpannableString(fee)

        val tv_fee = view.findViewById<TextView>(R.id.tv_fee)

        // End of the integer part: the index of the first '.', or the full length if there is
        // none.
        val rmbEnd = if (planVO.planRent.contains(".")) {
            planVO.planRent.indexOf(".")
        } else {
            planVO.planRent.length
        }

        // The spans split the fee in three: first character, integer digits, and the rest.
        // Example: for "X12.50", rmbEnd is 3. "X" is normal at the symbol size, "12" is bold at
        // 1.8 times the integer size, and ".50" is normal at the symbol size.
        s.setSpan(StyleSpan(Typeface.NORMAL), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        s.setSpan(StyleSpan(Typeface.BOLD), 1, rmbEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        s.setSpan(StyleSpan(Typeface.NORMAL), rmbEnd, planVO.planRent.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        var sp1Size = ResourceUtils.getDimensionPixels(R.dimen.rmb_symbol_sp_size)
        s.setSpan(TextSizeSpan(sp1Size), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        var sp2Size = ResourceUtils.getDimensionPixels(R.dimen.plan_fee_integer_sp_size)
        s.setSpan(TextSizeSpan((sp2Size * 1.8).toInt()), 1, rmbEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        var sp3Size = ResourceUtils.getDimensionPixels(R.dimen.rmb_symbol_sp_size)
        s.setSpan(TextSizeSpan(sp3Size), rmbEnd, planVO.planRent.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        tv_fee.text = s

        // Sets the fee view's height to the measured bounds of the digit "8" at the same enlarged
        // size, so the box fits the large digits.
        val paint = TextPaint()
        val textSize5 = ResourceUtils.getDimensionPixels(R.dimen.plan_fee_integer_sp_size).toFloat()
        paint.textSize = textSize5 * 1.8f
        val rect = Rect()
        ViewUtils.measureText("8", paint, rect)
        val tvH = rect.height()
        tv_fee.layoutParams.height = tvH

        val cb_llDstList = view.findViewById<LinearLayout>(R.id.ll_plan_desc_list)

        for (planDesc in planVO.planDescList) {
            val containerView = LayoutInflater.from(activity).inflate(R.layout.accelerator_cloud_plan_desc_item, null)
            val title = containerView.findViewById<TextView>(R.id.title)
            val desc = containerView.findViewById<TextView>(R.id.tv_desc)

            title.text = planDesc.title

            // A heading without items is shown at the text_size_item size, with its detail line
            // hidden.
            if (planDesc.items.isEmpty()) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixels(R.dimen.text_size_item).toFloat())
                desc.visibility = View.GONE
            } else {
                val sb = StringBuffer()
                val urlList = ArrayList<String>()
                for (index in planDesc.items.indices) {
                    if (index != 0) {
                        sb.append("\n")
                    }
                    // An item may carry "###" followed by a link label; the label is shown only
                    // when it equals a key of urlDict.
                    val items = planDesc.items[index].split("###")
                    sb.append(items[0])
                    if (items.size > 1) {
                        val item = items[1]
                        for (url in planVO.urlDict.keys) {
                            if (url == item) {
                                // The listener covers the whole desc view and is replaced on each
                                // match, so a tap opens the URL of the last matched label in this
                                // entry.
                                desc.setOnClickListener {
                                    LinkHelper.openUrl(activity, planVO.urlDict[url]!!, url, ResourceUtils.getString2(R.string.user_plan))
                                }
                                sb.append(" ").append(item)
                                urlList.add(url)
                                break
                            }
                        }
                    }
                }

                if (urlList.isEmpty()) {
                    desc.text = sb
                } else {
                    val str = sb.toString()
                    val spannableString = SpannableString(str)
                    for (url in urlList) {
                        // Colours and underlines the first occurrence of each label in the joined
                        // text.
                        val start = str.indexOf(url)
                        spannableString.setSpan(ForegroundColorSpan(ResourceUtils.getColor2(R.color.main_blue)), start, start + url.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(UnderlineSpan(), start, start + url.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    desc.text = spannableString
                }
            }


            cb_llDstList.addView(containerView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))

        }

        val iv_select = view.findViewById<SuperTextView>(R.id.stv_select)

        val bottomContainer = view.findViewById<SuperTextView>(R.id.rl_bottom_container)
        val tv_select = view.findViewById<SuperTextView>(R.id.tv_select)

        // Selected card: a faded blue bottom bar, a blue icon tint and a dimmer label. Other cards
        // get a white bar, a black tint and label alpha 0.86.
        if (position == selectedIndex) {
            bottomContainer.alpha = 0.3f

            val color = ResourceUtils.getColor2(R.color.main_blue)
            bottomContainer.setSolid(color)
            iv_select.setDrawableTint(color)

            tv_select.alpha = 0.65f


        } else {
            bottomContainer.alpha = 1.0f

            val color = ResourceUtils.getColor2(R.color.white)
            bottomContainer.setSolid(color)
            iv_select.setDrawableTint(ResourceUtils.getColor2(R.color.text_black))


            tv_select.alpha = 0.86f

        }
    }

    /**
     * Needs plans to be non-empty and selectedIndex to be in range; setSelectedIndex checks
     * neither.
     */
    fun getSelectedPlan(): PlanVO {
        return plans[selectedIndex]
    }

    override fun getCardView(position: Int): CardView? {
        // Null for pages that are not currently instantiated.
        return if (cardViews.containsKey(position)) cardViews[position] else null
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        if (view is View) {
            container.removeView(view)
            cardViews.remove(position)
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // Each call after a data change uses up one pending removal and reports POSITION_NONE. The
        // pager then destroys that page and calls instantiateItem again with the current data.
        return if (pendingRemovals > 0) {
            --pendingRemovals
            POSITION_NONE
        } else {
            super.getItemPosition(`object`)
        }
    }

    override fun getCount(): Int {
        return plans.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // 设置布局文件
        var view = LayoutInflater.from(activity).inflate(R.layout.accelerator_cloud_plan_item, container, false)
        // Inflated without attaching, then added explicitly. The view itself is the page key that
        // isViewFromObject compares against.
        container.addView(view)
        val cardView = view.findViewById<CardView>(R.id.card_container)
        if (cardRadius == 0f) {
            cardRadius = cardView.cardElevation
        }
        cardViews[position] = cardView
        bindPlan(view, plans[position], position)
        // The tag records the position the page was built for.
        view.tag = position
        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun notifyDataSetChanged() {
        // count reads plans.size at this moment, so setPlans assigns the new list first to get the
        // new count.
        pendingRemovals = count
        super.notifyDataSetChanged()
    }
}
