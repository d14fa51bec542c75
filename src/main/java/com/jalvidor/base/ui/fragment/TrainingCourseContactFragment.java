/*
 * Shows the principal's name and phone number for the training class held by the host activity,
 * which must implement TrainingCourseCallback. onCreateView inflates the layout and fills it at
 * once. refresh can be called again later to redraw from the host's current course, and it does
 * nothing before the view exists.
 */
package com.jalvidor.base.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.entity.TrainingCourseEn;

/**
 * The person in charge of a training class; tapping the phone number opens the dialler with it.
 */
public class TrainingCourseContactFragment extends BaseFragment {

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_training_course_contact, container, false);
        refresh();
        return root;
    }

    public void refresh() {
        // root is checked first so the activity is not asked for the course before any view
        // exists. A null course, meaning it is not loaded yet, leaves the views as inflated.
        TrainingCourseEn course = root == null ? null : ((TrainingCourseCallback) getActivity()).getCourse();
        if (course == null) {
            return;
        }
        ((TextView) root.findViewById(R.id.tv_principal)).setText(course.principal);
        final String phone = course.principal_phone;
        TextView phoneView = (TextView) root.findViewById(R.id.tv_phone);
        phoneView.setText(phone);
        // With a null or empty number the listener is set to null, which removes a dial listener
        // left by an earlier refresh. Otherwise a tap opens the dialler with "tel:" prefixed, so
        // 12345 becomes tel:12345, and the call is not placed.
        phoneView.setOnClickListener(TextUtils.isEmpty(phone) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
    }
}
