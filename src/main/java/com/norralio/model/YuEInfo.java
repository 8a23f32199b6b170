/*
 * Wraps the balance reply. YuE holds the remaining balance and a flag for whether a payment
 * password is set, and the BaseModel parent is typed to carry one YuE.
 */
package com.norralio.model;

import com.ellefen.http.BaseModel;

/**
 * 余额及是否设置支付密码
 */
public class YuEInfo extends BaseModel<YuEInfo.YuE> {
    public static class YuE {
        // 字段名即服务端的JSON键名
        private double LeftValue;
        private boolean HasPayPassWord;

        public double getLeftValue() {
            return LeftValue;
        }

        public void setLeftValue(double leftValue) {
            LeftValue = leftValue;
        }

        public boolean isHasPayPassWord() {
            return HasPayPassWord;
        }

        public void setHasPayPassWord(boolean hasPayPassWord) {
            HasPayPassWord = hasPayPassWord;
        }
    }
}
