package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

import java.util.List;

/**
 * How to join a live or its recording: the player host, the user id to join as and one token per
 * room. type and state are set on the client for the introduction page.
 */
public class LiveInfo extends BaseEntity {
    private String gensee_host;
    private long uid;
    private List<RoomTokenEn> room_infos;
    private String type;
    private String state;

    public String getGensee_host() {
        return gensee_host;
    }

    public long getUid() {
        return uid;
    }

    public List<RoomTokenEn> getRoom_infos() {
        return room_infos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
