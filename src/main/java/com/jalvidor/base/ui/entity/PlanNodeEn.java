package com.jalvidor.base.ui.entity;

/**
 * A node of a plan course; shown like a solution node.
 */
public class PlanNodeEn extends SolutionCourseEn {
}
