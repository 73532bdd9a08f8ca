/*
 * Drives the chat screen for one conversation between a host phone and a remote number, in free or
 * SMS mode fixed at construction. loadHostPhoneList fills smsTelCodeMap and picks hostPhone.
 * refreshSelectedPhone then derives telCode, and later calls build conversation keys of the form
 * telCode + remote + "_Free_" or "_SMS_" + hostPhone from that shared state. Outgoing text and
 * files are stored locally first, then sent on the IO scheduler, and SendSuccessHandler or
 * SendFailureHandler updates the stored status. Results reach the view through the activity's
 * subscription helpers.
 */
package tel.pingme.mvpframework.presenter

import android.annotation.SuppressLint
import android.text.TextUtils
import exception.ApiException
import com.blankj.utilcode.util.n_2
import io.reactivex.Observable
import schedulers.IoScheduler
import kotlin.jvm.internal.Ref
import logging.Logger
import app.mainthread.MainThreadSchedulers
import tel.pingme.R
import tel.pingme.base.BaseActivity
import app.base.BasePresenter
import tel.pingme.been.AccountInfo
import tel.pingme.been.CountryInfo
import tel.pingme.been.ImageMediaVO
import tel.pingme.been.SpeechToTextVO
import tel.pingme.greendao.entry.MessageVO
import tel.pingme.init.PingMeApplication
import tel.pingme.mvpframework.model.SmsRepository
import util.StringUtils
import tel.pingme.utils.ToastUtils2
import tel.pingme.widget.customDialogBuilder.AlertDialogBuilder
import app.ui.view.DialView

/**
 * SMS conversation page Presenter
 */
