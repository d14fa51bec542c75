/*
 * Holds its own list of exam records and binds each to a row with exam name, plan name and a study
 * status drawn by StudyStatusHolder. Each row is tagged with its record so a click handler can
 * read it from the view.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.entity.ExamRecord;
import com.jalvidor.base.ui.studystatus.StudyStatusHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * My exams: name, plan name and study status. Each row view carries its ExamRecord as its tag,
 * which MyExaminationActivity reads on item click.
 */
public class ExamAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExamRecord> items = new ArrayList<ExamRecord>();

    public ExamAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        items.clear();
    }

    /**
     * Neither clear nor setItems redraws, so the caller must call notifyDataSetChanged afterwards.
     * list must not be null.
     */
    public void setItems(List<ExamRecord> list) {
        items.clear();
        items.addAll(list);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ExamRecord getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_exam, parent, false);
        }
        // A record without a plan gets an empty plan name rather than keeping the previous row's.
        ExamRecord exam = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_exam_name)).setText(exam.name);
        ((TextView) convertView.findViewById(R.id.tv_plan_name)).setText(exam.getPlan() == null ? "" : exam.getPlan().getName());
        // A new StudyStatusHolder is made on each bind, so no holder state is kept between rows.
        new StudyStatusHolder(convertView).bindStatus(context, exam, true);
        convertView.setTag(exam);
        return convertView;
    }
}
