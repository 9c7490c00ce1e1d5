/*
 * Sends one form-encoded request in UTF-8 and returns the response body. Each call creates a new
 * DefaultHttpClient and stores it in a static field, so closeClient can shut it down. GET appends
 * the encoded params to the URL after '?', while POST sends them as the entity. statusCode is
 * reset before each call and then set from the response, so it stays 0 when the request throws.
 */
package com.talrovan.site.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.List;

/**
 * 网络请求：表单POST或GET，UTF-8
 */
public class HttpUtils {

	public enum RequestMethod {
		POST, GET
	}

	/** 最近一次请求的HTTP状态码，0表示没有收到应答 */
	public static int statusCode = 0;

	private static HttpClient client;

	/**
	 * @return 状态码200时的应答内容，否则null
	 */
	public static String getString(String url, List<BasicNameValuePair> params, RequestMethod method)
			throws IOException {
		statusCode = 0;
		// Concurrent calls overwrite this field and statusCode.
		client = new DefaultHttpClient();
		// 15 seconds to connect, and 30 seconds of waiting for data on the socket.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
		HttpUriRequest request;
		if (method == RequestMethod.GET) {
			request = new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8"));
		} else {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			request = post;
		}
		HttpResponse response = client.execute(request);
		statusCode = response.getStatusLine().getStatusCode();
		if (statusCode != 200) {
			return null;
		}
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}

	public static void closeClient() {
		if (client != null) {
			client.getConnectionManager().shutdown();
			client = null;
		}
	}
}
