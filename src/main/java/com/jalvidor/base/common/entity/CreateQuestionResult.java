package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * The id of a new question; a rejected one carries the refused words in data instead.
 */
public class CreateQuestionResult {
    public long id;
    public List<String> data;
}
