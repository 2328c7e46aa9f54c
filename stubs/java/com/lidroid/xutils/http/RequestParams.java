// Stand-in for xUtils 2's RequestParams: query-string and form-body parameters, kept already
// URL-encoded (UTF-8); a null name or value is sent as empty.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	private final StringBuilder query = new StringBuilder();
	private final StringBuilder body = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		add(query, name, value);
	}

	public void addBodyParameter(String name, String value) {
		add(body, name, value);
	}

	/** The query parameters as "a=1&b=2", encoded; "" when there are none. */
	public String getQueryString() {
		return query.toString();
	}

	/** The body parameters as application/x-www-form-urlencoded text; "" when there are none. */
	public String getBodyString() {
		return body.toString();
	}

	private static void add(StringBuilder sb, String name, String value) {
		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append(encode(name)).append('=').append(encode(value));
	}

	private static String encode(String s) {
		return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
