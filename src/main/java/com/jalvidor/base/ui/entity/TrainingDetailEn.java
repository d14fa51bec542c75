/*
 * Details of a live training: header, lecturer, title, price, HTML and plain descriptions, its
 * live sessions, industries, labels and notification flag, plus a room id, a time value and a
 * recording flag. Public fields are read directly, and the private ones go through getters and
 * setters.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.common.widget.TimeUtil;

import java.util.List;

public class TrainingDetailEn extends BaseDetailEn {

    public String header_url;
    public String lecturer;
    public String title;
    public String period_intro;
    public int price;
    public String description_html;
    public List<LiveEn> lives;
    private String description;
    public String signature;
    private String room_uuid;
    public int on_live_num;
    public List<IndustryEn> industries;
    public boolean has_notification;
    private long time; //上次直播时间
    private List<LiveLabel> labels;
    /**
     * Starts at -1, which is neither 1 nor 0, so an entity whose flag was never set can be told
     * apart from one with no recording.
     */
    private int has_record = -1; //1 有录制 0 无录制

    public int getHas_record() {
        return has_record;
    }

    public void setHas_record(int has_record) {
        this.has_record = has_record;
    }

    public String getRoom_uuid() {
        return room_uuid;
    }

    public void setRoom_uuid(String room_uuid) {
        this.room_uuid = room_uuid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<LiveLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<LiveLabel> labels) {
        this.labels = labels;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Formats time with TimeUtil. time is 0 until set.
     */
    public String getTimeStr() {
        return TimeUtil.formatTime(time);
    }
}
