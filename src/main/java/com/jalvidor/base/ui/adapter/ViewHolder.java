/*
 * Caches the views of one list row by id, so each findViewById runs once per row. The cache is
 * stored on the row under the view_holder tag, so a reused row brings its holder back. Callers
 * take the holder from get and fetch views through getView or its typed casts.
 */
package com.jalvidor.base.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;

/**
 * The views of one row, looked up once by id and kept on the row.
 */
public class ViewHolder {

    private final View convertView;
    /**
     * Filled by getView as ids are first asked for.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        // Tagging the row here is what lets later calls to get find this same holder.
        convertView.setTag(R.id.view_holder, this);
    }

    /**
     * The holder kept on the row, made on first use.
     */
    public static ViewHolder get(View convertView) {
        Object holder = convertView.getTag(R.id.view_holder);
        // A row with no holder under this key gets a new one, which then replaces the tag.
        return holder instanceof ViewHolder ? (ViewHolder) holder : new ViewHolder(convertView);
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * The typed getters only cast, so an id naming a view of another type throws
     * ClassCastException.
     */
    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public SimpleDraweeView getDraweeView(int id) {
        return (SimpleDraweeView) getView(id);
    }

    public View getConvertView() {
        return convertView;
    }
}
