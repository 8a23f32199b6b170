package com.norralio.model;

import java.util.List;

/**
 * 学校/楼栋列表
 */
public class CitysInfo {
    private int code;
    private String memo;
    private List<Citys> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<Citys> getData() {
        return data;
    }

    public void setData(List<Citys> data) {
        this.data = data;
    }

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
