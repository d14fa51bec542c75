package com.jalvidor.base.ui.adapter.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a tree: a folder (organisation, department, "latest contacts") or a leaf carrying
 * its data. A folder becomes expandable once its children are loaded; the key identifies a row,
 * e.g. "dept:12" or "peo:7".
 */
public class ContactTreeItem<T> {
    private final T data;
    private final String name;
    private final int level;
    private final String key;
    private final String parentKey;
    private final boolean folder;
    private boolean expandable;
    private boolean expanded;
    private List<ContactTreeItem<T>> children = new ArrayList<>();

    public ContactTreeItem(T data, String name, int level, String key, String parentKey, boolean folder, boolean expandable) {
        this.data = data;
        this.name = name;
        this.level = level;
        this.key = key;
        this.parentKey = parentKey;
        this.folder = folder;
        this.expandable = expandable;
    }

    public T getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getKey() {
        return key;
    }

    public String getParentKey() {
        return parentKey;
    }

    public boolean isFolder() {
        return folder;
    }

    /** True once the children are known, so a tap only opens or closes the folder. */
    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<ContactTreeItem<T>> getChildren() {
        return children;
    }

    public void setChildren(List<ContactTreeItem<T>> children) {
        this.children = children;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContactTreeItem && key != null && key.equals(((ContactTreeItem) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
