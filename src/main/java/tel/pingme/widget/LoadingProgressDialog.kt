/*
 * Shows a loading indicator in a title-less, transparent, full-window dialog fragment.
 * Synchronized companion methods show, query and dismiss it through the activity's framework
 * FragmentManager. They all look the dialog up by one fixed tag, so showing again removes the
 * previous instance in the same transaction that adds the new one. Each method first checks
 * DeviceHelper.isActivityRunning and does nothing when it reports false, except that dismiss logs
 * the case. executePendingTransactions runs after each commit so the change takes effect before
 * the call returns.
 */
package tel.pingme.widget

import android.app.Activity
import android.app.DialogFragment
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.wang.avi.AVLoadingIndicatorView
import logging.Logger
import tel.pingme.R
import tel.pingme.utils.DeviceHelper

class LoadingProgressDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the NoBackgroundDialog style without a title bar.
        setStyle(STYLE_NO_TITLE, R.style.NoBackgroundDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.layout_view_common_progress, container)
        // The indicator gets a CircularProgressIndicator and is shown as soon as the view is
        // created.
        view.findViewById<AVLoadingIndicatorView>(R.id.load)
            .setIndicator(CircularProgressIndicator())
        view.findViewById<AVLoadingIndicatorView>(R.id.load).show()
        return view
    }

    override fun onResume() {
        super.onResume()

        // Window settings are applied on every resume: a transparent background, bottom gravity
        // and match-parent size.
        val window = getDialog().window
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent)
        }
        val wlp = window?.attributes
        wlp?.gravity = Gravity.BOTTOM
        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp?.height = WindowManager.LayoutParams.MATCH_PARENT
        // Zeroing the decor padding lets the content reach the window edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        // The attributes are assigned back so the changed values take effect.
        window?.attributes = wlp
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val progressTag: String = "progress_dialog"
        val tag: String
            get() = progressTag
        private val cancelableKey: String = "cancelable"

        /**
         * cancelable is stored in the arguments and passed to setCancelable, which decides whether
         * a back press or an outside touch may close the dialog.
         */
        private fun createInstance(cancelable: Boolean): LoadingProgressDialog {
            val args = Bundle()
            args.putBoolean(cancelableKey, cancelable)

            val fragment = LoadingProgressDialog()
            fragment.setArguments(args)
            fragment.setCancelable(cancelable)
            return fragment
        }


        @Synchronized
        fun dismiss(activity: Activity) {
            if (DeviceHelper.isActivityRunning(activity)) {
                val manager = activity.getFragmentManager()
                // dismissAllowingStateLoss lets the dismissal go through even after the activity
                // has saved its state.
                if (manager.findFragmentByTag(tag) != null) {
                    (manager.findFragmentByTag(tag) as LoadingProgressDialog).dismissAllowingStateLoss()
                }
                // Runs the dismissal immediately; exceptions from this call are logged and not
                // rethrown.
                try {
                    manager.executePendingTransactions()
                } catch (e: NullPointerException) {
                    Logger.e(e)
                } catch (e: RuntimeException) {
                    Logger.e(e)
                }
            } else {
                Logger.a("该 activity 没有正在运行")
            }
        }

        @Synchronized
        fun isShowing(activity: Activity): Boolean {
            // Returns true only when the activity is running and a fragment is registered under
            // the tag; it does not check the dialog window itself.
            if (DeviceHelper.isActivityRunning(activity)) {
                val manager = activity.getFragmentManager()
                if (manager.findFragmentByTag(tag) != null) {
                    return true
                }
            }
            return false
        }

        @Synchronized
        fun show3(activity: Activity) {
            // Always creates a cancelable dialog.
            showInternal(activity, true)
        }

        @Synchronized
        fun showInternal(activity: Activity, cancelable: Boolean) {
            if (DeviceHelper.isActivityRunning(activity)) {
                val manager = activity.getFragmentManager()
                val transaction = manager.beginTransaction()

                // 移除则前的对话框（可选）
                if (manager.findFragmentByTag(tag) != null) {
                    val prev = manager.findFragmentByTag(tag) as LoadingProgressDialog?
                    if (prev != null) {
                        transaction.remove(prev)
                    }
                }

                val fragment = createInstance(cancelable)
                // commitAllowingStateLoss lets the transaction commit even after state saving;
                // removing prev and adding the new fragment happen in this one commit.
                transaction.add(fragment, tag).commitAllowingStateLoss()
                try {
                    manager.executePendingTransactions()
                } catch (e: Exception) {
                    Logger.e(e)
                }
            }
        }
    }
}
