/*
 * Lets the user pick a contact and hands the chosen phone number back to the caller as an activity
 * result. start launches it for a result with request code 10000. initViews sets the back title
 * from the bundle and finds or creates the ContactFragment under a fixed tag, adding a listener
 * only when the fragment has none. Both exits go through setResultAndFinish, which always reports
 * RESULT_OK under the key "number". A pick returns the phone after AppRouter.savePhone stores it,
 * while the back title returns an empty string, so callers must treat an empty number as no
 * selection.
 */
package tel.pingme.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.FrameContainerBinding
import app.binding.TitleBarBinding
import com.blankj.utilcode.util.n_2
import tel.pingme.R
import tel.pingme.base.BaseViewBindingActivity
import tel.pingme.been.AccountInfo
import tel.pingme.ui.fragment.ContactFragment
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.AccountSelectListener

class ContactActivityWe : BaseViewBindingActivity<FrameContainerBinding>() {

    /**
     * Assigned in initViews and read in setupBackButton, so the base class must call initViews
     * first or the lateinit access throws.
     */
    private lateinit var mToolbarMainTitleBar: TitleBarBinding

    override fun needsBundle(): Boolean = true

    override fun createBinding(layoutInflater: LayoutInflater): FrameContainerBinding {
        return FrameContainerBinding.inflate(layoutInflater)
    }

    override fun setupBackButton() {
        super.setupBackButton()
        // Leaving through the title returns an empty number
        mToolbarMainTitleBar.backTitle.setOnClickListener {
            setResultAndFinish("")
        }
    }

    override fun initViews() {
        super.initViews()
        mToolbarMainTitleBar = mBinding.toolbarMainTitleBar
        // R.string.oc is the fallback title when the bundle has no title key.
        mToolbarMainTitleBar.backTitle.text = requiredBundle.getString(PARAM_TITLE, ResourceUtils.getString(R.string.oc))
        val transaction = supportFragmentManager.beginTransaction()
        var fragment = supportFragmentManager.findFragmentByTag(fragmentTag) as ContactFragment?
        if (fragment != null) {
            transaction.replace(R.id.P0, fragment, fragmentTag)
        } else {
            fragment = ContactFragment()
            transaction.add(R.id.P0, fragment, fragmentTag)
        }
        // Adds the listener only when the fragment reports that it has none, so a reused fragment
        // does not get a second one.
        if (fragment.hasNotSetCallNewPhone()) {
            fragment.setOnCallNewPhone(object : AccountSelectListener {
                override fun onAccountSelected(account: AccountInfo) {
                    n_2.w(account)
                    AppRouter.savePhone(account.phone)
                    setResultAndFinish(account.phone)
                }
            })
        }
        transaction.commit()
    }


    /**
     * RESULT_OK is set even for the empty number, so the result code alone does not tell whether a
     * contact was picked; the caller has to check the "number" extra.
     */
    private fun setResultAndFinish(number: String) {
        val data = Intent()
        data.putExtra("number", number);
        setResult(RESULT_OK, data)
        finish()
    }

    companion object {
        private const val PARAM_TITLE = "title"
        private const val fragmentTag = "-CONTACT_TAG-"

        fun start(activity: Activity, title: String) {
            val intent = Intent(activity, ContactActivityWe::class.java)
            val bundle = Bundle()
            bundle.putString(PARAM_TITLE, title)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, 10000)
        }
    }
}
