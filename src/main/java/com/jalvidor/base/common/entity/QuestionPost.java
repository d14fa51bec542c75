package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * Body of an answer to a question, with its uploaded images.
 */
public class QuestionPost {
    public String content;
    public long question_id;
    public String question_author_id;
    public List<UploadPhoto> attachments;
}
