package com.jalvidor.base.common.entity;

import android.content.Context;

/**
 * The logged-in user as the member-club screens see it. The stored user is a LoginUser, which
 * extends this class, so both names reach the same object.
 */
public class UserInfo {
    public String person_name;
    public String header_url;
    private String club;

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public static UserInfo getInstance(Context context) {
        return LoginUser.getInstance(context);
    }

    public static void updateUserBean(UserInfo user) {
        LoginUser.updateUserBean((LoginUser) user);
    }
}
