package com.jalvidor.base.ui.fragment;

import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;

/**
 * What a course screen hands to its course fragments: the course, its chapters, and the opening
 * of a chapter node.
 */
public interface CourseDataProvider {
    CourseInfoEn getCourseInfo();

    CourseTrainAndChapterEn getTrainAndChapter();

    void openChapter(CourseChapterNodeEn node);
}
