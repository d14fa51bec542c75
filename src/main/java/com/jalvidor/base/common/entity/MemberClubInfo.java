package com.jalvidor.base.common.entity;

/**
 * The member's club level and points, with the thresholds of the levels around it. The server
 * sends every value as text.
 */
public class MemberClubInfo {
    public String curLevel;
    public String curLevelName;
    public String curDownPoint;
    public String points;
    public String nextLevel;
    public String nextLevelName;
    public String nextDownPoint;
    public String preLevelName;
    public String preDownPoint;
}
