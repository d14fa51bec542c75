package com.jalvidor.lib.util.device;

public class DeviceUtil {

    /** The app's version name, sent with each request. */
    public static String VERSION = "2.7.0";
}
