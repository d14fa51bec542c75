/*
 * Feeds a ListView with the invitees that the owning InviteListActivity has loaded, reusing the
 * people-search row layout with its group title and checkbox hidden. It keeps no copy of the data:
 * every count and item is read from activity.invitees when it is asked for. The activity must
 * therefore call notifyDataSetChanged after it replaces that field. Tapping a row opens that
 * invitee's home page.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn;

/**
 * The people invited to a question, read live from the screen's loaded invitees.
 */
class InviteeAdapter extends BaseAdapter {
    /**
     * Used only to inflate rows and to start the home page screen.
     */
    final Context context;
    final InviteListActivity activity;

    InviteeAdapter(Context context, InviteListActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Returns zero while nothing is loaded, whether the response itself or its list is null,
        // so the list shows empty instead of failing.
        return activity.invitees == null || activity.invitees.getQuestionInviteeVos() == null ? 0
                : activity.invitees.getQuestionInviteeVos().size();
    }

    @Override
    public LGInviteeEn.LGInviteeItemEn getItem(int position) {
        // Unlike getCount, this does no null check, so it needs a loaded list and a position below
        // getCount.
        return activity.invitees.getQuestionInviteeVos().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, since rows have no stable ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled row; a reused row keeps its old views, so
        // the fields below are set again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_question_people_item, parent, false);
        }
        final LGInviteeEn.LGInviteeItemEn item = getItem(position);
        convertView.findViewById(R.id.tv_group_title).setVisibility(View.GONE);
        convertView.findViewById(R.id.contact_listview_child_cell_CB).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.contact_name)).setText(item.invitee_name);
        ((TextView) convertView.findViewById(R.id.contact_message)).setText(item.department_name);
        if (!TextUtils.isEmpty(item.header_url)) {
            ((SimpleDraweeView) convertView.findViewById(R.id.head)).setImageURI(item.header_url);
        }
        // The listener is attached again on every bind, so a recycled row opens the invitee it
        // shows now rather than the one it showed before.
        convertView.findViewById(R.id.staff_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageActivity.start(context, item.invitee_id, item.invitee_name, item.header_url);
            }
        });
        return convertView;
    }
}
