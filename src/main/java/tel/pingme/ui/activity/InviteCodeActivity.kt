/*
 * Collects a seven-character invite code, mirrors it letter by letter into seven display boxes and
 * submits it through InvitePresenter, which reports back through the InviteView callbacks. The
 * codeInput field holds the real text. Its watcher trims that text, draws each character
 * uppercased into codeChar1 to codeChar7, and enables the confirm button only at seven characters.
 * The isAfterRegister flag comes from the launch bundle and decides whether the close button gets
 * a click handler. After a successful submission, a non-cancelable dialog shows the bonus and then
 * either returns or forwards to InviteFriendActivity; every exit passes through onBackPressed,
 * which sets result 261.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.blankj.utilcode.util.n_2
import app.ui.view.InviteView
import databinding.ActivityInviteCodeBinding
import logging.Logger
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.been.SetInviteVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.mvpframework.presenter.InvitePresenter
import tel.pingme.ui.adapter.ColorAdjuster
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.SimpleTextWatcher

class InviteCodeActivity : BaseMvpActivity<InvitePresenter, ActivityInviteCodeBinding>(), InviteView {

    /**
     * Defaults to true and is overwritten by onBundleReady. setupBackButton reads it, so the close
     * handler is attached only if the value is true at the moment setupBackButton runs.
     */
    private var isAfterRegister = true
    /**
     * Fallback amount used in the success dialog when UserSettingsManager has no stored invite
     * bonus.
     */
    private var defaultBonus = "0.2"

    override fun onRefresh() {
        super.onRefresh()
        // Each refresh asks the presenter for the bonus tips again.
        presenter?.loadBonusTips()
    }

    override fun onBundleReady(bundle: Bundle) {
        super.onBundleReady(bundle)
        // Bundle.getBoolean returns false when the key is absent, so a launch without the extra
        // set by start leaves the close button without a handler.
        isAfterRegister = bundle.getBoolean("-isAfterRegister-")
    }

    override fun showInviter(result: String) {

        // Empty text hides the label entirely, so it takes no layout space instead of showing a
        // blank line.
        if (TextUtils.isEmpty(result))
            binding.inviterText.visibility = View.GONE
        else {
            binding.inviterText.visibility = View.VISIBLE
            binding.inviterText.text = result
        }
    }

    override fun needsBundle() = true

    override fun onSetInviteSuccess(result: SetInviteVO?) {
        n_2.w(result)
        val tips = ResourceUtils.getString(R.string.p6)
        // Example: a stored bonus of "0.5" gives a coin value of "0.5 Coins", while an empty store
        // falls back to defaultBonus.
        var coin = UserSettingsManager.getInviteBonus()
        if (coin.isEmpty()) {
            coin = "$defaultBonus Coins"
        } else {
            coin = "$coin Coins"
        }
        // The dialog message is the amount followed by the tips string, for example "0.5 Coins"
        // followed by the R.string.p6 text.
        val message = SpannableString("$coin$tips")
        n_2.t(message)
        val addAdminAccessError = AppRouter.getErrorIconResId()
        // Both buttons leave this screen through onBackPressed, so the 261 result is set either
        // way; the R.string.O2 button first opens InviteFriendActivity with the same coin text.
        val builder = AppRouter.createConfirmDialog(this, ResourceUtils.getString(R.string.K7),
                "", R.string.l3,
                DialogInterface.OnClickListener{ _, _ ->
                    onBackPressed()
                },false,R.string.O2,
                DialogInterface.OnClickListener{ _, _ ->
                    InviteFriendActivity.startWithBonus(this, coin)
                    onBackPressed()
                }, false)
        builder.setIcon(addAdminAccessError)
        builder.setMessage(message)
        // Not cancelable, so pressing back or tapping outside cannot dismiss the dialog and the
        // user must pick one of the two buttons.
        builder.setCancelable(false)
        builder.create().show()
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        Logger.e(throwable)
    }

    override fun onBackPressed() {
        // Set before super so the result is recorded before the activity finishes; a caller that
        // used request code 254 receives 261 on every exit through this method.
        setResult(261)
        super.onBackPressed()
    }

    override fun refreshInvite() {
        // Clearing the text fires the watcher, which empties all seven boxes; the button is then
        // reset explicitly to its disabled look.
        binding.codeInput.setText("")
        binding.confirmButton.isEnabled = false
        binding.confirmButton.setSolid(ResourceUtils.getColor(R.color.F))
    }

    override fun setupBackButton() {
        super.setupBackButton()
        binding.codeInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Invite codes are at most seven characters long
                if(s.length > 7){
                    // Deleting inside afterTextChanged raises another change event, so
                    // onTextChanged redraws the boxes from the truncated seven characters.
                    s.delete(7,s.length)
                }

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Trimmed so leading or trailing spaces don't fill boxes; character i of the
                // trimmed text goes to box i+1, uppercased. Example: "ab1" fills boxes 1 to 3 with
                // A, B and 1 and resets boxes 4 to 7 to the R.drawable.T background.
                val str = s.toString().trim()
                val length = str.length
                if (length > 0) {
                    binding.codeChar1.setText(str[0].toString().uppercase())
                    binding.codeChar1.setDrawable(ResourceUtils.getDrawable(R.color.r))
                } else {
                    binding.codeChar1.setText("")
                    binding.codeChar1.setDrawable(ResourceUtils.getDrawable(R.drawable.T))
                }
                if (length > 1) {
                    binding.codeChar2.setText(str[1].toString().uppercase())
                    binding.codeChar2.setDrawable(ResourceUtils.getDrawable(R.color.r))
                } else {
                    binding.codeChar2.setText("")
                    binding.codeChar2.setDrawable(ResourceUtils.getDrawable(R.drawable.T))
                }
                if (length > 2) {
                    binding.codeChar3.setText(str[2].toString().uppercase())
                    binding.codeChar3.setDrawable(ResourceUtils.getDrawable(R.color.r))
                } else {
                    binding.codeChar3.setText("")
                    binding.codeChar3.setDrawable(ResourceUtils.getDrawable(R.drawable.T))
                }
                if (length > 3) {
                    binding.codeChar4.setText(str[3].toString().uppercase())
                    binding.codeChar4.setDrawable(ResourceUtils.getDrawable(R.color.r))
                } else {
                    binding.codeChar4.setText("")
                    binding.codeChar4.setDrawable(ResourceUtils.getDrawable(R.drawable.T))
                }
                if (length > 4) {
                    binding.codeChar5.setText(str[4].toString().uppercase())
                    binding.codeChar5.setDrawable(ResourceUtils.getDrawable(R.color.r))
                } else {
                    binding.codeChar5.setText("")
                    binding.codeChar5.setDrawable(ResourceUtils.getDrawable(R.drawable.T))
                }

                if (length > 5) {
                    binding.codeChar6.setText(str[5].toString().uppercase())
                    binding.codeChar6.setDrawable(ResourceUtils.getDrawable(R.color.r))
                } else {
                    binding.codeChar6.setText("")
                    binding.codeChar6.setDrawable(ResourceUtils.getDrawable(R.drawable.T))
                }
                // Only a seventh character enables confirm and gives it the R.color.r fill. Any
                // shorter text disables it again, so deleting one letter locks submission.
                if (length > 6) {
                    binding.codeChar7.setText(str[6].toString().uppercase())
                    binding.codeChar7.setDrawable(ResourceUtils.getDrawable(R.color.r))
                    binding.confirmButton.isEnabled = true
                    binding.confirmButton.setSolid(ResourceUtils.getColor(R.color.r))
                } else {
                    binding.codeChar7.setText("")
                    binding.codeChar7.setDrawable(ResourceUtils.getDrawable(R.drawable.T))
                    binding.confirmButton.isEnabled = false
                    binding.confirmButton.setSolid(ResourceUtils.getColor(R.color.F))
                }
            }
        })
        binding.codeInput.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // The cursor is hidden whenever the field gains focus, since the entered text is
                // shown through the seven boxes.
                binding.codeInput.isCursorVisible = false
            }
        }

        // Without this branch the close button has no click action at all.
        if (isAfterRegister) {
            binding.closeButton.setOnClickListener { v -> onBackPressed() }
        }
    }

    override fun initViews() {
        super.initViews()
        getStatusBar()?.setText(ResourceUtils.getString(R.string.oc))
        // Starts hidden; setupBackButton attaches its click handler only when isAfterRegister is
        // true.
        binding.closeButton.visibility = View.GONE
        binding.closeButton.addAdjuster(ColorAdjuster(R.color.w))
        binding.closeButton.setDrawable(R.mipmap.H)
        binding.confirmButton.visibility = View.VISIBLE
        binding.confirmButton.isEnabled = false
        binding.confirmButton.setSolid(ResourceUtils.getColor(R.color.F))
        // Sends the whole field text uppercased, matching the uppercase letters shown in the
        // boxes; the button is enabled only once the watcher has seen seven characters.
        binding.confirmButton.setOnClickListener { v -> presenter?.setInviter(binding.codeInput.text.toString().uppercase()) }

        binding.hintLayout.hintText.text = ResourceUtils.getString(R.string.Yc)
        binding.hintLayout.hintText.visibility = View.VISIBLE
    }


    companion object {
        /**
         * Launches for a result with request code 254; the caller receives 261 from onBackPressed.
         */
        fun start(activity: Activity, isAfterRegister: Boolean) {
            val intent = Intent(activity, InviteCodeActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("-isAfterRegister-", isAfterRegister)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }

    override fun createPresenter() = InvitePresenter(this).also { it.attachView(this) }

    override fun createBinding(layoutInflater: LayoutInflater) = ActivityInviteCodeBinding.inflate(layoutInflater)

}
