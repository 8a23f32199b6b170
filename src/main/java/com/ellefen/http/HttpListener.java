package com.ellefen.http;

/**
 * 网络请求回调接口
 */
public interface HttpListener {
}
