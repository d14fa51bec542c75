package com.jalvidor.base.common.entity;

/**
 * One entry of the course search history. Two entries are equal when their keywords are.
 */
public class CourseSearchItem {
    public String keyword;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CourseSearchItem)) {
            return false;
        }
        String other = ((CourseSearchItem) o).keyword;
        return keyword == null ? other == null : keyword.equals(other);
    }

    @Override
    public int hashCode() {
        return keyword == null ? 0 : keyword.hashCode();
    }
}
