/*
 * A generic reply envelope holding an int status code, a memo text and a payload of type T;
 * subclasses fix T to their own data shape.
 */
package com.ellefen.http;

/**
 * 服务器返回的统一数据格式：code 200 为成功，memo 为提示信息，data 为数据
 */
public class BaseModel<T> {
	private int code;
	private String memo;
	protected T data;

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

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
