/*
 * Static helpers for text checks, phone-number formatting, money and rate formatting, and date
 * parsing and printing. Many are exposed under several alias names that delegate to one
 * implementation. Numeric formatters all go through number(), which turns any object into a
 * BigDecimal with zero as the fallback. Date formatters all go through toMillis(), which accepts
 * Dates, numbers, millisecond strings or a PATTERNS entry, and falls back to 0. Printed dates use
 * the device default time zone, except in toServerTime.
 */
package util;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import tel.pingme.utils.CountryUtils;
import tel.pingme.utils.FormatUtils;

public class StringUtils {

    /**
     * Both names refer to the same single Instance.
     */
    public static final Instance instance = new Instance();
    public static final Instance formatter = instance;

    /**
     * Patterns are tried in this order and the first successful parse wins.
     * SimpleDateFormat.parse(String) may stop before the end of the text, so longer forms come
     * first; otherwise a value with seconds could be accepted by a shorter minute or day pattern
     * and lose its tail.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM", "yyyyMMddHHmmss"};

    public static boolean isEmpty(CharSequence str) {
        // Null and zero-length are empty; a string of spaces is not.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * isEmptyText, isEmptyString, isEmptyOrNull and isNullOrEmpty are aliases with the same
     * null-or-zero-length rule.
     */
    public static boolean isEmptyText(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isEmptyString(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isEmptyOrNull(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    public static boolean isBlank(CharSequence str) {
        // Whitespace-only text counts as blank because trim strips characters up to U+0020.
        return str == null || str.toString().trim().isEmpty();
    }

    public static boolean hasValue(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean isLetter(char c) {
        // Accepts letters from any script, unlike isAlphabetic, which only takes ASCII a-z and
        // A-Z.
        return Character.isLetter(c);
    }

    public static boolean isAlphabetic(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isSpecialChar(char c) {
        // Anything that is not a letter or digit counts, including spaces and underscores.
        return !Character.isLetterOrDigit(c);
    }

    public static boolean isSpecialCharacter(String s) {
        // An empty or null string counts as special; otherwise only the first character is
        // checked, so "a!" gives false.
        return isEmpty(s) || isSpecialChar(s.charAt(0));
    }

    public static boolean isPhoneNumber(String s) {
        // The whole string must be an optional plus and 3 to 20 digits, with no spaces or dashes
        // allowed.
        return s != null && s.matches("\\+?[0-9]{3,20}");
    }

    public static boolean isValidNumber(String s) {
        // Whitespace and hyphens are removed before matching, so "+1 234-567" becomes "+1234567"
        // (7 digits) and passes the 5 to 15 digit rule.
        return s != null && s.replaceAll("[\\s-]", "").matches("\\+?[0-9]{5,15}");
    }

    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }

    public static String decode(String s) {
        if (s == null) return "";
        try {
            // Malformed percent escapes throw, and the input is then returned unchanged. A plus
            // sign is decoded to a space.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static String formatUrl(String url) {
        return decode(url);
    }

    public static String buildCallNumber(String telCode, String number) {
        // A leading plus is removed from the code and every non-digit from the number. With code
        // "+7", "7 123 45" becomes "712345" and is returned as is because it already starts with
        // the code; "123 45" becomes "712345" by prefixing.
        String code = telCode == null ? "" : telCode.replace("+", "").trim();
        String num = number == null ? "" : number.replaceAll("[^0-9]", "");
        if (!code.isEmpty() && num.startsWith(code)) return num;
        return code + num;
    }

    public static String getCountryCode(String phone, String country) {
        // The phone argument is not used; only the normalised country is looked up, and an unknown
        // country gives "".
        tel.pingme.been.CountryInfo info = CountryUtils.findCountryByShortName(CountryUtils.normalizeCountryCode(country));
        return info == null ? "" : info.getTrimTelCode().replace("+", "");
    }

    public static String formatPhoneWithCountry(String phone, String country) {
        return formatWithCountry(phone, country);
    }

    public static String formatNumber(String phone, String country) {
        return formatWithCountry(phone, country);
    }

    public static String formatWithCountry(String phone, String country) {
        String code = getCountryCode(phone, country);
        String num = phone == null ? "" : phone.trim();
        // With code "44", phone " 123 " gives "+44 123". With no code found, the trimmed number is
        // returned alone.
        return code.isEmpty() ? num : "+" + code + " " + num;
    }

    static BigDecimal number(Object v) {
        if (v == null) return BigDecimal.ZERO;
        if (v instanceof BigDecimal) return (BigDecimal) v;
        try {
            // Commas and dollar signs are stripped before parsing, so "$1,234.5" becomes 1234.5.
            // Null or unparseable input becomes zero, so formatters print "0.00" instead of
            // failing.
            return new BigDecimal(v.toString().trim().replace(",", "").replace("$", ""));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String scaled(Object v, int scale) {
        // Always prints exactly the scale digits, rounding halves up, and toPlainString avoids
        // exponent notation. "7" gives "7.00" and "2.345" gives "2.35".
        return number(v).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    private static String plain(Object v) {
        BigDecimal d = number(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Rounds to 2 places, then drops trailing zeros, so "12.50" gives "12.5". For 100 the
        // strip yields 1E+2 with a negative scale, which setScale(0) turns back into "100".
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }

    public static String formatBalance(Object v) {
        // formatBalance, formatAmount, formatCharge, formatPrice, formatFloat2 and formatUsdNumber
        // all share this fixed two-decimal output.
        return scaled(v, 2);
    }

    public static String formatAmount(Object v) {
        return scaled(v, 2);
    }

    public static String formatCharge(Object v) {
        return scaled(v, 2);
    }

    public static String formatPrice(Object v) {
        return scaled(v, 2);
    }

    public static String formatFloat2(Object v) {
        return scaled(v, 2);
    }

    public static String formatUsdNumber(Object v) {
        return scaled(v, 2);
    }

    public static String formatNumber(Object v) {
        return plain(v);
    }

    public static String simplifyAmount(Object v) {
        return plain(v);
    }

    public static String formatRate(Object v) {
        // Rounds to 3 places, then drops trailing zeros: 0.0125 gives "0.013" and 0.500 gives
        // "0.5".
        return number(v).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String formatRates(Object v) {
        return formatRate(v);
    }

    public static double parseAmount(Object v) {
        // Unparseable input gives 0.0 through number().
        return number(v).doubleValue();
    }

    public static double toAmount(Object v) {
        return number(v).doubleValue();
    }

    public static float parseBalance(Object v) {
        return number(v).floatValue();
    }

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat is made per call because instances are not thread-safe. The US
        // locale keeps ASCII digits, and the default time zone applies.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static long toMillis(Object v) {
        if (v == null) return 0L;
        if (v instanceof Date) return ((Date) v).getTime();
        if (v instanceof Number) return ((Number) v).longValue();
        String s = v.toString().trim();
        // Plain integer strings are read as milliseconds, except 14-digit strings, which are left
        // for the compact yyyyMMddHHmmss pattern.
        if (s.matches("-?[0-9]+") && !s.matches("[0-9]{14}")) return Long.parseLong(s);
        for (String p : PATTERNS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them into the next year.
                f.setLenient(false);
                return f.parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        // Unmatched text gives 0, so date formatters print the epoch instead of throwing.
        return 0L;
    }

    public static Date toDate(Object v) {
        return new Date(toMillis(v));
    }

    public static long parseTime(Object v) {
        return toMillis(v);
    }

    public static long parseDate(Object v) {
        return toMillis(v);
    }

    public static long dateToTimeStamp(Object v) {
        return toMillis(v);
    }

    public static long toLocalTime(long utcMillis) {
        // Adds the default zone's offset at that instant, so daylight saving is taken into
        // account.
        return utcMillis + TimeZone.getDefault().getOffset(utcMillis);
    }

    public static String formatTime(Object v) {
        return format("yyyy-MM-dd HH:mm:ss", toMillis(v));
    }

    public static String formatDateTime(Object v) {
        return format("yyyy-MM-dd HH:mm:ss", toMillis(v));
    }

    public static String formatTimeStamp(Object v) {
        return format("yyyy-MM-dd HH:mm:ss", toMillis(v));
    }

    public static String formatDate(Object v) {
        return format("yyyy-MM-dd", toMillis(v));
    }

    public static String formatDay(Object v) {
        return format("yyyy-MM-dd", toMillis(v));
    }

    public static String getDateWithoutTimezone(Object v) {
        return format("yyyy-MM-dd", toMillis(v));
    }

    public static String formatSmsDate(Object v) {
        return format("yyyy-MM-dd HH:mm", toMillis(v));
    }

    public static String formatTimestamp(Object v) {
        // Prints only HH:mm when the value falls on today's date in the default zone, and the full
        // date and time otherwise.
        long t = toMillis(v);
        return format(format("yyyy-MM-dd", t).equals(today()) ? "HH:mm" : "yyyy-MM-dd HH:mm", t);
    }

    public static String toServerTime(String local) {
        // The local string is read in the device zone by toMillis and printed in UTC, which moves
        // the clock time by the zone offset.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(toMillis(local)));
    }

    public static String formatDuration(Object millis) {
        // 3725000 ms gives 3725 s, which is 1 hour and prints "1:02:05". 125000 ms has no hours
        // and prints "02:05".
        long s = toMillis(millis) / 1000;
        long h = s / 3600;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, s % 3600 / 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String plusDays(String date, int days) {
        Calendar c = Calendar.getInstance();
        // Unparseable dates start from the epoch via toMillis. Calendar.add rolls over month and
        // year ends.
        c.setTimeInMillis(toMillis(date));
        c.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyy-MM-dd", c.getTimeInMillis());
    }

    public static String today() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    public static String getCurrentDate() {
        // Returns year and month only, with no day.
        return format("yyyy-MM", System.currentTimeMillis());
    }

    public static String currentDate() {
        return getCurrentDate();
    }

    public static String currentTime() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    public static String currentTimeString() {
        return currentTime();
    }

    public static String signDate() {
        // This 14-digit compact form matches the last PATTERNS entry, so toMillis can read it
        // back.
        return format("yyyyMMddHHmmss", System.currentTimeMillis());
    }

    public static String getTermsUrl() {
        return FormatUtils.FormatHelper.getTermsUrl();
    }

    public static String getPrivacyUrl() {
        return FormatUtils.FormatHelper.getPrivacyPolicyUrl();
    }

    public static String privacyUrl() {
        return getPrivacyUrl();
    }

    public static String getAgreementUrl() {
        return getTermsUrl();
    }

    public static String getHelpUrl() {
        return "https://site.example/help/";
    }

    public static java.io.File getShareRoot() {
        return FormatUtils.FormatHelper.getExternalFilesDirectory();
    }

    public static String getQueryString() {
        // The current milliseconds make the value different on each call.
        return "time=" + System.currentTimeMillis();
    }

    public static final class DateFormatter {
        public static boolean isEmpty(CharSequence s) {
            return StringUtils.isEmpty(s);
        }

        public static String currentDate() {
            return today();
        }

        public static boolean isDomesticCode(String telCode) {
            // Only the exact strings "1" and "+1" count; spaces are not trimmed.
            return telCode != null && (telCode.equals("1") || telCode.equals("+1"));
        }
    }

    public static final class Instance {
        public boolean isEmpty(CharSequence s) {
            return StringUtils.isEmpty(s);
        }

        public boolean isEmptyText(CharSequence s) {
            return StringUtils.isEmpty(s);
        }

        public boolean isBlank(CharSequence s) {
            return StringUtils.isBlank(s);
        }

        public boolean isBlankText(CharSequence s) {
            return StringUtils.isBlank(s);
        }

        public boolean isHiddenNumber(String telCode) {
            // Blank codes and codes made only of zeros, such as "0" or "000", count as hidden.
            return StringUtils.isBlank(telCode) || telCode.matches("0+");
        }

        public String formatDuration(long millis) {
            return StringUtils.formatDuration(millis);
        }

        public String formatSeconds(long seconds) {
            // Converts seconds to milliseconds first, so 65 prints "01:05".
            return StringUtils.formatDuration(seconds * 1000L);
        }

        public String formatTimestamp(Object v) {
            return StringUtils.formatTimestamp(v);
        }

        public String currentYearMonth() {
            return getCurrentDate();
        }

        public String refundUrl() {
            return "https://site.example/refund-policy/";
        }

        public String protocolUrl() {
            return getTermsUrl();
        }
    }
}
