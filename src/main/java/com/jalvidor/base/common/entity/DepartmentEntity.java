package com.jalvidor.base.common.entity;

/**
 * A department that moments can be followed by. state is 2 when followed, 0 when not; stateUI is
 * -1 when no change is pending.
 */
public class DepartmentEntity {
    public int id;
    public String name;
    public int state;
    public int stateUI;
}
