/*
 * Result of a sign-in check: a code from the constants below, a message, an address, start and end
 * times, and a separate status int.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class SignCheckResultEn extends BaseEntity {

    /** 检测成功 */
    public static final int CODE_SUCCESS = 0;
    /** 不在可签到时间内 */
    public static final int CODE_OUT_TIME = 1;
    /** 超出可签到次数 */
    public static final int CODE_OVER_TIME = 2;
    /** 不在签到地点范围内 */
    public static final int CODE_OUT_ADDRESS = 3;
    /** 重复多次扫码同一个二维码 */
    public static final int CODE_REPEAT = 4;
    /** 不在课程安排地点范围内 */
    public static final int CODE_NOT_IN_SCOPE = 5;
    /** 未报名 */
    public static final int CODE_NOT_SIGN_UP = 6;

    public String address;
    /**
     * Holds a CODE_ value: 0 for success, and 1 to 6 for the failure reasons listed above.
     */
    public int code;
    public String end_time;
    public String message;
    public int status;
    public String start_time;

}
