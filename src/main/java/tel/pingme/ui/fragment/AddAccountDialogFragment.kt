/*
 * Shows a full-width, full-height dialog pinned to the top of the window, with actions for one
 * AccountInfo, and moves its menu vertically toward a Y position given by the caller. newInstance
 * stores the account and the Y value in the arguments. onViewCreated reads them back, sets the top
 * padding of llAddOrImport, and wires the option views to two helpers that each start an activity
 * and then dismiss the dialog. onStart sets the window's gravity, dim and size every time the
 * dialog starts.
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
import com.blankj.utilcode.util.o_2
import com.blankj.utilcode.util.w_2
import tel.pingme.R
import tel.pingme.been.AccountInfo
import tel.pingme.ui.activity.AddContactActivity
import tel.pingme.ui.activity.AddToExistCloudActivity
import tel.pingme.utils.ResourceUtils
import tel.pingme.utils.ViewUtils
import tel.pingme.widget.MyTextView

class AddAccountDialogFragment : DialogFragment() {

    companion object {

        /**
         * Create the fragment only through this method, because onViewCreated casts the
         * "accountInfo" argument to AccountInfo and that cast throws if the key is missing.
         */
        fun newInstance(accountInfo: AccountInfo, locationY: Int): AddAccountDialogFragment {
            return AddAccountDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("accountInfo", accountInfo)
                    putInt("locationY", locationY)
                }
            }
        }
    }
    
    /**
     * The dialog is dismissed right after the activity starts, so the menu is closed when the user
     * comes back.
     */
    private fun navigateToAddContact(accountInfo: AccountInfo) {
        AddContactActivity.startWithAccount(this, accountInfo)
        dismiss()
    }
    
    private fun navigateToAddToCloud(accountInfo: AccountInfo) {
        AddToExistCloudActivity.Launcher.launch(this, accountInfo)
        dismiss()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(2131492990, container, false)

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.TOP)
        dialog?.window?.attributes?.dimAmount = 0.3f
        // The !! throws if there is no dialog or window at this point. The dim set on the line
        // above is made on this same attributes object, and assigning it back at the end applies
        // all the changes.
        val params = dialog?.window?.attributes!!
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val account = arguments?.getSerializable("accountInfo") as AccountInfo
        // Zero is the default when the key is missing, and it means no positioning, so the else
        // branch sets the top padding back to 0.
        val locationY = arguments?.getInt("locationY", 0)
        // Place the menu next to the tapped position, above it when in the lower half of the screen
        if (locationY != null && locationY != 0) {
            val screenHeight = w_2.b() / 2
            val dialogHeight = ViewUtils.getStatusBarHeight()
            o_2.t(
                screenHeight.toString(),
                dialogHeight.toString(),
                locationY
            )
            // Example: if w_2.b() returns 2000 the threshold is 1000. With a status bar height of
            // 60, locationY 1500 gives a padding of 1440 minus the dimension resource, while
            // locationY 500 gives a padding of 440.
            if (locationY > screenHeight) {
                requireView().findViewById<LinearLayout>(R.id.llAddOrImport).setPadding(
                    0,
                    locationY - dialogHeight - ResourceUtils.getDimen(2131165239),
                    0,
                    0
                )
            } else {
                requireView().findViewById<LinearLayout>(R.id.llAddOrImport).setPadding(
                    0,
                    locationY - dialogHeight,
                    0,
                    0
                )
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.llAddOrImport).setPadding(
                0,
                0,
                0,
                0)
        }

        // A tap on llBg only dismisses the dialog and opens no screen.
        view.findViewById<MyTextView>(R.id.llBg).setOnClickListener {
            dismiss()
        }

        val addToAddressBookTv = view.findViewById<TextView>(R.id.tv_add_to_address_book)
        val importAddressBookTv = view.findViewById<MyTextView>(R.id.tv_import_from_address_book)
        // Both of these views open the add-contact screen, and the two listeners further down both
        // open the add-to-cloud screen.
        addToAddressBookTv.setOnClickListener {
            this.navigateToAddContact(account)
        }
        importAddressBookTv.setOnClickListener {
            this.navigateToAddContact(account)
        }
        
        val addToCloudTv = view.findViewById<MyTextView>(R.id.tv_add_to_cloud)
        val importAddressLinkTv = view.findViewById<MyTextView>(R.id.tv_import_from_address_link)
        addToCloudTv.setOnClickListener {
            this.navigateToAddToCloud(account)
        }
        importAddressLinkTv.setOnClickListener {
            this.navigateToAddToCloud(account)
        }

        super.onViewCreated(view, savedInstanceState)
    }
}
