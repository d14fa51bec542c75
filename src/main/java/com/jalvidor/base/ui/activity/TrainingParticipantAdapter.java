/*
 * Shows the activity's student list as a grid made of list rows with four cells each. Each adapter
 * position is one row: getStudentsInRow takes that row's slice of the students, and getView fills
 * the four ParticipantLayout cells and hides the cells the slice leaves empty. Both the row count
 * and the slices read activity.students directly, so changes to that list appear after the adapter
 * is notified.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.entity.StudentEn;
import com.jalvidor.base.ui.offlinetrain.ParticipantLayout;

import java.util.ArrayList;
import java.util.List;

class TrainingParticipantAdapter extends BaseAdapter {

    final TrainingCourseParticipantActivity activity;

    TrainingParticipantAdapter(TrainingCourseParticipantActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        if (activity.students == null || activity.students.size() == 0)
            return 0;

        // The row count rounds up. Example: 10 students give 10 / 4 = 2 full rows, plus 1 row for
        // the remaining two, so 3 rows. 8 students give exactly 2 rows.
        return activity.students.size() % 4 == 0 ? activity.students.size() / 4 : activity.students.size() / 4 + 1;
    }

    @Override
    public Object getItem(int position) {
        return getStudentsInRow(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParticipantViewHolder holder = null;

        if (convertView == null) {
            holder = new ParticipantViewHolder();
            // The row is inflated against the parent without being attached, so its root layout
            // params come from the parent.
            convertView = activity.getLayoutInflater().inflate(R.layout.ot_participant_row, parent, false);
            holder.column0 = (ParticipantLayout) convertView.findViewById(R.id.column0);
            holder.column1 = (ParticipantLayout) convertView.findViewById(R.id.column1);
            holder.column2 = (ParticipantLayout) convertView.findViewById(R.id.column2);
            holder.column3 = (ParticipantLayout) convertView.findViewById(R.id.column3);
        } else {
            holder = (ParticipantViewHolder) convertView.getTag();
        }
        if (position == 7) {
            getStudentsInRow(position);
        }
        List<StudentEn> row = getStudentsInRow(position);
        // Only the last row can hold fewer than four students. Unused cells become INVISIBLE so
        // the filled cells keep their column positions.
        if (row.size() == 1) {
            holder.column0.setItem(row.get(0));
            holder.column1.setVisibility(View.INVISIBLE);
            holder.column2.setVisibility(View.INVISIBLE);
            holder.column3.setVisibility(View.INVISIBLE);
        } else if (row.size() == 2) {
            holder.column0.setItem(row.get(0));
            holder.column1.setItem(row.get(1));
            holder.column2.setVisibility(View.INVISIBLE);
            holder.column3.setVisibility(View.INVISIBLE);
        } else if (row.size() == 3) {
            holder.column0.setItem(row.get(0));
            holder.column1.setItem(row.get(1));
            holder.column2.setItem(row.get(2));
            holder.column3.setVisibility(View.INVISIBLE);
        } else if (row.size() == 4) {
            holder.column0.setItem(row.get(0));
            holder.column1.setItem(row.get(1));
            holder.column2.setItem(row.get(2));
            holder.column3.setItem(row.get(3));
        }
        // The tag is set on every bind, which covers both new and recycled views.
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Returns the students from index position*4 up to 3 more, stopping at the end of the list.
     * Example: position 2 with 10 students gives indices 8 and 9. Callers reach this only for
     * positions below getCount, which is zero for a null or empty list.
     */
    public List<StudentEn> getStudentsInRow(int position) {
        List<StudentEn> items = new ArrayList<>();
        int columns = 4;
        int start = position * columns;
        for (int i = 0; i < columns; i++) {
            int index = start + i;
            if (index >= activity.students.size())//如果角标越界 退出循环
                break;
            items.add(activity.students.get(index));
        }

        return items;
    }
}
