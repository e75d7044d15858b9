/*
 * Checked exception that subclasses CDBException, so handlers for CDBException or IOException also
 * catch it.
 */
package com.tordalia.cdbc.exceptions;

public class CDBDataException extends CDBException{

	public CDBDataException() {
		super();
	}

	public CDBDataException(String message, Throwable cause) {
		super(message, cause);
	}

	public CDBDataException(String message) {
		super(message);
	}

	public CDBDataException(Throwable cause) {
		super(cause);
	}

}
