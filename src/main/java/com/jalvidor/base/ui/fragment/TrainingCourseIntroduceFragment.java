/*
 * Fills the header views of a training class from the course held by the host activity, which must
 * implement TrainingCourseCallback. onCreateView inflates the layout and calls refresh. refresh
 * reads the course anew each time and overwrites each field in place, so it can be run again
 * whenever the host's course changes.
 */
package com.jalvidor.base.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.entity.TrainingCourseEn;

/**
 * The head of a training class: cover, name, dates, places taken, reward, tags and description.
 */
public class TrainingCourseIntroduceFragment extends BaseFragment {

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_training_course_introduce, container, false);
        refresh();
        return root;
    }

    /** Shows the host's current class; does nothing before the view exists. */
    public void refresh() {
        TrainingCourseEn course = root == null ? null : ((TrainingCourseCallback) getActivity()).getCourse();
        if (course == null) {
            return;
        }
        // The cover is set only when img_url is non-empty, so an empty value keeps whatever image
        // the view already shows. The value goes through ImageUrlHelper.getImageUrl before
        // Fresco's view is given the parsed Uri.
        if (!TextUtils.isEmpty(course.img_url)) {
            ((SimpleDraweeView) root.findViewById(R.id.iv_cover)).setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(course.img_url)));
        }
        ((TextView) root.findViewById(R.id.tv_name)).setText(course.name);
        ((TextView) root.findViewById(R.id.tv_time)).setText(getString(R.string.training_time,
                DateFormatter.formatDate(course.training_start_time), DateFormatter.formatDate(course.training_end_time)));
        ((TextView) root.findViewById(R.id.tv_apply_num)).setText(getString(R.string.training_apply_num, course.audit_num, course.limit_num));
        ((TextView) root.findViewById(R.id.tv_reward)).setText(getString(R.string.training_reward, course.gold, course.exp));
        TextView tags = (TextView) root.findViewById(R.id.tv_tags);
        // The tags view is hidden when the array is null or has no entries. With tags {"A","B"} it
        // reads "A  B", joined by two spaces.
        tags.setVisibility(course.tags == null || course.tags.length == 0 ? View.GONE : View.VISIBLE);
        // A null array skips setText, so the old text stays but is hidden by the line above. An
        // empty array would join to an empty string.
        if (course.tags != null) {
            tags.setText(TextUtils.join("  ", course.tags));
        }
        ((TextView) root.findViewById(R.id.tv_desc)).setText(course.description);
    }
}
