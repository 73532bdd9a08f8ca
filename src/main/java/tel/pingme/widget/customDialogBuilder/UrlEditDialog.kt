/*
 * A full-screen dialog for editing a URL, split into a scheme prefix and an editable remainder.
 * The prefix is shown in prefixView and can be swapped through UrlPickerPopup. Confirm is enabled
 * only when the remainder is non-empty once spaces and newlines are removed, holds no Chinese
 * character, and prefix plus remainder differs from the original url. onCreate sets the content
 * and calls bindListeners(). Confirm passes the joined string to the listener.
 */
package tel.pingme.widget.customDialogBuilder

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import app.binding.UrlEditBinding
import locale.LocaleChecker
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.BuilderPopupWindow
import tel.pingme.widget.ItemCallback
import tel.pingme.widget.ItemClickListener
import tel.pingme.widget.SimpleTextWatcher
import popup.UrlPickerPopup

class UrlEditDialog(
    private val activity: BaseActivity, private val url: String,
    private val listener: ItemCallback<String>,
) : Dialog(activity, R.style.d) {

    private val binding = UrlEditBinding.inflate(LayoutInflater.from(activity))

    private fun bindListeners() {
        val split = url.split("://")
        binding.backButton.setOnClickListener(this::onBackClick)
        val prefix = split[0] + "://"
        binding.prefixView.text = prefix
        val urlSuffix = url.substring(split[0].length + "://".length)
        binding.urlEditText.setText(urlSuffix)

        // The watcher is added after setText, so the initial fill does not run this check.
        binding.urlEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Spaces and newlines are removed only for this check. Confirm sends the text
                // exactly as typed.
                val second = s.toString().replace(" ", "").replace("\n", "")
                var findChinese = false
                for (c in second) {
                    if (LocaleChecker.isChinese(c)) {
                        findChinese = true
                        break
                    }
                }
                // Comparing against the original keeps confirm disabled while the URL is
                // unchanged.
                if (!StringUtils.isEmpty(second) && !findChinese && ("" + binding.prefixView.text + s != this@UrlEditDialog.url)) {
                    binding.confirmButton.setEnabled(true)
                    binding.confirmButton.setSolid(ResourceUtils.getColor(R.color.colorId44))
                } else {
                    binding.confirmButton.setEnabled(false)
                    binding.confirmButton.setSolid(ResourceUtils.getColor(R.color.colorId17))
                }
            }
        })

        binding.prefixView.setOnClickListener(this::onPickTipClick)
        binding.confirmButton.setOnClickListener(this::onConfirmClick)
        binding.urlEditText.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                this.onUrlFocusChanged(view, hasFocus)
            }
        binding.root.setOnTouchListener { view: View, event: MotionEvent? ->
            this.onRootTouch(
                view, event
            )
        }
    }

    private fun onBackClick(view: View) {
        this.dismiss()
    }

    /**
     * The popup starts from the current prefix. Its picks come back through UrlPickCallback.
     */
    private fun onPickTipClick(view: View) {
        val popup = UrlPickerPopup(
            activity, binding.prefixView.text.toString(), UrlPickCallback(this)
        )
        BuilderPopupWindow.showDialogAt(popup, binding.root)
    }

    private fun onConfirmClick(view: View) {
        val prefix = binding.prefixView.text
        val urlSuffix = binding.urlEditText.getText()
        listener.onItemSelected("" + prefix + urlSuffix)
        this.dismiss()
    }

    private fun onUrlFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.B)
        } else {
            view.setBackgroundResource(R.drawable.A)
        }
    }

    /**
     * On ACTION_DOWN outside the focused EditText's on-screen bounds, it hides the keyboard.
     * Touches inside those bounds leave it open. It always returns true, so the root consumes
     * every touch.
     */
    private fun onRootTouch(view: View, event: MotionEvent?): Boolean {
        val currentFocusView = binding.root.findFocus()
        if (currentFocusView != null && currentFocusView is EditText && event != null && event.action == MotionEvent.ACTION_DOWN) {
            val location = intArrayOf(0, 0)
            currentFocusView.getLocationOnScreen(location)
            if (event.rawX > location[0] && event.rawX < location[0] + currentFocusView.measuredWidth && event.rawY > location[1] && event.rawY < location[1] + currentFocusView.measuredHeight) {
                return true
            }
            ToastUtils2.hideKeyboard(currentFocusView as View)
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Touching outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false)
        bindListeners()
    }

    override fun show() {
        super.show()
        // Called after super.show() so the window exists. -1 is MATCH_PARENT, making the dialog
        // full screen.
        window?.setLayout(-1, -1)
    }

    /**
     * pos -1 is ignored. Other picks set the prefix and repeat the empty, Chinese-character and
     * same-as-original checks.
     */
    class UrlPickCallback(private val dialog: UrlEditDialog) : ItemClickListener<String> {
        override fun onItemClick(item: String, pos: Int) {
            if (pos != -1) {
                dialog.binding.prefixView.text = item
                val second = dialog.binding.urlEditText.getText().toString().replace(" ", "").replace("\n", "")
                if (!StringUtils.isEmpty(second) && second.none { LocaleChecker.isChinese(it) } && item + dialog.binding.urlEditText.getText() != dialog.url) {
                    dialog.binding.confirmButton.setEnabled(true)
                    dialog.binding.confirmButton.setSolid(ResourceUtils.getColor(R.color.colorId44))
                } else {
                    dialog.binding.confirmButton.setEnabled(false)
                    dialog.binding.confirmButton.setSolid(ResourceUtils.getColor(R.color.colorId17))
                }
            }
        }
    }

}
