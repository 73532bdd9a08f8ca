/*
 * Forwards blank checks, storage directory, date-time conversions and number formatting to
 * FormatUtils, and domestic-code checks to util.StringUtils.DateFormatter.
 */
package tel.pingme.utils

import java.io.File

object PhoneFormatUtils {
    val helper: PhoneFormatUtils get() = this

    fun isBlank(str: CharSequence?): Boolean = FormatUtils.isBlank(str)

    fun isNoPrefixCode(telCode: String?): Boolean = util.StringUtils.DateFormatter.isDomesticCode(telCode)

    fun formatDate(utcTime: String): String = FormatUtils.utcToLocalDateTime(utcTime)

    fun getStorageDir(): File = FormatUtils.getExternalFilesDirectory()

    /**
     * Text that does not parse as a number is returned unchanged: "abc" stays "abc", while "1.5"
     * is formatted by formatToThreeDecimals(1.5f).
     */
    fun formatFloat3(price: String): String =
        price.toFloatOrNull()?.let { FormatUtils.formatToThreeDecimals(it) } ?: price

    fun utcToLocalDateTimeMillis(utcTime: String): String = FormatUtils.utcToLocalDateTimeMillis(utcTime)

    fun parseDateTimeMillisPrecise(date: String): Long = FormatUtils.parseDateTimeMillisPrecise(date)

    fun formatDateTimeMillis(date: Long): String = FormatUtils.formatDateTimeMillis(date)

    fun convertToUtcTimeMillis(localTime: String): String = FormatUtils.convertToUtcTimeMillis(localTime)
}
