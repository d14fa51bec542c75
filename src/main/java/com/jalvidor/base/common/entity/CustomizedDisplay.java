package com.jalvidor.base.common.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.lib.util.GsonUtil;

/**
 * The tenant's own titles for some profile rows. The last one loaded is kept in the CacheManager;
 * before any is loaded, getInstance gives one with no titles.
 */
public class CustomizedDisplay {
    private static final String KEY = "customized_display";
    private static CustomizedDisplay instance;

    private String post;
    private String position;

    public static synchronized CustomizedDisplay getInstance(Context context) {
        if (instance == null) {
            String json = CacheManager.getInstance().get(KEY);
            instance = json == null ? null : GsonUtil.fromJson(json, CustomizedDisplay.class);
            if (instance == null) {
                instance = new CustomizedDisplay();
            }
        }
        return instance;
    }

    /** Keeps display as the current titles. */
    public static synchronized void updateDisplay(CustomizedDisplay display) {
        if (display != null) {
            instance = display;
            CacheManager.getInstance().putString(KEY, new Gson().toJson(display)).apply();
        }
    }

    public String getPost() {
        return post;
    }

    public String getPosition() {
        return position;
    }
}
