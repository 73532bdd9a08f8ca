/*
 * Drives a phone-verification screen owned by a BaseActivity and implements PhoneVerifyView, so
 * the presenter pushes data in through showLockInfo and showSmsList and switches panels through
 * setVisible, setButtonEnabled and clearInput. showLoading must run first, because it attaches
 * every click handler. Those handlers read the lockVerification snapshot that showLockInfo stores,
 * then call back into the presenter to fetch a new number, send an SMS, subscribe or refresh.
 * showLockInfo ends by asking the presenter for the SMS list, so the received-message panel is
 * reloaded after each number load. Subscribe prompts, the tip holders and the phone line's
 * trailing icon all depend on canSubscribe, which combines the stored number state with the
 * presenter's numberInvalid flag.
 */
package tel.pingme.verify

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.dialog.MessageDialogBuilder
import app.dialog.PopupMenuBuilder
import app.message.UserSettingsPrefs
import tel.pingme.greendao.manager.UserSettingsManager
import com.blankj.utilcode.util.o_2
import com.coorchice.library.SuperTextView
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.CountryInfo
import tel.pingme.been.LockVerificationVO
import tel.pingme.been.SmsInfo
import tel.pingme.been.VerifySmsListVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.VerificationCodePresenter2
import tel.pingme.ui.activity.SelectCountryActivity
import tel.pingme.utils.DeviceHelper
import tel.pingme.utils.FormatUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.CustomDialog
import tel.pingme.widget.BrowserLinkSpan
import tel.pingme.widget.CenteredImageSpan
import tel.pingme.widget.CustomLinkMovementMethod
import tel.pingme.widget.MyNestedScrollView
import tel.pingme.widget.MyTextView
import tel.pingme.widget.NavItem
import tel.pingme.widget.OperationHolder
import tel.pingme.widget.RentInfoPopup
import tel.pingme.widget.ViewCallback
import ui.mvp.PhoneVerifyView
import util.StringUtils
import java.util.regex.Pattern

/**
 * Views are looked up through activity.findViewById each time they are used and never cached, so
 * every referenced id must exist in the activity's current layout whenever a method runs.
 */
