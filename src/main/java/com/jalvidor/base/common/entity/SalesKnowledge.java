package com.jalvidor.base.common.entity;

/**
 * The sales-knowledge tile: the classification it opens (first and second level) and its name.
 */
public class SalesKnowledge {
    private String classId;
    private String secondClassId;
    private String name;

    public String getClassId() {
        return classId;
    }

    public String getSecondClassId() {
        return secondClassId;
    }

    public String getName() {
        return name;
    }
}
