/*
 * Holds one field of a result row as raw bytes with its type code and decodes it into a Java value
 * on request. ResultInfoParser fills the type, length and data for each field, and getResultObj
 * checks the data against the width expected for that type before decoding it.
 */
package com.tordalia.cdbc;

import com.tordalia.cdbc.exceptions.CDBDataException;
import com.tordalia.cdbc.utils.ByteUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class CDBResultRow {
	private static final Logger  LOG=Logger.getLogger(CDBResultRow.class.getName());
	public static final byte TYPE_INT8 = 1;
	public static final byte TYPE_INT16 = 2;
	public static final byte TYPE_INT32 = 3;
	public static final byte TYPE_INT64 = 4;
	
	public static final byte TYPE_FLOAT = 5;
	public static final byte TYPE_DOUBLE = 6;
	public static final byte TYPE_STRING = 7;
	public static final byte TYPE_BINARY = 8;
	
	/**
	 * Gives the exact byte width of each fixed-size type; -1 marks string and binary, whose width
	 * comes from the length prefix on the wire.
	 */
	public static final Map<Byte , Integer> TYPE_LEN_MAP = new HashMap<Byte , Integer>(){{
		put(TYPE_INT8, 1);
		put(TYPE_INT16, 2);
		put(TYPE_INT32, 4);
		put(TYPE_INT64, 8);
		
		put(TYPE_FLOAT, 4);
		put(TYPE_DOUBLE, 8);
		put(TYPE_STRING, -1);
		put(TYPE_BINARY, -1);
	}};
	
	private byte type;
	/**
	 * Set by the parser to the length read from the wire; for strings that count includes a
	 * trailing zero byte that is not kept in data, so it can exceed data.length by one.
	 */
	private int length;
	private byte[] data;
	
	
	/**
	 * A null field (data == null) decodes to null; for example, a TYPE_INT32 field holding 3 bytes
	 * fails the width check, while string and binary data of any length pass.
	 */
	public Object getResultObj() throws CDBDataException{
		
		if(data==null)
			return null;
		int lengthExpected = TYPE_LEN_MAP.get(type);
		if (type!=TYPE_BINARY && type!=TYPE_STRING && data.length != lengthExpected) {
			throw new CDBDataException("the length of byte array is  "+data.length+ " ,but expect "+lengthExpected);
		}
		switch (type) {
		case TYPE_INT8:
			return data[0];
		case TYPE_INT16:
			return ByteUtil.getShort(data, 0);
		case TYPE_INT32:
			return ByteUtil.getInt(data, 0);
		case TYPE_INT64:
			return ByteUtil.getLong(data, 0);
		case TYPE_FLOAT:
			return ByteUtil.getFloat(data);
		case TYPE_DOUBLE:
			return ByteUtil.getDouble(data);
		case TYPE_STRING:
			try {
				// The bytes are read as UTF-8, and for strings they hold no trailing zero byte.
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				LOG.error("UnsupportedEncodingException when get result");
				throw new CDBDataException(
						"UnsupportedEncodingException when get result",
						e);
			}
		case TYPE_BINARY:
			// Returns the held array itself, so changes made by the caller show up in this row.
			return data;
		default:
			LOG.error("unknow CDBResultRow type: "+type);
			throw new CDBDataException("unknow CDBResultRow type: "+type);
		}

	}
	public byte getType() {
		return type;
	}
	public void setType(byte type) {
		this.type = type;
	}
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CDBResultRow [type=");
		builder.append(type);
		builder.append(", length=");
		builder.append(length);
		builder.append(", data=");
		builder.append(ByteUtil.getBinaryStr(data));
		builder.append("]");
		return builder.toString();
	}

}
