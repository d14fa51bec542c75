/*
 * Binds found contacts to rows with name, department and avatar, plus a check box that mirrors
 * whether the contact is in the app-wide ContactSelectionManager. The selection lives outside the
 * adapter, so a tap on a row's staff_group area toggles the contact there and then redraws every
 * row through notifyDataSetChanged so the check boxes follow. When selectable is false the check
 * box is hidden and taps change nothing.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.aq.R;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.contacts.ContactSelectionManager;

import java.util.List;

/**
 * Found contacts; when selectable, a tap on a row selects or unselects it in the shared selection.
 */
public class ContactListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ContactEn> contacts;
    private final boolean selectable;

    public ContactListAdapter(Context context, List<ContactEn> contacts, boolean selectable) {
        this.context = context;
        this.contacts = contacts;
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public ContactEn getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_question_people_item, parent, false);
        }
        final ContactEn contact = getItem(position);
        // This flat list does not use the layout's group title, so it is hidden on every bind,
        // recycled rows included.
        convertView.findViewById(R.id.tv_group_title).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.contact_name)).setText(contact.staff_name);
        ((TextView) convertView.findViewById(R.id.contact_message)).setText(contact.department_name);
        SimpleDraweeView head = (SimpleDraweeView) convertView.findViewById(R.id.head);
        if (!TextUtils.isEmpty(contact.header_url)) {
            head.setImageURI(contact.header_url);
        }
        CheckBox check = (CheckBox) convertView.findViewById(R.id.contact_listview_child_cell_CB);
        check.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // The checked state is read back from the shared selection on every bind, so a recycled
        // row never keeps the previous contact's check.
        check.setChecked(ContactSelectionManager.getInstance().isSelected(contact));
        convertView.findViewById(R.id.staff_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on every bind whatever the mode, so this check is what keeps
                // a non-selectable list from touching the selection.
                if (selectable) {
                    ContactSelectionManager.getInstance().toggle(contact);
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }
}
