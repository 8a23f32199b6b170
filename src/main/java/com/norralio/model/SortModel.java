/*
 * Holds one goods category as plain fields with getters and setters: an id, a display name, an
 * image path and a child flag.
 */
package com.norralio.model;

/**
 * 分类
 */
public class SortModel {
    private int id;
    private String typeName;
    private String pic;
    /**
     * Stored as an int, so callers compare it with numbers rather than testing it as a boolean.
     */
    private int hasChild;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getHasChild() {
        return hasChild;
    }

    public void setHasChild(int hasChild) {
        this.hasChild = hasChild;
    }
}
