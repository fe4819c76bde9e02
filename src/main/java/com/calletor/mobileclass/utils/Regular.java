/*
 * Checks user input strings against simple shape rules; the three format checks return false for
 * null rather than throwing.
 */
package com.calletor.mobileclass.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Regular {

    //为空返回true
    public static boolean isnull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String str) {
        return str != null && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", str);
    }

    public static boolean isPhone(String str) {
        // Requires eleven digits, a 1 and then 3–9, such as 13912345678; spaces or a +86 prefix
        // fail.
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }

    //18位身份证（最后一位可为X）或15位旧身份证
    public static boolean isidCard(String str) {
        return str != null && Pattern.matches("^(\\d{17}[0-9Xx]|\\d{15})$", str);
    }
}
