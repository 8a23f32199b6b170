package com.norralio.model;

import java.util.List;

/**
 * 公告
 */
public class GonggaoInfo {
    private int code;
    private String memo;
    private List<Gonggao> data;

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

    public List<Gonggao> getData() {
        return data;
    }

    public void setData(List<Gonggao> data) {
        this.data = data;
    }

    public static class Gonggao {
        private String notice;

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }
    }
}
