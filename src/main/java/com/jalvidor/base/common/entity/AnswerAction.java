package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * The error body of a rejected answer: data lists the words the server refused.
 */
public class AnswerAction {
    public List<String> data;
}
