package com.jalvidor.base.common;

import android.util.Pair;

/**
 * Server addresses. They come from the setting "eln.server" (a system property), which points
 * at this machine unless it is set.
 */
public class AppConfig {

    public static final String SERVER = withSlash(System.getProperty("eln.server", "http://127.0.0.1:8090/"));

    public static String BASE_URL = SERVER;
    public static String PRACTICE_URL = SERVER;
    public static String BASE_WEB_URL = SERVER;
    public static String REFERER = SERVER;

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Splits a request URL into the server address it starts with (without the final slash) and
     * the rest.
     */
    public static Pair<String, String> splitUrl(String url) {
        for (String base : new String[]{BASE_URL, PRACTICE_URL, BASE_WEB_URL}) {
            if (url.startsWith(base)) {
                return new Pair<>(base.substring(0, base.length() - 1), url.substring(base.length()));
            }
        }
        int start = url.indexOf("://");
        int slash = url.indexOf('/', start < 0 ? 0 : start + 3);
        return slash < 0 ? new Pair<>(url, "") : new Pair<>(url.substring(0, slash), url.substring(slash + 1));
    }

    /** The app's short name, used in exported file names. */
    public static String getAppTag() {
        return "aq";
    }
}
