/*
 * Groups string, number, date and file-path helpers on one companion object, which Java callers
 * can reach through the helper and instance fields. Each date helper builds a new SimpleDateFormat
 * on every call. Most of them parse and print in the device's default zone; only nowUtcString, the
 * convertToUtc pair and the utcToLocal pair move times between UTC and local. The fixed-decimal
 * formatters share five DecimalFormat objects, and their string variants screen input with
 * isDecimalNumber before converting it. The two ID builders join session, device, settings and
 * country values into underscore-separated strings, and the three File-returning directory helpers
 * create a missing folder before returning it.
 */
package tel.pingme.utils

import android.annotation.SuppressLint
import android.os.Environment
import android.text.TextUtils
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.wang.avi.R
import app.message.AppConfigHolder
import app.message.UserSettingsPrefs
import tel.pingme.init.PingMeApplication
import java.io.File
import java.math.RoundingMode
import java.net.URLDecoder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

class FormatUtils {
    companion object FormatHelper {
        @JvmField val helper: FormatHelper = this
        @JvmField val instance: FormatHelper = this
        /**
         * TextUtils.isEmpty treats both null and zero length as empty, so a string of spaces is
         * not empty; the three functions below only forward here.
         */
        fun isEmpty(str: CharSequence?): Boolean = TextUtils.isEmpty(str)
        fun isEmptyText(str: CharSequence?): Boolean = isEmpty(str)
        fun isEmptyString(str: CharSequence?): Boolean = isEmpty(str)
        fun isEmptyOrNull(str: CharSequence?): Boolean = isEmpty(str)
        /**
         * Forwards to isBlank, so null and whitespace-only text both count as blank.
         */
        fun stringIsBlank(str: CharSequence?): Boolean = isBlank(str)
        /**
         * These three aliases forward to parseDateTime, so they share its pattern, its default
         * zone and its ParseException on bad input.
         */
        fun toEpochMillis(d: String): Long = parseDateTime(d)
        fun toMillis(d: String): Long = parseDateTime(d)
        fun parseDateTimeMillis(d: String): Long = parseDateTime(d)
        // 固定小数位数的DecimalFormat实例
        private val oneDecimalFormat = DecimalFormat("##0.0", DecimalFormatSymbols(Locale.US))
        /**
         * Each pattern forces at least one integer digit and a fixed number of fraction digits. US
         * symbols keep '.' as the separator whatever the device locale is. Rounding is
         * DecimalFormat's default, HALF_EVEN.
         */
        private val twoDecimalFormat = DecimalFormat("##0.00", DecimalFormatSymbols(Locale.US))
        private val threeDecimalFormat = DecimalFormat("##0.000", DecimalFormatSymbols(Locale.US))
        private val fourDecimalFormat = DecimalFormat("##0.0000", DecimalFormatSymbols(Locale.US))
        private val fiveDecimalFormat = DecimalFormat("##0.00000", DecimalFormatSymbols(Locale.US))

        /**
         * 判断一个时间戳是否为今天
         */
        private fun isToday(timeStamp: Long): Boolean {
            // Printing now as yyyy-MM-dd and parsing it back gives today's midnight in the default
            // zone. Any timestamp at or after that counts as today, so future times return true as
            // well.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val end = simpleDateFormat.parse(simpleDateFormat.format(Date()))
            return timeStamp >= end.time
        }

        /**
         * 判断一个时间戳是否为今年
         */
        private fun isThisYear(timeStamp: Long): Boolean {
            // The same round trip with only the year gives 00:00 on 1 January of this year. Any
            // later timestamp returns true, including one in a future year.
            val simpleDateFormat = SimpleDateFormat("yyyy", Locale.US)
            val end = simpleDateFormat.parse(simpleDateFormat.format(Date()))
            return timeStamp >= end.time
        }


        /**
         * 从给定日期减去指定月数
         */
        @Throws(ParseException::class)
        fun subtractMonths(time: String, months: Int): String {
            // Parsing yyyy-MM leaves the day at 1, so moving the month never overflows into the
            // next month.
            val format = SimpleDateFormat("yyyy-MM", Locale.US)
            val theDate = format.parse(time)
            val calendar = Calendar.getInstance()
            calendar.time = theDate
            // A negative month relies on the lenient Calendar rolling back into earlier years:
            // "2024-02" minus 3 sets month index -2, which normalises to "2023-11".
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - months)
            return format.format(calendar.time)
        }

