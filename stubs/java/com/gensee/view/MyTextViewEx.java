// A plain stand-in of the Gensee live/VOD SDK for building and running here: the text view that
// shows a chat or Q&A message, whose text arrives as HTML.
package com.gensee.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewEx extends TextView {

    public MyTextViewEx(Context context) {
        super(context);
    }

    public MyTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the message's HTML as styled text; null shows nothing. */
    public void setRichText(String richText) {
        setText(richText == null ? "" : Html.fromHtml(richText));
    }
}
