/*
 * One live session: status, name, lecturer, a start time as a long, the room and assistant room
 * URLs, the free_num and on_live_num counts, and recording info.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class LiveEn extends BaseEntity {
    public int id;
    public String status;
    public String name;
    public String lecturer_name;
    public long begin_time;
    public String room_url;
    public String assistant_room_url;
    public int free_num;
    public int on_live_num;
    public String record_infos;
    public boolean hasRecord;
}
