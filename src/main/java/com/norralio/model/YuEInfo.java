package com.norralio.model;

/**
 * 余额及是否设置支付密码
 */
public class YuEInfo {
    private int code;
    private String memo;
    private YuE data;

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

    public YuE getData() {
        return data;
    }

    public void setData(YuE data) {
        this.data = data;
    }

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
