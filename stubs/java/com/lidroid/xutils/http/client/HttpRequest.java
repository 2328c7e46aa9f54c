// Stand-in for xUtils 2's HttpRequest: only its nested HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	private HttpRequest() {
	}

	public enum HttpMethod {
		GET, POST
	}
}
