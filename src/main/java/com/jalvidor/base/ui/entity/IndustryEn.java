/*
 * One industry entry with its ids, a name, a path string, its classification and type, and a
 * tenant id.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEntity;

public class IndustryEn extends BaseEntity {

    public String classification;
    public int id;
    public String name;
    public int parentId;
    public String path;
    public int tenantId;
    public String type;
}
