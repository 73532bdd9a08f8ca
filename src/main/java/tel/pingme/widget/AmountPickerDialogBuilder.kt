/*
 * Popup builder for picking a whole coin amount from a single wheel. initContent fills the wheel
 * with "N Coins" labels for every value from customStart to customEnd and pre-selects
 * currentAmount. Scrolling keeps currentAmount in step with the wheel. The left label confirms by
 * passing currentAmount to the listener and dismissing, while the right label only dismisses.
 */
package tel.pingme.widget

import android.view.LayoutInflater
import android.view.View
import app.binding.LinearWheelBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.adapter.ListDataSource
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.customDialogBuilder.AbstractPopupDialog

class AmountPickerDialogBuilder(
    activity: BaseActivity,
    private val listener: ValueListener<Int>,
    private var currentAmount: Int,
    private var customStart: Int,
    private var customEnd: Int
) : AbstractPopupDialog<LinearWheelBinding>(activity) {

    /**
     * Parses the number before the first space, so "25 Coins" becomes 25.
     */
    private fun onAmountSelected(amountList: MutableList<String>, selectedIndex: Int) {
        val selectedItem = amountList[selectedIndex]
        this.currentAmount = selectedItem.split(" ")[0].toInt()
    }

    private fun onConfirmClick(view: View) {
        n_2.t(currentAmount)
        listener.onValueChanged(currentAmount)
        getContainer()?.dismiss()
    }

    private fun onCancelClick(view: View) {
        getContainer()?.dismiss()
    }

    override fun initContent() {
        val amountList: MutableList<String> = mutableListOf()
        // The range is inclusive: customStart 10 and customEnd 12 yield three labels, and a
        // customStart above customEnd yields an empty wheel.
        for (value in customStart..customEnd) {
            amountList.add("$value Coins")
        }
        n_2.w(amountList)

        getView().titleView.text = ResourceUtils.getString(R.string.Wa)

        getView().rightWheel.adapter = ListDataSource(amountList)
        getView().rightWheel.setCyclic(false)

        val itemCount = amountList.size
        // If no label matches currentAmount, the wheel position is left as it is, and
        // currentAmount keeps the passed value until the user scrolls.
        for (index in 0 until itemCount) {
            if (amountList[index] == "$currentAmount Coins") {
                getView().rightWheel.currentItem = index
            }
        }

        // Only the right wheel is used for this picker.
        getView().leftWheel.visibility = View.GONE

        getView().rightWheel.setOnItemSelectedListener {
            onAmountSelected(amountList, it)
        }

        getView().leftLabel.setOnClickListener(this::onConfirmClick)

        getView().rightLabel.text = ResourceUtils.getString(R.string.Ha)
        getView().rightLabel.setOnClickListener(this::onCancelClick)
    }

    override fun shouldInterceptTouch(): Boolean {
        return false
    }

    override fun createView(layoutInflater: LayoutInflater?): LinearWheelBinding {
        return LinearWheelBinding.inflate(layoutInflater)
    }
}
