/*
 * Locale and text helpers: language checks read Locale.getDefault() on every call, getPinyin turns
 * CJK characters into initial letters with a Chinese Collator, and the phone checks all rest on
 * the digit-count rule in isPhoneNumber.
 */
package locale;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Locale;

public final class LocaleChecker {

    /**
     * Parallel tables: the boundary character at index j yields the letter at index j, and both
     * hold 23 characters.
     */
    private static final String PINYIN_BOUNDS = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String PINYIN_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

    /**
     * Computed once at class load, so unlike isChinese() it ignores later changes to the default
     * locale.
     */
    public static final boolean isChineseLocale = isChinese();

    private LocaleChecker() {
    }

    private static Locale locale() {
        return Locale.getDefault();
    }

    public static boolean isChinese() {
        return "zh".equals(locale().getLanguage());
    }

    public static boolean isChineseLocale() {
        return isChinese();
    }

    /**
     * Any language but "en" counts as localized, so needsEnglishName is true only for English.
     */
    public static boolean isLocalized() {
        return !"en".equals(locale().getLanguage());
    }

    public static boolean needsEnglishName() {
        return !isLocalized();
    }

    public static boolean isLtr() {
        return TextUtils.getLayoutDirectionFromLocale(locale()) == android.view.View.LAYOUT_DIRECTION_LTR;
    }

    public static boolean isVerticalLocale() {
        String lang = locale().getLanguage();
        return "ja".equals(lang) || "ko".equals(lang) || "zh".equals(lang);
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    public static boolean matches(char c) {
        return isChinese(c);
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static String getPinyin(String text) {
        if (TextUtils.isEmpty(text)) return "#";
        StringBuilder sb = new StringBuilder();
        Collator collator = Collator.getInstance(Locale.CHINA);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Non-CJK characters, including each half of a surrogate pair, pass through unchanged,
            // so the output has the same length as the input.
            if (!isChinese(c)) {
                sb.append(c);
                continue;
            }
            char letter = '#';
            // Scans boundaries from last to first and stops at the first one c sorts at or after;
            // a character collated between the boundaries at index 2 and 3 yields 'C', and one
            // before the first boundary keeps '#'.
            for (int j = PINYIN_BOUNDS.length() - 1; j >= 0; j--) {
                if (collator.compare(String.valueOf(c), String.valueOf(PINYIN_BOUNDS.charAt(j))) >= 0) {
                    letter = PINYIN_LETTERS.charAt(j);
                    break;
                }
            }
            sb.append(letter);
        }
        return sb.toString();
    }

    public static String toPinyin(String text) {
        return getPinyin(text);
    }

    public static boolean isPhoneNumber(String s) {
        // Strips whitespace, parentheses, '+' and '-', then demands 3 to 20 digits: "+1 (555)
        // 123-4567" leaves 11 digits and passes, while "12" and null fail.
        return s != null && s.replaceAll("[\\s()+-]", "").matches("[0-9]{3,20}");
    }

    public static boolean isValidPhone(String s) {
        return isPhoneNumber(s);
    }

    public static boolean isLocalNumber(String s) {
        return isPhoneNumber(s) && !s.trim().startsWith("+");
    }

    public static boolean isSpecialNumber(String s) {
        return !isPhoneNumber(s);
    }

    public static boolean isMatchingCountry(String number) {
        return isPhoneNumber(number);
    }
}
