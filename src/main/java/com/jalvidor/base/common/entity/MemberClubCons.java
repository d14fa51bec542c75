package com.jalvidor.base.common.entity;

/**
 * The member-club terms as HTML text.
 */
public class MemberClubCons {
    public String txt;
}
