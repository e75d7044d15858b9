/*
 * Turns an underscore-separated name into camel case.
 */
package com.tordalia.cdbc.utils;

public class StringHelper {

	/**
	 * 把下划线分隔的列名转换成驼峰式的Java变量名，如device_id转换成deviceId
	 */
	public static String toJavaVariableName(String name) {
		StringBuilder sb = new StringBuilder();
		boolean upper = false;
		for (char c : name.toCharArray()) {
			if (c == '_') {
				// A leading underscore does not upper-case the next letter: "_id" gives "id",
				// "a__b" gives "aB", and a trailing underscore is dropped.
				upper = sb.length() > 0;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return sb.toString();
	}

}
