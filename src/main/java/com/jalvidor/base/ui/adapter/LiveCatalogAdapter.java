/*
 * Binds the sessions of one training to rows with name, lecturer, start time and a status label.
 * The status string picks both the label and what a tap does. on_live opens LivePlayActivity for
 * the training; otherwise a session with a recording opens VodPlayActivity for that session's id.
 * Sessions neither on air nor recorded show a label but do nothing when tapped.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.widget.DateFormatter;
import com.jalvidor.base.ui.activity.LivePlayActivity;
import com.jalvidor.base.ui.activity.VodPlayActivity;
import com.jalvidor.base.ui.entity.LiveEn;

import java.util.List;

/**
 * The sessions of one live training. A session on air opens the live player; an ended one with a
 * recording opens that recording.
 */
public class LiveCatalogAdapter extends BaseAdapter {

    private final Context context;
    private final List<LiveEn> lives;
    /**
     * The training's id, passed to both players. A session's own id goes only to the recording
     * player.
     */
    private final long trainingId;

    /** type is the training's type ("meeting", "open", "live"). */
    public LiveCatalogAdapter(Context context, List<LiveEn> lives, String type, long trainingId) {
        this.context = context;
        this.lives = lives;
        this.trainingId = trainingId;
    }

    @Override
    public int getCount() {
        // lives must not be null, since its size is read directly.
        return lives.size();
    }

    @Override
    public LiveEn getItem(int position) {
        return lives.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_catalog, parent, false);
        }
        final LiveEn live = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_catalog_name)).setText(live.name);
        ((TextView) convertView.findViewById(R.id.tv_catalog_lecturer)).setText(live.lecturer_name);
        ((TextView) convertView.findViewById(R.id.tv_catalog_time)).setText(DateFormatter.format(live.begin_time));
        TextView status = (TextView) convertView.findViewById(R.id.tv_catalog_status);
        if ("on_live".equals(live.status)) {
            status.setText(R.string.live_status_on);
        } else if ("over".equals(live.status)) {
            status.setText(live.hasRecord ? R.string.live_status_record : R.string.live_status_over);
        } else {
            status.setText(R.string.live_status_not_start);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("on_live".equals(live.status)) {
                    LivePlayActivity.start(context, live.name, trainingId);
                } else if (live.hasRecord) {
                    VodPlayActivity.startWithLive(context, live.name, trainingId, live.id);
                }
            }
        });
        return convertView;
    }
}
