/*
 * Holds a message cookie as a Short length and its text, either of which may be null. The length
 * is stored as given, not computed from cookieData, and toString prints a null field as "null".
 */
package com.tordalia.cdbc;

public class CDBMsgCookie {

	private Short length;       //cookie长度
	private String cookieData;  //cookie内容，CDBServer回应时原样带回

	public CDBMsgCookie() {

	}

	public CDBMsgCookie(Short length, String cookieData) {
		this.length = length;
		this.cookieData = cookieData;
	}

	public Short getLength() {
		return length;
	}

	public void setLength(Short length) {
		this.length = length;
	}

	public String getCookieData() {
		return cookieData;
	}

	public void setCookieData(String cookieData) {
		this.cookieData = cookieData;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CDBMsgCookie [length=");
		builder.append(length);
		builder.append(", cookieData=");
		builder.append(cookieData);
		builder.append("]");
		return builder.toString();
	}

}
