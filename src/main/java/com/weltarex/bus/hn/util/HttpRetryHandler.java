/*
 * Decides whether a failed HTTP request is tried again. A count of two or more always stops, so
 * each request gets at most one retry. A missing response is retried even for requests with a
 * body. SSL handshake failures and requests that carry an entity are not retried, and any other
 * IOException is.
 */
package com.weltarex.bus.hn.util;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class HttpRetryHandler implements HttpRequestRetryHandler{
	
	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		
		//已执行两次及以上不再重试
		if(executionCount>=2)			return false;
		
		//服务器无响应时重试
		if(exception instanceof NoHttpResponseException)return true;
		
		
		if(exception instanceof SSLHandshakeException)return false;
		
		HttpRequest request 	= 
				(HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
		//带实体的请求不重试
		if(request instanceof HttpEntityEnclosingRequest)return false;
	
		return true;
	}
	
	

}
