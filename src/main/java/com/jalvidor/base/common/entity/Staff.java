package com.jalvidor.base.common.entity;

/**
 * A colleague found by a people search. spell is the name's pinyin, used for the letter headers.
 */
public class Staff {
    public long account_id;
    public String name;
    public String spell;
    public String header_url;
    public String dept_name;
}
