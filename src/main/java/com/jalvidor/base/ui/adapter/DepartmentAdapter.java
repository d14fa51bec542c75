package com.jalvidor.base.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.api.MomentManager;
import com.jalvidor.base.base.ElnAppRuntime;
import com.jalvidor.base.common.entity.DepartmentEntity;
import com.jalvidor.lib.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Departments with a follow button (state 2 followed, 0 not). The followed-departments list drops
 * a department once it is unfollowed.
 */
public class DepartmentAdapter extends BaseAdapter {
    private final List<DepartmentEntity> items = new ArrayList<>();
    private final boolean removeUnfollowed;

    public DepartmentAdapter() {
        this(true);
    }

    public DepartmentAdapter(boolean removeUnfollowed) {
        this.removeUnfollowed = removeUnfollowed;
    }

    public void setItems(List<DepartmentEntity> departments) {
        items.clear();
        if (departments != null) {
            items.addAll(departments);
        }
        notifyDataSetChanged();
    }

    /** A follow request has ended; state is the one that was asked for. */
    public void updateItem(boolean success, DepartmentEntity department, int state) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == department.id) {
                if (success && state == 0 && removeUnfollowed) {
                    items.remove(i);
                } else if (success) {
                    items.get(i).state = state;
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DepartmentEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department, parent, false);
        }
        final DepartmentEntity department = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(department.name);
        final boolean followed = department.state == 2;
        TextView follow = (TextView) convertView.findViewById(R.id.tv_follow);
        follow.setText(followed ? R.string.unfollow : R.string.follow);
        follow.setSelected(followed);
        follow.setEnabled(department.stateUI != 1);
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stateUI 1 marks a request in flight; the manager resets it to -1
                department.stateUI = 1;
                notifyDataSetChanged();
                ((MomentManager) ((ElnAppRuntime) BaseApplication.getInstance().getAppRuntime()).getManager(2))
                        .followDepartment(department, followed ? 0 : 2);
            }
        });
        return convertView;
    }
}
