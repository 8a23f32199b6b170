/*
 * Fixes the BaseModel payload to a list of Citys, each an id with an areaName; SchoolAdapter shows
 * these names.
 */
package com.norralio.model;

import com.ellefen.http.BaseModel;

import java.util.List;

/**
 * 学校/楼栋列表
 */
public class CitysInfo extends BaseModel<List<CitysInfo.Citys>> {
    /**
     * Static, so instances are created without any enclosing CitysInfo.
     */
    public static class Citys {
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
}