@SuppressLint("SetTextI18n")
class LockNumberVerifyView(
    private val activity: BaseActivity, private val presenter: VerificationCodePresenter2?
) :
    PhoneVerifyView {
    /**
     * Holds the exit prompt built by showError. Each call dismisses and replaces it, so repeated
     * back presses never stack two prompts.
     */
    private var dialog: CustomDialog? = null
    /**
     * Last number snapshot passed to showLockInfo. It is null until then, and most handlers skip
     * their work or return early while it is null.
     */
    private var lockVerification: LockVerificationVO? = null

    /**
     * Returns a fixed integer that does not depend on the loaded number or the selected area code.
     */
    override fun getCountryCode(): Int {
        return 2131492936
    }


    /**
     * Only attaches click listeners. Each listener forwards to a private handler with this
     * instance as screen, so no button does anything until this has been called.
     */
    override fun showLoading() {
        activity.apply {
            findViewById<MyTextView>(R.id.nextNumber).setOnClickListener { onNextNumberClick(this@LockNumberVerifyView, it) }
            findViewById<SuperTextView>(R.id.stv_receive).setOnClickListener { onReceiveTabClick(this@LockNumberVerifyView, it) }
            findViewById<SuperTextView>(R.id.stv_send).setOnClickListener { onSendTabClick(this@LockNumberVerifyView, it) }
            findViewById<SuperTextView>(R.id.stv_area).setOnClickListener { onAreaClick(this@LockNumberVerifyView, it) }
            findViewById<MyTextView>(R.id.tv_send_msg).setOnClickListener {
                onSendCodeClick(
                    this@LockNumberVerifyView, it
                )
            }
            findViewById<MyTextView>(R.id.subscribe).setOnClickListener {
                onSubscribeClick(this@LockNumberVerifyView, it)
            }
            findViewById<MyTextView>(R.id.tv_subscribe).setOnClickListener {
                onTvSubscribeClick(this@LockNumberVerifyView, it)
            }
            findViewById<SuperTextView>(R.id.back_button).setOnClickListener {
                onBackClick(this@LockNumberVerifyView, it)
            }
            findViewById<MyTextView>(R.id.refresh).setOnClickListener {
                onRefreshClick(this@LockNumberVerifyView, it)
            }
            findViewById<SuperTextView>(R.id.copy).setOnClickListener { onCopyPhoneClick(this@LockNumberVerifyView, it) }
        }
    }

    override fun hideLoading() {
        // Shows a one-button dialog. Its OK runs onChangeNumberConfirm, which marks the current
        // number as subscribed locally and redraws the phone line with the trailing icon.
        AlertDialogBuilder(activity).setLayoutResId(2131558860)
            .setMessageResId(2131689997)
            .setPositiveButtonWithListener(R.string.ok) { dialog, which ->
                onChangeNumberConfirm(this, dialog, which)
            }.build().show()

    }

    /**
     * Exit path used by the back button. While subscribing is still possible, it offers the
     * subscribe popup before leaving; otherwise, including before any number has loaded, it
     * finishes the activity immediately.
     */
    override fun showError() {
        if (lockVerification != null && canSubscribe()) {
            dialog?.dismiss()
            dialog = null
            // The positive button dismisses the prompt and opens the rent popup through
            // onSubscribeCancelClick. The second button finishes the activity through
            // onExitConfirm.
            dialog = AlertDialogBuilder(activity).setLayoutResId(2131558856)
                .setMessageResId(2131689900).setPositiveButton(
                    2131689977, { dialog, which -> onSubscribeCancelClick(this, dialog, which) },
                    2131099726
                ).setButtonWithListener(
                    2131690413, { dialog, which ->
                        onExitConfirm(this, dialog, which)
                    }, true
                ).build()
            dialog?.show()
        } else {
            activity.finish()
        }
    }

    override fun showCountry(countryInfo: CountryInfo) {
        // The leading "+" is part of the displayed text, and onSendCodeClick strips it to get back
        // the digits. For example, telCode 44 is shown as "+44".
        activity.findViewById<SuperTextView>(R.id.stv_area).text = "+${countryInfo.telCode}"
    }

    override fun showLockInfo(result: LockVerificationVO) {
        o_2.w(result)
        // The snapshot is stored before any view work, so canSubscribe and the click handlers
        // below already see the new number.
        lockVerification = result
        // The send tab and its panel are hidden together. When shown, the panel is visible only
        // while the receive panel is not, so one tab's content shows at a time.
        if (result.number.canSendCodeSms) {
            activity.findViewById<SuperTextView>(R.id.stv_send).visibility = View.VISIBLE
            activity.findViewById<MyNestedScrollView>(R.id.ll_send).visibility =
                if (activity.findViewById<LinearLayout>(R.id.ll_receive).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        } else {
            activity.findViewById<SuperTextView>(R.id.stv_send).visibility = View.GONE
            activity.findViewById<MyNestedScrollView>(R.id.ll_send).visibility = View.GONE
        }
        // The first entry of smsTelCodeList becomes the default area code. An empty list leaves
        // the previous text in place. For example, a list [1, 44] shows "+1", and onAreaClick then
        // offers the picker because there are two codes.
        if (lockVerification!!.number.smsTelCodeList.isNotEmpty()) {
            activity.findViewById<SuperTextView>(R.id.stv_area).text = "+${lockVerification!!.number.smsTelCodeList[0]}"
        }
        // Tips are refreshed here, but a subscribed number hides them again in the else branch
        // below.
        if (canSubscribe()) {
            showTips()
        } else {
            hideTips()
        }
        // A subStatus of 0 shows the plain number. Any other value adds an icon and hides the
        // tips. The phone string is expected to start with telCode, whose length is cut from the
        // front: phone "15551234567" with telCode "1" gives "(+1)5551234567".
        if (result.number.subStatus == 0) {
            activity.findViewById<MyTextView>(R.id.phone).text =
                "(+${result.number.telCode})${result.number.phone.substring(result.number.telCode.length)}"

        } else {
            // Three spaces are appended so the icon can replace the last space without covering
            // digits.
            val text = "(+${result.number.telCode})${
                result.number.phone.substring(result.number.telCode.length)
            }" + "   "
            val spannableString = SpannableString(text)
            // position is length minus one, which is the last space. With "(+1)5551234567   "
            // (length 17), the image span covers index 16 only.
            val position = spannableString.length - "A".length
            val drawable = ResourceUtils.helper.getDrawable2(2131558733)
            // 设置 drawable 的边界大小
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = CenteredImageSpan(drawable)
            spannableString.setSpan(
                imageSpan, position, position + "A".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            activity.findViewById<MyTextView>(R.id.phone).text = spannableString
            hideTips()
        }

        // The same subTip string is shown on both the receive panel and the send panel, so the two
        // tabs stay in agreement.
        activity.findViewById<TextView>(R.id.fee).text = result.number.tip
        activity.findViewById<SuperTextView>(R.id.subTips).text =
            ResourceUtils.helper.getString2(2131689999) + ": ${result.number.subTip}"
        activity.findViewById<SuperTextView>(R.id.subTipsSend).text =
            ResourceUtils.helper.getString2(2131689999) + ": ${result.number.subTip}"
        // Chains straight into loading the message list, so showSmsList follows every number load.
        presenter?.loadVerifySmsList()

    }

    /**
     * Rebuilds the message container from scratch. Clearing it first stops a reload from
     * duplicating rows, and an empty list leaves the container empty without touching the other
     * views.
     */
    override fun showSmsList(result: VerifySmsListVO) {
        activity.findViewById<LinearLayout>(R.id.smsList).removeAllViews()
        if (result.smsList.isEmpty()) {
            return
        }
        // Once any message has arrived, the try-new-number row is hidden.
        setButtonEnabled(false)
        o_2.t(
            lockVerification?.number?.canSub,
            presenter?.numberInvalid,
            lockVerification?.number?.subStatus
        )
        if (canSubscribe()) {
            showTips()
        } else {
            hideTips()
        }
        // Each message gets a freshly inflated row with a long-press copy menu on its holder and,
        // when a URL is found, a clickable link span.
        result.smsList.forEach { info ->
            val view = LayoutInflater.from(activity).inflate(2131493078, null)
            val content = view.findViewById<TextView>(R.id.content)
            val date = view.findViewById<TextView>(R.id.date)
            val holder = view.findViewById<OperationHolder>(R.id.holder)
            content.text = info.text
            val text = info.text.toString()
            val color = ResourceUtils.helper.getColor2(2131099722)
            holder.setOnLongClickListener { v ->
                return@setOnLongClickListener onSmsLongClick(this, info, holder, v)
            }
            val patterns = if (info.text.contains("https")) {
                Pattern.compile("https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
            } else if (info.text.contains("http")) {
                Pattern.compile("http?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
            } else {
                Pattern.compile("www[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]")
            }
            val matcher = patterns.matcher(info.text)
            if (matcher.find()) {
                val url = matcher.group()
                if (url.contains("http") || url.contains("www")) {
                    val span = SpannableString(text)
                    // indexOf finds the first occurrence of the matched URL in the plain text,
                    // which gives the span's start. The end is start plus the URL length.
                    val index = text.indexOf(url)
                    span.setSpan(
                        BrowserLinkSpan(activity, url, color),
                        index,
                        index + url.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    content.text = span
                    // The linked TextView also gets the long-press menu, because with a movement
                    // method set it handles its own touches, separately from the row holder.
                    content.setOnLongClickListener { v ->
                        return@setOnLongClickListener onLinkLongClick(this,
                            info,
                            holder,
                            v)
                    }
                    // The link span only reacts to taps when this movement method is installed.
                    content.movementMethod = CustomLinkMovementMethod.getInstance()
                } else {
                    // Rows without a link show plain text and get no movement method, so ordinary
                    // taps are not intercepted.
                    content.text = text
                    content.movementMethod = null
                }
            } else {
                content.text = text
                content.movementMethod = null
            }
            date.text = info.date
            activity.findViewById<LinearLayout>(R.id.smsList).addView(
                view,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * Shows the title text with a fixed string and hides the try-new-number row.
     */
    override fun clearInput() {

        activity.findViewById<SuperTextView>(R.id.title_text).visibility = View.VISIBLE
        activity.findViewById<SuperTextView>(R.id.title_text).text =
            ResourceUtils.helper.getString2(2131690048)
        activity.findViewById<LinearLayout>(R.id.tryNewNumber).visibility = View.GONE
    }

    /**
     * Passing true recolours nextNumber and shows its row. Passing false only hides the row and
     * leaves the colour as it was last set.
     */
    override fun setButtonEnabled(enabled: Boolean) {
        if (enabled) {
            activity.findViewById<MyTextView>(R.id.nextNumber)
                .setSolid(ResourceUtils.helper.getColor2(2131099878))
            activity.findViewById<LinearLayout>(R.id.tryNewNumber).visibility = View.VISIBLE
        } else {
            activity.findViewById<LinearLayout>(R.id.tryNewNumber).visibility = View.GONE
        }
    }

    /**
     * Passing true reveals the sent panel, shows a notice that cannot be cancelled, refreshes the
     * tips and hides the try-new-number row. Either way the send button is re-enabled, which
     * undoes the disabling done in onSendCodeClick before the request.
     */
    override fun setVisible(visible: Boolean) {
        if (visible) {
            activity.findViewById<LinearLayout>(R.id.ll_sent).visibility = View.VISIBLE
            AlertDialogBuilder(activity).setLayoutResId(2131558860)
                .setMessageResId(2131690618)
                .setButtonWithListener(R.string.ok, { dialog, _ ->
                    dialog.dismiss()
                }, false).setCancelable(false).build().show()
            if (canSubscribe()) {
                showTips()
            } else {
                hideTips()
            }
            setButtonEnabled(false)
        } else {
            activity.findViewById<LinearLayout>(R.id.ll_sent).visibility = View.GONE
        }
        setSendButtonEnabled(true)
    }


    /**
     * The three holders always change together. hideTips uses INVISIBLE rather than GONE, so the
     * layout keeps their space and the surrounding content does not shift.
     */
    private fun showTips() {
        activity.findViewById<LinearLayout>(R.id.tipHolder).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.tipHolderSend).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.menuHolderSend).visibility = View.VISIBLE
    }

    private fun hideTips() {
        activity.findViewById<LinearLayout>(R.id.tipHolder).visibility = View.INVISIBLE
        activity.findViewById<LinearLayout>(R.id.tipHolderSend).visibility = View.INVISIBLE
        activity.findViewById<LinearLayout>(R.id.menuHolderSend).visibility = View.INVISIBLE
    }

    /**
     * The colour and the enabled flag are set together, so a greyed button is also untappable.
     */
    private fun setSendButtonEnabled(enabled: Boolean) {
        if (enabled) {
            activity.findViewById<MyTextView>(R.id.tv_send_msg)
                .setSolid(ResourceUtils.helper.getColor2(2131099664))
            activity.findViewById<MyTextView>(R.id.tv_send_msg).isEnabled = true
        } else {
            activity.findViewById<MyTextView>(R.id.tv_send_msg)
                .setSolid(ResourceUtils.helper.getColor2(2131099651))
            activity.findViewById<MyTextView>(R.id.tv_send_msg).isEnabled = false
        }
    }

    /**
     * Builds a six-int anchor for the menu: the holder's left, top, right and bottom in window
     * coordinates, then the touch point the holder recorded. The copy item is added only for
     * non-empty text. Returning true consumes the long click.
     */
    private fun showSmsMenu(info: SmsInfo, holder: OperationHolder): Boolean {
        val location = intArrayOf(0, 0)
        holder.getLocationInWindow(location)
        val locations = intArrayOf(
            location[0],
            location[1], location[0] + holder.measuredWidth,
            location[1] + holder.measuredHeight,
            holder.touchX,
            holder.touchY
        )
        o_2.w(locations)
        val menu = PopupMenuBuilder(activity).setLocation(locations)
        if (StringUtils.isNotEmpty(info.text)) {
            menu.addItem(NavItem(2131689578, CopySmsTextListener(info)))
        }
        menu.build().show()
        return true
    }

    /**
     * Does nothing while no number is loaded. The popup's action subscribes using the number's app
     * and full phone, then dismisses the popup.
     */
    private fun showSubscribePopup() {
        lockVerification?.let {
            val phone =
                "(+${it.number.telCode})${it.number.phone.substring(it.number.telCode.length)}"
            RentInfoPopup.show(
                activity,
                phone,
                it.number.subRent,
                it.number.codeRate,
                object : RentInfoPopup.ActionListener {
                    override fun onAction(popup: PopupWindow?) {
                        presenter?.subVerificationCode(lockVerification!!.number.app,lockVerification!!.number.phone)
                        popup?.dismiss()
                    }
                })
        }
    }

    // Subscribing is offered only for a subscribable, not yet subscribed number while the presenter is idle
    private fun canSubscribe(): Boolean {
        return lockVerification?.number?.canSub == 1 && presenter?.numberInvalid == false && lockVerification?.number?.subStatus == 0

    }

    /**
     * Closes the exit prompt first so that only the rent popup remains on screen.
     */
    private fun onSubscribeCancelClick(screen: LockNumberVerifyView, dialog: DialogInterface?, i: Int) {
        dialog?.dismiss()
        screen.showSubscribePopup()
    }

    private fun onExitConfirm(screen: LockNumberVerifyView, dialog: DialogInterface?, i: Int) {
        dialog?.dismiss()
        screen.activity.finish()
    }

    /**
     * After confirmation, subStatus is set to 1 locally, so canSubscribe turns false and later
     * back presses exit without a prompt. The phone line is redrawn with the same icon layout that
     * showLockInfo uses. The row hiding, tip hiding and keyboard closing run even when no number
     * is loaded.
     */
    private fun onChangeNumberConfirm(screen: LockNumberVerifyView, dialog: DialogInterface?, i: Int) {
        dialog?.dismiss()
        if(lockVerification !=null){
            val text = "(+${screen.lockVerification!!.number.telCode})${
                screen.lockVerification!!.number.phone.substring(screen.lockVerification!!.number.telCode.length)
            }" + "   "
            val spannableString = SpannableString(text)
            val position = spannableString.length - "A".length
            val drawable = ResourceUtils.helper.getDrawable2(2131558733)
            // 设置 drawable 的边界大小
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = CenteredImageSpan(drawable)
            spannableString.setSpan(
                imageSpan, position, position + "A".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            screen.activity.findViewById<MyTextView>(R.id.phone).text = spannableString
            screen.lockVerification?.number?.subStatus=1
        }
        screen.activity.findViewById<LinearLayout>(R.id.tryNewNumber).visibility = View.GONE
        screen.hideTips()
        DeviceHelper.hideKeyboard(screen.activity)

    }

    /**
     * The back button goes through the subscribe-or-exit check rather than closing directly.
     */
    private fun onBackClick(screen: LockNumberVerifyView, view: View) {
        screen.showError()
    }

    private fun onTvSubscribeClick(screen: LockNumberVerifyView, view: View) {
        screen.showSubscribePopup()
    }

    private fun onSubscribeClick(screen: LockNumberVerifyView, view: View) {
        screen.showSubscribePopup()
    }

    /**
     * The message content is checked before the recipient, so an empty message is reported first.
     * If area shows "+44" and the field holds "7700900123", the recipient sent is "447700900123".
     * The send button stays disabled until setVisible re-enables it.
     */
    private fun onSendCodeClick(screen: LockNumberVerifyView, view: View) {
        val matchPhoneNo = screen.activity.findViewById<EditText>(R.id.et_toPhone).text.toString()
        val smsContent = screen.activity.findViewById<EditText>(R.id.et_typing).text.toString()
        if (TextUtils.isEmpty(smsContent)) {
            MessageDialogBuilder(screen.activity).setMessageResId(2131690276)
                .setPositiveButtonWithListener(R.string.ok) { dialog, which ->
                    onEmptyCodeDialogOk(dialog, which)
                }.build().show()
        } else if (TextUtils.isEmpty(matchPhoneNo)) {
            MessageDialogBuilder(screen.activity).setMessageResId(2131690275)
                .setPositiveButtonWithListener(R.string.ok) { dialog, which ->
                    onEmptyPhoneDialogOk(dialog, which)
                }.build().show()
        } else {
            if (screen.lockVerification != null) {
                screen.setSendButtonEnabled(false)
                // Drops every "+" so that only the area digits are placed in front of the typed
                // number.
                val code = screen.activity.findViewById<SuperTextView>(R.id.stv_area).text.toString().replace("+", "")
                screen.presenter?.sendCodeSms(screen.lockVerification!!.number.phone,
                    code + matchPhoneNo,
                    smsContent,
                    screen.lockVerification!!.number.app)
            }
        }

    }

    /**
     * Both empty-field dialogs set the same bounce setting to true before dismissing.
     */
    private fun onEmptyPhoneDialogOk(dialog: DialogInterface, i: Int) {
        UserSettingsManager.instance.setPhoneGetBounce(true)
        dialog.dismiss()
    }

    private fun onEmptyCodeDialogOk(dialog: DialogInterface, i: Int) {
        UserSettingsManager.instance.setPhoneGetBounce(true)
        dialog.dismiss()

    }

    /**
     * Swaps the two tab colours and shows the send panel while hiding the receive panel.
     * onReceiveTabClick is its mirror. showLockInfo reads ll_receive to stay consistent with
     * whichever tab is active.
     */
    private fun onSendTabClick(screen: LockNumberVerifyView, view: View) {
        screen.activity.findViewById<SuperTextView>(R.id.stv_send).setSolid(ResourceUtils.helper.getColor2(2131099898))
        screen.activity.findViewById<SuperTextView>(R.id.stv_send).setTextColor(ResourceUtils.helper.getColor2(2131099671))
        screen.activity.findViewById<SuperTextView>(R.id.stv_receive).setSolid(ResourceUtils.helper.getColor2(2131099671))
        screen.activity.findViewById<SuperTextView>(R.id.stv_receive).setTextColor(ResourceUtils.helper.getColor2(2131099898))
        screen.activity.findViewById<MyNestedScrollView>(R.id.ll_send).visibility = View.VISIBLE
        screen.activity.findViewById<LinearLayout>(R.id.ll_receive).visibility = View.GONE
    }

    /**
     * Runs only when the phone view is not blank. It copies the national part: phone minus the
     * telCode prefix, with spaces removed. For example, telCode "44" and phone "44 7700 900123"
     * copy "7700900123", then show a toast.
     */
    private fun onCopyPhoneClick(screen: LockNumberVerifyView, view: View) {
        if (!FormatUtils.helper.isBlank(screen.activity.findViewById<MyTextView>(R.id.phone).text.toString())) {

            val cm = PingMeApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val textCd = ClipData.newPlainText(
                "text",
                screen.lockVerification?.number?.phone?.substring(
                    screen.lockVerification?.number?.telCode!!.length
                )?.replace(" ", "")
            )
            cm.setPrimaryClip(textCd)
            DeviceHelper.showToast(2131689580)
        }
    }

    /**
     * Asks the presenter for a single reload of the message list.
     */
    private fun onRefreshClick(screen: LockNumberVerifyView, view: View) {
        screen.presenter?.loadVerifySmsListOneTime()
    }

    /**
     * Link and row long presses both open the same copy menu for the message.
     */
    private fun onLinkLongClick(screen: LockNumberVerifyView, info: SmsInfo, holder: OperationHolder, v: View): Boolean {
        return screen.showSmsMenu(info, holder)
    }

    private fun onSmsLongClick(screen: LockNumberVerifyView, info: SmsInfo, holder: OperationHolder, v: View): Boolean {
        return screen.showSmsMenu(info, holder)
    }

    private fun onReceiveTabClick(screen: LockNumberVerifyView, view: View) {
        screen.activity.findViewById<SuperTextView>(R.id.stv_receive)
            .setSolid(ResourceUtils.helper.getColor2(2131099898))
        screen.activity.findViewById<SuperTextView>(R.id.stv_receive)
            .setTextColor(ResourceUtils.helper.getColor2(2131099671))
        screen.activity.findViewById<SuperTextView>(R.id.stv_send)
            .setSolid(ResourceUtils.helper.getColor2(2131099671))
        screen.activity.findViewById<SuperTextView>(R.id.stv_send)
            .setTextColor(ResourceUtils.helper.getColor2(2131099898))
        screen.activity.findViewById<LinearLayout>(R.id.ll_receive).visibility = View.VISIBLE
        screen.activity.findViewById<MyNestedScrollView>(R.id.ll_send).visibility = View.GONE
    }


    /**
     * Asks the presenter for a different number. The screen updates only when the presenter calls
     * back.
     */
    private fun onNextNumberClick(screen: LockNumberVerifyView, view: View) {
        screen.presenter?.getNewNumber()
    }

    private fun onAreaClick(screen: LockNumberVerifyView, view: View) {
        // Before showLockInfo has run this does nothing. The picker opens only when there is more
        // than one code, because a single code is already shown preselected.
        val numbers = screen.lockVerification?.number?.smsTelCodeList ?: return
        if (numbers.size > 1) {
            // The full code list is handed to the picker with a fixed title string.
            val title = ResourceUtils.helper.getString2(2131689751)
            SelectCountryActivity.startWithTelCodes(screen.activity, title, numbers)
        }
    }

    /**
     * Menu callback that copies a message's whole text to the clipboard through the application
     * object. Unlike the phone copy, it shows no toast.
     */
    class CopySmsTextListener(private val info: SmsInfo) : ViewCallback {

        @SuppressLint(value = ["ServiceCast"])
        override fun onClick(v: View?) {
            val cm =
                PingMeApplication.mApp.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val textCd = ClipData.newPlainText("text", info.text)
            cm.setPrimaryClip(textCd)
        }
    }
}
