/*
 * List adapter for the contacts chosen as invitees when creating a question. Each row shows a
 * contact's staff name, and tapping any row calls the activity's invitePerson. getCount and
 * getContact both accept a null list: the first returns zero rows and the second returns null.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.contacts.ContactEn;

import java.util.List;

class SelectedPeopleAdapter extends BaseAdapter {
    final QuestionCreateActivity activity;
    private LayoutInflater inflater;

    private List<ContactEn> contacts;

    public SelectedPeopleAdapter(QuestionCreateActivity questionCreateActivity, Context context,
                                 List<ContactEn> list) {
        this.activity = questionCreateActivity;
        // The inflater comes from the given context, not from the activity field.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.contacts = list;
    }

    @Override
    public int getCount() {
        if (this.contacts == null || this.contacts.isEmpty())
            return 0;
        return this.contacts.size();
    }

    public ContactEn getContact(int position) {
        // A position at or past the list size gives null, and getView then leaves the row's name
        // untouched.
        if ((this.contacts == null) || (position >= this.contacts.size()))
            return null;
        return this.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectedPeopleViewHolder viewHolder;
        // The row is inflated and tagged only once. Later binds reuse the holder stored in the
        // tag.
        if (convertView == null) {
            viewHolder = new SelectedPeopleViewHolder(this);
            convertView = inflater.inflate(R.layout.lg_discuss_participate_layout_selected_people_item, null);
            viewHolder.nameView = ((TextView) convertView.findViewById(R.id.selected_people_nameTV));
            convertView.setTag(viewHolder);
        }
        viewHolder = (SelectedPeopleViewHolder) convertView.getTag();
        ContactEn contactEn = getContact(position);
        if (contactEn != null) {
            // Joining with an empty string turns any staff_name value into a String before it is
            // set.
            viewHolder.nameView.setText("" + contactEn.staff_name);
            viewHolder.nameView.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind. Every row triggers the same invitePerson call,
        // whatever its position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.invitePerson();
            }
        });
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }
}
