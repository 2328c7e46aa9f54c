// Stand-in for xUtils 2's HttpUtils: send() makes a real request with HttpURLConnection on a
// background thread (query parameters on the URL, body parameters as a UTF-8 form) and download()
// GETs a URL into a file; the callback runs on the main thread, onSuccess for a 2xx answer,
// onFailure for anything else, exactly one of the two.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

public class HttpUtils {
	private static final int TIMEOUT = 15 * 1000;

	public HttpUtils() {
	}

	/** Nothing to set: every request the app sends is a POST, which xUtils never caches. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			RequestCallBack<String> callBack) {
		run(callBack, () -> {
			String query = params == null ? "" : params.getQueryString();
			String full = url == null || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
			HttpURLConnection conn = open(full, method.name());
			try {
				if (method == HttpRequest.HttpMethod.POST) {
					byte[] body = (params == null ? "" : params.getBodyString()).getBytes(StandardCharsets.UTF_8);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					conn.setFixedLengthStreamingMode(body.length);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(body);
					}
				}
				try (InputStream in = answer(conn)) {
					return new String(in.readAllBytes(), charset(conn.getContentType()));
				}
			} finally {
				conn.disconnect();
			}
		});
	}

	/** The file is complete before onSuccess; a failed download leaves no file behind. */
	public void download(final String url, final String target, RequestCallBack<File> callBack) {
		run(callBack, () -> {
			File file = new File(target);
			File part = new File(target + ".part");
			HttpURLConnection conn = open(url, "GET");
			try (InputStream in = answer(conn)) {
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
				Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				return file;
			} finally {
				part.delete();
				conn.disconnect();
			}
		});
	}

	private static HttpURLConnection open(String url, String method) throws Exception {
		if (url == null) {
			throw new MalformedURLException("url is null");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		conn.setRequestMethod(method);
		return conn;
	}

	/** The body of a 2xx answer; any other status is an HttpException without cause. */
	private static InputStream answer(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new HttpException(code + " " + conn.getResponseMessage());
		}
		return conn.getInputStream();
	}

	private static Charset charset(String contentType) {
		int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		if (i >= 0) {
			try {
				return Charset.forName(contentType.substring(i + 8).split(";")[0].trim().replace("\"", ""));
			} catch (RuntimeException e) {
				// unknown charset: fall back to UTF-8
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static <T> void run(final RequestCallBack<T> callBack, final Callable<T> task) {
		final Handler main = new Handler(Looper.getMainLooper());
		Thread t = new Thread(() -> {
			try {
				final ResponseInfo<T> info = new ResponseInfo<T>(task.call());
				main.post(() -> callBack.onSuccess(info));
			} catch (Exception e) {
				final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
				final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
				main.post(() -> callBack.onFailure(error, msg));
			}
		}, "HttpUtils");
		t.setDaemon(true);
		t.start();
	}
}
