/*
 * Reads an HTTP response body as a String for HttpClient's ResponseHandler interface.
 * handleResponse hands the response to readEntityString, and that method picks how to decode from
 * the entity's Content-Encoding. A gzip body is wrapped in GZIPInputStream and read with
 * ImageDecoder as UTF-8. Any other body goes through EntityUtils using its declared charset.
 */
package com.weltarex.bus.hn.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

import com.weltarex.bus.hn.helper.ImageDecoder;

class ResponseStringHandler implements ResponseHandler<String> {

	@Override
	public String handleResponse(HttpResponse response)
			throws ClientProtocolException, IOException {
		return readEntityString(response);
	}

	/**
	 * HttpEntity ：http 实体，消息的一个容器，还有一些关于实体的meta安置，如：content encoding,content
	 * type, authorization
	 * 
	 * 消息实体内容的处理，需要弄清消息的Content-Encoding,Content-Type
	 * 
	 * gzip 压缩的实体先解压后按 UTF-8 读取，否则按实体声明的字符集读取（未声明时按 UTF-8）；无实体时返回 null。
	 */
	public String readEntityString(HttpResponse response)
			throws ClientProtocolException, IOException {
		
		HttpEntity entity = response.getEntity();
		if (entity != null) {
			String retStr = "";
			// 按指定编码转换结果实体为String类型
			if (entity.getContentEncoding() != null
					&& entity.getContentEncoding().getValue()
							.contains("gzip")) {
				InputStream ins = entity.getContent();
				GZIPInputStream gzxi = new GZIPInputStream(ins);

				retStr = ImageDecoder.readStreamToString(gzxi, "UTF-8");
			} else {
				// getContentCharSet is called twice, once for the null test and once for the value
				// when it is present.
				retStr = EntityUtils
						.toString(entity, (EntityUtils
								.getContentCharSet(entity) == null) ? "UTF-8"
								: EntityUtils.getContentCharSet(entity));
			}
			return retStr;
		}
		return null;
	}

}
