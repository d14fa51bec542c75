/*
 * Parameters of one page query: page index and size, sort, type and a classification id.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class PageQueryEn extends BaseEntity {
    public int index, size;
    public String sort;
    public String type;
    public long classification_id;

    /**
     * Sets every field at once. Because this constructor is declared, the class has no no-argument
     * constructor.
     */
    public PageQueryEn(int index, int size, String sort, String type, long classification_id) {
        this.index = index;
        this.size = size;
        this.sort = sort;
        this.type = type;
        this.classification_id = classification_id;
    }
}
