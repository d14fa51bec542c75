/*
 * A user's profile held entirely as Strings: contact details, name, codes, department, post and
 * position, level, gold, sex, signature, marital status and birthday. It is Serializable, so it
 * can be stored or passed as a whole.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

import java.io.Serializable;

public class UserProfileEn extends BaseEntity implements Serializable {

    public String birthday;
    public String binded_mobile_phone;
    public String binded_email;
    public String header_url;
    public String level_name;
    public String gold;
    public String person_name;
    public String account_code;
    public String dept_name;
    public String post_name;
    public String position_name;
    public String staff_code;
    public String sex;
    public String personal_signature;
    public String marital_status;
}
