/*
 * Holds one SQL request: header, send scope, whether a result is wanted, the SQL text, a client
 * cookie for matching the reply, and the callback that receives the result. Fields are only stored
 * and read back; nothing here builds the header or checks the values.
 */
package com.tordalia.cdbc;

public class CDBRequestMsg {
	
	private MsgHead head;        //消息头   CDB_CMD_EXECSQL
	private byte scope;     //消息发送范围   0：发送到所有CDBServer节点
	private byte syncFlag;     //是否需要执行结果   0 - 不需要    1 - 需要
	private String sql;    //  SQL 语句
	private CDBMsgCookie msgCookie;   //消息标识，由客户端生成，CDBServer回应时应填此
	/**
	 * Result handler carried with the request; CDBResultPageCallback is one subclass of this type.
	 */
	private CDBResultCallback callBack;

	public MsgHead getHead() {
		return head;
	}

	public void setHead(MsgHead head) {
		this.head = head;
	}

	public byte getScope() {
		return scope;
	}

	public void setScope(byte scope) {
		this.scope = scope;
	}

	public byte getSyncFlag() {
		return syncFlag;
	}

	public void setSyncFlag(byte syncFlag) {
		this.syncFlag = syncFlag;
	}

	/**
	 * Counts bytes, not characters, using the platform default charset, so "select 1" gives 8
	 * while non-ASCII text may give more than sql.length(); a null sql throws
	 * NullPointerException.
	 */
	public int getSqlStmtLength() {
		return sql.getBytes().length;
	}



	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public CDBMsgCookie getMsgCookie() {
		return msgCookie;
	}

	public void setMsgCookie(CDBMsgCookie msgCookie) {
		this.msgCookie = msgCookie;
	}

	public CDBResultCallback getCallBack() {
		return callBack;
	}

	public void setCallBack(CDBResultCallback callBack) {
		this.callBack = callBack;
	}
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	private String tableName;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CDBRequestMsg [head=");
		builder.append(head);
		builder.append(", scope=");
		builder.append(scope);
		builder.append(", syncFlag=");
		builder.append(syncFlag);
		builder.append(", sql=");
		builder.append(sql);
		builder.append(", msgCookie=");
		builder.append(msgCookie);
		builder.append(", callBack=");
		builder.append(callBack);
		builder.append("]");
		return builder.toString();
	}

}
