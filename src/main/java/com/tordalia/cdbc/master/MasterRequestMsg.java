/*
 * Package-private mutable holder pairing a message head with a table name and its length byte.
 */
package com.tordalia.cdbc.master;

import com.tordalia.cdbc.MsgHead;

class MasterRequestMsg {
	
	private MsgHead head;

	//实际请求/返回的表名长度
	private byte TableNameLength;
	private String TableName;

	/**
	 * Stores the length exactly as passed, without comparing it to tableName, so callers must keep
	 * the two in step.
	 */
	public MasterRequestMsg(MsgHead head, byte tableNameLength, String tableName) {
		super();
		this.head = head;
		TableNameLength = tableNameLength;
		TableName = tableName;
	}

	public MsgHead getHead() {
		return head;
	}

	public void setHead(MsgHead head) {
		this.head = head;
	}

	public byte getTableNameLength() {
		return TableNameLength;
	}

	public void setTableNameLength(byte tableNameLength) {
		TableNameLength = tableNameLength;
	}

	public String getTableName() {
		return TableName;
	}

	public void setTableName(String tableName) {
		TableName = tableName;
	}

	

}