        /**
         * 获取逗号分隔字符串的第一个元素
         */
        fun firstMediaItem(media: String): String {
            // For a non-empty string, split always yields at least one piece and keeps empty
            // pieces. So "a,b" gives "a", ",b" gives "", and an empty string gives "".
            val mediaList =
                if (TextUtils.isEmpty(media)) arrayListOf<String>() else media.split(",")
            return if (mediaList.isNotEmpty()) mediaList[0] else ""
        }

        /**
         * 从给定日期减去一个月
         */
        @Throws(ParseException::class)
        fun subtractOneMonth(time: String): String {
            // Uses the yyyy-MM format of subtractMonths, so "2024-01" gives "2023-12".
            return subtractMonths(time, 1)
        }

        /**
         * 将yyyy-MM-dd格式的日期减去一个月
         */
        fun previousMonthDate(time: String): String {
            // Unlike subtractMonths, this keeps the day: "2024-01-15" gives "2023-12-15". A
            // malformed date throws ParseException.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val theDate1 = format.parse(time)
            val calendar = Calendar.getInstance()
            calendar.time = theDate1
            // This uses add, so a day that does not exist in the target month is clamped to that
            // month's last day: day 31 minus one month into a 30-day month lands on the 30th.
            calendar.add(Calendar.MONTH, -1)
            return format.format(calendar.time)
        }

        /**
         * 获取隐私政策URL
         */
        fun getPrivacyPolicyUrl(): String {
            // A null or empty link in the cached handshake data falls back to the fixed policy
            // URL.
            val privacylink = PingMeApplication.mApp.cacheDaoManager.getHandShakingVO().privacylink
            return if (TextUtils.isEmpty(privacylink))
                "https://site.example/privacypolicy/" else privacylink
        }

        /**
         * 获取当前UTC时间字符串(yyyy-MM-dd HH:mm:ss格式)
         */
        @SuppressLint("SimpleDateFormat")
        fun nowUtcString(): String {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            // "Etc/GMT+0" has zero offset, so the result is the current UTC wall-clock time
            // whatever the device zone is.
            format.timeZone = TimeZone.getTimeZone("Etc/GMT+0")
            return format.format(Date())
        }

        /**
         * 判断是否为小数或整数
         */
        fun isDecimalNumber(str: String): Boolean {
            // 可以判断是否为小数或整数，前面的负号，+号和小数点都能识别
            val pattern = Pattern.compile("^[-\\+]?[.\\d]*$")
            // The class allows dots and digits in any mix, so "", "+", "." and "1.2.3" match,
            // while "1e5" and " 1" do not. A match does not mean the string parses as a number.
            val isNum = pattern.matcher(str)
            return isNum.matches()
        }

        fun isBlank(sequence: CharSequence?): Boolean {
            // trim removes leading and trailing whitespace, so null, "" and "  " are blank, while
            // " a " is not.
            return sequence == null || sequence.trim() == ""
        }

        /**
         * 判断给定字符串是否为数字字符串
         */
        fun isDigitsOnly(str: String): Boolean {
            // The * lets the empty string match, and only ASCII 0-9 are allowed: "" gives true and
            // "12a" gives false.
            val pattern = Pattern.compile("[0-9]*")
            return pattern.matcher(str).matches()
        }

