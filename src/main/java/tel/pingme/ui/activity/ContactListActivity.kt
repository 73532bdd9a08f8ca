/*
 * Opens a PersonalFragment as a contact picker and handles the pick according to whether a sending
 * number was passed in. start packs the free flag and the from-number into the bundle and launches
 * for a result with request code 254. initViews hands the free flag to the fragment, shows its
 * back button, hides its import button, and installs a SelectNumberCallback carrying the
 * from-number. With no from-number, the picked account goes back to the caller. With one, an
 * existing SMS conversation between the two numbers opens ChatRoomActivity instead, and every path
 * reports result code 262.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.ActivityContactListBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.base.LoadingView
import tel.pingme.been.AccountInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.presenter.SettingsPresenter
import tel.pingme.ui.fragment.PersonalFragment
import tel.pingme.widget.AccountSelectListener

class ContactListActivity :
    BaseMvpActivity<SettingsPresenter, ActivityContactListBinding>(),
    LoadingView {

    override fun createPresenter(): SettingsPresenter = SettingsPresenter(this).apply { attachView(this@ContactListActivity) }

    override fun needsBundle(): Boolean = true

    override fun createBinding(layoutInflater: LayoutInflater): ActivityContactListBinding {
        return ActivityContactListBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()
        val fragment = PersonalFragment()
        // Defaults to an empty string, which the callback treats like a missing number: the pick
        // is returned instead of a conversation being looked up.
        val fromNumber = requiredBundle.getString(PARAM_FROM_NUMBER, "")
        // When the flag is absent the fragment gets false.
        fragment.setOnlyFriend(requiredBundle.getBoolean(PARAM_FREE_TAG, false))
        fragment.setShowBackButton(true)
        fragment.setShowImportButton(false)
        // The callback keeps the from-number read here, so later changes to the bundle do not
        // reach it.
        fragment.setOnCallNewPhone(SelectNumberCallback(fromNumber, this))
        supportFragmentManager.beginTransaction().replace(R.id.P0, fragment).commit()
    }

    class SelectNumberCallback(
        private val fromNumber: String?,
        private val activity: ContactListActivity
    ) : AccountSelectListener {
        override fun onAccountSelected(account: AccountInfo) {
            n_2.w(account)
            // A null and an empty from-number are handled alike.
            if (fromNumber.isNullOrEmpty()) {
                val data = Intent()

                data.putExtras(Bundle().apply {
                    putSerializable(PARAM_CONTACT, account)
                })
                // The account travels as a Serializable under PARAM_CONTACT with result code 262,
                // and the caller reads it back with that same key.
                activity.setResult(262, data)
                // setResult has to come before onBackPressed so the result is already set if the
                // screen closes.
                activity.onBackPressed()
            } else {
                // Open the existing conversation between the two numbers, if there is one
                val smsManager = PingMeApplication.mApp.messageDaoManager
                // The plus sign is stripped only from the picked phone, so "+4412" is looked up as
                // "4412", while fromNumber is passed as given.
                val sms = smsManager.findSmsByNumbers(
                    fromNumber,
                    account.phone.replace("+", "")
                )
                // With no stored conversation, the picked account is returned just as in the
                // no-from-number case.
                if (sms == null) {
                    val data = Intent()

                    data.putExtras(Bundle().apply {
                        putSerializable(PARAM_CONTACT, account)
                    })
                    activity.setResult(262, data)
                    activity.onBackPressed()
                } else {

                    // The chat opens with the stored conversation's own and other sides, and
                    // isSystemNotice counts as true only when it equals "YES" exactly.
                    ChatRoomActivity.start(
                        activity, sms.fromPhone, sms.fromTelCode,
                        sms.otherFullNumber, sms.toPhone, sms.toTelCode,
                        sms.ownFullNumber, sms.isFree, "YES" ==
                                sms.isSystemNotice
                    )
                    // This 262 result carries no data, so a caller reading PARAM_CONTACT must
                    // allow for it being absent.
                    activity.setResult(262)
                    activity.finish()
                }
            }


        }
    }

    companion object {
        private const val PARAM_FREE_TAG = "&FREE_TAG$"
        const val PARAM_FROM_NUMBER = "&FROM_NUMBER$"

        /**
         * Public key under which the picked AccountInfo is returned, for callers to read from the
         * result extras.
         */
        const val PARAM_CONTACT = "&SELECT_NUMBER$"

        fun start(activity: Activity, isFree: Boolean, fromNumber: String) {
            val intent = Intent(activity, ContactListActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean(PARAM_FREE_TAG, isFree)
            bundle.putString(PARAM_FROM_NUMBER, fromNumber)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 254)
        }
    }
}
