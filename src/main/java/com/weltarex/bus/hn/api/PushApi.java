/*
 * Sends a push message and signs it with an hmac param built from Md5Util digests of the app
 * source, the push datetime and a value taken from the message text.
 */
package com.weltarex.bus.hn.api;

import com.weltarex.bus.hn.model.ApiResult;
import com.weltarex.bus.hn.model.PushMessage;
import com.weltarex.bus.hn.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PushApi extends BaseApiClient{
	
	/**
	 * 发送推送消息
	 * 
	 * @param message
	 * @return
	 * @throws JSONException
	 */
	public ApiResult<String> sendPushMessage(PushMessage message) throws JSONException {
		ApiResult<String> apiResult = new ApiResult<String>();
		baseUrl = webUrl+"mobile/pushMsg.html";
		charset = "utf-8";
		// These two fixed values overwrite whatever the caller set, so the caller's message object
		// is changed as well.
		message.setAppSource("ark");
		message.setPushServName("baidu");
		
		params.put("app_source",message.getAppSource());
		params.put("channel_id",message.getChannelId());
		params.put("user_id",message.getUserId());
		params.put("user_tag",message.getUserTag());
		params.put("push_type",message.getPushType());
		params.put("push_title",message.getPushTitle());
		params.put("push_serv_name",message.getPushServName());
		params.put("push_message",message.getPushMessage());
		params.put("device_type","android");
		params.put("message_type",message.getMessageType());
		params.put("extra_message",message.getExtraMessage());
		params.put("push_datetime",message.getPushDatetime());
		
		// sortCode is the 1-based position of the first B in the uppercased digest of the message
		// text. For example, it is 5 when B sits at index 4, and 0 when there is no B, since
		// indexOf returns -1.
		int sortCode = Md5Util.md5(message.getPushMessage()).toUpperCase().indexOf("B") + 1;
		// The two digests and sortCode, joined by |, are digested once more to form hmac.
		String orignal = String.format("%s|%s|%s", Md5Util.md5(message.getAppSource()), sortCode, Md5Util.md5(message.getPushDatetime()));
		String hmac = Md5Util.md5(orignal);
		params.put("hmac",hmac);
		
		JSONObject jsonObject = postJson();
		apiResult.setStatus(jsonObject.optInt("code"));
		apiResult.setMessage(jsonObject.optString("message"));
		return apiResult;
	}
	
}
