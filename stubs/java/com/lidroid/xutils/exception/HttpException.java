// Stand-in for xUtils 2's HttpException: handed to RequestCallBack.onFailure; wraps the network
// error as its cause (no cause for a non-2xx status).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
