/*
 * Fixes the BaseModel payload to a list of Gonggao entries, each holding only a notice string.
 */
package com.norralio.model;

import com.ellefen.http.BaseModel;

import java.util.List;

/**
 * 公告
 */
public class GonggaoInfo extends BaseModel<List<GonggaoInfo.Gonggao>> {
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
