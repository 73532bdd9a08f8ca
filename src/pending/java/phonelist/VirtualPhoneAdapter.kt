/*
 * Supplies the rows of a phone-number list to a RecyclerView adapter: the user's own number, a
 * capped or expanded list of virtual numbers, an anonymous-calling row, a show-more toggle, an
 * optional tmoBanner, several setting rows and an optional banner ad. Each row kind has an integer
 * view type, and the hex digit that is set in it picks the view holder family, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder all decode the same masks. Row order comes from count
 * helpers that read flags stored by updateData, account info from the application object and
 * values held by the wrapped PhoneListAdapter. getItemCount and getItemViewType must add the same
 * counts, or positions and types drift apart. Clicks go back through the listeners passed to
 * onBindViewHolder, the wrapped adapter, the app router or the default EventBus.
 */
package phonelist

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import exception.UnsupportedFeatureException
import org.greenrobot.eventbus.EventBus
import event.ShowMoreChangedEvent
import tel.pingme.R
import tel.pingme.base.BaseActivity
import tel.pingme.been.TMOBannerVO
import tel.pingme.been.VirtualPhone
import tel.pingme.been.VirtualPhoneListVO
import tel.pingme.greendao.manager.UserSettingsManager
import tel.pingme.init.PingMeApplication
import tel.pingme.ui.activity.CheckHistoryListActivity
import tel.pingme.ui.activity.VerifyAppActivity
import tel.pingme.ui.activity.WebViewActivity
import tel.pingme.ui.adapter.VirtualPhoneAdapter as PhoneListAdapter
import tel.pingme.ui.adapter.VirtualPhoneAdapter.Listener
import tel.pingme.ui.adapter.VirtualPhoneAdapter.OnItemClickListener
import tel.pingme.ui.adapter.VirtualPhoneAdapter.OnPhoneSelectListener
import tel.pingme.ui.viewHolder.ActionTextViewHolder
import tel.pingme.ui.viewHolder.BannerViewHolder
import tel.pingme.ui.viewHolder.IconTextViewHolder
import tel.pingme.ui.viewHolder.PhoneNumberViewHolder
import tel.pingme.ui.viewHolder.SettingItemViewHolder
import tel.pingme.utils.AppRouter
import tel.pingme.utils.ResourceUtils
import tel.pingme.widget.ViewClickListener
import tel.pingme.widget.customDialogBuilder.MessageDialogBuilder
import listprovider.ListItemProvider

/**
 * Keeps the host activity for dialogs and screen launches, and reads selfPhoneCount, tmoBanner and
 * listener from the wrapped PhoneListAdapter, also calling its onActionClicked.
 */
