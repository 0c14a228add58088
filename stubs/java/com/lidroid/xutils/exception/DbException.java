// Stand-in for xUtils 2 DbException (not served): a checked database failure.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
