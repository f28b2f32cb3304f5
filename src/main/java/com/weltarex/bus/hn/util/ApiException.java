/*
 * Checked exception that keeps its cause; AppConfig.getBoolean throws it when reading a setting
 * fails.
 */
package com.weltarex.bus.hn.util;

/**
 * 读取配置或调用接口失败
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;

	public ApiException(Throwable cause) {
		super(cause);
	}
}
