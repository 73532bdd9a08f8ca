/*
 * Builds one plan card. It holds a row per PlanBean option in the PlanVO2, an expandable
 * description block for the selected option, and either a discount badge or a current-plan status
 * label depending on mode. bind drives everything, and click handlers report back through
 * PlanAdapter.PlanListener with the adapter position and the chosen PlanBean. The showDesc flag on
 * PlanVO2 and each bean's selected flag are the shared state: handlers write them or ask the
 * listener to, and the next bind reads them to restore the card.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.PlanBinding
import app.binding.PlanItemBinding
import com.blankj.utilcode.util.n_2
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanVO2
import tel.pingme.ui.activity.WebViewActivity
import app.adapter.PlanAdapter
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.widget.CustomLinkMovementMethod
import tel.pingme.widget.TextSizeSpan

@SuppressLint("SetTextI18n")
class PlanViewHolder(
    activity: BaseActivity,
    view: PlanBinding
) : BaseViewHolder<PlanBinding>(activity, view) {

    /**
     * Requires at least one entry in planVO2.list, since element 0 is read directly. mode is
     * compared against listMode; any other value takes the current-plan path.
     */
    fun bind(planVO2: PlanVO2, listener: PlanAdapter.PlanListener, mode: Int) {
        n_2.w(planVO2)
        binding.root.setOnClickListener { onPlanClicked(planVO2, listener, it) }
        // The first option's descriptions are shown by default. Each selected option later re-runs
        // bindPlanDescs, which clears first, so the last selected option wins and an unselected
        // plan keeps option 0.
        bindPlanDescs(planVO2.list[0], planVO2.urlDict)

        // Option rows are rebuilt from scratch on every bind so a reused card never keeps rows
        // from a previous plan.
        binding.llPlanList.removeAllViews()
        for (data in planVO2.list) {
            binding.name.text = planVO2.planName
            //item view
            val background: GradientDrawable = GradientDrawable()
            background.cornerRadius = ResourceUtils.getDimen(R.dimen.L).toFloat()
            background.setColor(ResourceUtils.getColor(R.color.c))
            background.setStroke(2, ResourceUtils.getColor(R.color.c))
            binding.top.setBackground(background)

            val itemPlanBinding = PlanItemBinding.inflate(
                activity.getLayoutInflater(), binding.llPlanList, false
            )
            val planItem = itemPlanBinding.root
            val sbOnSale = planItem.findViewById<SuperTextView>(R.id.q8)
            val stvCurrentPlan = planItem.findViewById<SuperTextView>(R.id.n8)
            val tvPlanPrice = planItem.findViewById<TextView>(R.id.t6)
            val tvFlowUnit = planItem.findViewById<TextView>(R.id.j1)
            val sbChecked = planItem.findViewById<SuperTextView>(R.id.A7)
            // Selection alone picks the row background, price and unit colours and check icon, and
            // it also swaps the description block to this option.
            if (data.selected) {
                itemPlanBinding.planContainer.setBackground(ResourceUtils.getDrawable(R.drawable.p))
                tvPlanPrice.setTextColor(ResourceUtils.getColor(R.color.b0))
                tvFlowUnit.setTextColor(ResourceUtils.getColor(R.color.b0))
                sbChecked.setDrawable(ResourceUtils.getDrawable(R.mipmap.f0))
                bindPlanDescs(data, planVO2.urlDict)
            } else {
                itemPlanBinding.planContainer.setBackground(ResourceUtils.getDrawable(R.drawable.o))
                tvPlanPrice.setTextColor(ResourceUtils.getColor(R.color.Y))
                tvFlowUnit.setTextColor(ResourceUtils.getColor(R.color.Y))
                sbChecked.setDrawable(ResourceUtils.getDrawable(R.mipmap.n5))
            }
            binding.llPlanList.addView(planItem)

            planItem.setOnClickListener { onPlanItemClicked(listener, this, data, it) }
            // The rent period and charge type share one text view, with the charge type on a
            // second, indented line.
            tvFlowUnit.setText(data.planRentPeriod + "\n  " + data.chargeType)
            stvCurrentPlan.visibility = View.GONE
            sbOnSale.visibility = View.GONE
            // In list mode, the badge shows only when the discount is non-empty. In any other
            // mode, the discount is ignored and the status label is shown instead;
            // bindCurrentPlanState may hide it again.
            if (mode == listMode) {
                if (TextUtils.isEmpty(data.discount)) {
                    sbOnSale.visibility = View.GONE
                } else {
                    sbOnSale.visibility = View.VISIBLE
                    sbOnSale.setText(data.discount)
                }
            } else {
                stvCurrentPlan.visibility = View.VISIBLE
                bindCurrentPlanState(data, stvCurrentPlan)
            }
            // The price gets a one-character prefix. ind marks where the whole part ends: the
            // decimal point if present, else the end. For planRent "12.50", s has length 6 and ind
            // is 3, so the enlarged size span covers "12" while ".50" and the prefix get the
            // smaller size.
            val s = "\u24d2" + data.planRent
            val ssb = SpannableString(s)
            var ind = s.length
            if (data.planRent.contains(".")) {
                ind = s.indexOf(".")
            }
            val strSpan = StyleSpan(Typeface.NORMAL)
            ssb.setSpan(strSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val strSpan2 = StyleSpan(Typeface.BOLD)
            ssb.setSpan(strSpan2, 1, ind, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val strSpan3 = StyleSpan(Typeface.NORMAL)
            ssb.setSpan(strSpan3, ind, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val sizeSpan = TextSizeSpan(ResourceUtils.getDimen(R.dimen.e))
            ssb.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val sizeSpanValue =
                TextSizeSpan((ResourceUtils.getDimen(R.dimen.k) * 1.8).toInt())
            ssb.setSpan(sizeSpanValue, 1, ind, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            val dollarSpan = TextSizeSpan(ResourceUtils.getDimen(R.dimen.e))
            ssb.setSpan(dollarSpan, ind, s.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            tvPlanPrice.text = ssb
            // The price view height is forced to the pixel bounds of a single digit at this text
            // size, cropping the line's extra ascent and descent so the enlarged number fits
            // tightly.
            val textPaint = TextPaint()
            textPaint.textSize = ResourceUtils.getDimen(R.dimen.n) * 1.8f
            val rect = Rect()
            ScreenUtils.getTextBounds("8", textPaint, rect)
            tvPlanPrice.layoutParams.height = rect.height()
        }

        val ll = binding.desc
        // The expanded state comes from showDesc on the data, so a rebound card shows the same
        // expanded or collapsed block the user left.
        if (planVO2.showDesc) {
            binding.descToggleIcon.setImageDrawable(
                ResourceUtils
                    .getDrawable(R.mipmap.n)
            )
            ll.visibility = View.VISIBLE
        } else {
            binding.descToggleIcon.setImageDrawable(
                ResourceUtils
                    .getDrawable(R.mipmap.m)
            )
            ll.visibility = View.GONE
        }
        binding.descToggle.setOnClickListener { onDescToggleClicked(this, planVO2, listener, it) }
    }

    private fun onPlanClicked(
        value: PlanVO2,
        listener: PlanAdapter.PlanListener,
        it: View
    ) {
        // A tap on the card body selects only when the plan has exactly one option. Multi-option
        // plans need a tap on a specific row.
        val list = value.list
        if (list.size == 1) { //only one in this plan
            listener.onPlanSelected(list[0])
        }
    }


    private fun onPlanItemClicked(
        listener: PlanAdapter.PlanListener,
        planViewHolder: PlanViewHolder,
        data: PlanBean,
        view: View
    ) {
        // The position is reported before the selection so the listener knows which card the
        // chosen PlanBean belongs to.
        listener.onItemClicked(planViewHolder.getAdapterPosition())
        listener.onPlanSelected(data)
    }

    private fun onDescToggleClicked(
        planViewHolder: PlanViewHolder,
        value: PlanVO2,
        listener: PlanAdapter.PlanListener,
        view: View
    ) {
        val ll = planViewHolder.binding.desc
        var anySelected = false
        // Visibility is read from the view, while showDesc is written to the data so later binds
        // agree. Only expanding notifies the listener with the card position; collapsing reports
        // nothing.
        if (ll.visibility == View.GONE) {
            planViewHolder.binding.descToggleIcon.setImageDrawable(
                ResourceUtils
                    .getDrawable(R.mipmap.n)
            )
            value.showDesc = true
            ll.visibility = View.VISIBLE
            listener.onItemClicked(planViewHolder.getAdapterPosition())
        } else {
            planViewHolder.binding.descToggleIcon.setImageDrawable(
                ResourceUtils
                    .getDrawable(R.mipmap.m)
            )
            value.showDesc = false
            ll.visibility = View.GONE
        }

        // After either toggle, a plan with no selected option gets its first option selected
        // through the listener, so an expanded card always has a checked row.
        for (bean in value.list) {
            if (bean.selected) anySelected = true
        }

        if (!anySelected) {
            listener.onPlanSelected(value.list[0]) //make sure checked.

        }
    }


    /**
     * Rebuilds the description list for one option: a title per entry, plus a value text joining
     * the entry's items with newlines. Entries without items shrink the title and hide the value.
     * Link keys found in urlDict become underlined, coloured spans that open their URL.
     */
    private fun bindPlanDescs(data: PlanBean, urlDict: HashMap<String, String>) {
        binding.contents.removeAllViews()
        for (bean in data.planDescList) {
            val descItem = LayoutInflater.from(activity).inflate(R.layout.S0, null)
            val tvDescTitle = descItem.findViewById<TextView>(R.id.a9)
            val tvDescValue = descItem.findViewById<TextView>(R.id.J3)

            tvDescTitle.text=bean.title
            if (bean.items.isEmpty()) {
                tvDescTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimen(R.dimen.i).toFloat())
                tvDescValue.visibility = View.GONE
            } else {
                val stringBuffer = StringBuffer()
                val linkList = ArrayList<String>()
                for (j in 0 until bean.items.size) {
                    if (j != 0) { stringBuffer.append("\n") }
                    // Items use "###" as a separator: text, then an optional link key, then
                    // optional trailing text. For "See ###Terms###now" with "Terms" in urlDict,
                    // the line becomes "See  Terms now" and "Terms" is recorded as a link. A key
                    // absent from urlDict drops the key and the trailing text.
                    val strings = bean.items[j].split("###").toTypedArray()
                    stringBuffer.append(strings[0])
                    if (strings.size > 1) {
                        for (link in urlDict.keys) {
                            if (link == strings[1]) {
                                stringBuffer.append(" ")
                                stringBuffer.append(strings[1])
                                if (strings.size > 2) {
                                    stringBuffer.append(" ")
                                    stringBuffer.append(strings[2])
                                }
                                linkList.add(link)
                                break
                            }
                        }
                    }
                }
                if (linkList.isEmpty()) tvDescValue.text=stringBuffer
                else {
                    val content = stringBuffer.toString()
                    val spannableString = SpannableString(content)
                    for (link in linkList) {
                        // Each span is placed at the first occurrence of the key in the whole
                        // joined text, so a repeated key marks that same first spot each time.
                        val idx = content.indexOf(link)
                        spannableString.setSpan(
                            UnderlineSpan(), idx, idx + link.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spannableString.setSpan(
                            object : ClickableSpan() {
                                // The key came from urlDict's own keys, so the lookup finds a URL
                                // for it.
                                override fun onClick(widget: View) {
                                    WebViewActivity.openWithLoading(
                                        activity,
                                        urlDict[link]!!,
                                        "",
                                        ResourceUtils
                                            .getString(R.string.oc),
                                        true
                                    )
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    ds.setColor(
                                        ResourceUtils
                                            .getColor(R.color.r)
                                    )
                                }
                            }, idx, idx + link.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }

                    tvDescValue.text=spannableString
                    // Without a link movement method, the TextView would not pass touches to the
                    // ClickableSpans.
                    val linkMovementMethod = CustomLinkMovementMethod.getInstance() as CustomLinkMovementMethod

                    tvDescValue.setMovementMethod(linkMovementMethod)
                }
            }
            binding.contents.addView(descItem, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }


    private fun bindCurrentPlanState(data: PlanBean, stvCurrentPlan: SuperTextView) {
        // Branch order sets the priority: current plan beats a next payment date, which beats
        // plain selection. Selected options get the inverted colours; for example, a selected
        // option with a date but not current lands in the second branch. An unselected option that
        // is neither current nor dated has its label hidden.
        if (data.currentPlan && data.selected) {
            stvCurrentPlan.setTextColor(ResourceUtils.getColor(R.color.T));
            stvCurrentPlan.setText(ResourceUtils.getString(R.string.V0));
            stvCurrentPlan.setSolid(ResourceUtils.getColor(R.color.b0));
        } else if (!TextUtils.isEmpty(data.nextPaymentDate) && data.selected) {
            stvCurrentPlan.setTextColor(ResourceUtils.getColor(R.color.T));
            // The next payment date is inserted into the format string as given, without parsing.
            stvCurrentPlan.setText(
                String.format(
                    ResourceUtils.getString(R.string.t1),
                    data.nextPaymentDate
                )
            );
            stvCurrentPlan.setSolid(ResourceUtils.getColor(R.color.b0));
        } else if (data.currentPlan) {
            stvCurrentPlan.setTextColor(ResourceUtils.getColor(R.color.b0));
            stvCurrentPlan.setText(ResourceUtils.getString(R.string.V0));
            stvCurrentPlan.setSolid(ResourceUtils.getColor(R.color.z));
        } else if (!TextUtils.isEmpty(data.nextPaymentDate)) {
            stvCurrentPlan.setTextColor(ResourceUtils.getColor(R.color.b0));
            stvCurrentPlan.setText(
                String.format(
                    ResourceUtils.getString(R.string.t1),
                    data.nextPaymentDate
                )
            );
            stvCurrentPlan.setSolid(ResourceUtils.getColor(R.color.R));
        } else if (data.selected) {
            stvCurrentPlan.setTextColor(ResourceUtils.getColor(R.color.b0));
            stvCurrentPlan.setText(ResourceUtils.getString(R.string.x0));
            stvCurrentPlan.setSolid(ResourceUtils.getColor(R.color.a0));
        } else {
            stvCurrentPlan.setVisibility(View.GONE);
        }
    }

    companion object {
        /**
         * These are mutable mode values passed to bind. bind tests only for listMode, so
         * detailMode simply means anything else.
         */
        var listMode: Int = 0
        var detailMode: Int = 1

        /**
         * The binding is inflated without a parent, so the card's root layout params come from the
         * caller's container when it is attached.
         */
        fun create(activity: BaseActivity): PlanViewHolder {
            return PlanViewHolder(
                activity, PlanBinding.inflate(
                    activity.getLayoutInflater()
                )
            )
        }
    }
}
