package com.weltarex.bus.hn.pay;

import java.io.Serializable;

/**
 * WeChat pay parameters of an order (payment.getWeixinPaymentToken's "result"; the JSON keys are
 * the field names), read by BusOrderDetailActivity.sendWxPay into a PayReq.
 */
public class WeixinPayParams implements Serializable {

	private static final long serialVersionUID = 1L;
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String packageValue;
	private String sign;

	public String getAppId() {
		return appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
