package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * Body of a course scene record: its text and the paths of the uploaded images.
 */
public class NoteEntry {
    public long course_id;
    public String content;
    public List<String> imgs;
}
