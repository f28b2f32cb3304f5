/*
 * Sends query-string, form or JSON requests and returns the response body as text. Every call
 * builds a fresh client with HttpRetryHandler and a single-connection manager. It runs the request
 * through ResponseStringHandler and closes the client before returning, so no connection is kept
 * between calls.
 */
package com.weltarex.bus.hn.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;

/**
 * 接口请求: GET 查询串、POST 表单、POST JSON 实体, 返回应答文本
 */
public class HttpHelper {

	/**
	 * The query is joined with '?', or with '&' when the URL already has one: url "a?x=1" with
	 * {y=2} gives "a?x=1&y=2".
	 */
	public static String get(String url, Map<String, String> params, String charset) throws IOException {
		String query = URLEncodedUtils.format(toPairs(params), charset);
		return execute(new HttpGet(url + (url.indexOf('?') < 0 ? "?" : "&") + query));
	}

	public static String post(String url, Map<String, String> params, String charset) throws IOException {
		HttpPost post = new HttpPost(url);
		// The parameters go in the request body, URL-encoded in the given charset.
		post.setEntity(new UrlEncodedFormEntity(toPairs(params), charset));
		return execute(post);
	}

	public static String postEntity(String url, String body, String charset) throws IOException {
		HttpPost post = new HttpPost(url);
		StringEntity entity = new StringEntity(body, charset);
		// The charset is named in the Content-Type as well as used for encoding, so the server
		// decodes the JSON with the same one.
		entity.setContentType("application/json; charset=" + charset);
		post.setEntity(entity);
		return execute(post);
	}

	private static List<NameValuePair> toPairs(Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Pair order follows the map's iteration order.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return pairs;
	}

	private static String execute(HttpUriRequest request) throws IOException {
		// plain http only: the server is reached at the BUS_SERVER_URL address
		CloseableHttpClient client = HttpClientBuilder.create().setRetryHandler(new HttpRetryHandler())
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
		try {
			// The handler turns the response into the returned String. An IOException reaches the
			// caller only after the finally block has closed the client.
			return client.execute(request, new ResponseStringHandler());
		} finally {
			client.close();
		}
	}
}
