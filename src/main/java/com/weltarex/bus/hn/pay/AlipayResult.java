/*
 * Static slots shared across the process; PayDialog.startAlipay resets and fills them.
 */
package com.weltarex.bus.hn.pay;

/**
 * 支付宝支付结果: 商户订单号、支付宝交易号、金额
 */
public class AlipayResult {
	public static String outTradeNo;
	public static String tradeNo;
	public static String totalFee;
}
