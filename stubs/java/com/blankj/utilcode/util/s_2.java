// Stand-in for AndroidUtilCode (served as com.blankj:utilcodex, but the app calls it under obfuscated names): s_2, e-mail address check.
package com.blankj.utilcode.util;

public final class s_2 {
    public static boolean a(CharSequence input) { return RegexUtils.isEmail(input); }
}
