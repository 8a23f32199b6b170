/*
 * Fixes the BaseModel payload to one Goods page rather than a list. The page holds hasNext,
 * pageIndex and a list of Good entries, each with an id, a name, a pic string and a price kept as
 * text.
 */
package com.norralio.model;

import com.ellefen.http.BaseModel;

import java.util.List;

/**
 * 商品列表
 */
public class GoodsInfo extends BaseModel<GoodsInfo.Goods> {
    /**
     * The same page shape as AccountListModel, nested one level deeper inside the envelope.
     */
    public static class Goods {
        private boolean hasNext;
        private int pageIndex;
        /**
         * Null until set, not an empty list.
         */
        private List<Good> data;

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

        public List<Good> getData() {
            return data;
        }

        public void setData(List<Good> data) {
            this.data = data;
        }

        public static class Good {
            private int id;
            private String name;
            private String pic;
            /**
             * A String, so the price is shown as received, keeping "9.90" with its trailing zero,
             * and any arithmetic must parse it first.
             */
            private String price;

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
        }
    }
}
