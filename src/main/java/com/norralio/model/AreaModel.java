/*
 * A plain bean pairing an int id with an areaName string, the same two fields CitysInfo.Citys
 * holds.
 */
package com.norralio.model;

/**
 * 区域
 */
public class AreaModel {
    private int id;
    private String areaName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
