package com.jalvidor.base.ui.moment;

/**
 * A mentioned or liking user in a text; like every user name it opens the home page.
 */
public class MentionSpan extends UserNameClickSpan {

    public MentionSpan(String name, String userId) {
        super(name, userId);
    }
}
