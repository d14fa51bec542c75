/*
 * Binds past live sessions to rows with a picture, name and start date. A tap opens
 * LiveDetailActivity with the session's name and id. The list is held by reference, so the caller
 * changes it and then calls notifyDataChanged to redraw.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.ui.activity.LiveDetailActivity;
import com.jalvidor.base.ui.entity.LiveHistoryItem;

import java.util.List;

/**
 * Past lives; a row opens its detail, from which its recording plays.
 */
public class LiveHistoryAdapter extends BaseAdapter {

    private final Context context;
    private final List<LiveHistoryItem> lives;

    public LiveHistoryAdapter(Context context, List<LiveHistoryItem> lives) {
        this.context = context;
        this.lives = lives;
    }

    /** The list changed; refresh is true when it was filled again from the first page. */
    public void notifyDataChanged(boolean refresh) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lives.size();
    }

    @Override
    public LiveHistoryItem getItem(int position) {
        return lives.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the sessions rather than from positions, so a row's id stays with its
        // session when the list changes order.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_history, parent, false);
        }
        final LiveHistoryItem item = getItem(position);
        // Only a non-empty image path is parsed into a Uri and loaded. An empty one leaves the
        // picture view as it is.
        if (!TextUtils.isEmpty(item.getImg())) {
            ((SimpleDraweeView) convertView.findViewById(R.id.iv_pic)).setImageURI(Uri.parse(item.getImg()));
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateFormatter.formatDate(item.begin_time));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap uses the item captured for this bind, so a recycled view opens the
                // session it shows now.
                LiveDetailActivity.start(context, item.getName(), item.getId(), true);
            }
        });
        return convertView;
    }
}
