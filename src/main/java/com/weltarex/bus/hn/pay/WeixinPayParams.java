/*
 * Holds the seven WeChat pay values of one order, read-only once filled, and converts them into
 * the SDK's request object.
 */
package com.weltarex.bus.hn.pay;

import java.io.Serializable;

/**
 * WeChat pay parameters of an order (payment.getWeixinPaymentToken's "result"; the JSON keys are
 * the field names), turned into WeChat's PayReq by toPayReq.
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

	/** The WeChat pay request (PayReq) for these parameters. */
	public com.tencent.mm.sdk.modelpay.PayReq toPayReq() {
		// Builds a new PayReq on every call and copies each field across one to one. A null field
		// stays null in the request, and nothing is validated or signed here.
		com.tencent.mm.sdk.modelpay.PayReq req = new com.tencent.mm.sdk.modelpay.PayReq();
		req.appId = appId;
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.packageValue = packageValue;
		req.sign = sign;
		return req;
	}
}
