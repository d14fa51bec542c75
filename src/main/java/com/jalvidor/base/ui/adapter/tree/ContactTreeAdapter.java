/*
 * Draws each shown tree row, indented by its level, as either a folder row with an arrow or a
 * person row with its department and a check box. A tap on a person row toggles that contact in
 * the shared ContactSelectionManager and then redraws the whole list, so every row's check box
 * re-reads the selection. Folder rows leave the tap to the list's own item click; opening and
 * closing rows is done by toggleItem in TreeItemAdapter.
 */
package com.jalvidor.base.ui.adapter.tree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalvidor.aq.R;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.contacts.ContactSelectionManager;

import java.util.LinkedList;

/**
 * The contact tree of the contact picker: folders open and close through the list's item click,
 * a tap on a person selects or unselects it when the tree is selectable.
 */
public class ContactTreeAdapter extends TreeItemAdapter<ContactEn> {
    /**
     * When false, person rows show no check box and taps on them change nothing.
     */
    private final boolean selectable;

    public ContactTreeAdapter(LinkedList<ContactTreeItem<ContactEn>> displayItems, LinkedList<ContactTreeItem<ContactEn>> rootItems,
                              boolean selectable) {
        super(displayItems, rootItems);
        this.selectable = selectable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so both branches below set the visibility of every child view; a reused
        // row never keeps the look of its earlier item.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_tree, parent, false);
        }
        final ContactTreeItem<ContactEn> item = getItem(position);
        int indent = parent.getResources().getDimensionPixelSize(R.dimen.tree_indent);
        // Only the left padding changes. For example, with a tree_indent of 20 px, a level 0 row
        // starts at 20 px and a level 2 row at 60 px.
        convertView.setPadding(indent * (item.getLevel() + 1), convertView.getPaddingTop(), convertView.getPaddingRight(),
                convertView.getPaddingBottom());
        TextView arrow = (TextView) convertView.findViewById(R.id.tv_arrow);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView dept = (TextView) convertView.findViewById(R.id.tv_dept);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_select);
        final ContactEn contact = item.getData();
        // A row without contact data is drawn as a folder even when it is not flagged as one.
        if (item.isFolder() || contact == null) {
            arrow.setVisibility(View.VISIBLE);
            // The arrow turns 90 degrees while the folder is open.
            arrow.setRotation(item.isExpanded() ? 90 : 0);
            name.setText(item.getName());
            dept.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            // folders are opened by the list's own item click
            convertView.setOnClickListener(null);
            // A reused person row would still carry its click listener and take the tap itself.
            // Clearing both lets the list's item click receive it.
            convertView.setClickable(false);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so person names line up with
            // folder names.
            arrow.setVisibility(View.INVISIBLE);
            name.setText(contact.staff_name);
            dept.setVisibility(View.VISIBLE);
            dept.setText(contact.department_name);
            check.setVisibility(selectable ? View.VISIBLE : View.GONE);
            // The checked state comes from the shared manager, not the row, so it survives
            // scrolling and reuse.
            check.setChecked(ContactSelectionManager.getInstance().isSelected(contact));
            // A new listener is made on each bind so that it holds this row's contact and not the
            // contact of the row's earlier item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectable) {
                        ContactSelectionManager.getInstance().toggle(contact);
                        // The whole list is redrawn because the selection is shared and any row
                        // may show the same contact.
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return convertView;
    }
}
