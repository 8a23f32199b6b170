/*
 * Sends a form POST and returns the whole response body as one string read as UTF-8. A null
 * parameter list sends the request with no body. Network and I/O failures propagate to the caller,
 * and the call blocks, so on Android it cannot run on the main thread.
 */
package com.norralio.common;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * 同步POST表单请求，返回响应内容；请求失败时异常抛给调用者
 */
public class HttpRequest {

	public static String httprequest(String url, List<NameValuePair> nvps) throws Exception {
		HttpPost httpPost = new HttpPost(url);
		if (nvps != null) {
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
				httpPost.setEntity(entity);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

		}
		// 使用execute方法发送HTTP Post请求，并返回HttpResponse对象
		HttpClient client = new DefaultHttpClient();
		HttpResponse httpResponse = client.execute(httpPost);
		HttpEntity httpEntity = httpResponse.getEntity();
		InputStream inputStream = httpEntity.getContent();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		StringBuilder result = new StringBuilder("");
		String line = null;
		// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
		while ((line = reader.readLine()) != null) {
			result.append(line);
		}
		return result.toString();
	}

}
