/*
 * Gathers device identifiers and system details for account creation and client configuration.
 * loginWithDeviceId sends a stored or freshly read Android ID together with a saved call PIN to
 * the domain layer to create an account. It then resets local sessions and call records and keeps
 * the returned call PIN. observeUserSystemInfo fills missing identifier fields in the cached
 * UserSystemInfo, refreshes version, model, language and country fields, and derives
 * UNIQUE_DEVICE_ID once. It then saves the result back. Helpers return an empty string or a
 * default when a value cannot be read.
 */
package app.repository

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.telephony.TelephonyManager
import app.message.AppConfigHolder
import app.model.UserSession
import app.repository2.ApiClient
import broadcast.BroadcastSender
import com.blankj.utilcode.util.o_2
import io.reactivex.Observable
import logging.Logger
import permission.PermissionChecker
import tel.pingme.been.UserSystemInfo
import tel.pingme.been.ZipVO
import tel.pingme.init.PingMeApplication
import tel.pingme.utils.PhoneUtils
import tel.pingme.utils.ResourceUtils
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale

/**
 * 设备信息提供者
 * 负责收集设备硬件信息、MAC地址等
 */
@SuppressLint("DefaultLocale")
class DeviceInfoProvider {

    /**
     * Placeholder address treated as "no MAC": getWlanMac replaces it with the WifiManager value,
     * and wifiMac turns it into an empty string.
     */
    private val placeholderMac = "02:00:00:00:00:00"

