/*
 * Holds one page of account entries: hasNext, pageIndex and the entries in data. Each Account
 * carries a direct string, a memo, a times string and a currency amount. Every field is read and
 * written through plain getters and setters, and data is null until set.
 */
package com.norralio.model;

import java.util.ArrayList;

/**
 * 收支明细
 */
public class AccountListModel {
    private boolean hasNext;
    private int pageIndex;
    private ArrayList<Account> data;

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

    public ArrayList<Account> getData() {
        return data;
    }

    public void setData(ArrayList<Account> data) {
        this.data = data;
    }

    /**
     * Account fields are independent; nothing here checks direct against the sign of currency.
     */
    public static class Account {
        private String direct;
        private String memo;
        private String times;
        /**
         * A double, so sums can show binary rounding: 0.1 plus 0.2 gives 0.30000000000000004.
         */
        private double currency;

        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public double getCurrency() {
            return currency;
        }

        public void setCurrency(double currency) {
            this.currency = currency;
        }
    }
}
