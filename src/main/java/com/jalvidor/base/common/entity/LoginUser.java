/*
 * Keeps one logged-in user in memory and mirrors it as JSON in CacheManager under "login_user".
 * getInstance fills the instance on its first call from the stored JSON, and falls back to a new
 * empty LoginUser when nothing is stored or parsing yields null, so it never returns null.
 * updateUserBean swaps the in-memory instance and rewrites the stored copy in one step. The
 * setters change only the in-memory object, so a change outlives the process only after it is
 * passed to updateUserBean.
 */
package com.jalvidor.base.common.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.jalvidor.base.common.widget.CacheManager;
import com.jalvidor.lib.util.GsonUtil;

/**
 * The logged-in user. One instance is kept in memory and stored as JSON in the CacheManager, so
 * it outlives the process; with nothing stored, getInstance gives an empty user.
 */
public class LoginUser extends UserInfo {
    /**
     * Key of the stored JSON; a different key would leave users saved under the old one unread.
     */
    private static final String KEY = "login_user";
    /**
     * Shared by both static methods, which hold the class lock while they read or replace it.
     */
    private static LoginUser instance;

    public String user_id;
    public String account_code;
    public String dept_name;
    public String level_name;
    public String next_level_name;
    public String personal_signature;
    /**
     * Private fields are serialized too, because Gson reads fields directly, so these survive a
     * restart through updateUserBean.
     */
    private String binded_email;
    private String binded_mobile_phone;
    private String sex;
    private String marital_status;
    private int level;
    private int exp;
    private int max_exp;
    private int gold;
    private boolean is_open_topic_group;
    private boolean is_open_colleague_circle;
    private boolean is_open_department_report;

    public static synchronized LoginUser getInstance(Context context) {
        if (instance == null) {
            String json = CacheManager.getInstance().get(KEY);
            // A missing key gives null here, and so does the empty case left after
            // updateUserBean(null) removed the key.
            instance = json == null ? null : GsonUtil.fromJson(json, LoginUser.class);
            if (instance == null) {
                instance = new LoginUser();
            }
        }
        return instance;
    }

    /** Makes user the current user and stores it. */
    public static synchronized void updateUserBean(LoginUser user) {
        instance = user;
        // A null user clears the instance and, through CacheManager.put, removes the key, so the
        // next getInstance builds an empty user. apply writes in the background.
        CacheManager.getInstance().putString(KEY, user == null ? null : new Gson().toJson(user)).apply();
    }

    public String getPersonId() {
        return user_id;
    }

    public String getPersonName() {
        return person_name;
    }

    public String getHeaderUrl() {
        return header_url;
    }

    public void setHeaderUrl(String headerUrl) {
        header_url = headerUrl;
    }

    public String getDeptName() {
        return dept_name;
    }

    public void setLevelName(String levelName) {
        level_name = levelName;
    }

    public String getBinded_email() {
        return binded_email;
    }

    public void setBinded_email(String binded_email) {
        this.binded_email = binded_email;
    }

    public String getBinded_mobile_phone() {
        return binded_mobile_phone;
    }

    public void setBinded_mobile_phone(String binded_mobile_phone) {
        this.binded_mobile_phone = binded_mobile_phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setMarital_status(String marital_status) {
        this.marital_status = marital_status;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setMax_exp(int max_exp) {
        this.max_exp = max_exp;
    }

    public void setGoldCoin(int gold) {
        this.gold = gold;
    }

    public boolean is_open_topic_group() {
        return is_open_topic_group;
    }

    public boolean is_open_colleague_circle() {
        return is_open_colleague_circle;
    }

    public boolean is_open_department_report() {
        return is_open_department_report;
    }
}
