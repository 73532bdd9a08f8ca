/*
 * Shows a contact list whose picked entry opens the dial pad with that number. initViews sets the
 * status bar title from the launch bundle, then finds the ContactFragment under a fixed tag or
 * creates one. It attaches a selection listener only when the fragment has none yet. On a pick,
 * the listener searches the stored accounts for one with the same phone and copies its tel code to
 * CountryUtils before starting KeypadActivity, so the keypad opens with that code in place.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.FrameContainerBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseViewBindingActivity
import tel.pingme.been.AccountInfo
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.fragment.ContactFragment
import tel.pingme.utils.CountryUtils
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AccountSelectListener

class ContactActivity : BaseViewBindingActivity<FrameContainerBinding>() {

    /**
     * Fixed tag for looking the fragment up, so a fragment that survived recreation is found again
     * instead of a second one being made.
     */
    private val fragmentTag = "-CONTACT_TAG-"

    /**
     * Returns true because initViews reads the title through requiredBundle.
     */
    override fun needsBundle(): Boolean = true

    override fun createBinding(layoutInflater: LayoutInflater): FrameContainerBinding {
        return FrameContainerBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        super.initViews()

        // Falls back to the R.string.oc text when the bundle has no title key, and sets nothing
        // when statusBar is null.
        getStatusBar()?.text = requiredBundle.getString(PARAM_TITLE, ResourceUtils.getString(R.string.oc))


        val transaction = supportFragmentManager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as ContactFragment?
        // Reuse the fragment left over from a previous instance, otherwise add a new one
        if (fragment != null) {
            transaction.replace(R.id.P0, fragment, fragmentTag)
        } else {
            fragment = ContactFragment()
            transaction.add(R.id.P0, fragment, fragmentTag)

        }
        // A reused fragment that already has a listener keeps it; the check keeps a second
        // listener from being attached.
        if (fragment.hasNotSetCallNewPhone()) {

            fragment.setOnCallNewPhone(object : AccountSelectListener {

                override fun onAccountSelected(account: AccountInfo) {
                    n_2.t("account $account")

                    // Take over the tel code of the own account that owns this phone number
                    for (info in PingMeApplication.mApp.cacheDaoManager.getMyAddressPhoneList()) {
                        if (info.phone == account.phone) {
                            CountryUtils.selectCountryByTelCode(info.telCode)
                            // The search stops at the first account with the same phone; if no
                            // account matches, CountryUtils keeps whatever tel code it had.
                            break
                        }
                    }
                    // The keypad is started whether or not a matching account was found, always
                    // with the picked phone as its number.
                    KeypadActivity.startWithNumber(
                        this@ContactActivity, ResourceUtils.getString(R.string.K0),
                        account.phone
                    )

                }

            })
        }
        transaction.commit()
    }

    companion object {
        private const val PARAM_TITLE = "title"

        /**
         * Puts the title under PARAM_TITLE, the key initViews reads it back from.
         */
        fun start(activity: Activity, title: String) {
            val intent = Intent(activity, ContactActivity::class.java)
            val bundle = Bundle()
            bundle.putString(PARAM_TITLE, title)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
