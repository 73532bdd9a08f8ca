/*
 * Fills one list row with a verification-phone record, and the companion factory builds such rows.
 * create inflates the row layout and wraps it in a holder. bindVerification then fills in the
 * number, description, app name, charge and time. It shows a restore action only for some records
 * and passes taps on it to the optional callback.
 */
package tel.pingme.ui.viewHolder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.base.BaseViewHolder
import com.blankj.utilcode.util.LogUtils
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.VerificationPhone
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.MyTextView
import tel.pingme.widget.OperationHolder
import tel.pingme.widget.ValueCallback2
import util.StringUtils

class VerificationViewHolder(activity: BaseActivity, view: View) : BaseViewHolder(activity, view) {

	@SuppressLint("SetTextI18n")
	fun bindVerification(vo: VerificationPhone, listener: ValueCallback2<VerificationPhone>?) {
		LogUtils.w(vo)
		val code = vo.telCode
		// Drops the country code from the front of the phone so it appears once: code "1" and
		// phone "15551234567" show as "(+1)5551234567". A phone without that prefix is shown
		// whole.
		val number = vo.phone.removePrefix(vo.telCode)
		LogUtils.t(number, code)
		itemView.findViewById<TextView>(R.id.number).text = "(+$code)$number"


		// Both extras are hidden first so every bind starts from the same state; only type 100 can
		// turn restore back on.
		itemView.findViewById<OperationHolder>(R.id.holder).visibility = View.GONE
		itemView.findViewById<MyTextView>(R.id.restore).visibility = View.GONE
		// Any other type leaves the content text as it was.
		when (vo.type) {
			2 -> {
				itemView.findViewById<TextView>(R.id.content).text = ResourceUtils.getString(R.string.otp_code)
			}
			1 -> {
				itemView.findViewById<TextView>(R.id.content).text = ResourceUtils.getString(R.string.activityRecord1)
			}
			100 -> {
				itemView.findViewById<TextView>(R.id.content).text = ResourceUtils.getString(R.string.restoreRecord)
				// Restore shows only when this record has a non-empty next payment date; a tap
				// hands the record to the listener, if one was given.
				if (StringUtils.isNotEmpty(vo.nextPaymentDate)) {
					itemView.findViewById<MyTextView>(R.id.restore).visibility = View.VISIBLE
					itemView.findViewById<MyTextView>(R.id.restore).setOnClickListener {
						LogUtils.t("restore")
						listener?.accept(vo)
					}
				}
			}
		}

		itemView.findViewById<SuperTextView>(R.id.appName).text = vo.name
		// The charge is rounded to two decimals before it is formatted as a coin amount.
		val amount = FormatUtils.formatStringToTwoDecimals("${vo.charge}")
		itemView.findViewById<TextView>(R.id.price).text = FormatUtils.formatCoinAmount(amount)
		itemView.findViewById<TextView>(R.id.time).text = FormatUtils.utcToLocalDateTime(vo.date)
	}

	companion object factory {
		fun create(activity: BaseActivity): VerificationViewHolder {
			val itemView: View =
				LayoutInflater.from(activity).inflate(2131493041, null)
			return VerificationViewHolder(activity, itemView)
		}
	}
}
