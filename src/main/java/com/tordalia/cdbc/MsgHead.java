/*
 * Describes the fields that lead each message: protocol version, a type code from CDBCommand, a
 * mapped group key and the body length. Both value constructors set version to 1, and the
 * two-argument one also sets the group key to 0; the empty constructor leaves every field at its
 * Java default, with type null, for callers that fill it through setters.
 */
package com.tordalia.cdbc;

public class MsgHead {
	
	private static final byte DEFAULT_VERSION = 0x01;
	private static final int DEFAULT_MAPPEDGROUPKEY = 0x0000;
	
	private byte version;         //版本号   客户端版本1
	private Short type;       //  1-心跳  2-SQL请求  3-SQL结果   1000-CDBM_CMD_GET_CDBNODE   1001-CDBM_CMD_CDBNODE_INFO
	private int mappedGroupKey;
	private int  bodyLength;    //消息体长度  =   sizeof(消息体)


	/**
	 * A heartbeat has group key 0 and no body, so its bodyLength is 0.
	 */
	public static MsgHead getHeartBeat(){
		return new MsgHead(CDBCommand.CDB_CMD_HEARTBEAT , 0x0000 , 0);
	}
	
	public MsgHead(Short type,int bodyLength){
		this.version = DEFAULT_VERSION;
		this.mappedGroupKey = DEFAULT_MAPPEDGROUPKEY;
		this.type = type ;
		this.bodyLength = bodyLength;
	}
	
	public MsgHead(Short type, int mappedGroupKey, int bodyLength){
		this.version = DEFAULT_VERSION;
		this.type = type ;
		this.mappedGroupKey = mappedGroupKey;
		this.bodyLength = bodyLength;
	}
	
	public MsgHead(){
		
	}
	
	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public byte getVersion() {
		return version;
	}
	public void setVersion(byte version) {
		this.version = version;
	}
	public int getMappedGroupKey() {
		return mappedGroupKey;
	}
	public void setMappedGroupKey(int mappedGroupKey) {
		this.mappedGroupKey = mappedGroupKey;
	}
	public int getBodyLength() {
		return bodyLength;
	}
	public void setBodyLength(int bodyLength) {
		this.bodyLength = bodyLength;
	}
	
	
	public static void main(String[] args) {
		
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MsgHead [version=");
		builder.append(version);
		builder.append(", type=");
		builder.append(type);
		builder.append(", mappedGroupKey=");
		builder.append(mappedGroupKey);
		builder.append(", bodyLength=");
		builder.append(bodyLength);
		builder.append("]");
		return builder.toString();
	}
}
