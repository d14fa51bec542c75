package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A participant of a training class.
 */
public class StudentEn extends BaseEntity {
    public String student_name;
    public String student_img;
}
