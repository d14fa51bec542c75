package com.jalvidor.base.common.entity;

import java.util.List;

/**
 * Body of a new question: its text, the invited users and the uploaded images.
 */
public class MessagePost {
    public String content;
    public String[] receivers;
    public List<UploadPhoto> attachments;
}
