/*
 * Builds a bottom dialog offering up to two plans from a ChangePlanListVo: a type-1 plan in the
 * left frame and a type-2 plan in the right. The first list entry fills the shared badge, time,
 * footer and subtitle views at the start. Tapping a frame's caption or note moves the highlight,
 * refills those views from that plan and sets selectedIndex. Tapping the title passes the selected
 * plan to the listener and closes the dialog, while tapping the container only closes it.
 */
package tel.pingme.widget.customDialogBuilder

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RelativeLayoutBinding
import tel.pingme.R
import tel.pingme.been.ChangePlanListVo
import tel.pingme.been.ChangePlanVO
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.BottomDialog
import tel.pingme.widget.ItemCallback

class ChangePlanDialogBuilder {

    private lateinit var context:Context
    private lateinit var  vo: ChangePlanListVo

    private lateinit var  listener: ItemCallback<ChangePlanVO>
    /**
     * The type-1 and type-2 handlers set this to the list index of the plan they show, so it picks
     * the tapped plan whatever the list order.
     */
    private var selectedIndex = 0


    constructor(
            context: Context,
            vo: ChangePlanListVo,
            listener: ItemCallback<ChangePlanVO>){

        this.vo = vo
        this.context = context
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    fun createDialog(): BottomDialog {


        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val bottomDialog = BottomDialog(context,R.style.BottomDialogStyle)

        val binding = RelativeLayoutBinding.inflate(inflater)
        bottomDialog.addContentView(binding.root , ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))

        // Entry 0 is read without a check below, so an empty changeList throws.
        val changePlanList = vo.changeList

        binding.badge.setDrawableTint(ResourceUtils.getColor(R.color.colorPrimary))
        binding.tag.setDrawableTint(ResourceUtils.getColor(R.color.colorPrimary))
        // Both frames and both highlights start hidden, and the loop below reveals only the frames
        // whose type appears in the list.
        binding.leftFrame.setVisibility(View.GONE)
        binding.rightFrame.setVisibility(View.GONE)
        binding.badge.setShowState(false)
        binding.tag.setShowState(false)
        // Highlights the first entry's type. Any type other than 1 or 2 leaves both highlights
        // off.
        when(changePlanList[0].type){
            1->{

                binding.badge.setShowState(true)
            }
            2->{
                binding.tag.setShowState(true)
            }
        }
        // An empty or null rule hides the time row instead of showing blank text.
        if(TextUtils.isEmpty(changePlanList[0].rule)){
            binding.time.setVisibility(View.GONE)
        }else{
            binding.time.setVisibility(View.VISIBLE)
            binding.time.setText(changePlanList[0].rule)
        }
        binding.footer.setText(changePlanList[0].planName)
        // The subtitle is the formatted pay amount with " Coins" appended.
        binding.subtitle.setText(StringUtils.formatAmount(changePlanList[0].payAmount) +" Coins")

        for((index, changePlanVO) in changePlanList.withIndex()){

            when(changePlanVO.type){

                // If the list holds more than one type-1 entry, the last one sets the label and
                // the click handler. The same applies to type 2.
                1->{
                    binding.leftFrame.setVisibility(View.VISIBLE)
                    binding.label.setText(changePlanVO.tip)
                    binding.caption.setOnClickListener{
                        selectedIndex = index
                        binding.badge.setShowState(true)
                        binding.tag.setShowState(false)
                        if(TextUtils.isEmpty(changePlanVO?.rule)){
                            binding.time.setVisibility(View.GONE)
                        }else{
                            binding.time.setVisibility(View.VISIBLE)
                            binding.time.setText(changePlanVO.rule)
                        }
                        binding.footer.setText(changePlanVO.planName)
                        binding.subtitle.setText(StringUtils.formatAmount(changePlanVO.payAmount) +" Coins")

                    }
                }
                2->{
                    binding.rightFrame.setVisibility(View.VISIBLE)

                    binding.hint.setText(changePlanVO.tip)
                    binding.note.setOnClickListener{
                        selectedIndex = index
                        binding.badge.setShowState(false)
                        binding.tag.setShowState(true)
                        if(TextUtils.isEmpty(changePlanVO?.rule)){
                            binding.time.setVisibility(View.GONE)
                        }else{
                            binding.time.setVisibility(View.VISIBLE)
                            binding.time.setText(changePlanVO.rule)
                        }
                        binding.footer.setText(changePlanVO.planName)
                        binding.subtitle.setText(StringUtils.formatAmount(changePlanVO.payAmount) +" Coins")

                    }
                }
            }
        }


        // Dismisses without notifying the listener.
        binding.container.setOnClickListener{
            bottomDialog.dismiss()

        }
        binding.title.setOnClickListener{
            // The plan sent is changePlanList[selectedIndex], which is 0 when neither frame was
            // tapped.
            listener.onItemSelected(changePlanList[selectedIndex])
            bottomDialog.dismiss()
        }
        return bottomDialog
    }


}
