/*
 * Room token data: a room number, a client token string and the value k. It is tied at
 * construction to a LiveInfo that cannot be reassigned.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class RoomTokenEn extends BaseEntity {

    private String k;
    private String room_number;
    private String student_client_token;

    final LiveInfo liveInfo;

    /**
     * This is the only constructor, so a LiveInfo must be given. The field it sets is final and
     * package-private.
     */
    public RoomTokenEn(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getK() {
        // Never returns null: a missing value comes back as an empty string.
        if(k == null) {
            return "";
        }
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getStudent_client_token() {
        return student_client_token;
    }

    public void setStudent_client_token(String student_client_token) {
        this.student_client_token = student_client_token;
    }

}
