/*
 * Entry screen that checks permissions every time it starts and then hands off to the splash flow
 * of SplashPresenter. The presenter answers through StringListView. clearList starts
 * ContactSyncService and the splash directly, while showNumbers first records each item as
 * requested and asks for them.
 */
package tel.pingme.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import com.blankj.utilcode.util.n_2
import app.ui.view.StringListView
import databinding.ActivityLaunchBinding
import h7.b_2
import tel.pingme.R
import tel.pingme.base.BaseMvpActivity
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.mvpframework.presenter.SplashPresenter
import tel.pingme.service.ContactSyncService

class LaunchActivity : BaseMvpActivity<SplashPresenter, ActivityLaunchBinding>(), StringListView {

    override fun clearList() {
        startService(Intent(this, ContactSyncService::class.java))
        presenter?.startSplash()
    }

    override fun showNumbers(p: List<String>) {
        n_2.w(p)
        // Each item is marked in UserSettingsManager before the request is made, whatever the
        // outcome turns out to be.
        for (phone in p) UserSettingsManager.markPermissionGranted(phone)

        b_2.b(this)
                .a(p)
                .h { granted, grantedList, deniedList ->
                    presenter?.startSplash()
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If another activity is already the root of the task, this instance closes at once
        // instead of stacking a second launch screen.
        if (!isTaskRoot) {
            finish()
        }
    }

    override fun handleError(throwable: Throwable, returnCode: Int, message: String) {
        n_2.k(throwable)
    }

    override fun onStart() {
        super.onStart()
        presenter?.checkPermissions()
    }

    override fun createPresenter() = SplashPresenter(this).also { it.attachView(this) }

    override fun createBinding(layoutInflater: LayoutInflater) = ActivityLaunchBinding.inflate(layoutInflater)

    override fun initViews() {
        super.initViews()
        binding.mainImage.setImageResource(R.mipmap.e3)
        binding.subImage.setImageResource(R.mipmap.b3)

    }
}