class ChatPresenter(activity: BaseActivity, private val free: Boolean)
    : BasePresenter<DialView>(activity) {
    private val smsRepository = SmsRepository()
    /**
     * Country calling code used as the prefix for remote numbers and conversation keys. It stays
     * empty until a country is chosen or loaded, or is derived from the host phone's code list.
     */
    private var telCode: String = ""
    /**
     * A host phone requested before the list arrives. loadHostPhoneList uses it once if the list
     * contains it, then clears it.
     */
    private var selectedPhone = ""
    private var hostPhone = ""
    private var hostPhoneList = mutableListOf<String>()
    /**
     * Maps each host phone to its allowed country codes. A single entry "all" means any code,
     * shown as 1.
     */
    private var smsTelCodeMap = HashMap<String, List<String>>()
    fun getSmsRepository(): SmsRepository {
        return smsRepository
    }

    fun isFree(): Boolean {
        return free
    }

    fun getHostPhone(): String {
        return hostPhone
    }

    fun getHostPhoneList(): MutableList<String> {
        return hostPhoneList
    }

    fun getSelectedPhone(): String {
        return selectedPhone
    }

    fun setSelectedPhone(selectedPhone: String) {
        this.selectedPhone = selectedPhone
    }

    /**
     * Returns a new empty list when the current host phone has no entry, so callers never receive
     * null.
     */
    fun getSmsTelCodes(): List<String> {
        if (smsTelCodeMap.containsKey(hostPhone)) {
            return smsTelCodeMap[hostPhone]!!
        }
        return ArrayList()
    }

    /**
     * The from value is appended as given, with no prefix check. For example, telCode "1", from
     * "5551234" and hostPhone "H" in SMS mode give "15551234_SMS_H".
     */
    fun buildFullNumber(from: String): String {
        val middlePart = if (free) "_Free_" else "_SMS_"
        return "$telCode$from$middlePart$hostPhone"
    }

    /**
     * Sets telCode from the current host phone's list and tells the view which code to show and
     * whether it can change. A single code is shown locked, a single "all" shows 1 and can change,
     * and several codes show the first one and can change. With no list or an empty list, telCode
     * keeps its old value and an empty code is shown.
     */
    private fun refreshSelectedPhone() {
        val mutableListOf = smsTelCodeMap[hostPhone]
        if (mutableListOf != null && mutableListOf.isNotEmpty()) {
            if (mutableListOf.size == 1) {
                if (mutableListOf[0] == "all") {
                    telCode = "1"
                    getView()?.showPhone(hostPhone, "1", true)
                } else {
                    telCode = mutableListOf[0]
                    getView()?.showPhone(hostPhone, mutableListOf[0], false)
                }
            } else {
                telCode = mutableListOf[0]
                getView()?.showPhone(hostPhone, mutableListOf[0], true)
            }
        } else {
            getView()?.showPhone(hostPhone, "", false)
        }
    }

    fun selectHostPhone(hostPhone: String) {
        this.hostPhone = hostPhone
        refreshSelectedPhone()
    }

    fun selectCountry(telCode: String) {
        if (!isViewAttached) {
            return
        }
        // Overrides whatever code loadCountryInfo or refreshSelectedPhone set, so later keys and
        // sends use this code.
        this.telCode = telCode
        val countryInfo = CountryInfo()
        countryInfo.setTelCode(telCode)
        getView()?.onGetCountryInfoSuccess(countryInfo)
    }

    fun speechToText(url: String, language: String, position: Int) {
        if (!isViewAttached) {
            return
        }
        // On an ApiException, the error message is shown in place of recognized text at the same
        // list position. Other errors get no handling here.
        getActivity().subscribeSimple("speechToText",
                smsRepository.recognizeSpeech(url, language),
                { speechToTextVO: SpeechToTextVO ->
                    getView()?.showSpeechToText(speechToTextVO, position)
                }, { throwable: Throwable ->
            if (throwable is ApiException) {
                val speechToTextVO = SpeechToTextVO()
                speechToTextVO.text = (throwable.message).toString()
                speechToTextVO.url = url
                getView()?.showSpeechToText(speechToTextVO, position)
            }
        }, 200101)

    }

    fun sendMessage(to: String, text: String) {
        if (isViewAttached && !StringUtils.isBlank(text)) {
            // Strips a leading country code so it is not doubled. With telCode "1", both
            // "15551234" and "5551234" become toNumber "15551234".
            val realTo = if (to.startsWith(telCode)) to.removePrefix(telCode) else to
            val toNumber = telCode + realTo
            // Shared holder: the map step fills it with the stored message id, and both handlers
            // read it after the network call. It stays empty if storing fails.
            val id = Ref.ObjectRef<String>()
            id.element = ""
            // The message is stored before any network call, so it shows in history even if
            // sending fails.
            val obs = Observable.create<MessageVO> {
                val middlePart = if (free) "_Free_" else "_SMS_"
                n_2.t(telCode, realTo, toNumber, hostPhone)
                val insertText = PingMeApplication.mApp.messageDaoManager.insertTextMessage(-1, middlePart, telCode, realTo,
                        toNumber, hostPhone, "", hostPhone, System.currentTimeMillis(), text, free, true,
                        17, false, false, "")
                it.onNext(insertText)
            }.observeOn(MainThreadSchedulers.mainThread())
            // This step runs on the main thread because it touches the view. The stream then
            // switches to IO for the request.
            val send = obs.map {
                // Keep the id of the stored message so its status can be updated after sending
                id.element = it.id
                getView()?.setOriginal(true)
                id.element
            }.observeOn(IoScheduler.io()).flatMap {
                smsRepository.sendText(text, hostPhone, toNumber, if (free) "push" else "sms", it)
            }.doOnNext(SendSuccessHandler(id)).doOnError(SendFailureHandler(id))
            getActivity().subscribeInternal("sendMessage", send, {
                getView()?.setOriginal(false)
            }, { throwable: Throwable ->
                getView()?.onError(throwable)
                getView()?.setOriginal(false)
            }, true)
        }
    }

    /**
     * Deletes the local record, then loads whatever message now sits at the same position in the
     * conversation so the view can show it.
     */
    fun deleteHistoryItem(position: Int, message: MessageVO, to: String) {
        if (!isViewAttached) {
            return
        }
        val idObs = Observable.create<Any> {
            val id = message.id
            PingMeApplication.mApp.messageDaoManager.deleteMessage(id)
            it.onNext(Any())
        }.map { return@map buildFullNumber(to) }
        getActivity().subscribeInternal("deleteChatRoomHistoryItem", idObs.flatMap {
            smsRepository.getMessageAt(it, position)
        }, {
            // Successfully obtained the message, refresh the page
            getView()?.showMessage(it)
        }, {
            Logger.e(it)
        }, true)
    }

    /**
     * Deletes a message on the server; not available in free mode
     */
    fun deleteMessage(message: MessageVO) {
        // In free mode this returns before touching the view.
        if (!isViewAttached || free) {
            return
        }
        // The loading indicator is hidden on both success and error.
        getView()?.showLoading()
        getActivity().subscribeSimple("deleteMessage",
                smsRepository.sendMessageRecord(message),
                { verificationVO ->
                    getView()?.hideLoading()
                }, { throwable ->
            getView()?.hideLoading()
                    getView()?.onError(throwable)
        })
    }

    fun loadCountryInfo() {
        if (!isViewAttached) {
            return
        }
        getActivity().subscribeSimple("getCountryInfo",
                smsRepository.countryInfoObservable,
                { countryInfo: CountryInfo ->
                    telCode = countryInfo.trimTelCode
                    getView()?.onGetCountryInfoSuccess(countryInfo)
                }, { throwable: Throwable ->
            Logger.e(throwable)
        })
    }

    fun loadHostPhoneList() {
        if (!isViewAttached) {
            return
        }
        val smsPhoneListObs = smsRepository.getVirtualPhoneMap(free)
        getActivity().subscribeSimple("getHostPhoneList",
                smsPhoneListObs,
                {
                    // Save data
                    this.smsTelCodeMap = it
                    n_2.w(it)
                    this.hostPhoneList = it.keys.toMutableList()
                    // Blank keys are dropped before a host phone is chosen.
                    this.hostPhoneList.removeAll { phone -> phone.trim().isEmpty() }
                    if (this.hostPhoneList.isNotEmpty()) {
                        // A pending selectedPhone is used once and then cleared. If the list lacks
                        // it, the first phone is chosen and selectedPhone stays set.
                        if (selectedPhone.isNotEmpty()) {
                            if (this.hostPhoneList.contains(selectedPhone)) {
                                hostPhone = selectedPhone
                                this.selectedPhone = ""
                            } else {
                                hostPhone = this.hostPhoneList[0]
                            }
                        } else {
                            hostPhone = this.hostPhoneList[0]
                        }
                    }
                    // Runs even when the map is empty, so the view is always updated with the
                    // current host phone.
                    refreshSelectedPhone()
                }, { throwable: Throwable ->
            Logger.e(throwable)
        })
    }

    fun loadChatHistory(from: String, pageNo: Int, original: Boolean) {
        val dataObs = Observable.create<String> {
            val middlePart = if (free) "_Free_" else "_SMS_"
            // Unlike sendMessage, a from that already starts with telCode is kept as is, and
            // otherwise the code is prefixed. For example, "5551234" with telCode "1" in SMS mode
            // and host "H" gives the key "15551234_SMS_H".
            val newFrom = if (from.startsWith(telCode)) from else "$telCode$from"
            it.onNext("$newFrom$middlePart$hostPhone")
        }
        val observable = dataObs.flatMap {
            smsRepository.getMessagePage(it, pageNo, original)
        }
        getActivity().subscribeSimple("getChatRoomHistory",
                observable,
                { messageVOs ->
                    getView()?.showMessages(messageVOs)
                }, { throwable: Throwable ->
            Logger.e(throwable)
        })
    }

    /**
     * Shows the account number without its country code.
     */
    fun applyAccountPhone(account: AccountInfo) {
        val number = account.phone
        // A leading "+" is removed and the result is written back to account.phone. The account's
        // own telCode is then stripped for display, so "+15551234" with telCode "1" shows
        // "5551234".
        if (number.startsWith("+")) {
            account.phone = number.replace("+", "")
            getView()?.showNumber(account.phone.removePrefix(account.telCode))
        } else if (TextUtils.isEmpty(account.telCode)) {
            if (account.phone.startsWith(telCode)) {
                getView()?.showNumber(account.phone.removePrefix(telCode))
            } else {
                getView()?.showNumber(account.phone)
            }
        } else {
            // With a telCode on the account and no "+", the phone is shown unchanged.
            getView()?.showNumber(account.phone)
        }
    }

    /**
     * Send Image
     */
    @SuppressLint("CheckResult")
    fun sendFileMessage(to: String, file: ImageMediaVO) {
        if (!isViewAttached) {
            return;
        }
        // Same prefix stripping as sendMessage, so the stored record never carries the code twice.
        val phone = if (to.startsWith(telCode)) to.removePrefix(telCode) else to
        val fullNumber = telCode + phone
        val obs = Observable.create<MessageVO> {
            val middlePart = if (free) "_Free_" else "_SMS_"
            val createdAt = System.currentTimeMillis()
            // A null path throws inside the create block and reaches the error callback, so
            // nothing is stored.
            val newFilePath = file.path!!
            val insertFile = PingMeApplication.mApp.messageDaoManager.insertMediaMessage(-1, middlePart, telCode, phone, fullNumber,
                    hostPhone, "", hostPhone, createdAt, "", newFilePath, free, true,
                    17, false, false, "")
            it.onNext(insertFile)
        }.observeOn(MainThreadSchedulers.mainThread())
        val send = obs.map {
            // Runs on the main thread before the switch to IO for the upload.
            ToastUtils2.prepareFileSend(getActivity())
            getView()?.setOriginal(true)
            it
        }.observeOn(IoScheduler.io()).flatMap {
            val id = it.id
            // The last argument is true when either the target number or the host phone appears in
            // the application's host phone list.
            smsRepository.sendImage(file, hostPhone, fullNumber, if (free) "push" else "sms", id,
                    PingMeApplication.mApp.hostingNumbers.contains(fullNumber) ||
                            PingMeApplication.mApp.hostingNumbers.contains("" + hostPhone))
        }
        getActivity().subscribeInBackground(
                "sendFileMessage",
                send,
                { sendVO ->
                    getView()?.setOriginal(false)
                }, { throwable: Throwable ->
            getView()?.onError(throwable)
            getView()?.setOriginal(false)
            // Only return code 300030 opens a dialog. Its positive button dismisses the dialog and
            // passes throwable.arg to ToastUtils2.handleErrorArg.
            if (throwable is ApiException && throwable.returnCode == 300030) {
                AlertDialogBuilder(getActivity())
                        .setIcon(R.mipmap.g4)
                        .setMessage(throwable.message)
                        .setPositiveButton(R.string.Aa, { dialog, _ ->
                            dialog.dismiss()
                            ToastUtils2.handleErrorArg(getActivity(), throwable.arg)
                        }, false)
                        .setNegativeButton(R.string.oc, null, R.color.p)
                        .create().show()
            }
        }, 300030)
    }
}
