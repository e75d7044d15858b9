/*
 * Checked exception subclassing CDBException; each of its four constructors passes message and
 * cause straight up the chain to IOException.
 */
package com.tordalia.cdbc.exceptions;

public class CDBTimeoutException extends CDBException{

	
	public CDBTimeoutException() {
		super();
	}

	public CDBTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public CDBTimeoutException(String message) {
		super(message);
	}

	public CDBTimeoutException(Throwable cause) {
		super(cause);
	}


}
