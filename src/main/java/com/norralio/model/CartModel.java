/*
 * Models a shopping cart as the inherited data list of Goods and computes its totals. Both price
 * methods add price times count for every checked item and format the sum with two decimals. Goods
 * keeps its price as text that is parsed on each total, and only the checked flag decides whether
 * an item counts.
 */
package com.norralio.model;

import com.ellefen.http.BaseModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 购物车model
 */
public class CartModel extends BaseModel<ArrayList<CartModel.Goods>> {

    /**
     * Totals the inherited data list; a null list throws, and an empty one returns 0.00.
     */
    public String getAllPrice(){
        float total=0;
        for (CartModel.Goods goods:data){
            if (goods.checked){
                // Example: checked items at "12.5" x 2 and "3" x 1, plus one unchecked item, give
                // 28.0. A price that is null or not a number makes parseFloat throw.
                total+=Float.parseFloat(goods.getPrice())*goods.getCounts();
            }
        }

        // ##0.00 keeps at least one integer digit and exactly two decimals, so 0.5 becomes 0.50
        // and 1234.567 becomes 1234.57.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(total);
    }

    /**
     * Same computation over a list the caller supplies instead of data.
     */
    public String getAllPrice1(ArrayList<CartModel.Goods> list){
        float total=0;
        for (CartModel.Goods goods:list){
            if (goods.checked){
                total+=Float.parseFloat(goods.getPrice())*goods.getCounts();
            }
        }

        DecimalFormat fnum = new DecimalFormat("##0.00");
        return fnum.format(total);
    }

    /**
     * Non-static inner class, so each Goods instance is tied to an enclosing CartModel.
     */
    public class Goods{
        private int id;
        private int goodId;
        private String name;
        private String pic;
        /**
         * Kept as text; both totals parse it with Float.parseFloat every time they run.
         */
        private String price;
        private int counts;
        private int specId;
        /**
         * The only switch that decides inclusion in getAllPrice and getAllPrice1.
         */
        private boolean checked;
        private int visible;
        /**
         * Not read by either total, which both recompute from price and counts.
         */
        private int subtotalPrice;
        private String specName;
        private int typeid;

        private int cartTypeId;

        public int getCartTypeId() {
            return cartTypeId;
        }

        public void setCartTypeId(int cartTypeId) {
            this.cartTypeId = cartTypeId;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public int getSubtotalPrice() {
            return subtotalPrice;
        }

        public void setSubtotalPrice(int subtotalPrice) {
            this.subtotalPrice = subtotalPrice;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodId() {
            return goodId;
        }

        public void setGoodId(int goodId) {
            this.goodId = goodId;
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

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public int getSpecId() {
            return specId;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }
    }
}
