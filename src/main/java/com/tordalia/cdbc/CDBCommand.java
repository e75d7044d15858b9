/*
 * Defines the boxed Short message type codes carried in MsgHead.type, e.g. heartbeat 1, SQL
 * request 2 and SQL result 3.
 */
package com.tordalia.cdbc;

public class CDBCommand {

	
	public static final Short CDB_CMD_HEARTBEAT = 0x0001;
	public static final Short CDB_CMD_EXECSQL = 0x0002;
	
	public static final Short CDB_CMD_SQLRESULT = 0x0003;
	
	/************* 订阅CDB映射表 ************/
	public static final Short CDBM_CMD_GET_CDBNODE = 1000;
	public static final Short CDBM_CMD_CDBNODE_INFO = 1001;

	
	

}
