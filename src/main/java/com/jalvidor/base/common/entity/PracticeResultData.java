package com.jalvidor.base.common.entity;

/**
 * What the practice page reports when a practice ends: its states, the practices still to do and
 * the reward earned.
 */
public class PracticeResultData {
    public int state;
    public int current_state;
    public int to_do;
    public int coin;
    public int exp;
    public int rank;
}
