/*
 * Shows a top-anchored, full-screen dimmed popup for one AccountInfo, from which the user creates
 * a contact or adds the account to an existing cloud. newInstance stores the account and a
 * vertical position in the arguments. onViewCreated reads those arguments back and pads the
 * content so it lines up with that position. Each choice launches its activity and then dismisses
 * the dialog.
 */
package tel.pingme.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.n_2
import com.blankj.utilcode.util.w_2

import tel.pingme.R
import tel.pingme.been.AccountInfo
import tel.pingme.ui.activity.AddContactActivity
import tel.pingme.ui.activity.AddToExistCloudActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ScreenUtils
import tel.pingme.widget.MyTextView

class NewOrAddCloudPopupFragment : DialogFragment() {

    companion object {
        /**
         * Values travel in the arguments Bundle so they survive fragment recreation; the keys must
         * match those read in onViewCreated.
         */
        fun newInstance(accountInfo: AccountInfo, locationY: Int):NewOrAddCloudPopupFragment {
            val fragment = NewOrAddCloudPopupFragment()
            val bundle = Bundle()
            bundle.putSerializable("accountInfo", accountInfo)
            bundle.putInt("locationY", locationY)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.w0, container, false)
    }

    /**
     * The dialog window is configured here because it exists by onStart; making it match_parent
     * lets the top padding alone place the content, under a 0.3 dim.
     */
    override fun onStart() {
        super.onStart()
        var window = dialog?.window
        window?.setGravity(Gravity.TOP)
        window?.attributes?.dimAmount = 0.3f
        val attributes: WindowManager.LayoutParams = window?.attributes!!
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attributes
    }


    /**
     * Dismisses right after launching so the popup does not stay behind the new screen.
     */
    private fun addContactActivity(recentVO: AccountInfo) {
        AddContactActivity.startWithAccount(this, recentVO)
        dismiss()
    }

    private fun selectCloudActivity(recentVO: AccountInfo) {
        AddToExistCloudActivity.Launcher.launch(this, recentVO)
        dismiss()
    }

    /**
     * Top padding is locationY minus the status bar height; when locationY is below half of
     * w_2.b(), for example 1500 against 2000 / 2 = 1000, the dimen J is also subtracted. A missing
     * or zero locationY gives no padding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val accountInfo = arguments?.getSerializable("accountInfo") as AccountInfo
        var locationY = arguments?.getInt("locationY", 0)
        if (locationY != null && locationY != 0) {
            val windowHeight = w_2.b() / 2
            val displayHeight = ScreenUtils.getStatusBarHeight()
            n_2.t(windowHeight.toString(), displayHeight.toString(), locationY)
            if (locationY > windowHeight) {
                view.findViewById<LinearLayout>(R.id.f4)
                    .setPadding(0, locationY - displayHeight-ResourceUtils.getDimen(R.dimen.J), 0, 0)
            } else {
                view.findViewById<LinearLayout>(R.id.f4)
                    .setPadding(0, locationY - displayHeight, 0, 0)

            }
        } else {
            view.findViewById<LinearLayout>(R.id.f4).setPadding(0, 0, 0, 0)
        }
        // This option only closes the popup.
        var addNewNumberTextView = view.findViewById<MyTextView>(R.id.B9)
        addNewNumberTextView.setOnClickListener {
            dismiss()
        }
        val addCloudPopupView = view.findViewById<TextView>(R.id.u9)
        val addCloudPopupImg = view.findViewById<MyTextView>(R.id.d3)
        // Text and icon share one action, as do the two views for an existing cloud below.
        addCloudPopupView.setOnClickListener {
            addContactActivity(accountInfo)
        }
        addCloudPopupImg.setOnClickListener {
            addContactActivity(accountInfo)
        }
        val addToExistCloudPopupTextView = view.findViewById<MyTextView>(R.id.A9)
        val addToExistCloudPopupImg = view.findViewById<MyTextView>(R.id.e3)
        addToExistCloudPopupTextView.setOnClickListener {
            selectCloudActivity(accountInfo)
        }
        addToExistCloudPopupImg.setOnClickListener {
            selectCloudActivity(accountInfo)
        }

        // The superclass is called only after all views are wired.
        super.onViewCreated(view, savedInstanceState)
    }
}
