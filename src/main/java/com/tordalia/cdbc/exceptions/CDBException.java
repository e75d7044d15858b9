/*
 * Base checked exception for this package; extending IOException lets any method declaring
 * IOException throw it, and IOException handlers catch it.
 */
package com.tordalia.cdbc.exceptions;

import java.io.IOException;

public class CDBException extends IOException{

	
	public CDBException() {
		super();
	}

	public CDBException(String message, Throwable cause) {
		super(message, cause);
	}

	public CDBException(String message) {
		super(message);
	}

	public CDBException(Throwable cause) {
		super(cause);
	}


}
