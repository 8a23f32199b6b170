/*
 * A serializable holder for one push message's text; MyReceiver stores lists of these in
 * serialized form.
 */
package com.alipay.sdk.pay.demo;

import java.io.Serializable;

/**
 * 推送消息
 */
public class Tuisonglei implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
