/*
 * Keeps the flat list of rows the list shows, plus the root rows, and opens or closes a folder by
 * editing that flat list in place. Rows are found through ContactTreeItem.equals, so by key.
 */
package com.jalvidor.base.ui.adapter.tree;

import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A list over the shown rows of a tree. Opening a folder inserts its children after it, closing
 * it removes every row below it that is deeper.
 */
public abstract class TreeItemAdapter<T> extends BaseAdapter {
    /**
     * The rows in display order; each open folder is followed directly by its descendants at
     * deeper levels. Both lists are the caller's own objects, held without copying.
     */
    protected final LinkedList<ContactTreeItem<T>> displayItems;
    protected final LinkedList<ContactTreeItem<T>> rootItems;

    public TreeItemAdapter(LinkedList<ContactTreeItem<T>> displayItems, LinkedList<ContactTreeItem<T>> rootItems) {
        this.displayItems = displayItems;
        this.rootItems = rootItems;
    }

    @Override
    public int getCount() {
        return displayItems.size();
    }

    @Override
    public ContactTreeItem<T> getItem(int position) {
        return displayItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids change whenever rows are inserted or removed.
        return position;
    }

    public void toggleItem(ContactTreeItem<T> item) {
        // A row that is not shown is ignored.
        int index = displayItems.indexOf(item);
        if (index < 0) {
            return;
        }
        if (item.isExpanded()) {
            // Example: an open level 1 folder at index 3, followed by rows of levels 2, 3 and 2
            // and then a level 1 row. Indexes 4 to 6 are removed and the loop stops at the level 1
            // row. Each removed row is marked closed, so reopening shows only direct children.
            while (index + 1 < displayItems.size() && displayItems.get(index + 1).getLevel() > item.getLevel()) {
                displayItems.get(index + 1).setExpanded(false);
                displayItems.remove(index + 1);
            }
            item.setExpanded(false);
        } else {
            List<ContactTreeItem<T>> children = item.getChildren();
            // Only direct children are inserted. Nothing here redraws the list, so the caller must
            // notify the adapter afterwards.
            displayItems.addAll(index + 1, children);
            item.setExpanded(true);
        }
    }
}
