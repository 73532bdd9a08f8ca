/*
 * Presents a form with name, note and value fields for requesting a new platform, and enables the
 * submit view only when all three fields hold text other than spaces and newlines. Text watchers
 * re-check every field on each edit, and the value field also updates an "n/160" counter, while
 * focus listeners swap the input backgrounds. Tapping the submit view shows a loading dialog and
 * sends the three texts through the application model. On success a dialog appears whose confirm
 * button closes the screen. An input filter trims insertions so the value field stays within 160.
 */
package tel.pingme.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import app.binding.FormEditBinding
import io.reactivex.Observable
import locale.LocaleChecker
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewBindingActivity
import tel.pingme.been.VerificationVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder

class ApplyNewPlatformActivity : BaseViewBindingActivity<FormEditBinding>() {

    override fun createBinding(layoutInflater: LayoutInflater): FormEditBinding {
        return FormEditBinding.inflate(layoutInflater)
    }

    override fun setupBackButton() {
        super.setupBackButton()
        // Each field gets its own watcher, but every watcher checks all three fields, so editing
        // any one of them can enable or disable the submit view.
        binding.nameInput.addTextChangedListener(ButtonStateWatcher())
        binding.noteInput.addTextChangedListener(ButtonStateWatcher())
        binding.valueInput.addTextChangedListener(object : ButtonStateWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // The counter counts every character once: 12 typed characters of any script show
                // as 12/160.
                binding.labelView.text = "${s.length}/160"
            }
        })
        binding.nameInput.setOnFocusChangeListener(FocusHighlightListener())
        binding.noteInput.setOnFocusChangeListener(FocusHighlightListener())
        binding.valueInput.setOnFocusChangeListener(FocusHighlightListener())
        binding.summaryView.setOnClickListener { view ->
            submitApplication(this, view)
        }
    }

    override fun initViews() {
        super.initViews()
        // Assigning a new array replaces any filters set earlier on this field, including ones
        // declared in the layout.
        binding.valueInput.filters = arrayOf(
            LengthLimitFilter()
        )
    }

    inner class FocusHighlightListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (hasFocus) {
                v?.setBackgroundResource(R.drawable.bg_input_focused)
            } else {
                v?.setBackgroundResource(R.drawable.bg_input_normal)
            }
        }
    }

    open inner class ButtonStateWatcher : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            super.afterTextChanged(s)
            // Only spaces and newlines are stripped before the emptiness test, so a field holding
            // just "  \n" counts as empty, while a tab still counts as content.
            if (!StringUtils.isEmpty(binding.nameInput.getText().toString().replace(" ", "").replace("\n", ""))
                && !StringUtils.isEmpty(binding.noteInput.getText().toString().replace(" ", "").replace("\n", ""))
                && !StringUtils.isEmpty(binding.valueInput.getText().toString().replace(" ", "").replace("\n", ""))
            ) {
                binding.summaryView.isEnabled = true
                binding.summaryView.setSolid(ResourceUtils.getColor(R.color.button_enabled))
            } else {
                binding.summaryView.isEnabled = false
                binding.summaryView.setSolid(ResourceUtils.getColor(R.color.button_disabled))
            }
        }

    }

    companion object {
        fun start(activity: BaseActivity) {
            // Request code 254 lets the caller's onActivityResult tell this screen's return apart
            // from others.
            activity.startActivityForResult(
                Intent(
                    activity,
                    ApplyNewPlatformActivity::class.java
                ), 254
            )
        }

        /**
         * The field texts are read when the view is tapped and sent as typed, without trimming, so
         * leading and trailing spaces reach the model.
         */
        private fun submitApplication(activity: ApplyNewPlatformActivity, view: View?) {
            LoadingDialog.show2(activity)
            val observable: Observable<VerificationVO> =
                PingMeApplication.mApp.domain.applyNewCodePlatform(
                    activity.binding.nameInput.getText().toString(),
                    activity.binding.noteInput.getText().toString(),
                    activity.binding.valueInput.getText().toString()
                )
            // The string tag names this request for subscribeSimple. Both callbacks hide the
            // loading dialog, so it is dismissed whichever way the request ends.
            activity.subscribeSimple(
                "applyNewCodePlatform",
                observable,
                { _ ->
                    LoadingDialog.dismissDialog(activity)
                    AlertDialogBuilder(activity)
                        .setIcon(AppRouter.instance.getErrorIconResId())
                        .setTitle(R.string.apply_platform_success_title)
                        .setMessage(R.string.apply_platform_success_message)
                        .setPositiveButton(R.string.confirm,
                            { dialog: DialogInterface?, which: Int ->
                                dialog?.dismiss()
                                // The screen closes only after the user confirms the success
                                // dialog, not when the response arrives.
                                activity.onBackPressed()
                            }).create().show()
                }
            , { throwable: Throwable? ->
                LoadingDialog.dismissDialog(activity)
                // A failure is only logged. No message is shown and the form keeps its text, so
                // the user can tap again.
                Logger.e(throwable)
            })
        }
    }

    class LengthLimitFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // The current text less the replaced range and the whole incoming text are counted: 150
            // characters present plus a 20-character paste gives 170, which is over the limit.
            val destLength = dest.toString().length - (dend - dstart)
            val sourceLength = source.toString().length
            val totalLength = destLength + sourceLength

            // 限制总长度
            if (totalLength > 160) {
                // In that case allowedLength is 160 - 150 = 10, so the loop keeps 10 units' worth
                // of the pasted characters.
                var allowedLength = 160 - destLength
                var allowedSubstring = ""
                var index = 0

                while (allowedLength > 0) {
                    val char = source?.get(index)
                    // 检查字符是否为中文字符
                    if (StringUtils.isEmpty(char.toString()) && LocaleChecker.isChinese(char!!)) {
                        // 如果是中文字符，增加2个字符的计数
                        if (allowedLength >= 2) {
                            allowedLength -= 2 // 中文字符计为2个字符
                            allowedSubstring += char
                        }
                    } else {
                        // 非中文字符直接添加
                        allowedSubstring += char
                        allowedLength-- // 非中文字符计为1个字符
                    }
                    index++
                }

                // Returning a shorter string makes the field insert only these characters in place
                // of the full source, for example 10 of a 20-character paste.
                return allowedSubstring
            }

            // 允许全部字符
            return source.toString()
        }
    }
}
