/*
 * Holds one page of a bill list as plain fields with getters and setters and no other logic. The
 * page carries the paging flags and a list of Order entries, and each Order holds a list of Detail
 * lines, one per goods item. CartFragment1 reads hasNext to decide whether a pull-up asks for
 * another page, and it builds one list row per Order and one sub-row per Detail.
 */
package com.norralio.model;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderListModel {
    /**
     * Read by the list page after each load; when false, a pull-up shows a toast instead of
     * requesting the next page.
     */
    private boolean hasNext;
    private int pageIndex;
    /**
     * May be null; CartFragment1 then keeps its current rows and only updates hasNext.
     */
    private ArrayList<Order> data;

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

    public ArrayList<Order> getData() {
        return data;
    }

    public void setData(ArrayList<Order> data) {
        this.data = data;
    }

    /**
     * One bill. totalPrice is shown as stored, while the item count shown beside it is summed from
     * the counts of the detail lines.
     */
    public static class Order {
        private int id;
        private String createTime;
        private String time;
        private double totalPrice;
        private int state;
        private String stateString;
        private int sendType;
        private int addressId;
        /**
         * CartFragment1 reads the typeId of the first entry to choose the service-fee note, so the
         * rows it renders need at least one detail line.
         */
        private ArrayList<Detail> detail;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getStateString() {
            return stateString;
        }

        public void setStateString(String stateString) {
            this.stateString = stateString;
        }

        public int getSendType() {
            return sendType;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public int getAddressId() {
            return addressId;
        }

        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        public ArrayList<Detail> getDetail() {
            return detail;
        }

        public void setDetail(ArrayList<Detail> detail) {
            this.detail = detail;
        }
    }

    /**
     * One goods line of a bill. goodName may carry extra text after an @, which CartFragment1 cuts
     * off before display.
     */
    public static class Detail {
        private int goodId;
        private String goodName;
        private String pic;
        /**
         * Unit price, shown with two decimals. counts is the quantity and adds to the bill's item
         * total.
         */
        private double price;
        private int counts;
        private String spec;
        /**
         * Types 18 and 19 make CartFragment1 add the per-item service-fee note to the bill row.
         */
        private int typeId;

        public int getGoodId() {
            return goodId;
        }

        public void setGoodId(int goodId) {
            this.goodId = goodId;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }
    }
}
