/*
 * Pairs a column name with a value for an equality test; getOp returns "=" whatever the value.
 */
package com.tordalia.cdbc;

public class Condition {

	private static final String OP_EQUAL = "=";

	private String name;    //列名
	private Object value;   //列值，null时写成NULL

	public Condition(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getOp() {
		return OP_EQUAL;
	}

	public Object getValue() {
		return value;
	}

}
