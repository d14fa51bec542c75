/*
 * Small string checks: blankness, an http or https prefix, and cutting a URL at its query or
 * fragment.
 */
package com.jalvidor.lib.util;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isUrl(String s) {
        return s != null && (s.startsWith("http://") || s.startsWith("https://"));
    }

    /**
     * The path part of a relative URL, without its query and fragment.
     */
    public static String getUrlBodyTag(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        // Whichever of ? and # comes first ends the path. For "a/b#x?y" the # at index 3 wins,
        // giving "a/b".
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
