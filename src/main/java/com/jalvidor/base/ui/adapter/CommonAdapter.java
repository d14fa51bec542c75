/*
 * Base for list adapters that only bind data: a subclass gives a row layout id and a convert
 * method, and getView inflates that layout only when no recycled view is offered, gets the row's
 * ViewHolder and passes it with the item and position to convert. A null list counts as empty, so
 * no rows are asked for.
 */
package com.jalvidor.base.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items: each row is getLayoutId() inflated once and filled by
 * convert through its ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected List<T> dataList;

    public CommonAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        }
        ViewHolder holder = ViewHolder.get(convertView);
        // convert runs on every bind, recycled rows included, so it must set each view the row
        // shows.
        convert(holder, getItem(position), position);
        return convertView;
    }

    protected abstract int getLayoutId();

    protected abstract void convert(ViewHolder holder, T item, int position);
}
