/*
 * Keeps a paged list of exam attempts and binds each to a row with its submit time and score text.
 * Each row is tagged with its record so the screen can open it on click.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.entity.ExamRecordItemEn;
import com.jalvidor.base.ui.entity.ExamRecordListEn;

import java.util.ArrayList;
import java.util.List;

/**
 * The attempts at one exam: submit time and score. Each row view carries its ExamRecordItemEn as
 * its tag, which ExamRecordActivity reads to open the review.
 */
public class ExamRecordAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExamRecordItemEn> records = new ArrayList<ExamRecordItemEn>();

    public ExamRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * The first page replaces the rows, later pages are appended.
     */
    public void setData(boolean first, ExamRecordListEn data) {
        // Example: a first page of 10 and then a later page of 10 give 20 rows. Another first page
        // brings the list back to that page alone.
        if (first) {
            records.clear();
        }
        // A null result or null page adds nothing, so a null first page leaves the list empty.
        // Nothing is redrawn here, so the caller must notify.
        if (data != null && data.records != null) {
            records.addAll(data.records);
        }
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public ExamRecordItemEn getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_record, parent, false);
        }
        ExamRecordItemEn record = records.get(position);
        ((TextView) convertView.findViewById(R.id.tv_record_time)).setText(record.submit_time);
        ((TextView) convertView.findViewById(R.id.tv_record_score)).setText(
                context.getString(R.string.exam_record_score, record.score));
        // The tag is reset on every bind, so a recycled view always carries the record it shows.
        convertView.setTag(record);
        return convertView;
    }
}
