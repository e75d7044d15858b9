package com.tordalia.cdbc.exceptions;

import java.util.HashMap;
import java.util.Map;

public class CDBServerException extends CDBException{

	public CDBServerException(short errorcode) {
		super("CDBServerException:code:"+errorcode+",msg:"+ERROR_MAP.get(errorcode));
	}
	
	public CDBServerException(short errorcode,String extramsg) {
		super("CDBServerException:code:"+errorcode+",msg:"+ERROR_MAP.get(errorcode)+" "+extramsg);
	}

	public static Short CDB_EC_GENERAL = -1; // general error
	public static Short CDB_EC_SYNTAX = -2; // SQL syntax error
	public static Short CDB_EC_NREXIST = -3; // record not existed
	public static Short CDB_EC_CACHE= -4; // cache error
	public static Short CDB_EC_REXIST= -5; // record existed
	public static Short CDB_EC_QFULL = -6;//cache space queue full
	public static Short CDB_EC_REQUEST = -7;//invalid cache request
	public static Short CDB_EC_DBMS = -8;//RDBMS(mysql) error
	public static Short CDB_EC_RTOOMANY = -9;//select too many records
	public static Short CDB_EC_FIELD = -10;//invalid table column name or value 
	public static Short CDB_SUCCESS = 0;//operation success 
	
	public static Map<Short, String> ERROR_MAP=new HashMap<Short, String>(){
		{
			put(CDB_EC_GENERAL, "general error");
			put(CDB_EC_SYNTAX, "SQL syntax error");
			put(CDB_EC_NREXIST, "record not existed");
			put(CDB_EC_CACHE, "cache error ");
			put(CDB_EC_REXIST, "record existed");
			put(CDB_EC_QFULL, " cache space queue full");
			put(CDB_EC_REQUEST, "invalid cache request");
			put(CDB_EC_DBMS, "RDBMS(mysql) error ");
			put(CDB_EC_RTOOMANY, "select too many records");
			put(CDB_EC_FIELD, "invalid table column name or value ");
			put(CDB_SUCCESS, "operation success ");
		}
	};
	
	
}
