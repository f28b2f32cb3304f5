package com.weltarex.bus.hn.api;

import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.PassengerDetail;
import com.weltarex.bus.hn.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PushApi extends BaseApiClient{
	
	/**
	 * 发送推送消息
	 * 
	 * @param detail PassengerName :app_source;  IdType :channel_id; PassengerType :user_id ; 
	 *  Mobile :user_tag ; OrderNo :push_type ; Email :push_title ; UpdateTime :push_serv_name; 
	 *  Address :push_message ; Remark:message_type; Status : extra_message ; CreateTime : push_datetime
	 * @return
	 * @throws JSONException
	 */
	public ApiResult<String> sendPushMessage(PassengerDetail detail) throws JSONException {
		ApiResult<String> apiResult = new ApiResult<String>();
		baseUrl = webUrl+"mobile/pushMsg.html";
		charset = "utf-8";
		detail.setPassengerName("ark");
		detail.setUpdateTime("baidu");
		
		params.put("app_source",detail.getPassengerName());
		params.put("channel_id",detail.getIdType());
		params.put("user_id",detail.getPassengerType());
		params.put("user_tag",detail.getMobile());
		params.put("push_type",detail.getOrderNo());
		params.put("push_title",detail.getEmail());
		params.put("push_serv_name",detail.getUpdateTime());
		params.put("push_message",detail.getAddress());
		params.put("device_type","android");
		params.put("message_type",detail.getRemark());
		params.put("extra_message",detail.getStatus());
		params.put("push_datetime",detail.getCreateTime());
		
		int sortCode = Md5Util.md5(detail.getAddress()).toUpperCase().indexOf("B") + 1;
		String orignal = String.format("%s|%s|%s", Md5Util.md5(detail.getPassengerName()), sortCode, Md5Util.md5(detail.getCreateTime()));
		String hmac = Md5Util.md5(orignal);
		params.put("hmac",hmac);
		
		JSONObject jsonObject = postJson();
		apiResult.setStatus(jsonObject.optInt("code"));
		apiResult.setMessage(jsonObject.optString("message"));
		return apiResult;
	}
	
}
