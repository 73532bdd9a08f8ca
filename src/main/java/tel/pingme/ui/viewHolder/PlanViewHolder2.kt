/*
 * Renders one plan card in a list from a PlanVO2: a title, an optional popular badge, a stack of
 * brief feature rows and one or more selectable option rows, all rebuilt on every bind. User
 * actions are not resolved here but forwarded to PlanAdapter2.PlanListener, always reporting the
 * holder's list position through onSelectPosition before the specific callback. The expanded state
 * lives in planVO2.showPlanList and the chosen option in each PlanBean.selected, so the data
 * objects, not the views, carry state between binds.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.PlanListBinding
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewHolder
import tel.pingme.been.PlanBean
import tel.pingme.been.PlanVO2
import app.adapter.PlanAdapter2
import tel.pingme.utils.ResourceUtils
import java.util.regex.Pattern

@SuppressLint("SetTextI18n")
class    PlanViewHolder2(activity: BaseActivity, view: PlanListBinding): BaseViewHolder<PlanListBinding>(activity, view) {

    companion object{

        private var defaultMode = 1


        /**
         * Inflates the binding with the activity's own layout inflater and no parent view.
         */
        fun create(activity: BaseActivity): PlanViewHolder2{
            return PlanViewHolder2(activity, PlanListBinding.inflate(activity.layoutInflater))
        }

    }

    @SuppressLint("SetTextI18n")
    fun bindPlan(planVO2: PlanVO2, planListener: PlanAdapter2.OnPlanChosenListener, mode: Int = defaultMode) {
        LogUtils.w(planVO2)

       binding.tvPlanName.text = planVO2.planName
       binding.tvPopular.text = planVO2.popular

   // Underline and bold each cover the whole string, so the entire label is styled.
   val spannable = SpannableString(ResourceUtils.getString(R.string.noThanks))
        val spanUnderline = UnderlineSpan()
        val spanBold = StyleSpan(Typeface.BOLD)
    spannable.setSpan(spanUnderline, 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    spannable.setSpan(spanBold, 0, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    binding.tvNoThanks.text = spannable
    // Confirms a plan directly: it takes the first option marked selected, or else marks the first
    // option selected and uses that, so the list must hold at least one plan. The listener is
    // called in the order position, click, confirm.
    binding.tvNoThanks.setOnClickListener {
            var validList=planVO2.list

            var selectedPlan:PlanBean ?=null
            var isSelect=false
            for (planBean in validList) {
                if(planBean.selected){
                    selectedPlan=planBean
                    isSelect=true
                    break
                }
            }
            // Fall back to the first plan when none is selected
            if(!isSelect){
                selectedPlan=validList[0]
                // Writing selected back onto the bean means the next bind draws this option as
                // checked.
                selectedPlan.selected=true
            }

            planListener.onIndexSelected(adapterPosition)
            planListener.onPlanSelected(selectedPlan!!, planVO2)
            planListener.onPlanInfoClicked(selectedPlan, planVO2)
        }


       // GONE rather than INVISIBLE, so an empty badge takes no layout space.
       if(TextUtils.isEmpty(planVO2.popular)){
            binding.tvPopular.visibility=View.GONE
        }else{
            binding.tvPopular.visibility=View.VISIBLE
        }


        //套餐的介绍，显示一次就好了
        binding.containerBriefPlan.removeAllViews()
        // Each brief entry gets its own inflated row; inflating with attachToRoot false lets the
        // later addView insert it with the container's layout params.
        for (planBriefBean in planVO2.planBriefList) {
            val layoutInflater1 = LayoutInflater.from(activity)
          var briefPlanView = layoutInflater1.inflate(R.layout.itemPlanBrief, binding.containerBriefPlan, false)

            // Parentheses mark highlighted text: they are removed for display and, when present,
            // everything after the first "-" is coloured and bolded. For example "Calls -
            // (unlimited)" shows as "Calls - unlimited" with " unlimited" styled; with no "-",
            // indexOf gives -1, the start becomes 0 and the whole text is styled.
            var text:String=planBriefBean.text.replace("(","").replace(")","")
            if(planBriefBean.text.contains("(")){

                val planText= SpannableString(text)
                planText.setSpan(ForegroundColorSpan(ResourceUtils.getColor(R.color.planBriefHighlight)),text.indexOf("-")+1,text.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                planText.setSpan(StyleSpan(Typeface.BOLD), text.indexOf("-")+1, text.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                var plan=briefPlanView.findViewById<TextView>(R.id.tvBrief)
               plan.text=planText

            }else{
                var plan=briefPlanView.findViewById<TextView>(R.id.tvBrief)
               plan.text=text
            }


            // Width and height are set in code from one dimension resource, overriding the sizes
            // in the row layout.
            var ivBriefIcon=briefPlanView.findViewById<ImageView>(R.id.ivIcon)
            var layoutParams=ivBriefIcon.layoutParams
            layoutParams.width=ResourceUtils.getDimensionPixelSize(R.dimen.planBriefIconSize)
            layoutParams.height=ResourceUtils.getDimensionPixelSize(R.dimen.planBriefIconSize)
            ivBriefIcon.layoutParams=layoutParams

            briefPlanView.setPadding(0, ResourceUtils.getDimensionPixelSize(R.dimen.planBriefPaddingTop), 0, 0)

            // Only "phone", "sms" and "call" set an icon; any other type keeps the layout's
            // default image.
            when(planBriefBean.type){
                "phone"->{ivBriefIcon.setImageBitmap(ResourceUtils.getBitmap(R.mipmap.icBriefPhone))}
                "sms"->{  ivBriefIcon.setImageBitmap(ResourceUtils.getBitmap(R.mipmap.icBriefSms))}
                "call"->{ ivBriefIcon.setImageBitmap(ResourceUtils.getBitmap(R.mipmap.icBriefCall))}
            }

            binding.containerBriefPlan.addView(briefPlanView)
        }

        // The expand toggle appears only when there is more than one option to reveal.
        if(planVO2.list.size>1){
            binding.tvMorePlan.visibility=View.VISIBLE
        }else{
            binding.tvMorePlan.visibility=View.GONE
        }
        binding.containerPlanItem.removeAllViews()
        // Local helper that builds one option row and appends it to containerPlanItem; it captures
        // planVO2, planListener and mode from the enclosing bind.
        fun item(planBean: PlanBean,showPlanTime:String){

            var planItemView = LayoutInflater.from(activity).inflate(R.layout.itemPlanOption, binding.containerPlanItem, false)

            var tvPlanRent=planItemView.findViewById<TextView>(R.id.tvPlanRent)
            var tvPlanDiscount=planItemView.findViewById<TextView>(R.id.tvPlanDiscount)
            var currentPlanView=planItemView.findViewById<SuperTextView>(R.id.currentPlanView)
            var stvImg=planItemView.findViewById<SuperTextView>(R.id.stvImg)
            var tvPlanPeriod=planItemView.findViewById<TextView>(R.id.tvPlanPeriod)
            var tvPlanOriginalPrice=planItemView.findViewById<TextView>(R.id.tvPlanOriginalPrice)

            // The original price stays hidden, though strike-through is still added to its paint
            // flags.
            tvPlanOriginalPrice.visibility=View.GONE
            tvPlanOriginalPrice.paintFlags=tvPlanOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // Price and period are joined with no separator.
            tvPlanRent.text=planBean.planRent+planBean.planRentPeriod
            tvPlanDiscount.text=planBean.discount


            var planSubRentPeriod=SpannableString(showPlanTime)

            // Surround the first price in the period text with spaces
            var p=Pattern.compile("\\$\\d+\\.\\d+|\\$\\d+")
            var matcher = p.matcher(planSubRentPeriod)
            if (matcher.find()){
                var start=matcher.start()
                var end=matcher.end()
                var price:String=matcher.group()
                var first: String=planSubRentPeriod.subSequence(0,start).toString()
                var end1: String=planSubRentPeriod.subSequence(end,planSubRentPeriod.length).toString()

                var targetString=first+" "+price+" "+end1

                planSubRentPeriod= SpannableString(targetString)
            }

            tvPlanPeriod.text=planSubRentPeriod


            // The check icon and the row background both follow planBean.selected.
            if(planBean.selected){
                stvImg.setDrawable(R.mipmap.icPlanChecked)
                planItemView.background=ResourceUtils.getDrawable(R.drawable.bgPlanItemSelected)
            }else{
                stvImg.setDrawable(R.drawable.icPlanUnchecked)
                planItemView.background=ResourceUtils.getDrawable(R.drawable.bgPlanItemNormal)

            }

            // The holder is captured so that a click reads its list position when it happens, not
            // when the row is bound.
            var holder=this
            planItemView.setOnClickListener {
                planListener.onIndexSelected(holder.adapterPosition)
                planListener.onPlanSelected(planBean, planVO2)
            }


            // Both views are hidden first and mode then shows one of them, so every row starts
            // from the same state.
            currentPlanView.visibility=View.GONE
            tvPlanDiscount.visibility=View.GONE


            // When mode equals PlanViewHolder.newPlanMode(), a non-empty discount is shown;
            // otherwise the current-plan view is shown and handed to bindCurrentPlan.
            if (mode==PlanViewHolder.listMode){

                if(TextUtils.isEmpty(planBean.discount)){
                    tvPlanDiscount.visibility=View.GONE
                }else{
                    tvPlanDiscount.visibility=View.VISIBLE
                    tvPlanDiscount.text=planBean.discount
                }

            }else{
                currentPlanView.visibility=View.VISIBLE
                bindCurrentPlan(planBean,currentPlanView)
            }


            binding.containerPlanItem.addView(planItemView)
        }



        var validList=planVO2.list
        // An expanded card lists every option; a collapsed one shows only the selected option, or
        // the first one if none is selected, which again needs a non-empty list.
        if(planVO2.showPlanList){

            for(planBean in validList){
                item(planBean,planBean.planSubRentPeriod)
            }

        }else{
            var selectPlan:PlanBean ?=null
            for (planBean in validList){
                if(planBean.selected){
                    selectPlan=planBean
                    break
                }
            }

            if (selectPlan!=null){
                item(selectPlan,selectPlan.planSubRentPeriod)
            }else{
                item(validList[0],validList[0].planSubRentPeriod)
            }

        }


        // The card background follows planVO2.selected, which is separate from the options' own
        // selected flags.
        if(planVO2.selected){
            binding.bg.background=ResourceUtils.getDrawable(R.drawable.bgPlanCardSelected)
        }else{
            binding.bg.background=ResourceUtils.getDrawable(R.drawable.bgPlanCardNormal)
        }


        binding.ivMore.rotation = if (!planVO2.showPlanList) 180f else 0f

        var holder=this
        // The click flips showPlanList on the shared planVO2 and turns the arrow at once, but it
        // does not rebuild rows here; onShowPlanList receives the new state.
        binding.tvMorePlan.setOnClickListener {
            planVO2.showPlanList = !planVO2.showPlanList
            binding.ivMore.rotation = if (!planVO2.showPlanList) 180f else 0f
            planListener.onIndexSelected(holder.adapterPosition)
            planListener.onToggle(planVO2.showPlanList)
        }


    }


    private fun bindCurrentPlan(planBean: PlanBean, stvCurrentPlan: SuperTextView) {
    }


}
