/*
 * Holds one item's detail as plain fields: id, name, pic, a price as text, a specs string, an int
 * state and a list of Spec entries. Each Spec has an id, a name and a selected flag that callers
 * can change to record a choice.
 */
package com.norralio.model;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class GoodsInfoModel {
    private int id;
    private String name;
    private String pic;
    private String price;
    /**
     * specs and specDtos are separate fields; nothing here derives one from the other.
     */
    private String specs;
    private int state;
    /**
     * Null until set, not an empty list.
     */
    private ArrayList<Spec> specDtos;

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

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ArrayList<Spec> getSpecDtos() {
        return specDtos;
    }

    public void setSpecDtos(ArrayList<Spec> specDtos) {
        this.specDtos = specDtos;
    }

    public static class Spec {
        private int id;
        private String name;
        /**
         * False until set, so a freshly made Spec starts unselected.
         */
        private boolean selected;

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
