/*
 * Holds the id and name of a person invited to answer. It has setters only and is Serializable, so
 * it can be passed along as an object.
 */
package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.BaseEntity;

/**
 * A person invited to answer a question.
 */
public class LGInvitedPeopleEn extends BaseEntity implements java.io.Serializable {
    private String invitee_id;
    private String invitee_name;

    public void setInvitee_id(String invitee_id) {
        this.invitee_id = invitee_id;
    }

    public void setInvitee_name(String invitee_name) {
        this.invitee_name = invitee_name;
    }
}