    /**
     * 使用设备ID登录
     */
    @SuppressLint("MissingPermission")
    fun loginWithDeviceId(): Observable<String> {
        // This first step only assembles the request: it emits a single ZipVO, with tag1 holding
        // the device ID and tag2 the saved call PIN.
        return Observable.create<ZipVO> { emitter ->
            val app = PingMeApplication.mApp
            val preferences = PreferenceManager.getDefaultSharedPreferences(app)

            // getString returns the "" default when the key is missing, so the !! holds unless a
            // null was stored explicitly.
            var deviceId = preferences.getString("UNIQUE_DEVICE_ID", "")!!

            val zipVO = ZipVO()
            // A blank stored ID falls back to the Android ID only when READ_PHONE_STATE is
            // granted; otherwise the request carries an empty device ID. The freshly read ID is
            // not written back to UNIQUE_DEVICE_ID here, so this check repeats on every call.
            if (PhoneUtils.isBlank(deviceId)) {
                deviceId = if (PermissionChecker.hasPermission(
                        app,
                        Manifest.permission.READ_PHONE_STATE
                    )
                ) {
                    getDeviceId()
                } else {
                    ""
                }
            }

            zipVO.tag1 = deviceId

            val userPrefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE)
            // The call PIN from the user_info preferences goes along with the request and is empty
            // if none was saved.
            val logCallPin = userPrefs.getString("CALLPIN", "")!!
            zipVO.tag2 = logCallPin

            emitter.onNext(zipVO)

        }.flatMap { zipVO ->
            o_2.t("ZipVO $zipVO")
            // flatMap swaps the request for the domain's account call; its result object flows
            // into the map below.
            PingMeApplication.mApp.domain.createRoverAccount(zipVO.tag1, zipVO.tag2)
        }.map { roverAccountVO ->
            o_2.w(roverAccountVO)

            val app = PingMeApplication.mApp
            // Order matters: all existing sessions are cleared before the new session with the
            // returned call PIN is saved. Local call records are also wiped, so none from the
            // previous account remain.
            app.userSessionManager.clearUserSessions()
            val session = UserSession()
            session.setCallpin(roverAccountVO.callpin)
            app.userSessionManager.saveUser(session)
            app.recordDaoManager.clearAll()
            // A contact upload is broadcast only when the new account has a phone number attached.
            if (!PhoneUtils.isBlank(roverAccountVO.phone)) {
                val actionIntent = Intent()
                actionIntent.action = "tel.pingme.service.ContactSyncService.uploadContact"
                BroadcastSender.getInstance(app).sendBroadcast(actionIntent)
            }

            // The emitted value is the call PIN, so subscribers receive a String rather than the
            // account object.
            roverAccountVO.callpin
        }
    }

    /**
     * 获取系统信息
     */
    fun observeUserSystemInfo(): Observable<UserSystemInfo> {
        // Identifier fields already stored in the cached info are kept as they are; the
        // descriptive fields set further down are overwritten on every call.
        return Observable.create<UserSystemInfo> { emitter ->
            val sysInfo: UserSystemInfo = AppConfigHolder.getUserSystemInfo() // 先获取缓存配置

            val sdkInt = Build.VERSION.SDK_INT
            // From API 24 the first entry of the locale list is used; older versions read the
            // single locale field.
            val userLocale = if (sdkInt >= Build.VERSION_CODES.N) {
                ResourceUtils.resources.configuration.locales[0]
            } else {
                ResourceUtils.resources.configuration.locale
            }

            val app = PingMeApplication.mApp
            val tm = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            val country = userLocale.country.uppercase(Locale.getDefault())
            val language = userLocale.language.lowercase(Locale.getDefault())
            // Joins version name and code with "r", so name 2.3.1 and code 45 give "2.3.1r45".
            val versionName = "${app.packageManager.getPackageInfo(app.packageName, 0).versionName}r${
                app.packageManager.getPackageInfo(app.packageName, 0).versionCode
            }"

            getImei(tm)
            // Each identifier is read only when the cached value is blank, so a stored value
            // survives later calls even if the device would now report something else.
            if (PhoneUtils.isBlank(sysInfo.IMEI)) {
                sysInfo.IMEI = getImei(tm)
            }
            if (PhoneUtils.isBlank(sysInfo.WLAN_MAC)) {
                sysInfo.WLAN_MAC = getWlanMac()
            }
            if (PhoneUtils.isBlank(sysInfo.BT_MAC)) {
                sysInfo.BT_MAC = getBluetoothMac()
            }

            getAndroidId()
            if (PhoneUtils.isBlank(sysInfo.ANDROID_ID)) {
                sysInfo.ANDROID_ID = getAndroidId()
            }

            // 2. 更新动态字段（设备信息）
            sysInfo.apply {
                CLIENT_NAME = getClientName() // 动态获取客户端名称
                APP_VERSION = versionName // 动态获取应用版本
                SYSTEM_VERSION = "${Build.VERSION.RELEASE}_${sdkInt}" // 动态获取系统版本
                PLATFORM = "${Build.ID}-${Build.VERSION.INCREMENTAL}" // 动态获取平台信息
                MODEL = Build.MODEL
                LANGUAGECODE = language
                // getCountryCode returns lowercase, so "tw" becomes "TW" here, which is the form
                // the Chinese check below compares against.
                COUNTRYCODE = getCountryCode(userLocale).uppercase(Locale.getDefault())
            }

            // Chinese is split by region: COUNTRYCODE TW gives zh_tw and any other country gives
            // zh_cn. A language tag containing the Hant script, such as zh-Hant-HK, then forces
            // zh_tw whatever the country.
            if (sysInfo.LANGUAGECODE == "zh") {
                if (sysInfo.COUNTRYCODE == "TW") {
                    sysInfo.LANGUAGECODE = "zh_tw"
                } else {
                    sysInfo.LANGUAGECODE = "zh_cn"
                }
                if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                    o_2.t(userLocale.toLanguageTag().uppercase(Locale.getDefault()))
                    if (userLocale.toLanguageTag().uppercase(Locale.getDefault())
                            .contains("Hant".uppercase(Locale.getDefault()))
                    ) {
                        sysInfo.LANGUAGECODE = "zh_tw"
                    }
                }
            }

            // UNIQUE_DEVICE_ID is derived only while blank. It takes the first usable source in
            // this order: Android ID, then IMEI other than "0", then WLAN MAC, then Bluetooth MAC,
            // skipping either MAC when it equals 00:00:00:00:00:00.
            if (PhoneUtils.isBlank(sysInfo.UNIQUE_DEVICE_ID)) {
                sysInfo.UNIQUE_DEVICE_ID = if (!PhoneUtils.isBlank(sysInfo.ANDROID_ID)) {
                    sysInfo.ANDROID_ID
                } else if (!PhoneUtils.isBlank(sysInfo.IMEI) && "0" != sysInfo.IMEI) {
                    sysInfo.IMEI
                } else if (!PhoneUtils.isBlank(sysInfo.WLAN_MAC) && "00:00:00:00:00:00" != sysInfo.WLAN_MAC) {
                    sysInfo.WLAN_MAC
                } else if (!PhoneUtils.isBlank(sysInfo.BT_MAC) && "00:00:00:00:00:00" != sysInfo.BT_MAC) {
                    sysInfo.BT_MAC
                } else {
                    ""
                }

                // A suffix from ApiClient.getDeviceSuffix is appended, so Android ID abc with
                // suffix x gives "abc_x". If no source gave a value, the field stays empty and is
                // derived again on the next call.
                sysInfo.UNIQUE_DEVICE_ID = if (!PhoneUtils.isBlank(sysInfo.UNIQUE_DEVICE_ID)){
                    sysInfo.UNIQUE_DEVICE_ID + "_" + ApiClient.getDeviceSuffix()
                }else {
                    ""
                }
            }
            o_2.w(sysInfo)
            // The merged info is saved before it is emitted, so the next call starts from these
            // values.
            AppConfigHolder.saveUserSystemInfo(sysInfo)
            emitter.onNext(sysInfo)
        }
    }

    /**
     * 获取设备ID
     */
    private fun getDeviceId(): String {
        val id = getAndroidId()

        o_2.i("deviceId $id")

        return id
    }

    /**
     * 获取Android ID
     */
    private fun getAndroidId(): String {
        // 获取设备Android ID
        val androidID = Settings.System.getString(
            PingMeApplication.mApp.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // Blank results collapse to "" so callers can test every identifier the same way with
        // isBlank.
        return if (PhoneUtils.isBlank(androidID)) {
            ""
        } else {
            androidID
        }
    }


    /**
     * 获取WLAN MAC地址
     */
    @SuppressLint("HardwareIds")
    private fun getWlanMac(): String {
        var mac = ""
        // A SocketException is swallowed and leaves mac empty, so the WifiManager fallback below
        // still runs.
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                // Only the interface named wlan0 (any case) is inspected; every other interface is
                // skipped.
                if (networkInterface.name.equals("wlan0", ignoreCase = true)) {
                    val macBytes = networkInterface.hardwareAddress
                    if (macBytes != null && macBytes.isNotEmpty()) {
                        val macBuilder = StringBuilder()
                        for (b in macBytes) {
                            // Each byte becomes two uppercase hex digits and a colon, so bytes
                            // 0x0A, 0x1B build "0A:1B:". The trailing colon is removed next,
                            // giving "0A:1B".
                            macBuilder.append(String.format("%02X:", b))
                        }
                        if (macBuilder.isNotEmpty()) {
                            macBuilder.deleteCharAt(macBuilder.length - 1)
                        }
                        mac = macBuilder.toString()
                        break
                    }
                    // wlan0 没有硬件地址时直接返回空字符串
                    return ""
                }
            }
        } catch (e: SocketException) {
        }
        // 如果获取到的 MAC 地址为空或为系统默认的占位 MAC 地址，则尝试通过 WifiManager 获取（WIFI MAC）
        if (mac.isEmpty() || mac == placeholderMac) {
            mac = wifiMac
        }
        return mac
    }


    /**
     * 获取WiFi MAC地址
     */
    private val wifiMac: String
        get() {
            var macAddress = ""
            val wifiManager =
                PingMeApplication.mApp.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wi = wifiManager.connectionInfo
            // A null connection info gives an empty string, and the placeholder is also reduced to
            // empty, so callers see either a usable address or "".
            macAddress = wi?.macAddress ?: ""

            if (macAddress == placeholderMac) {
                macAddress = ""
            }
            return macAddress
        }

    /**
     * 获取蓝牙MAC地址
     */
    @SuppressLint("HardwareIds")
    private fun getBluetoothMac(): String {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        var bluetoothMac = ""

        // 如果设备没有蓝牙模块，返回空字符串
        if (mBluetoothAdapter == null) {
            return ""
        }

        // Android 6.0 (API 23) 及更高版本，通过反射获取蓝牙 MAC 地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Reads the adapter's private mService field and calls its getAddress method by
                // reflection. Any exception is swallowed and leaves the empty string.
                val field = mBluetoothAdapter.javaClass.getDeclaredField("mService")
                field.isAccessible = true
                val btManager = field[mBluetoothAdapter]
                if (btManager != null) {
                    val getAddress = btManager.javaClass.getMethod("getAddress")
                    bluetoothMac = getAddress.invoke(btManager) as String
                }
            } catch (e: java.lang.Exception) {
            }
            return bluetoothMac
        } else {
            // 低于 Android 6.0 时，直接使用 BluetoothAdapter 的 getAddress()
            bluetoothMac = mBluetoothAdapter.address
            if (PhoneUtils.isBlank(bluetoothMac)) {
                bluetoothMac = ""
            } else {
                return bluetoothMac
            }
        }
        return ""
    }


    /**
     * 获取IMEI（始终返回空字符串）
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getImei(tm: TelephonyManager): String {
        return ""
    }

    /**
     * 获取客户端名称
     */
    private fun getClientName(): String {
        var clientName = ""

        // 尝试获取蓝牙设备名称
        try {
            // The secure setting bluetooth_name is preferred; a SecurityException is ignored and
            // leads to the manufacturer and model fallback.
            val bluetoothName = Settings.Secure.getString(
                PingMeApplication.mApp.contentResolver,
                "bluetooth_name"
            )
            if (!PhoneUtils.isBlank(bluetoothName)) {
                clientName = bluetoothName
            }
        } catch (se: SecurityException) {
        }

        // 如果蓝牙名称为空，使用制造商和型号
        if (PhoneUtils.isBlank(clientName)) {
            val brand = Build.MANUFACTURER
            val model = Build.MODEL
            // Avoids repeating the brand: when the model already starts with the manufacturer
            // (case-sensitive), only the capitalized model is used. Otherwise the result is the
            // capitalized manufacturer, a space, then the model.
            clientName = if (model.startsWith(brand)) {
                PhoneUtils.capitalize(model)
            } else {
                "${PhoneUtils.capitalize(brand)} $model"
            }
        }

        return clientName
    }

    /**
     * 获取国家代码
     */
    private fun getCountryCode(userLocale: Locale): String {
        val tm =
            PingMeApplication.mApp.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        Logger.info("获取国家区号 name:${tm.networkOperator}")
        // 尝试从SIM卡获取
        val simCountryIso = tm.simCountryIso
        // Sources are tried in turn: the SIM country first, then the network (or the CDMA home
        // operator on CDMA phones), then the locale, and finally "us". Only two-letter values are
        // accepted, and each is lowercased.
        if (simCountryIso != null && simCountryIso.length == 2) {
            Logger.debug("simCountryIso: $simCountryIso")
            return simCountryIso.lowercase(Locale.getDefault())
        }

        // 从运营商获取

        val countryCode: String? = if (tm.phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            Logger.debug("CDMA Devices")
            getCountryFromCdmaOperator()
        } else {
            Logger.debug("networkCountryIso")
            tm.networkCountryIso
        }

        if (countryCode != null && countryCode.length == 2) {
            return countryCode.lowercase(Locale.getDefault())
        }

        // 从系统区域设置获取     en_US
        val country = userLocale.country
        return if (country != null && country.length == 2) {
            country.lowercase(Locale.getDefault())
        } else {
            "us" // 默认为美国
        }
    }

    /**
     * 从运营商号码获取CDMA国家代码
     */
    @SuppressLint("PrivateApi")
    private fun getCountryFromCdmaOperator(): String? {
        return try {
            // Reads the system property through reflection on SystemProperties.get.
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val method = systemPropertiesClass.getMethod("get", String::class.java)
            val operator = method.invoke(systemPropertiesClass, "ro.cdma.home.operator.numeric") as String
            // The first three characters are parsed as the country code and mapped, so "46003"
            // gives 460 and then "CN". An empty, non-numeric or unmapped value yields null, and
            // getCountryCode moves on to the locale.
            operator.take(3).toIntOrNull()?.let { mcc ->
                when (mcc) {
                    450 -> "KR" // 韩国
                    310, 311, 312, 316 -> "US" // 美国
                    330 -> "PR" // 波多黎各
                    414 -> "MM" // 缅甸
                    434 -> "UZ" // 乌兹别克斯坦
                    455 -> "MO" // 中国澳门
                    460 -> "CN" // 中国
                    262 -> "DE" // 德国
                    255 -> "UA" // 乌克兰
                    232 -> "AT" // 奥地利
                    247 -> "LV" // 拉脱维亚
                    204 -> "NL" // 荷兰
                    634 -> "SD" // 苏丹
                    619 -> "SL" // 塞拉利昂
                    283 -> "AM" // 亚美尼亚
                // 可根据需要添加更多映射
                    else -> null
                }
            }
        } catch (e: ClassNotFoundException) {
            null
        } catch (e: NoSuchMethodException) {
            null
        } catch (e: IllegalAccessException) {
            null
        } catch (e: java.lang.reflect.InvocationTargetException) {
            null
        } catch (e: NullPointerException) {
            null
        }
    }
}
