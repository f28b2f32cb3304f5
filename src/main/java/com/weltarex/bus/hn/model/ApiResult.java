/*
 * Generic wrapper for an API reply with a status, a message and a payload. isSuccess is true only
 * for status 1, so 0 or any other code counts as failure. Serializing it needs T to be
 * serializable too.
 */
package com.weltarex.bus.hn.model;

import java.io.Serializable;

/**
 * 接口返回结果: status(code)、message、data
 */
public class ApiResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	// 1 成功, 其它失败
	private int status;
	private String message;
	private T data;

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public T getData() {
		return data;
	}
	public void setData(T data) {
		this.data = data;
	}
	public boolean isSuccess() {
		return status == 1;
	}
}
