/*
 * Holds an address-list response: an integer code and a Datas object that wraps the list of
 * AddressModel entries, with plain getters and setters.
 */
package com.norralio.model;

import java.util.ArrayList;

/**
 * 收货地址model
 */
public class AddressListModel {
    private Datas datas;
    private int code;

    public int getCode() {
        return code;
    }

    public Datas getDatas(){
        return datas;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(Datas datas) {
        this.datas = datas;
    }

    /**
     * Non-static inner class, so every Datas instance needs an enclosing AddressListModel.
     */
    public class Datas{
        private ArrayList<AddressModel> address_list;

        public ArrayList<AddressModel> getAddress_list() {
            return address_list;
        }

        public void setAddress_list(ArrayList<AddressModel> address_list) {
            this.address_list = address_list;
        }
    }
}