        /**
         * 将本地时间字符串转换为UTC时间字符串
         * @param localTime 本地时间字符串，格式：yyyy-MM-dd HH:mm:ss
         * @return UTC时间字符串，格式：yyyy-MM-dd HH:mm:ss
         */
        fun convertToUtcTime(localTime: String): String {
            // 使用 SimpleDateFormat 类将本地时间字符串转换为 Date 对象
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            var date: Date? = null
            try {
                // On a ParseException the stack trace is printed and date stays null, so date!!
                // below throws NullPointerException.
                date = sdf.parse(localTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // 使用 Calendar 类将 Date 对象转换为 UTC 时间
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = date!!.time
            // Subtracting the zone and DST offsets in force at that instant turns local wall-clock
            // time into UTC wall-clock time, which sdf then prints as is. In a UTC+8 zone,
            // "2024-05-01 10:00:00" becomes "2024-05-01 02:00:00".
            calendar.add(
                Calendar.MILLISECOND, -(calendar[Calendar.ZONE_OFFSET] + calendar[Calendar.DST_OFFSET])
            )
            return sdf.format(Date(calendar.timeInMillis))
        }

        /**
         * 将本地时间字符串转换为UTC时间字符串（带毫秒精度）
         * @param localTime 本地时间字符串，格式：yyyy-MM-dd HH:mm:ss.SSS
         * @return UTC时间字符串，格式：yyyy-MM-dd HH:mm:ss.SSS
         */
        fun convertToUtcTimeMillis(localTime: String): String {
            // 使用 SimpleDateFormat 类将本地时间字符串转换为 Date 对象
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            var date: Date? = null
            try {
                // Follows the same steps as convertToUtcTime with the .SSS pattern. Input without
                // milliseconds fails to parse and ends in the same NullPointerException at date!!.
                date = sdf.parse(localTime)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            // 使用 Calendar 类将 Date 对象转换为 UTC 时间
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = date!!.time
            calendar.add(
                Calendar.MILLISECOND, -(calendar[Calendar.ZONE_OFFSET] + calendar[Calendar.DST_OFFSET])
            )
            return sdf.format(Date(calendar.timeInMillis))
        }

        /**
         * 将时间增加指定天数
         */
        fun addDaysToDate(srcDate: String, days: Long): String {
            // No Locale is given, so parsing and printing follow the device's default locale and
            // zone. A malformed date throws ParseException.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val theDate = simpleDateFormat.parse(srcDate).time
            // Calendar steps whole calendar days, so a DST change does not shift the date.
            // The date is parsed and printed in the default locale and zone.
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = theDate
            // Example: "2024-02-28" plus 2 days gives "2024-03-01", because 2024 has a 29
            // February. Negative days step backwards.
            calendar.add(Calendar.DAY_OF_MONTH, days.toInt())
            return simpleDateFormat.format(calendar.time)
        }
        /**
         * 构建聊天消息ID，格式：目标号码_消息ID_目标国家代码_用户Key_标识(W/I)_设备ID_区号手机号_P本地国家代码
         */
        fun buildChatMessageId(
            sendTel: String?,
            telCode: String,
            messageId: String?,
            destTel: String,
            countryName: String,
            destCountry: String,
            asFlag: Boolean
        ): String {
            // A null or empty sendTel returns "" before any user, device or country lookup.
            sendTel?.let { tel ->
                if (tel.isEmpty()) {
                    return ""
                }
                val signInReturn = PingMeApplication.mApp.userSessionManager.loadCurrentUser()
                val callFlagstr = if (asFlag) "W" else "I"
                // Both country values are uppercased before normalising: destCountry for the third
                // field and countryName for the trailing P field.
                val destCountryCode = CountryUtils.normalizeCountryCode(destCountry.uppercase(Locale.getDefault()))
                val userKey = signInReturn.getUserId()
                val deviceId = NetworkUtils.instance.getDeviceId()
                // The fields are joined with underscores in a fixed order. The string template
                // prints a null messageId as the text "null".
                return "${destTel}_${messageId}" +
                        "_${destCountryCode}" +
                        "_${userKey}" +
                        "_${callFlagstr}" +
                        "_${deviceId}" +
                        "_${telCode}${tel}" +
                        "_P${CountryUtils.normalizeCountryCode(countryName.uppercase(Locale.getDefault()))}"
            }
            return ""
        }

        /**
         * 构建通话记录ID，格式：区号_号码_所选国家代码_用户Key_号码类型(S/P/V)_设备ID_来电显示号码(或NO)_P系统国家代码
         */
        fun buildCallRecordId(telCode: String, number: String): String {
            // Settings and system info are read even when number is empty. The session lookup, the
            // device ID and any settings write happen only for a non-empty number.
            val userSettingsInfo = UserSettingsPrefs.instance.getUserSettingsInfo()
            val systemInfo = AppConfigHolder.getUserSystemInfo()
            val countryName = CountryUtils.normalizeCountryCode(userSettingsInfo.MY_SELECT_COUNTRY)
            return if (number.isNotEmpty()) {
                // The stored setting for the number picks the flag letter: 114 gives S, 116 gives
                // P, and any other value gives V.
                val callFlagstr = when (UserSettingsPrefs.instance.getNumberSetting(number)) {
                    114 -> "S"
                    116 -> "P"
                    else -> "V"
                }
                val signInReturn = PingMeApplication.mApp.userSessionManager.loadCurrentUser()
                val deviceId = NetworkUtils.instance.getDeviceId()
                var callerId = "NO"
                // A blank caller ID is filled from the signed-in user's phone and saved. This
                // write happens even in anonymous mode.
                if (isBlank(userSettingsInfo.MY_CALLER_ID)) {
                    userSettingsInfo.MY_CALLER_ID = signInReturn.getPhone()
                    UserSettingsPrefs.instance.saveUserSettingsInfo(userSettingsInfo)
                }
                // callerId stays "NO" when anonymous mode is on, or when the caller ID is still
                // blank after the fill-in above.
                if (!userSettingsInfo.SET_ANONYMOUS && userSettingsInfo.MY_CALLER_ID != null
                    && userSettingsInfo.MY_CALLER_ID.trim().isNotEmpty()
                ) {
                    callerId = userSettingsInfo.MY_CALLER_ID
                }
                // Here the selected country is normalised first and uppercased after, the reverse
                // of buildChatMessageId. The P field comes from the system info country code, not
                // from a parameter.
                return "${telCode}_${number}" +
                        "_${countryName.uppercase(Locale.getDefault())}" +
                        "_${signInReturn.getUserId()}" +
                        "_${callFlagstr}" +
                        "_${deviceId}" +
                        "_${callerId}" +
                        "_P${systemInfo.COUNTRYCODE.uppercase(Locale.getDefault())}"
            } else {
                ""
            }
        }

        /**
         * 获取号码的国际区号（不含+），解析失败时返回1
         */
        fun formatInternationalPhone(phone: String, countryName: String): String {
            // Returns only the calling-code digits, not a formatted number.
            val phoneUtil = PhoneNumberUtil.getInstance()
            var parsed: Phonenumber.PhoneNumber? = null
            try {
                parsed = phoneUtil.parse(phone, countryName.uppercase(Locale.getDefault()))
            } catch (e: NumberParseException) {
                e.printStackTrace()
            }
            // The INTERNATIONAL form begins with "+code ". Taking the text before the first space
            // and removing + leaves the digits: "+1 202-555-0123" gives "1". A parse failure
            // leaves parsed null and also yields "1".
            return parsed?.let { phoneUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL).substringBefore(" ").replace("+", "") }
                ?: "1"
        }
        /**
         * 解析datetime字符串为时间戳
         */
        fun parseDateTime(d: String): Long {
            // Parses in the default zone, so the same string maps to different epoch values in
            // different zones. A malformed string throws ParseException.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val theDate = simpleDateFormat.parse(d)
            return theDate.time
        }

        /**
         * 解析datetime字符串为毫秒精度时间戳
         * @param d datetime字符串，格式：yyyy-MM-dd HH:mm:ss.SSS
         * @return 时间戳（毫秒精度）
         */
        fun parseDateTimeMillisPrecise(d: String): Long {
            // The .SSS part is required; a string without milliseconds throws ParseException.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            val theDate = simpleDateFormat.parse(d)
            return theDate.time
        }

        /**
         * 将UTC时间字符串转换为本地时间字符串
         * @param utcTime UTC时间字符串，格式：yyyy-MM-dd HH:mm:ss
         * @return 本地时间字符串，格式：yyyy-MM-dd HH:mm:ss
         */
        @SuppressLint("SimpleDateFormat")
        fun utcToLocalDateTime(utcTime: String): String {
            try {
                // 检查 utcTime 是否为空字符串
                if (TextUtils.isEmpty(utcTime)) {
                    return ""
                }

                // 使用 SimpleDateFormat 类将 UTC 时间字符串转换为 Date 对象
                val existingDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US)
                // The text is read as UTC and printed in the default zone, which moves the
                // wall-clock time: "2024-05-01 02:00:00" becomes "2024-05-01 10:00:00" in a UTC+8
                // zone.
                existingDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                var date: Date? = null
                try {
                    // A parse failure leaves date null; date!! then throws, and the outer catch
                    // turns that into "".
                    date = existingDateFormat.parse(utcTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 本地时区的格式化器
                val newDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

                // 返回转换后的本地时间字符串
                newDateFormat.timeZone = TimeZone.getDefault()
                return newDateFormat.format(date!!.time)
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }

        /**
         * 将UTC时间字符串转换为本地时间字符串（带毫秒精度）
         * @param utcTime UTC时间字符串，格式：yyyy-MM-dd HH:mm:ss.SSS
         * @return 本地时间字符串，格式：yyyy-MM-dd HH:mm:ss.SSS
         */
        @SuppressLint("SimpleDateFormat")
        fun utcToLocalDateTimeMillis(utcTime: String): String {
            try {
                // 检查 utcTime 是否为空字符串
                if (TextUtils.isEmpty(utcTime)) {
                    return ""
                }

                // 使用 SimpleDateFormat 类将 UTC 时间字符串转换为 Date 对象
                val existingDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                existingDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                var date: Date? = null
                try {
                    date = existingDateFormat.parse(utcTime)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // 本地时区的格式化器
                val newDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

                // 返回转换后的本地时间字符串
                newDateFormat.timeZone = TimeZone.getDefault()
                return newDateFormat.format(date!!.time)
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }
        }

        fun capitalize(str: String?): String {
            if (str == null || str.isEmpty()) {
                return ""
            }

            // Only the first character changes: "hello" gives "Hello", and "Hello" or "9am" come
            // back unchanged.
            val firstChar = str[0]
            if (!firstChar.isUpperCase()) {
                val capitalizedFirstChar = firstChar.uppercaseChar()
                val restOfString = str.substring(1)
                return "$capitalizedFirstChar$restOfString"
            }
            return str
        }

        fun urlDecode(source: String): String {
            // Decodes as UTF-8, so both "a%20b" and "a+b" become "a b".
            return urlDecodeWithEncoding(source, "utf-8")
        }

        fun urlDecodeWithEncoding(source: String, enc: String): String {
            var decodedURL = source
            try {
                // A malformed escape such as "%zz", or an unknown encoding name, throws. The catch
                // swallows it and the source is returned undecoded.
                decodedURL = URLDecoder.decode(source, enc)
            } catch (e: Exception) {
                // 解码失败时直接返回原始字符串
            }
            return decodedURL
        }

        /**
         * 将浮点数格式化为保留1位小数的字符串
         */
        fun formatToOneDecimal(value: Float): String {
            // With HALF_EVEN, 1.25f formats as "1.2", and 3f formats as "3.0".
            return oneDecimalFormat.format(value)
        }

        /**
         * 将浮点数格式化为保留2位小数的字符串
         */
        fun formatToTwoDecimals(value: Float): String {
            // Examples: 3f gives "3.00", and 0.125f gives "0.12" under HALF_EVEN.
            return twoDecimalFormat.format(value)
        }

        /**
         * 将字符串数字格式化为保留2位小数的字符串
         */
        fun formatStringToTwoDecimals(valueStr: String): String {
            // isDecimalNumber also accepts "", "." and "1.2.3". toFloatOrNull gives null on
            // those strings, which falls back to zero.
            return if (isDecimalNumber(valueStr)) {
                formatToTwoDecimals(valueStr.toFloatOrNull() ?: 0f)
            } else {
                formatToTwoDecimals(0f)
            }
        }

        /**
         * 四舍五入，最多保留2位小数
         */
        fun formatFloatHalfUp(value: Float): String {
            // "###.##" forces no fraction digits, so trailing zeros are dropped: 2.0f gives "2".
            // HALF_UP turns 1.125f into "1.13", where the shared formats would give "1.12".
            val df = DecimalFormat("###.##", DecimalFormatSymbols(Locale.US))
            df.roundingMode = RoundingMode.HALF_UP
            return df.format(value)
        }
        /**
         * 将浮点数格式化为保留5位小数的字符串
         */
        fun formatToFiveDecimals(value: Float): String {
            return fiveDecimalFormat.format(value)
        }

        /**
         * 将字符串数字格式化为保留5位小数的字符串
         */
        fun formatStringToFiveDecimals(valueStr: String): String {
            return if (isDecimalNumber(valueStr)) {
                // This calls toFloat, not toFloatOrNull, so strings the pattern accepts but cannot
                // parse, such as "" or ".", throw NumberFormatException. "1.5" gives "1.50000".
                formatToFiveDecimals(valueStr.toFloat())
            } else {
                formatToFiveDecimals(0f)
            }
        }

        /**
         * 将浮点数格式化为保留4位小数的字符串
         */
        fun formatToFourDecimals(value: Float): String {
            return fourDecimalFormat.format(value)
        }

        /**
         * 将字符串数字格式化为保留4位小数的字符串
         */
        fun formatStringToFourDecimals(valueStr: String): String {
            return if (isDecimalNumber(valueStr)) {
                // Works like the five-decimal version: "2" gives "2.0000", and "." passes the
                // pattern but throws in toFloat.
                formatToFourDecimals(valueStr.toFloat())
            } else {
                formatToFourDecimals(0f)
            }
        }

        /**
         * 将浮点数格式化为保留3位小数的字符串
         */
        fun formatToThreeDecimals(value: Float): String {
            // Example: 0.5f gives "0.500".
            return threeDecimalFormat.format(value)
        }

        /**
         * 将时长的毫秒数格式化为语音文本时长
         * <p/>
         * 格式：4 min, 10 sec
         * 如果时长为0，则返回0 sec
         */
        fun formatDurationText(duration: Long): String {
            // Example: 250,000 ms becomes "04:10" from formatDurationClock. The loop turns that
            // into "4" and "10", and the two-item branch adds the minute and second labels.
            val str = formatDurationClock(duration)
            val list = str.split(":") as MutableList<String>

            var size = list.size
            var index = 0
            while (index < size) {
                // 首项为00且不止一项时去掉该项
                if (list[index] == "00" && index == 0 && size > 1) {
                    list.removeAt(index)
                    size--
                    continue
                }

                // 处理个位数，去掉十位上的0
                if (Integer.parseInt(list[index]) < 10) {
                    list[index] = list[index][1].toString()
                }
                index++
            }

            // Three items means hours were present: 3,605,000 ms gives "01:00:05", then "1", "0"
            // and "5", so a zero minute is still printed. Zero duration ends as "0" with the
            // seconds label.
            return when (list.size) {
                3 -> "${list[0]} ${ResourceUtils.helper.getString(R.string.hr1)}, ${list[1]} ${
                    ResourceUtils.helper.getString(R.string.min1)
                }, ${list[2]} ${ResourceUtils.helper.getString(R.string.sec)}"
                2 -> "${list[0]} ${ResourceUtils.helper.getString(R.string.min1)}, ${list[1]} ${
                    ResourceUtils.helper.getString(R.string.sec)
                }"
                1 -> "${list[0]} ${ResourceUtils.helper.getString(R.string.sec)}"
                else -> ""
            }
        }

        /**
         * 将时长的毫秒数格式化为钟表时长
         * <p/>
         * 格式：100:00:00 或 01:00:00 或 20:00 或 00:00，小时为0时省略小时
         */
        fun formatDurationClock(duration: Long): String {
            // Integer division drops leftover milliseconds, so 1,999 ms counts as one second. The
            // modulo steps keep minutes and seconds in 0..59.
            val dm = duration / 1000
            val hours = dm / 3600
            val minutes = dm % 3600 / 60
            val seconds = dm % 60

            // Hours get a leading zero below 10 and are left out at zero, but have no upper limit:
            // 360,000,000 ms gives "100:00:00".
            var hourStr: String = hours.toString()
            //hour如果大于0，则需要返回hour
            if (hours > 0) {
                //hour小于10，则前面+一个0，变成01 02 03.....
                if (hours < 10) {
                    hourStr = "0$hourStr"
                }
            } else {
                hourStr = ""
            }

            var minuteStr: String = minutes.toString()
            // 小于10则补0 01 02 03 ....
            if (minutes < 10) {
                minuteStr = "0$minuteStr"
            }

            var secondStr: String = seconds.toString()
            if (seconds < 10) {
                secondStr = "0$secondStr"
            }
            // hourStr is blank only when hours is zero, so 65,000 ms gives "01:05".
            return if (isBlank(hourStr)) {
                "$minuteStr:$secondStr"
            } else {
                "$hourStr:$minuteStr:$secondStr"
            }
        }

        /**
         * 智能格式化，今天显示为 HH:mm，今年显示为 MM-dd HH:mm，否则显示为 yyyy-MM-dd HH:mm
         */
        fun formatSmartDateTime(date: Long): String {
            // isToday is checked first, so a timestamp later today, or any future one, shows only
            // HH:mm. All three branches format in the default zone.
            val displayFormat = when {
                isToday(date) -> SimpleDateFormat("HH:mm", Locale.US)
                isThisYear(date) -> SimpleDateFormat("MM-dd HH:mm", Locale.US)
                else -> SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
            }
            return displayFormat.format(Date(date))
        }
        /**
         * 将日期格式化为yyyy-MM-dd HH:mm:ss字符串
         */
        fun formatDateTime(date: Long): String {
            // Prints in the default zone, so for whole-second values it reverses parseDateTime.
            val displayFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            return displayFormat.format(Date(date))
        }

        /**
         * 将日期格式化为yyyy-MM-dd HH:mm:ss.SSS字符串（毫秒精度）
         */
        fun formatDateTimeMillis(date: Long): String {
            // Reverses parseDateTimeMillisPrecise in the same default zone.
            val displayFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
            return displayFormat.format(Date(date))
        }

        /**
         * 格式化金币金额显示，添加"Coins"后缀
         */
        fun formatCoinAmount(amount: String): String {
            // Both branches give the amount followed by " Coins": "-5" gives "-5 Coins", and "12"
            // gives "12 Coins".
            return if (amount.startsWith("-")) {
                val value = amount.substring(1, amount.length)
                "-${value} Coins"
            } else {
                "${amount} Coins"
            }
        }
        /**
         * 获取当前年月 yyyy-MM
         */
        fun getCurrentYearMonth(): String {
            // Uses the default zone; the result is the yyyy-MM form that subtractMonths and
            // subtractOneMonth accept.
            val format = SimpleDateFormat("yyyy-MM", Locale.US)
            val theDate = Date()
            return format.format(theDate)
        }

        /**
         * 获取当前日期 yyyy-MM-dd
         */
        fun getCurrentDate(): String {
            // The yyyy-MM-dd result is the form that previousMonthDate and addDaysToDate take.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val theDate = Date()
            return format.format(theDate)
        }

        /**
         * 获取存储卡应用文件夹
         */
        fun getAppStoragePath(): String {
            // Builds a path string from the external storage root and the app_name resource,
            // ending in a separator. The folder is not created here.
            return Environment.getExternalStorageDirectory()
                .path + File.separator + ResourceUtils.helper.getString(R.string.app_name) + File.separator
        }

        /**
         * 获取应用私有存储目录，如果不存在，则新建一个
         */
        fun getExternalFilesDirectory(): File {
            // getExternalFilesDir returns null when shared storage is unavailable, and !! then
            // throws. mkdir creates only the last level, and its result is ignored.
            val dirFile = PingMeApplication.mApp.getExternalFilesDir(null)!!
            if (!dirFile.exists()) {
                dirFile.mkdir()
            }
            return dirFile
        }

        /**
         * 获取系统相册目录，如果不存在，则新建一个
         */
        fun getPicturesDirectory(): File {
            // mkdirs also creates missing parent folders. Its result is ignored, so the returned
            // File may still not exist.
            val picturesDirectory: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (!picturesDirectory.exists()) {
                picturesDirectory.mkdirs()
            }
            return picturesDirectory
        }

        /**
         * 获取内部字符串文件保存的文件夹
         */
        fun getInternalFilesDirectory(): File {
            // getFilesDir is the app's internal private folder; the exists check mirrors
            // getExternalFilesDirectory.
            val dirFile = PingMeApplication.mApp.getFilesDir()
            if (!dirFile.exists()) {
                dirFile.mkdir()
            }
            return dirFile
        }

        /**
         * Test if a Unicode character is invalid for XML serialisation.
         */
        @SuppressLint("WrongConstant")
        fun isValidXmlChar(ch: Char): Boolean {
            // A Char is at most 0xFFFF, so the last range test always passes. The result is true
            // for codes below 0x20 other than 0x0, tab, LF and CR, and for 0xD800–0xDFFF and
            // 0xFFFE–0xFFFF; it is false for everything else.
            val codePoint = ch.code
            return codePoint != 0x0 && codePoint != 0x9 && codePoint != 0xA && codePoint != 0xD &&
                    (codePoint < 0x20 || codePoint > 0xD7FF) &&
                    (codePoint < 0xE000 || codePoint > 0xFFFD) &&
                    (codePoint < 0x10000 || codePoint > 0x10FFFF)
        }

        fun getTermsUrl(): String {
            // A fixed URL; unlike getPrivacyPolicyUrl, handshake data cannot override it.
            return "https://site.example/terms-and-conditions/"
        }
    }
}
