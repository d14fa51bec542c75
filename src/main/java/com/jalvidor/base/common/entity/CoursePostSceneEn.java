package com.jalvidor.base.common.entity;

/**
 * The result of posting a scene record: pass state and the reward it earned.
 */
public class CoursePostSceneEn {
    public int pass_state;
    public int coin;
    public int exp;
    public int rank;
}
