/*
 * One calendar day with its date, its lunar date string and an integer count.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class CalendarDayEn extends BaseEntity {
    public String new_date;
    public String lunar_date;
    public int count;
}
