package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * The users a people search found.
 */
public class UserReferenceList {
    public List<Staff> users;
}
