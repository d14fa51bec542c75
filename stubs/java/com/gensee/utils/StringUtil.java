// A plain stand-in of the Gensee live/VOD SDK for building and running here: its string helper.
package com.gensee.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
