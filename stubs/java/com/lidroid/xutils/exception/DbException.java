// Stand-in for xUtils 2's DbException: the checked exception every DbUtils query declares.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}
}
