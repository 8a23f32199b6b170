/*
 * Groups three lists, top, type and hot, each of its own nested bean type with getters and
 * setters. Top and Hot entries point at a goods item through goodId, while Type entries carry
 * their own id, a name, a pic and an int hasChild. Each list stays null until its setter runs.
 */
package com.norralio.model;

import java.util.ArrayList;

/**
 * 首页model
 */
public class HomeModel {
    private ArrayList<Top> top;
    private ArrayList<Type> type;
    private ArrayList<Hot> hot;

    public ArrayList<Top> getTop() {
        return top;
    }

    public void setTop(ArrayList<Top> top) {
        this.top = top;
    }

    public ArrayList<Type> getType() {
        return type;
    }

    public void setType(ArrayList<Type> type) {
        this.type = type;
    }

    public ArrayList<Hot> getHot() {
        return hot;
    }

    public void setHot(ArrayList<Hot> hot) {
        this.hot = hot;
    }

    /**
     * An entry shown by picture and title that refers to a goods item only through goodId.
     */
    public static class Top {
        private int goodId;
        private String pic;
        private String title;

        public int getGoodId() {
            return goodId;
        }

        public void setGoodId(int goodId) {
            this.goodId = goodId;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Inside HomeModel this name hides java.lang.reflect.Type, so code using both, as GsonUtil's
     * Type overload does, must qualify one of them.
     */
    public static class Type {
        private int id;
        private String typeName;
        private String pic;
        /**
         * An int like SortListModel's hasChild, so values from one can be copied to the other
         * without conversion.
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

    /**
     * Holds the same goodId, title and pic as Top plus a price.
     */
    public static class Hot {
        private int goodId;
        private String title;
        private String pic;
        /**
         * A String like GoodsInfo's price, so the text is kept exactly as received.
         */
        private String price;

        public int getGoodId() {
            return goodId;
        }

        public void setGoodId(int goodId) {
            this.goodId = goodId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
