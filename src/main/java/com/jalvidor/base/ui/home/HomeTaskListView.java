package com.jalvidor.base.ui.home;

import android.view.View;
import android.widget.LinearLayout;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.adapter.CourseCommonAdapter;
import com.jalvidor.base.ui.entity.OptionalCourseEn;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommendations of the home tab: at most maxCount rows in the list ll_recommend_list of the
 * given root, drawn by CourseCommonAdapter, whose rows open their detail screens.
 */
public class HomeTaskListView {

    private final LinearLayout listLayout;
    private final int maxCount;
    private final List<OptionalCourseEn> items = new ArrayList<>();
    private final CourseCommonAdapter adapter = new CourseCommonAdapter(items);

    public HomeTaskListView(View rootView, int maxCount) {
        listLayout = (LinearLayout) rootView.findViewById(R.id.ll_recommend_list);
        this.maxCount = maxCount;
    }

    public void setVisibility(int visibility) {
        listLayout.setVisibility(visibility);
    }

    public void setData(List<OptionalCourseEn> data) {
        items.clear();
        if (data != null) {
            items.addAll(data.subList(0, Math.min(maxCount, data.size())));
        }
        listLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            listLayout.addView(adapter.getView(i, null, listLayout));
        }
    }
}
