/*
 * Makes random version 4 UUID strings, either 32 hex digits without dashes or the standard
 * 36-character form.
 */
package com.jalvidor.lib.util.code;

import java.util.UUID;

public class UUIDCoderUtil {

    /** 32 hex digits. */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 36 characters, with dashes. */
    public static String get36UUID() {
        return UUID.randomUUID().toString();
    }
}
