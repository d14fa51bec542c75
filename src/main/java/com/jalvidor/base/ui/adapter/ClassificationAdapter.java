/*
 * Adapts a list of Classification to rows that each show a name from item_classification. It keeps
 * the owner's list by reference, so the owner's changes appear after notifyDataSetChanged.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.Classification;

import java.util.List;

/**
 * The course classifications of the search screen, one name per row. The list is the screen's
 * own and is read live.
 */
public class ClassificationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied, so the count and rows follow the owner's list.
     */
    private final List<Classification> items;

    public ClassificationAdapter(Context context, List<Classification> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for out-of-range positions instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; otherwise the old row gets the new name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_classification, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_classification_name)).setText(items.get(position).name);
        return convertView;
    }
}
