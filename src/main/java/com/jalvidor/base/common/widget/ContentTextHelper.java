/*
 * Builds the text in one SpannableStringBuilder. Each requested label is coloured and followed by
 * a space, and the content comes after the labels. For Q&A content, every #...# match gets either
 * a plain colour span or a clickable span. The clickable span opens QaTopicActivity with the
 * matched text, including its '#' marks.
 */
package com.jalvidor.base.common.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.activity.QaTopicActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the shown text of a question: "top" and "hot" labels in front, and for Q&A content each
 * #topic# coloured, or made a link to the topic's question list when topics are clickable.
 */
public class ContentTextHelper {
    /**
     * Matches a '#', then one or more characters that are neither '#' nor whitespace, then a '#'.
     * "ask #java# now" matches "#java#", but "#a b#" does not match.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");

    public static CharSequence buildText(final Context context, String content, boolean isQa, boolean isTop,
                                         boolean isHot, boolean topicsClickable) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        final int color = context.getResources().getColor(R.color.link_text_color);
        if (isTop) {
            appendLabel(sb, context.getString(R.string.label_top), context.getResources().getColor(R.color.color_f));
        }
        if (isHot) {
            appendLabel(sb, context.getString(R.string.label_hot), context.getResources().getColor(R.color.color_f));
        }
        // Match offsets count from the start of the content, so they are shifted by the length of
        // the labels. If the labels take 4 characters, a match at 0–6 is spanned at 4–10.
        int start = sb.length();
        // Null content adds nothing, and the topic scan below is skipped.
        sb.append(content == null ? "" : content);
        if (isQa && content != null) {
            Matcher m = TOPIC.matcher(content);
            while (m.find()) {
                final String topic = m.group();
                Object span = topicsClickable ? new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        QaTopicActivity.launch(widget.getContext(), topic, "qa");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The link is drawn in the link colour with no underline.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                } : new ForegroundColorSpan(color);
                sb.setSpan(span, start + m.start(), start + m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    private static void appendLabel(SpannableStringBuilder sb, String label, int color) {
        int start = sb.length();
        sb.append(label);
        // The span covers only the label. The space is appended after the span, so it stays
        // uncoloured and separates the label from what follows.
        sb.setSpan(new ForegroundColorSpan(color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(' ');
    }
}
