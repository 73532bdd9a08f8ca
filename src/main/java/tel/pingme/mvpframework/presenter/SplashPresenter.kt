/*
 * Holds the splash screen until two independent steps finish: a three-tick timer, and an account
 * step that follows system-info setup. startSplash starts both. Each path ends by setting its flag
 * and calling tryGoToMain, which opens MainActivity and finishes this activity once both flags are
 * true. checkPermissions is separate and tells the view which runtime permissions to list.
 */
package tel.pingme.mvpframework.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.b0_2
import com.blankj.utilcode.util.n_2
import app.ui.view.StringListView
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.greendao.manager.SystemInfoStore
import app.repository.DeviceInfoProvider
import tel.pingme.network.ApiClient
import tel.pingme.ui.activity.MainActivity
import util.StringUtils

class SplashPresenter(baseActivity: BaseActivity) : BasePresenter<StringListView>(baseActivity) {
  private val model: DeviceInfoProvider
  /**
   * Set by the timer path and the account path respectively. Since each path calls tryGoToMain,
   * whichever finishes last is the one that navigates.
   */
  @Volatile
  private var accountCreated = false
  @Volatile
  private var timerDone = false
  private var wentToMain = false
  private val timerSeconds: Long = 3

  @SuppressLint("CheckResult")
  fun startSplash() {
    // With ticks every second starting at zero, delayed by one second and limited to timerSeconds,
    // ticks 0, 1 and 2 arrive at about 1, 2 and 3 seconds. doFinally then marks the timer done.
    val observableMerge =
      Observable.interval(0, 1, TimeUnit.SECONDS)
        .delay(1, TimeUnit.SECONDS)
        .take(timerSeconds)
        .doFinally {
          n_2.t("执行TIME次后最终到此")
          timerDone = true
          tryGoToMain()
        }
    observableMerge.subscribe(
      { l: Long? -> n_2.t("Start timing : $l") }
    ) { throwable: Throwable? -> n_2.k(throwable) }

    // createRoverAccount runs next whether initSystemInfo succeeds or fails. On failure it is
    // reached through handleSystemInfoError.
    val observableCheckInfo = model.observeUserSystemInfo()
    activity.subscribeSimple("initSystemInfo", observableCheckInfo,
      { createRoverAccount() }
    , { e -> handleSystemInfoError(e) })
  }

  private fun setAccountCreated(accountCreated: Boolean) {
    this.accountCreated = accountCreated
  }

  @Synchronized
  private fun tryGoToMain() {
    n_2.t(timerDone, accountCreated)
    if (timerDone && accountCreated && !wentToMain) {
      wentToMain = true
      n_2.t("go to main")
      MainActivity.start(activity, activity.intent.extras)
      activity.finish()
    }
  }

  fun checkPermissions() {
    val permissionArray: Array<String> =
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
        arrayOf(
          Manifest.permission.RECORD_AUDIO,
          Manifest.permission.POST_NOTIFICATIONS,
          Manifest.permission.READ_PHONE_STATE
        )
      } else {
        arrayOf(
          Manifest.permission.RECORD_AUDIO,
          Manifest.permission.READ_PHONE_STATE
        )
      }

    // Only READ_CONTACTS decides the branch. If granted, the view's list is cleared. Otherwise the
    // view is shown the array above, which includes POST_NOTIFICATIONS only on API 33 and up.
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
      == PackageManager.PERMISSION_GRANTED
    ) {
      n_2.t("has Permission")
      view?.clearList()
      return
    }
    n_2.t("has no permissions and apply")
    view?.showNumbers(permissionArray.toList())
  }

  fun createRoverAccount() {
    val o =
      Observable.create { emitter: ObservableEmitter<Boolean> ->
        n_2.t(b0_2.a(Date()))
        throw IllegalStateException("pingMe has no rover")
      }.map { b: Boolean ->
          val systemInfoStore = SystemInfoStore
          val systemInfo = systemInfoStore.loadSystemInfo()

          // Failsafe in case no device id has been stored yet.
          if (StringUtils.isEmpty(systemInfo.UNIQUE_DEVICE_ID)) {
            val uuid = UUID.randomUUID().toString() + "_" + ApiClient.getDeviceSuffix()
            systemInfo.UNIQUE_DEVICE_ID = uuid
            systemInfoStore.saveSystemInfo(systemInfo)
          }
          b
        }
        .flatMap { b ->
          n_2.t(b0_2.a(Date()))
          // A false value switches to registerRover's observable, while true ends the chain with
          // an error.
          if (!b) {
            return@flatMap model.loginWithDeviceId()
          } else {
            throw IllegalStateException("user has registered, so return")
          }
        }
    activity.subscribeSimple("createRoverAccount", o,
      {
        n_2.t(b0_2.a(Date()))
        setAccountCreated(true)
        tryGoToMain()
      }
    , { e -> handleRegistrationError(e) })
  }

  private fun handleSystemInfoError(e: Throwable) {
    createRoverAccount()
    n_2.k(e)
  }

  /**
   * A failed registration is treated like success by marking the account as created, so the splash
   * still moves on once the timer is done.
   */
  private fun handleRegistrationError(e: Throwable) {
    n_2.k(e)
    n_2.t(b0_2.a(Date()))
    setAccountCreated(true)
    tryGoToMain()
  }

  init {
    model = DeviceInfoProvider()
  }
}
