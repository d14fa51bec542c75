/*
 * Styles a user name as a link in the shared link color without an underline. A tap starts
 * HomePageActivity for the stored user id.
 */
package com.jalvidor.base.ui.moment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.activity.HomePageActivity;

/**
 * A clickable user name: a tap opens that user's home page.
 */
public class UserNameClickSpan extends ClickableSpan {
    protected final String name;
    protected final String userId;

    public UserNameClickSpan(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        // The name is trimmed before it is passed on, and a null name is passed as null. The last
        // argument is always null.
        HomePageActivity.start(widget.getContext(), userId, name == null ? null : name.trim(), null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(getTextColor());
        ds.setUnderlineText(false);
    }

    protected int getTextColor() {
        // The color comes from the application's resources, not from the widget's context.
        return com.jalvidor.lib.base.BaseApplication.getInstance().getResources().getColor(R.color.link_text_color);
    }
}
