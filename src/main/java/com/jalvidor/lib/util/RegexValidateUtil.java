/*
 * True only for a non-null, non-empty string made of ASCII letters.
 */
package com.jalvidor.lib.util;

public class RegexValidateUtil {

    public static boolean checkIsOnlyLetter(String s) {
        return s != null && s.matches("[A-Za-z]+");
    }
}
