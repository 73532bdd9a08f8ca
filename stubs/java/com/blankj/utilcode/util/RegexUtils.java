// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): RegexUtils, e-mail address check.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {
    static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");

    public static boolean isEmail(CharSequence input) {
        return input != null && input.length() > 0 && EMAIL.matcher(input).matches();
    }
}
