/*
 * A compound view that inflates a participant row into itself and shows one student's name and
 * avatar. All three constructors run the same inflation step, and setItem fills the two cached
 * child views.
 */
package com.jalvidor.base.ui.offlinetrain;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.entity.StudentEn;
import com.facebook.drawee.view.SimpleDraweeView;

public class ParticipantLayout extends LinearLayout {

    private SimpleDraweeView headerView;
    private TextView nameView;

    public ParticipantLayout(Context context) {
        super(context);
        initView(context);
    }

    public ParticipantLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ParticipantLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflating with this as the root makes the layout's children children of this view. The two
     * lookups must come after inflation, or they find nothing.
     */
    private void initView(Context context) {
        inflate(context, R.layout.ot_participant_item, this);
        nameView = (TextView) findViewById(R.id.tv_name);
        headerView = (SimpleDraweeView) findViewById(R.id.iv_header);
    }

    /**
     * 设置参会人信息
     */
    public void setItem(StudentEn en) {
        // Every call forces the view visible, which undoes any earlier hide.
        setVisibility(VISIBLE);
        nameView.setText(en.student_name);
        // The stored image value goes through ImageUrlHelper before it is parsed, and the Drawee
        // view loads the resulting URI.
        headerView.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(en.student_img)));
    }

}
