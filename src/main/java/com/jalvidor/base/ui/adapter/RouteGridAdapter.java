package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.common.entity.RouteItemEn;

import java.util.ArrayList;

/**
 * One cell of width x height per slot of the learning map. The lower grid (top false) draws the
 * road through every slot; the upper grid (top true) lays the numbered stop over each slot that
 * holds an item (a slot whose item's position is the slot).
 */
public class RouteGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<RouteItemEn> items;
    private final int width;
    private final int height;
    private final boolean top;

    public RouteGridAdapter(Context context, ArrayList<RouteItemEn> items, int width, int height, boolean top) {
        this.context = context;
        this.items = items;
        this.width = width;
        this.height = height;
        this.top = top;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RouteItemEn getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(width, height));
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(context.getResources().getColor(R.color.route_stop_text));
        }
        if (top) {
            boolean stop = getItem(position).getPosition() == position;
            cell.setText(stop ? String.valueOf(position + 1) : "");
            cell.setBackgroundResource(stop ? R.drawable.route_stop : 0);
        } else {
            cell.setText("");
            cell.setBackgroundResource(R.drawable.route_road);
        }
        return cell;
    }
}
