/*
 * Adapter for the search history, read directly from the activity's searchHistory. Each entry row
 * shows its keyword and a delete button, and one extra row after the entries shows the
 * clear-history text. The delete button carries its CourseSearchItem as a tag and sends clicks to
 * the activity, which acts as the click listener.
 */
package com.jalvidor.base.ui.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.CourseSearchItem;

class SearchHistoryAdapter extends BaseAdapter {
    final SearchCourseActivity activity;

    SearchHistoryAdapter(SearchCourseActivity activity) {
        this.activity = activity;
    }


    @Override
    public int getCount() {
        // A null or empty history gives zero rows, so the clear-history row is not shown either.
        if (activity.searchHistory == null || activity.searchHistory.size() == 0)
            return 0;

        // 有内容 统计总条数 + 1提示行
        return activity.searchHistory.size() + 1;
    }

    public CourseSearchItem getHistory(int position) {
        // Any position at or past the list size returns null, and getView treats null as the
        // footer. Example: with 3 entries, position 3 returns null.
        if (activity.searchHistory == null || activity.searchHistory.size() < (position + 1))
            return null;

        return activity.searchHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder holder = null;
        if (convertView == null) {
            holder = new SearchHistoryViewHolder();
            // The row is inflated without a parent, so layout params from the row's root are not
            // applied.
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.sc_history_list_item, null);
            holder.keywordText = (TextView) convertView.findViewById(R.id.history_content_text);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.imgDelete);
        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }
        convertView.setTag(holder);

        CourseSearchItem item = getHistory(position);
        // 没项说明是底部提示 显示清空搜索记录 否则显示可删除的记录
        if (item != null) {
            // Both branches set visibility, icon, text and gravity, because a recycled view may
            // come from the other kind of row.
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setTag(item);
            // The activity must implement View.OnClickListener. The item tag on the button
            // identifies which entry the click is about.
            holder.deleteButton.setOnClickListener(activity);
            holder.keywordText.setText(item.keyword);
            holder.keywordText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.module_lg_search_history_item_time_icon, 0, 0, 0);
            holder.keywordText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.keywordText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.keywordText.setText(R.string.clear_search_history2);
            holder.keywordText.setGravity(Gravity.CENTER);
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }
}
