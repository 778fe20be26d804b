/*
 * Unchecked exception that ContentService wraps its IO and JSON failures in, so callers of its
 * upload and download methods need no throws clause; each constructor only passes its arguments on
 * to RuntimeException.
 */
package com.elrino.integration.ehd.exceptions;

public class InternalContentEhdException extends RuntimeException {

	private static final long serialVersionUID = -282278274371347598L;

	public InternalContentEhdException() {
		super();
	}

	public InternalContentEhdException(String message) {
		super(message);
	}

	public InternalContentEhdException(String message, Throwable cause) {
		super(message, cause);
	}

	public InternalContentEhdException(Throwable cause) {
		super(cause);
	}

	public InternalContentEhdException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