class VirtualPhoneAdapter(
        private val activity: BaseActivity,
        private val adapter: PhoneListAdapter
) : ListItemProvider {

    /**
     * These five flags start false and only updateData writes them, so every optional row they
     * gate is absent until its first call.
     */
    private var showVerificationCode: Boolean = false
    private var canForward: Boolean = false
    private var portPhone: Boolean = false
    private var showAnonymous: Boolean = false
    private var canVoicemail: Boolean = false
    /**
     * Zero lies outside every mask, so this type alone selects IconTextViewHolder.
     */
    private  var emptyViewType = 0
    /**
     * Header, new-phone and anonymous rows share the low hex digit (1, 2, and 3 for both bits
     * together), which routes all three to PhoneNumberViewHolder.
     */
    private val headerViewType: Int = 1 shl 0
    private val newPhoneViewType: Int = 1 shl 1
    private val anonymousViewType: Int = 1 shl 0 or (1 shl 1)
    /**
     * 0x100 is the only value in the third hex digit, so only the banner ad uses this family.
     */
    private val bannerAdsViewType: Int = 1 shl 8
    /**
     * 0x1000 sits in the fourth hex digit and 0x10000 in the fifth, so neither one matches the
     * other's mask.
     */
    private val showMoreViewType: Int = 1 shl 12
    private val tmoBannerViewType: Int = 1 shl 16
    /**
     * The seven setting rows use bits 4 to 6, giving 0x10 to 0x70, and all of them land on
     * SettingItemViewHolder.
     */
    private val updateViewType: Int = 1 shl 4
    private val verifyViewType: Int = 1 shl 5
    private val portNumberViewType: Int = 1 shl 4 or (1 shl 5)
    private val checkHistoryViewType: Int = 1 shl 6
    private val myPhoneViewType: Int = 1 shl 4 or (1 shl 6)
    private val ownNumberViewType: Int = 1 shl 5 or (1 shl 6)
    private val socialMediaViewType: Int = 1 shl 4 or (1 shl 5) or (1 shl 6)

    /**
     * The helpers other than ownPhoneCount return 0 or 1, so they add straight into the position
     * offsets.
     */
    private fun anonymousCount(): Int {
        return if (showAnonymous) 1 else 0
    }

    private fun socialMediaCount(): Int {
        // TextUtils.isEmpty treats null as empty, so a missing social media URL also hides the
        // row.
        return if (TextUtils.isEmpty(PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().socialMediaMatrixUrl)) 0 else 1
    }

    /**
     * Fixed at 1, so the slot that getItemViewType gives portNumberViewType is always in the list.
     */
    private fun bannerCount(): Int {
        return 1
    }

    /**
     * Fixed at 1, so the setting slot typed updateViewType is always present.
     */
    private fun checkHistoryCount(): Int {
        return 1
    }

    private fun forwardCount(): Int {
        return if (canForward) 1 else 0
    }

    private fun ownPhoneCount(): Int {
        // Read from the wrapped adapter on every call, not cached here.
        return adapter.selfPhoneCount
    }

    private fun portCount(): Int {
        return if (portPhone) 1 else 0
    }

    private fun bannerAdsCount(): Int {
        var bannerAdsCount = 0
        val appConfig = PingMeApplication.mApp
        // Zero when no banner picture URL is set or the account is a member, and one otherwise.
        if (TextUtils.isEmpty(appConfig.appData().adsConfig().bannerAdsPictureUrl) || appConfig.appData().accountInfo().isMembership) {
            bannerAdsCount = 0
        } else ++bannerAdsCount
        return bannerAdsCount
    }

    private fun tmoBannerCount(): Int {
        // The row exists only while the wrapped adapter holds a non-null tmoBanner.
        return if (adapter.tmoBanner == null) 0 else 1
    }

    private fun verificationCount(): Int {
        return if (showVerificationCode) 1 else 0
    }

    /**
     * Expanded shows every number. Collapsed caps the count at 2 with exactly one own phone and at
     * 3 otherwise. For example, 5 numbers with one own phone give 2, or 5 when expanded.
     */
    private fun visiblePhoneCount(data: VirtualPhoneListVO): Int {
        var visible = 0
        if (data.showMoreVirtualPhones) {
            visible = data.virtualPhones.size
        } else if (ownPhoneCount() != 1) {
            visible = if (data.virtualPhones.size < 3) data.virtualPhones.size else 3
        } else {
            visible = if (data.virtualPhones.size < 2) data.virtualPhones.size else 2
        }
        return visible
    }

    private fun voicemailCount(): Int {
        return if (canVoicemail) 1 else 0
    }

    /**
     * Maps a position to its view type. The low nibble marks phone rows, 0xF0 setting rows,
     * 0xF00 the banner ad, 0xF000 the show-more row and 0xF0000 the TMO banner; 0 is the empty view.
     */
    override fun getItemViewType(position: Int, data: VirtualPhoneListVO?): Int {
        // Counts are gathered up front. data must be non-null, since the !! here throws
        // NullPointerException otherwise.
        val ownPhoneCount = ownPhoneCount()
        val phoneCount = visiblePhoneCount(data!!)
        val anonymousCount = anonymousCount()
        val bannerAdsCount = bannerAdsCount()
        // headerPhoneCount is the first position after the phone rows and dataCount the first
        // after the anonymous row. Each later slot adds the counts of the rows before it.
        val headerPhoneCount = ownPhoneCount + phoneCount
        val dataCount = headerPhoneCount + anonymousCount
        val showMoreCount = shouldShowPlaceholder(data)
        val checkCount = checkHistoryCount()
        val verifyCount = verificationCount()
        val portNumber = portCount()
        val socialMediaCount = socialMediaCount()
        val bannerCount = bannerCount()
        val forwardCount = forwardCount()
        val voicemailCount = voicemailCount()
        val tmoBannerCount = tmoBannerCount()

        // An empty list maps every position to the empty type, which matches the single row
        // getItemCount reports.
        if (data.isEmpty) {
            return emptyViewType
        } else if (position == 0 && ownPhoneCount > 0) {
            return headerViewType
        } else if (phoneCount > 0 && position < headerPhoneCount) {
            return newPhoneViewType
        } else if (anonymousCount > 0 && position == headerPhoneCount) {
            return anonymousViewType
        } else if (showMoreCount > 0 && position == dataCount) {
            return showMoreViewType
        } else if (tmoBannerCount > 0 && position == dataCount + showMoreCount) {
            return tmoBannerViewType
        } else if (checkCount > 0 && position == dataCount + showMoreCount + tmoBannerCount) {
            return updateViewType
        } else if (verifyCount > 0 && position == dataCount + showMoreCount + checkCount + tmoBannerCount) {
            return verifyViewType
        } else if (portCount() > 0 && position == dataCount + showMoreCount + checkCount + verifyCount + tmoBannerCount) {
            return checkHistoryViewType
        } else if (bannerCount() > 0 && position == dataCount + showMoreCount + checkCount + verifyCount + portCount() + tmoBannerCount) {
            return portNumberViewType
        } else if (socialMediaCount > 0 && position == dataCount + showMoreCount + checkCount + verifyCount + portCount() + bannerCount() + tmoBannerCount) {
            return socialMediaViewType
        } else if (forwardCount() > 0 && position == dataCount + showMoreCount + checkCount + verifyCount + portCount() + bannerCount() + socialMediaCount + tmoBannerCount) {
            return myPhoneViewType
        } else if (voicemailCount > 0 && position == dataCount + showMoreCount + checkCount + verifyCount + portCount() + bannerCount() + socialMediaCount + forwardCount + tmoBannerCount) {
            return ownNumberViewType
        } else if (bannerAdsCount > 0 && position == dataCount + showMoreCount + checkCount + verifyCount + portCount() + bannerCount() + socialMediaCount + forwardCount + voicemailCount + tmoBannerCount) {
            return bannerAdsViewType
        } else {
            return 0
        }
    }

    /**
     * Works out the view type again from the position instead of reading it from the holder, so it
     * depends on the same counts as when the holder was created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: VirtualPhoneListVO, listener: Listener, change: OnItemClickListener) {
        val viewType = getItemViewType(position, data)
        // The saved caller id and anonymous mode decide which phone row shows as selected.
        val userSettings = UserSettingsManager.instance
        val callerId = userSettings.userSettingsInfo.MY_CALLER_ID
        val anonymousMode = userSettings.userSettingsInfo.SET_ANONYMOUS
        val appConfig = PingMeApplication.mApp
        val myOwnPhone = appConfig.sessionManager().currentSession()

        when {
            // Each branch casts the holder to the class onCreateViewHolder made for that mask, and
            // a different class would throw ClassCastException.
            viewType == 0 -> (holder as IconTextViewHolder).bindText(ResourceUtils.res.getString(R.string.O9))
            viewType and 0xF > 0 -> (holder as PhoneNumberViewHolder).run {
                when (viewType) {
                    // The header is selected only when anonymous mode is off and the caller id
                    // equals the own number with "(+" and ")" removed, so "(+1)5550100" is
                    // compared as "15550100".
                    headerViewType -> bind(
                            data.myOwnPhone,
                            data.myOwnHint,
                            false,
                            !anonymousMode && callerId == data.myOwnPhone.replace("(+", "").replace(")", ""),
                            PhoneNumberViewHolder.NumberType.Myself,
                            object : ViewClickListener {
                                override fun onClick(v: View) {
                                    // A click sets the caller id from the current session's phone
                                    // and code, not from data.myOwnPhone, then reports the
                                    // position.
                                    AppRouter.appRouter.setCallerId(myOwnPhone.phone, myOwnPhone.telE_CODE)
                                    change.onItemClick(position)
                                }
                            }
                    )
                    newPhoneViewType -> {
                        // Subtracting ownPhoneCount turns the position into a list index, so with
                        // one own phone, position 1 reads virtualPhones[0].
                        val phone = data.virtualPhones[position - ownPhoneCount()]
                        // Shown as "(+code)number", but selection compares code and number joined
                        // without punctuation, the same form the header check gets by removing
                        // characters.
                        bind(
                                "(+" + phone.telCode + ")" + phone.phone,
                                phone.hint,
                                false,
                                !anonymousMode && callerId == phone.telCode + phone.phone,
                                PhoneNumberViewHolder.NumberType.NewPhoneNumber,
                                object : ViewClickListener {
                                    override fun onClick(v: View) {
                                        // A click on the child view with id U9 opens a dialog
                                        // instead of selecting the number.
                                        if (v != null && v.id == R.id.U9) {
                                            // Only the button set through setCancelButton requests
                                            // a call, passing code and number separately. The
                                            // confirm button gets no listener here.
                                            MessageDialogBuilder(activity)
                                                    .setMessage(R.string.P8)
                                                    .setConfirmButton(R.string.L0)
                                                    .setCancelButton(R.string.N8, DialogInterface.OnClickListener { dialog, which ->
                                                        listener.onCallRequested(phone.telCode, phone.phone)
                                                        // The dialog closes after the call request is handed
                                                        // over.
                                                        dialog.dismiss()
                                                    }, true)
                                                    .create().show()
                                        } else {
                                            // Any other click sets the caller id to code plus
                                            // number, the same form the selection check compares.
                                            AppRouter.appRouter.setCallerId(phone.telCode + phone.phone, phone.telCode)
                                            change.onItemClick(position)
                                        }
                                    }
                                }
                        )
                    }
                    // The row shows as selected exactly when anonymous mode is on.
                    anonymousViewType -> bind(
                            ResourceUtils.res.getString(R.string.n),
                            ResourceUtils.res.getString(R.string.ba),
                            false,
                            anonymousMode,
                            PhoneNumberViewHolder.NumberType.Anonymous,
                            object : ViewClickListener {
                                override fun onClick(v: View) {
                                    val setting = UserSettingsManager.instance
                                    val userSettingsInfo = setting.userSettingsInfo
                                    // A click only turns anonymous mode on and saves it. This row
                                    // never turns it off.
                                    userSettingsInfo.SET_ANONYMOUS = true
                                    setting.saveUserSettingsInfo(userSettingsInfo)
                                    change.onItemClick(position)
                                }
                            }
                    )
                    else -> {}
                }
            }
            viewType and 0xF0 > 0 -> (holder as SettingItemViewHolder).run {
                when (viewType) {
                    // Bound for the always-present slot after the banner, and its click goes to
                    // the wrapped adapter's onActionClicked.
                    updateViewType -> bindWithoutDrawable(
                            R.mipmap.T1,
                            ResourceUtils.res.getString(R.string.S0) + " \uD83D\uDD25",
                            true,
                            object : ViewClickListener {
                                override fun onClick(v: View) {
                                    adapter.onActionClicked()
                                }
                            }
                    )
                    verifyViewType -> bindWithoutDrawable(
                            R.mipmap.s2,
                            ResourceUtils.res.getString(R.string.v9),
                            false,
                            object : ViewClickListener {
                                override fun onClick(v: View) {
                                    // Opens the verification screen from the host activity.
                                    VerifyAppActivity.showVerifyScreen(activity)
                                }
                            }
                    )
                    // Value 0x40, gated by portCount(). It opens a fixed web page titled with the
                    // same string as the row label.
                    checkHistoryViewType -> bindWithRes(
                            R.mipmap.e2,
                            R.string.J5,
                            false,
                            object : ViewClickListener {
                                override fun onClick(v: View) {
                                    WebViewActivity.open(activity, "https://phone-app.example/port-my-phone-number/",
                                            ResourceUtils.res.getString(R.string.J5),
                                            ResourceUtils.res.getString(R.string.Q3)
                                    )
                                }
                            }
                    )
                    // Value 0x30, gated by bannerCount() and so always shown. It opens the
                    // subscription history list with the argument 5.
                    portNumberViewType -> bindWithRes(
                            R.mipmap.n2,
                            R.string.I7,
                            false,
                            object : ViewClickListener {
                                override fun onClick(v: View) {
                                    CheckHistoryListActivity.openLauncher(
                                            activity,
                                            CheckHistoryListActivity.HistoryType.Subscription,
                                            5
                                    )
                                }
                            }
                    )
                    // Value 0x50, gated by forwardCount(). The label is a string, a space and the
                    // own number.
                    myPhoneViewType -> {
                        val res = ResourceUtils.res
                        val formatFrowardMyOwnNumber = StringBuffer(res.getString(R.string.L1)).append(" ").append(data.myOwnPhone).toString()
                        bindWithDrawable(
                                R.mipmap.q1,
                                formatFrowardMyOwnNumber,
                                false,
                                if (userSettings.isForwardMissedCall()) {
                                    AppRouter.appRouter.successIconDrawable
                                } else {
                                    res.getDrawable(R.mipmap.S4)
                                },
                                object : ViewClickListener {
                                    override fun onClick(v: View) {
                                        val userSettingsInfo = UserSettingsManager.instance
                                        // Passes the opposite of the current flag to the listener
                                        // without saving it. The icon is read from settings at
                                        // bind time, so it changes only once settings change and
                                        // the row is bound again.
                                        listener.onForwardToggled(!userSettingsInfo.isForwardMissedCall())
                                    }
                                }
                        )
                    }
                    // Value 0x60, gated by voicemailCount(), with the same toggle pattern as the
                    // row above but using isVoiceMail.
                    ownNumberViewType -> {
                        val res = ResourceUtils.res

                        bindWithDrawable(
                                R.mipmap.A5,
                                StringBuffer(res.getString(R.string.M1)).toString(),
                                false,
                                if (userSettings.isVoiceMail()) {
                                    AppRouter.appRouter.successIconDrawable
                                } else {
                                    res.getDrawable(R.mipmap.S4)
                                },
                                object : ViewClickListener {
                                    override fun onClick(v: View) {
                                        val userSettingsInfo = UserSettingsManager.instance
                                        listener.onVoiceMailToggled(!userSettingsInfo.isVoiceMail())
                                    }
                                }
                        )
                    }
                    // Value 0x70, gated by socialMediaCount().
                    socialMediaViewType -> {
                        val res = ResourceUtils.res
                        bindWithoutDrawable(
                                R.mipmap.p1,
                                res.getString(R.string.g0),
                                false,
                                object : ViewClickListener {
                                    override fun onClick(v: View) {
                                        // The URL is read again at click time instead of being
                                        // captured at bind time.
                                        val mediaUrl = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().socialMediaMatrixUrl
                                        WebViewActivity.openWithLoading(activity, mediaUrl, res.getString(R.string.g0), "", true)
                                    }
                                }
                        )
                    }
                    else -> {}
                }
            }
            // Only the banner ad value is bound here. Any other value in this digit is left
            // unbound.
            viewType and 0xF00 > 0 -> run {
                val viewHolder = holder as BannerViewHolder
                when (viewType) {
                    bannerAdsViewType -> viewHolder.bindDefaultBanner()

                }
            }
            viewType and 0xF0000 > 0 -> {
                val viewHolder = holder as BannerViewHolder
                when (viewType) {
                    tmoBannerViewType -> viewHolder.bind(
                        if (adapter.tmoBanner == null) TMOBannerVO() else adapter.tmoBanner!!,
                        object : ViewClickListener {
                            override fun onClick(v: View) {
                                // A click on the banner requests closing through the wrapped
                                // adapter's listener.
                                adapter.listener.onCloseRequested()
                            }
                        })
                }
            }
            viewType and 0xF000 > 0 -> (holder as ActionTextViewHolder).run {
                when (viewType) {
                    showMoreViewType -> {
                        setOnActionClickListener(object : ViewClickListener {
                            override fun onClick(v: View) {
                                // Flips the expanded flag on the shared data object. The next
                                // getItemCount and getItemViewType read it through
                                // visiblePhoneCount, and the posted event tells subscribers to
                                // refresh.
                                data.showMoreVirtualPhones = !data.showMoreVirtualPhones
                                EventBus.getDefault().post(ShowMoreChangedEvent(data.showMoreVirtualPhones))
                            }
                        })
                        // The label shows the state at bind time.
                        setLabel(if (data.showMoreVirtualPhones) ResourceUtils.res.getString(R.string.F9) else ResourceUtils.res.getString(R.string.E9))
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Always throws, because this provider has no missed-call phone.
     */
    override fun getMissCallPhone(): VirtualPhone {
        throw UnsupportedFeatureException("updateMissCallCount")
    }


    /**
     * Checks the masks from the lowest digit up, and only the empty-row holder gets the parent. A
     * type outside every mask throws IllegalStateException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == 0 -> IconTextViewHolder.factory.create(activity, parent)
            viewType and 0xF > 0 -> PhoneNumberViewHolder.factory.create(activity)
            viewType and 0xF0 > 0 -> SettingItemViewHolder.factory.create(activity)
            viewType and 0xF00 > 0 -> BannerViewHolder.factory.create(activity)
            viewType and 0xF000 > 0 -> ActionTextViewHolder.factory.create(activity)
            // Both banner kinds share BannerViewHolder.
            viewType and 0xF0000 > 0 -> BannerViewHolder.factory.create(activity)
            else -> throw IllegalStateException("not found viewType: $viewType")
        }
    }

    /**
     * Null data gives no rows and empty data gives one empty-state row. Otherwise it returns the
     * sum of the counts getItemViewType uses. For example, one own phone, 2 visible numbers, the
     * anonymous row, show-more and only the always-present rows give 1+2+1+1+1+1 = 7.
     */
    override fun getItemCount(data: VirtualPhoneListVO?): Int {
        return if (data == null) 0 else if (data.isEmpty) 1 else ownPhoneCount() +
                visiblePhoneCount(data) + anonymousCount() + shouldShowPlaceholder(data) +
                bannerAdsCount() + checkHistoryCount() + verificationCount() +
                portCount() + bannerCount() + socialMediaCount() + forwardCount() + voicemailCount() + tmoBannerCount()
    }

    /**
     * Must run before the counts are used. It stores the two flags passed in and copies the
     * forward and voicemail flags from mData and the port flag from account info. It keeps no
     * reference to mData.
     */
    override fun updateData(mData: VirtualPhoneListVO, showAnonymous: Boolean, showVerificationCode: Boolean) {
        this.showAnonymous = showAnonymous
        this.showVerificationCode = showVerificationCode

        val appConfig = PingMeApplication.mApp
        portPhone = appConfig.appData().accountInfo().portPhone
        canForward = mData.canForward
        canVoicemail = mData.canVoicemail
    }

    /**
     * Counts every virtual number, not just the visible ones, so the toggle stays after expanding.
     * With one own phone, five numbers and no anonymous row, 6 > 4 gives 1. data must be non-null.
     */
    override fun shouldShowPlaceholder(data: VirtualPhoneListVO?): Int {
        val count = ownPhoneCount() + data!!.virtualPhones.size + if (showAnonymous) 1 else 0
        return if (count > 4) 1 else 0
    }

    /**
     * reset, setLoading, setListener and release do nothing here, because this class keeps no
     * state for them to change.
     */
    override fun reset() {
    }

    override fun setLoading(showing: Boolean) {
    }

    override fun isHeaderEnabled() = false

    /**
     * Reports more items while the list is expanded.
     */
    override fun hasMoreItems(data: VirtualPhoneListVO): Boolean {
        return data.showMoreVirtualPhones
    }

    override fun setListener(l: OnPhoneSelectListener) {

    }

    override fun release() {

    }


}
