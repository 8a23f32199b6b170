/*
 * Holds one page of goods search results as plain fields with getters and setters. hasNext and
 * pageIndex describe paging, and data holds the Goods entries, each with an id, a name, an image
 * path, a price and a type id.
 */
package com.norralio.model;

import java.util.ArrayList;

/**
 * 商品搜索列表
 */
public class SearchListModel {
    private boolean hasNext;
    private int pageIndex;
    private ArrayList<Goods> data;

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public ArrayList<Goods> getData() {
        return data;
    }

    public void setData(ArrayList<Goods> data) {
        this.data = data;
    }

    public static class Goods {
        private int id;
        private String name;
        private String pic;
        /**
         * Kept as a String, unlike the double prices of bill lines, so any arithmetic on it needs
         * parsing first.
         */
        private String price;
        private int typeId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
    }
}
