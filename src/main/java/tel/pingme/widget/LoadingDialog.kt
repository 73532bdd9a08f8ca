/*
 * Shows a transparent, undimmed dialog holding an ArcIndicator while work runs; the indicator is
 * shown in onStart and hidden in onStop. The companion keeps one dialog at a time. Callers go
 * through showCancelable, which first dismisses and releases the stored dialog, then builds a new
 * one.
 */
package tel.pingme.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import app.binding.LoadingIndicatorBinding

class LoadingDialog(private var context: Context?) : Dialog(context!!) {

    private val binding = LoadingIndicatorBinding.inflate(LayoutInflater.from(context))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
            // A zero color drawable is transparent, and a dim amount of zero leaves the activity
            // behind it fully visible.
            setBackgroundDrawable(ColorDrawable(0))
            setDimAmount(0.0f)
        }
        setContentView(binding.root)
        binding.loadingIndicator.setIndicator(ArcIndicator())
        // Touches outside never cancel the dialog; back-press cancelling is set separately through
        // setCancelable.
        setCanceledOnTouchOutside(false)
    }

    override fun onStart() {
        super.onStart()
        binding.loadingIndicator.show()
    }

    override fun onStop() {
        super.onStop()
        binding.loadingIndicator.hide()
    }

    fun getHostContext(): Context? = context

    fun showLoading(){
        binding.loadingIndicator.smoothToShow()
    }

    companion object LoadingDialogManager {
        private var instance: LoadingDialog? = null

        @Synchronized
        fun show2(activity: Activity) {
            showCancelable(activity, true)
        }

        /**
         * Returns false when no dialog has been created yet.
         */
        fun isShowing(): Boolean = instance?.isShowing ?: false

        @Synchronized
        fun showCancelable(activity: Activity, cancelable: Boolean) {
            // 判断activity是否已经销毁
            if (activity.isDestroyed){
                // 如果Activity， AppCompatActivity 即将销毁 直接return
                return
            }
            // 当前还存在Dialog 先销毁
            dismissDialog(activity)
            obtainDialog(activity, cancelable).show()
        }

        fun dismiss(activity: Activity) = dismissDialog(activity)

        @Synchronized
        fun dismissDialog(activity: Activity) {
            // Any exception from dismissing is swallowed, and the stored instance is released so it
            // does not hold its activity.
            try {
                if (instance != null && instance?.isShowing == true) {
                    instance?.dismiss()
                }
            } catch (_: Exception) {
            }
            instance = null
        }


        private fun obtainDialog(activity: Activity, cancelable: Boolean): LoadingDialog {
            // 已存在loading且正在显示 先关闭
            if (instance != null && instance?.isShowing == true) {
                instance?.dismiss()
            }
            // 同一个Activity 复用已有的
            if (instance != null) {
                // Reuse requires the stored host context's hash code to match the activity's. A
                // reused dialog takes the cancelable flag of the current request.
                if (instance!!.getHostContext() != null && instance!!.getHostContext().hashCode() == activity.hashCode()) {
                    instance!!.setCancelable(cancelable)
                    instance!!.showLoading()
                    return instance!!
                }
            }
            // 创建一个新的
            instance = LoadingDialog(activity!!)
            instance?.setCancelable(cancelable)
            return instance!!
        }
    }
}
