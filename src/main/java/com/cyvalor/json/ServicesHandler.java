package com.cyvalor.json;

import com.cyvalor.controller.Functions;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches a web service's answer over HTTP.
 */
public class ServicesHandler {

	/**
	 * Sends a GET to url, made safe with Functions.getSafeUrl, and returns the response body, or
	 * null when the request fails. method 1, the only one the callers pass, is GET.
	 */
	public String makeServiceCall(String url, int method) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(new HttpGet(Functions.getSafeUrl(url)));
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}
}
