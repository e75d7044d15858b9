/*
 * Holds, for one table name, the CDB server address and port that go with it, plus a message
 * header; toString shows only the table and host:port.
 */
package com.tordalia.cdbc;

public class CDBNodeInfo {
	private  MsgHead head;
	/**
	 * Stored apart from tableName: neither setter updates the other, so whoever fills this object
	 * must keep the two in step.
	 */
	private byte tableNameLength;
	private String tableName;
    private String CDBServAddr;
    /**
     * Boxed, so it stays null until set, and toString then prints null after the colon.
     */
    private Short CDBServPort;
    
    
    
	public byte getTableNameLength() {
		return tableNameLength;
	}
	public void setTableNameLength(byte tableNameLength) {
		this.tableNameLength = tableNameLength;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getCDBServAddr() {
		return CDBServAddr;
	}
	public void setCDBServAddr(String cDBServAddr) {
		CDBServAddr = cDBServAddr;
	}
	public Short getCDBServPort() {
		return CDBServPort;
	}
	public void setCDBServPort(Short cDBServPort) {
		CDBServPort = cDBServPort;
	}
	
	public MsgHead getHead() {
		return head;
	}
	public void setHead(MsgHead head) {
		this.head = head;
	}
	@Override
	public String toString() {
		
		StringBuilder sb=new StringBuilder();
		sb.append("CDBNodeInfo [tableName=").append(this.tableName).append(" node=").append(this.CDBServAddr).append(":").append(CDBServPort).append("]");
		return sb.toString();
	}
    
    
    	
}
