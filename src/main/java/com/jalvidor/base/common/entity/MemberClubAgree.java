package com.jalvidor.base.common.entity;

/**
 * The answer to agreeing to the member-club terms; flag "1" means the user is now a member.
 */
public class MemberClubAgree {
    public String flag;
}
