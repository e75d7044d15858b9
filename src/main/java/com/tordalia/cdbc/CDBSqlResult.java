/*
 * Holds one SQL reply: error code, cookie, next page id and a grid where results is a list of
 * rows, each a list of CDBResultRow cells. Every typed getter first calls isNull, which runs
 * checkRange, so a missing or out-of-range cell comes back as null instead of throwing.
 */
package com.tordalia.cdbc;

import com.tordalia.cdbc.exceptions.CDBDataException;
import com.tordalia.cdbc.exceptions.CDBServerException;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class CDBSqlResult {

	private MsgHead head;
	private Short ErrorCode;   //CDB 失败 返回错误码:   0- 成功   >0 - 失败错误码
	private int RowCount;      // 结果行数
	private int pageId;    //下一页ID

	private CDBMsgCookie msgCookie;   //消息Cookie
	private List<List<CDBResultRow>> results;

	private static final Logger  LOG=Logger.getLogger(CDBSqlResult.class.getName());

	public MsgHead getHead() {
		return head;
	}

	public void setHead(MsgHead head) {
		this.head = head;
	}

	public Short getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(Short errorCode) {
		ErrorCode = errorCode;
	}
	
	/**
	 * Translates ErrorCode through CDBServerException.ERROR_MAP.
	 */
	public String getErrorMsg() {
		return CDBServerException.ERROR_MAP.get(ErrorCode);
	}

	/**
	 * Counts the rows in results; the value passed to setRowCount is never read in this class.
	 */
	public int getRowCount() {
		return results.size();
	}

	public void setRowCount(int rowCount) {
		RowCount = rowCount;
	}

	/**
	 * Width is taken from the first row only, e.g. rows of 3 cells give 3; null or empty results
	 * give 0.
	 */
	public Short getColCount() {
		if(results!=null&& results.size()>0)
			return (short) results.get(0).size();
		else
			return 0;
	}
	
	public CDBMsgCookie getMsgCookie() {
		return msgCookie;
	}

	public void setMsgCookie(CDBMsgCookie msgCookie) {
		this.msgCookie = msgCookie;
	}

	public List<List<CDBResultRow>> getResults() {
		return results;
	}

	public void setResults(List<List<CDBResultRow>> results) {
		this.results = results;
	}
	
	public Integer getInteger(int row, int col) throws CDBDataException{
		if(isNull(row, col))
			return null;
		List<CDBResultRow> rows = results.get(row);
		return ((Number)rows.get(col).getResultObj()).intValue();
	}
	
	/**
	 * The cell object must be a Number or the cast throws ClassCastException; narrowing keeps the
	 * low bits, so a cell holding 300 yields 44.
	 */
	public Byte getByte(int row, int col) throws CDBDataException{
		if(isNull(row, col))
			return null;
		List<CDBResultRow> rows = results.get(row);
		return ((Number)rows.get(col).getResultObj()).byteValue();
	}
	
	public Short getShort(int row, int col) throws CDBDataException{
		if(isNull(row, col))
			return null;
		List<CDBResultRow> rows = results.get(row);
		return  ((Number)rows.get(col).getResultObj()).shortValue();
	}
	
	public Long getLong(int row, int col) throws CDBDataException{
		if(isNull(row, col))
			return null;
		List<CDBResultRow> rows = results.get(row);
		return ((Number)rows.get(col).getResultObj()).longValue();
	}
	
	public Timestamp getTimestamp(int row, int col) throws CDBDataException{
		if(isNull(row, col))
			return null;
		String dateStr = getString(row, col);
		// Blank text counts as no value; this also keeps the substring end below from going
		// negative for an empty string.
		if(dateStr.trim().equals(""))
			return  null ;
		try {
			// The pattern is cut to one character shorter than the value: a 21-character value
			// ending in ".0" gets the pattern up to and including the dot, and
			// DateFormat.parse(String) leaves the trailing digit unread; values over 24 characters
			// make substring throw.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS".substring(0,dateStr.length()-1));
			Date d = df.parse(dateStr);
			return new Timestamp(d.getTime());
		} catch (ParseException e) {
			throw new CDBDataException("can't parse str[ "+dateStr+" ]as date format");
		}
	}
	
	public String getString(int row, int col) throws CDBDataException{
		if(isNull(row, col))
			return null;
		List<CDBResultRow> rows = results.get(row);
		// Uses toString of whatever cell object is stored, so numeric columns come back in their
		// string form.
		return rows.get(col).getResultObj().toString();
	}
	
	public Double getDouble(int row, int col) throws CDBDataException{
		if(isNull(row, col))
			return null;
		List<CDBResultRow> rows = results.get(row);
		return  ((Number)rows.get(col).getResultObj()).doubleValue();
	}
	
	public Object getObject(int row, int col) throws CDBDataException{
		if(isNull(row, col))
			return null;
		List<CDBResultRow> rows = results.get(row);
		return rows.get(col).getResultObj();
	}
	public Float getFloat(int row, int col) throws CDBDataException{
		if(isNull(row, col))
			return null;
		List<CDBResultRow> rows = results.get(row);
		return ((Number)rows.get(col).getResultObj()).floatValue();
	}
	
	
	/**
	 * Only upper bounds are checked, against the first row's width and the row count; out-of-range
	 * indices are logged at info level and reported as false.
	 */
	private boolean checkRange(int row, int col){
		if(getRowCount()==0 || getColCount()==null)
			return false;
		if(col> getColCount()-1){
			LOG.info("column count is "+ getColCount()+","+ col+" is out of range");
			return false;
		}
		if(row> getRowCount()-1){
			LOG.info("row count is "+ getRowCount()+","+ row +" is out of range");
			return false;
		}
		return true;
	}
	
	public boolean isNull(int row, int col){
	   if(!checkRange(row, col))
		   return true;
		List<CDBResultRow> rows = results.get(row);
		CDBResultRow cdbRow = rows.get(col);
		// Presence is judged by getData(), while the getters read getResultObj().
		if(cdbRow.getData()==null)
			return true;
		else
			return false;
		
	}

	public int getPageId() {
		return pageId;
	}

	/**
	 * Narrowed to int, so ids beyond Integer.MAX_VALUE wrap, e.g. 4294967301 (2^32 + 5) becomes 5.
	 */
	public void setPageId(long pageId) {
		this.pageId = (int)pageId;
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("CDBSqlResult [head=").append(head).append(", msgCookie=").append(msgCookie).append("]");
		return sb.toString();
	}
	
	
}
