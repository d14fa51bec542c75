/*
 * Binds each SolutionCourseEn to a course row: name, completion badge, cover image, type icon and
 * people count. Survey nodes use a fixed resource cover and the "fill" plural for the count. Other
 * nodes load their cover URL through ImageUrlHelper and use the "finish" plural.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.widget.ImageView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.ImageUrlHelper;
import com.jalvidor.base.ui.adapter.CommonAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.entity.PlanCourseEn;
import com.jalvidor.base.ui.entity.SolutionCourseEn;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

class SolutionCourseAdapter extends CommonAdapter<SolutionCourseEn> {
    /**
     * Used only for its resources when plural strings are chosen.
     */
    final SolutionCourseDetailActivity activity;

    public SolutionCourseAdapter(SolutionCourseDetailActivity activity, List<SolutionCourseEn> list) {
        super(list);
        this.activity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_solution_detail_adapter;
    }

    @Override
    protected void convert(ViewHolder holder, SolutionCourseEn item, int position) {
        holder.getTextView(R.id.item_course_name).setText(item.getNode_name());
        int finishCount = item.getStudy_count();

        SimpleDraweeView courseImage = (SimpleDraweeView) holder.getView(R.id.item_course_image);
        ImageView ivComplete = holder.getImageView(R.id.item_iv_complete);
        // Success is checked before fail. When neither is true, resource 0 clears the badge so a
        // recycled row does not keep an old one.
        if (item.isSuccess()) {
            ivComplete.setImageResource(R.drawable.icon_complete_success);
        } else if (item.isFail()) {
            ivComplete.setImageResource(R.drawable.icon_complete_fail);
        } else {
            ivComplete.setImageResource(0);
        }

        ImageView ivType = holder.getImageView(R.id.course_type);
        final int nodeType = item.getNode_type();
        // The count text is the number followed by the plural string chosen by that same number.
        // For example, a study count of 3 gives "3" plus the plural form for three.
        if (PlanCourseEn.ITEM_TYPE_SURVEY == nodeType) {  // 问卷封面图固定
            courseImage.setImageURI(Uri.parse("res://com.jalvidor.aq/2130838136"));
            holder.getTextView(R.id.item_complete_count).setText(finishCount + activity.getResources().getQuantityString(R.plurals.some_people_fill,
                    finishCount));
        } else {
            courseImage.setImageURI(Uri.parse(ImageUrlHelper.getImageUrl(item.getNode_cover_url())));
            holder.getTextView(R.id.item_complete_count).setText(finishCount + activity.getResources().getQuantityString(R.plurals.some_people_finish,
                    finishCount));
        }
        // Only exam and survey nodes get a type icon. Other types set resource 0 to clear an icon
        // left from a reused row.
        if (PlanCourseEn.ITEM_TYPE_EXAM == nodeType) {
            ivType.setImageResource(R.drawable.icon_type_exam);
        } else if (PlanCourseEn.ITEM_TYPE_SURVEY == nodeType) {
            ivType.setImageResource(R.drawable.icon_type_survey);
        } else {
            ivType.setImageResource(0);
        }
    }
}
