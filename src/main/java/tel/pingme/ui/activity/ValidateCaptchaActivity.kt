/*
 * Shows a server-generated captcha image and mirrors the typed answer into four boxes. It sends
 * the answer to accountApi.verifyCaptcha. On success it posts a RefreshEvent and closes, so a
 * listening screen can retry its own request. The image URL is built from the device's unique id
 * and a sign date, plus a signature over exactly that query string. A new image is fetched on
 * refresh, on the refresh button, or when the server rejects the answer with return code 100011.
 */
package tel.pingme.ui.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import exception.ApiException
import exception.NoNetworkException
import org.greenrobot.eventbus.EventBus
import event.RefreshEvent
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.base.BaseViewBindingActivity
import tel.pingme.greendao.manager.SystemInfoStore
import tel.pingme.init.PingMeApplication
import tel.pingme.network.ApiClient
import tel.pingme.network.SignInterceptor
import tel.pingme.utils.ResourceUtils
import util.StringUtils
import tel.pingme.widget.LoadingDialog
import tel.pingme.widget.SimpleTextWatcher
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import dalvivex.ProgressListener
import schedulers.IoScheduler
import app.mainthread.MainThreadSchedulers
import logging.Logger
import app.binding.CaptchaBinding

class ValidateCaptchaActivity : BaseViewBindingActivity<CaptchaBinding>() {
    /**
     * Only updates the display and the confirm button's colour. Unlike ValidateActivity, it never
     * submits; submission waits for the confirm click.
     */
    private val mWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            val code = s.toString().trim()
            val length = code.length
            if (length > 0) {
                mBinding.digit1.text = code[0].toString()
                mBinding.digit1.drawable = ResourceUtils.getDrawable(R.color.r)
            } else {
                mBinding.digit1.text = ""
                mBinding.digit1.drawable = ResourceUtils.getDrawable(R.drawable.T)
            }

            if (length > 1) {
                mBinding.digit2.text = code[1].toString()
                mBinding.digit2.drawable = ResourceUtils.getDrawable(R.color.r)
            } else {
                mBinding.digit2.text = ""
                mBinding.digit2.drawable = ResourceUtils.getDrawable(R.drawable.T)
            }

            if (length > 2) {
                mBinding.digit3.text = code[2].toString()
                mBinding.digit3.drawable = ResourceUtils.getDrawable(R.color.r)
            } else {
                mBinding.digit3.text = ""
                mBinding.digit3.drawable = ResourceUtils.getDrawable(R.drawable.T)
            }

            if (length > 3) {
                mBinding.digit4.text = code[3].toString()
                mBinding.digit4.drawable = ResourceUtils.getDrawable(R.color.r)
                // The colour is the only change; the click listener below is not gated on length,
                // so a shorter answer can still be sent.
                mBinding.confirm.solid = ResourceUtils.getColor(R.color.r)
            } else {
                mBinding.digit4.text = ""
                mBinding.digit4.drawable = ResourceUtils.getDrawable(R.drawable.T)
                mBinding.confirm.solid = ResourceUtils.getColor(R.color.K)
            }
        }
    }
    /**
     * Starts loading an image.
     */
    private fun loadCaptcha(url: String) {
        // The loading dialog opens before the request. It closes when the image loads or when
        // onProgress reports -1000; any other progress value leaves it open.
        Logger.info("Load captcha $url")

        LoadingDialog.show2(this)

        PingMeApplication.mApp.imageLoader.loadSvgImage(
            url,
            mBinding.image,
            object : ProgressListener {
                override fun onProgress(progress: Int) {
                    if (progress == -1000) {
                        LoadingDialog.dismissDialog(this@ValidateCaptchaActivity)
                    }
                }

                override fun onResourceReady(drawable: Drawable?, width: Int, height: Int) {
                    LoadingDialog.dismissDialog(this@ValidateCaptchaActivity)
                    Logger.info("captcha w: $width h: $height")
                }
            })
    }

    override fun onRefresh() {
        super.onRefresh()
        // The signature covers this exact string, so the parameter order and encoding must match
        // what SignInterceptor.sign receives.
        val params =
            "captchaId=" + SystemInfoStore.systemInfo.UNIQUE_DEVICE_ID + "&signDate=" + StringUtils.signDate()
        val baseUrlOfCaptcha = ApiClient.getBaseUrls() + "genCaptcha?" + params + "&sign=" + SignInterceptor.sign(
            params
        )
        // Unlike requestNewCaptcha, this does not clear the typed answer.
        loadCaptcha(baseUrlOfCaptcha)
    }

    override fun needsBundle(): Boolean = true

    override fun initViews() {
        super.initViews()

        requiredBundle.run {
            // A missing message shows as empty text instead of failing.
            mBinding.message.text = getString("@_message_", "")
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): CaptchaBinding = CaptchaBinding.inflate(layoutInflater)

    private fun requestNewCaptcha() {
        val params = "captchaId=" + SystemInfoStore.systemInfo.UNIQUE_DEVICE_ID + "&signDate=" + StringUtils.signDate()
        val baseUrlOfCaptcha = ApiClient.getBaseUrls() + "genCaptcha?" + params + "&sign=" + SignInterceptor.sign(params)
        loadCaptcha(baseUrlOfCaptcha)
        // Clearing the input resets the four boxes and the confirm colour through the watcher.
        mBinding.input.setText("")
    }

    override fun setupBackButton() {
        super.setupBackButton()

        mBinding.confirm.setOnClickListener {
            LoadingDialog.show2(this)

            PingMeApplication.mApp
                .domain
                .verifyCaptcha(mBinding.input.text.toString())
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe({
                    // The event is posted before closing, so a ValidateActivity that receives it
                    // resubmits its stored code.
                    EventBus.getDefault().post(RefreshEvent())
                    LoadingDialog.dismissDialog(this@ValidateCaptchaActivity)
                    onBackPressed()
                }, { e: Throwable ->
                    LoadingDialog.dismissDialog(this@ValidateCaptchaActivity)
                    if (e is ApiException) {
                        if (e.returnCode == 100011) {
                            // A fresh image is loaded and the answer cleared before the error
                            // dialog appears, so the old answer cannot be resent.
                            requestNewCaptcha()
                        }
                        AlertDialogBuilder(this@ValidateCaptchaActivity)
                            .setIcon(R.mipmap.g4)
                            .setMessage(e.message)
                            .setPositiveButton { dialog1: DialogInterface, _: Int -> dialog1.dismiss() }
                            .create().show()
                    } else if (e is NoNetworkException) {
                        // For any error other than these two types, only the loading dialog is
                        // dismissed and no message is shown.
                        AlertDialogBuilder(this@ValidateCaptchaActivity)
                            .setIcon(R.mipmap.g4)
                            .setMessage(e.message)
                            .setPositiveButton { dialog1: DialogInterface, _: Int -> dialog1.dismiss() }
                            .create().show()
                    }
                })
        }

        mBinding.input.addTextChangedListener(mWatcher)
        mBinding.refresh.setOnClickListener {
            requestNewCaptcha()
        }
    }

    companion object CaptchaLauncher {
        fun startWithMessage(activity: BaseActivity, message: String) {
            val intent = Intent(activity, ValidateCaptchaActivity::class.java)
            val bundle = Bundle()
            bundle.putString("@_message_", message)
            intent.putExtras(bundle)
            // Uses request code 254, the same code the ValidateActivity launchers use.
            activity.startActivityForResult(intent, 254)
        }
    }
}
