// Stand-in for the yuntongxun SDK's ECRecordException (not served): a recording file could not be opened.
package com.yuntongxun.ecsdk.exception;

public class ECRecordException extends Exception {
	public ECRecordException(Throwable cause) {
		super(cause);
	}
}
