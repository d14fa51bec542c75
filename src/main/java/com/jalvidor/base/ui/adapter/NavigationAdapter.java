package com.jalvidor.base.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.NavigationItem;

import java.util.List;

/**
 * The classification entries of the home tab's grid, each a name under an icon; the entry with
 * classification_id -1 is "more". layoutId is the entry layout, 0 for home_navigation_item.
 */
public class NavigationAdapter extends ArrayAdapter<NavigationItem> {

    private final int layoutId;

    public NavigationAdapter(Activity activity, int layoutId, List<NavigationItem> items) {
        super(activity, layoutId, items);
        this.layoutId = layoutId != 0 ? layoutId : R.layout.home_navigation_item;
    }

    /**
     * The entry at position, or null outside the list.
     */
    public NavigationItem getItemAt(int position) {
        return position >= 0 && position < getCount() ? getItem(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        }
        NavigationItem item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_navigation_name);
        name.setText(item.name);
        name.setCompoundDrawablesWithIntrinsicBounds(0, item.classification_id == -1
                ? R.drawable.home_navigation_more : R.drawable.home_navigation_icon, 0, 0);
        return convertView;
    }
}
