/*
 * Shows a wheel popup for picking a whole number of coins between minCoins and maxCoins, using the
 * year-picker layout with the month wheel hidden. init builds the "N Coins" labels and moves the
 * wheel to the starting amount. A selection listener keeps selectedCoins in step with the wheel.
 * Pressing done passes that number to the listener and dismisses the popup, while the left button
 * only dismisses.
 */
package tel.pingme.widget

import android.view.View
import android.widget.TextView
import app.adapter.ListDataSource
import app.dialog.BaseFramePopup
import com.blankj.utilcode.util.o_2
import com.contrarywind.view.WheelView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.ResourceUtils

class CoinPickerPopup(
    activity: BaseActivity,
    private val listener: ValueCallback<Int>,
    private var selectedCoins: Int,
    private val minCoins: Int,
    private val maxCoins: Int
) :
    BaseFramePopup(activity) {

    override fun provideLayoutID(): Int {
        return R.layout.popup_year_picker
    }

    override fun interceptTouch(): Boolean {
        return false
    }

    override fun init() {
        val coinList = mutableListOf<String>()
        // The range is inclusive, so min 5 and max 7 give three labels; if minCoins is greater
        // than maxCoins the list is empty.
        for (coins in minCoins..maxCoins) {
            coinList.add("$coins Coins")
        }

        o_2.w(coinList)


        contentView.findViewById<TextView>(R.id.centerTitle).text =
            ResourceUtils.getString(R.string.pickup_coins)

        contentView.findViewById<WheelView>(R.id.yearPicker).adapter = ListDataSource(coinList)
        contentView.findViewById<WheelView>(R.id.yearPicker).setCyclic(false)

        // Only an exact label match moves the wheel, so a starting amount outside the range leaves
        // the wheel position as it was.
        for ((index, item) in coinList.withIndex()) {
            if (item == "$selectedCoins Coins") {
                contentView.findViewById<WheelView>(R.id.yearPicker).currentItem = index
            }
        }

        contentView.findViewById<WheelView>(R.id.monthPicker).visibility = View.GONE
        contentView.findViewById<WheelView>(R.id.yearPicker).setOnItemSelectedListener {
            // Parses the number back out of the label, e.g. "12 Coins" gives 12.
            selectedCoins = coinList[it].split(" ")[0].toInt()
        }

        contentView.findViewById<TextView>(R.id.done).setOnClickListener {
            o_2.t(selectedCoins)
            listener.onResult(selectedCoins)
            getPopup()?.dismiss()
        }

        contentView.findViewById<TextView>(R.id.leftButton).text =
            ResourceUtils.getString(R.string.cancel)
        contentView.findViewById<TextView>(R.id.leftButton).setOnClickListener {
            getPopup()?.dismiss()
        }

    }


}
