// Stand-in for TinyPinyin's Pinyin (not served, obfuscated s2.b_2): e spells each Chinese character in upper-case toneless pinyin, through the platform's Han-Latin transliterator.
package s2;

import android.icu.text.Transliterator;

public final class b_2 {
    private static Transliterator transliterator;

    private b_2() {
    }

    public static String e(String str, String separator) {
        if (str == null) return null;
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) out.append(separator);
            out.append(toPinyin(str.charAt(i)));
        }
        return out.toString();
    }

    private static String toPinyin(char c) {
        if (c < '\u4E00' || c > '\u9FA5') return String.valueOf(c);
        try {
            if (transliterator == null) transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Upper");
            return transliterator.transliterate(String.valueOf(c)).trim();
        } catch (RuntimeException e) {
            return String.valueOf(c);
        }
    }
}
