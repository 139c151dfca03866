/*
 * Holds one node of a category tree (id, parent id, name and count), with children starting as an
 * empty list ready for subcategories.
 */
package com.meldatra.jiakao.cmy.model;

import java.util.ArrayList;

public final class Category {
    public int categoryId;
    public int parentId;
    public String name;
    public int count;

    public ArrayList<Category> children;

    public Category() {
        children = new ArrayList<Category>();
    }

    @Override
    public final String toString() {
        return "(cid:" + categoryId + " pid:" + parentId + " name:" + name + " count:" + count + ")";
    }
}
