/*
 * Returns log4j loggers by name; the Class overload uses the class's fully qualified name.
 */
package com.tordalia.cdbc;

import org.apache.log4j.Logger;

public class CDBLog {

	public static Logger getLogger(String str) {
		return Logger.getLogger(str);
	}
	
	public static Logger getLogger(Class<?> clazz) {
		return Logger.getLogger(clazz.getName());
	}

}
