/*
 * Wraps a screen's content children with a state overlay built in code: a centred column of
 * progress bar, image and text. setType switches between showing the content and showing that
 * overlay over it or in its place. The overlay is added as a child after inflation, or by setType
 * if it has no parent yet, and is brought to the front on each change. Taps on the overlay reach
 * the EmptyListener only in the retry and no-data states. The no-data text and image are kept in
 * fields and applied whenever that state is shown.
 */
package com.jalvidor.base.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.aq.R;

/**
 * Holds a screen's content (its children in the layout) and shows, as setType says, the content,
 * a progress, the no-data view or the retry view in its place. Taps on the last two go to the
 * EmptyListener.
 */
public class EmptyEmbeddedContainer extends FrameLayout {

    /**
     * The overlay; setType leaves it out when it shows or hides the content children.
     */
    private final LinearLayout stateView;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    private EmptyListener listener;
    /**
     * Starts in NORMAL with the overlay GONE.
     */
    private EmptyStyle type = EmptyStyle.EmptyStyle_NORMAL;
    private String noDataText;
    /**
     * Default image, replaced by setNoDataDefault(int).
     */
    private int noDataImage = R.drawable.frame_empty_image;

    public EmptyEmbeddedContainer(Context context) {
        this(context, null);
    }

    public EmptyEmbeddedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        noDataText = context.getString(R.string.empty_no_data);
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        // Clickable, so taps on the overlay do not fall through to the content beneath it.
        stateView.setClickable(true);
        progressBar = new ProgressBar(context);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        stateView.addView(progressBar);
        stateView.addView(imageView);
        stateView.addView(textView);
        stateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are swallowed.
                if (listener == null) {
                    return;
                }
                // In the loading states a tap calls nothing.
                if (type == EmptyStyle.EmptyStyle_RETRY) {
                    listener.onRetry();
                } else if (type == EmptyStyle.EmptyStyle_NODATA) {
                    listener.onNoData();
                }
            }
        });
        stateView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so it sits above them in drawing order.
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEmptyInterface(EmptyListener listener) {
        this.listener = listener;
    }

    public EmptyStyle getType() {
        return type;
    }

    public void setType(EmptyStyle type) {
        this.type = type;
        // A container built in code is never inflated, so the overlay is added here on the first
        // setType. After inflation it already has a parent and is not added twice.
        if (stateView.getParent() == null) {
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Content is hidden with INVISIBLE rather than GONE, so it keeps its layout while covered.
        boolean contentShown = type == EmptyStyle.EmptyStyle_NORMAL || type == EmptyStyle.EmptyStyle_LOADING_WITH_VIEW;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child except the overlay, including children added after inflation.
            if (child != stateView) {
                child.setVisibility(contentShown ? VISIBLE : INVISIBLE);
            }
        }
        stateView.setVisibility(type == EmptyStyle.EmptyStyle_NORMAL ? GONE : VISIBLE);
        boolean loading = type == EmptyStyle.EmptyStyle_LOADING || type == EmptyStyle.EmptyStyle_LOADING_WITH_VIEW;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        imageView.setVisibility(type == EmptyStyle.EmptyStyle_NODATA || type == EmptyStyle.EmptyStyle_RETRY ? VISIBLE : GONE);
        // The retry image, or else the stored no-data image. It is set even when the image is
        // hidden.
        imageView.setImageResource(type == EmptyStyle.EmptyStyle_RETRY ? R.drawable.frame_retry_image : noDataImage);
        // Text shows in the no-data and retry states, and in NORMAL only inside the hidden
        // overlay.
        textView.setVisibility(loading ? GONE : VISIBLE);
        textView.setText(type == EmptyStyle.EmptyStyle_RETRY ? getContext().getString(R.string.empty_retry) : noDataText);
        // Over the content only the progress shows; taps still reach the content.
        stateView.setClickable(type != EmptyStyle.EmptyStyle_LOADING_WITH_VIEW);
        // Keeps the overlay above any content child added after it.
        stateView.bringToFront();
    }

    /**
     * The no-data text.
     */
    public void setNoDataDefault(String text) {
        noDataText = text;
        // The shown text changes only in the no-data state; otherwise the new text waits for the
        // next setType.
        if (type == EmptyStyle.EmptyStyle_NODATA) {
            textView.setText(text);
        }
    }

    /**
     * The no-data image.
     */
    public void setNoDataDefault(int drawableRes) {
        noDataImage = drawableRes;
        // As with the text, the image is replaced at once only in the no-data state.
        if (type == EmptyStyle.EmptyStyle_NODATA) {
            imageView.setImageResource(drawableRes);
        }
    }

    /**
     * The no-data text of a course search by keyword.
     */
    public void setEmptyViewForSearchCourse(String keyword) {
        // The keyword is formatted into the empty_search_course string and set as the no-data
        // text.
        setNoDataDefault(getContext().getString(R.string.empty_search_course, keyword));
    }

    /**
     * The no-data text of a course search by classification.
     */
    public void setEmptyViewForSearchCourseByClassification(String classificationName) {
        setNoDataDefault(getContext().getString(R.string.empty_search_course_classification, classificationName));
    }
}
