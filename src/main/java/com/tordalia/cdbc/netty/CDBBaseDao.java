/*
 * Generic data-access base that runs select, update, insert, delete and count requests for one
 * table through the CDBNettySupport client and turns returned results into entity objects. A
 * subclass fills columns in initColumns, and tableName must be set before any request. Every read
 * sends that column list and maps each result row by index, using a row mapper built from the
 * entity class found by reflection. Failures are logged and turned into null, false or 0 rather
 * than thrown, so callers cannot tell an error from an empty result.
 */
package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBResultCallback;
import com.tordalia.cdbc.Condition;
import com.tordalia.cdbc.exceptions.CDBDataException;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class CDBBaseDao<E> {
	
	protected Logger logger=Logger.getLogger(getClass());
	
	private CDBNettySupport client = CDBNettySupport.getInstance();
	
	protected List<String> columns=new ArrayList<String>();
	
	protected String tableName;
	
	/**
	 * Reads E from the generic superclass declaration, so the concrete DAO must extend CDBBaseDao
	 * directly with a concrete type argument; otherwise a cast fails while the object is being
	 * constructed.
	 */
	private Class<E> clazz=(Class<E>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	
	public CDBBaseDao() {
		// This class's field initializers have already run, so columns exists here, but fields
		// declared in the subclass are not yet initialized when its initColumns runs.
		initColumns();
	}

	protected abstract void initColumns();
	
	protected CDBRowMapper<E> getRowMapper(){
		// A new reflective mapper is built on every call, which includes once per row in the
		// select loops.
		return new CDBReflectRowMapper<E>(clazz);
	}
	
	public String getTableName() {
		if(tableName==null)
			throw new RuntimeException("tableName is null for class:"+getClass());
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public E selectOne(List<Condition> whereList){
		try{
			CDBResultCallback callback=client.selectOne(tableName, columns, whereList,null);
			// Only row 0 is mapped; a null callback or a null result falls through to return null.
			if(callback!=null&&callback.get()!=null)
				return getRowMapper().mapRow(callback.get(), 0, columns);
		}catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}

	public List<E> selectAll(List<Condition> whereList){
		try{
			CDBResultCallback callback =client.selectAll(tableName, columns, whereList,null);
			// A failed request yields null rather than an empty list, while a successful result
			// with no rows yields an empty list.
			if(callback==null||callback.get()==null||!callback.isSuccess()){
				return null;
			}
			List<E> list=new ArrayList<E>();
			for(int i=0;i<callback.get().getRowCount();i++){
				E one=getRowMapper().mapRow(callback.get(), i, columns);
				list.add(one);
			}
			return list;
		}catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}
	public List<E> selectList(List<Condition> whereList,int size){
		try{
			// Sizes up to 64 pass unchanged and larger ones must be multiples of 64: 50 and 128
			// are sent, but 100 throws, and that exception is caught below, so the caller just
			// gets null.
			if(size>64 && (size%64!=0))
				throw new RuntimeException("size should be integral multiples to PAGE_SIZE:64");
			CDBResultCallback callback =client.selectList(tableName, columns, whereList,size, null);
			if(callback==null|| callback.get()==null)
				throw new CDBDataException("callback is null for selectList !! "+callback);
			List<E> list=new ArrayList<E>();
			for(int i=0;i<callback.get().getRowCount();i++){
				list.add(getRowMapper().mapRow(callback.get(), i, columns));
			}
			return list;
		}catch (Exception e) {
			logger.error("", e);
		}
		return null;
	}
	public boolean update(List<Condition> setList,List<Condition> whereList){
		try{
			CDBResultCallback callback=client.update(tableName, setList, whereList, null);
			if(callback==null)
				return false;
			// Success means the returned result has at least one row; a null result throws here
			// and the catch turns it into false.
			if(callback.get().getRowCount()>0)
				return true;
			return false;
		}catch (Exception e) {
			logger.error("", e);
			return false;
		}
	}

	public boolean insert(List<Condition> setList){
		try{
			CDBResultCallback callback=client.insert(tableName, setList, null);
			if(callback==null)
				return false;
			if(callback.get().getRowCount()>0)
				return true;
			return false;
		}catch (Exception e) {
			logger.error("", e);
			return false;
		}
	}
	public boolean delete(List<Condition> whereList){
		try{
			CDBResultCallback callback=client.delete(tableName, whereList, null);
			if(callback==null)
				return false;
			if(callback.get().getRowCount()>0)
				return true;
			return false;
		}catch (Exception e) {
			logger.error("", e);
			return false;
		}
	}
	public int count(List<Condition> whereList){
		try{
			CDBResultCallback callback=client.count(tableName, whereList, null);
			if(callback==null)
				return 0;
			// The count is read as an integer from row 0, column 0 of the result.
			return callback.get().getInteger(0, 0);
		}catch (Exception e) {
			logger.error("", e);
			return 0;
		}
	}
}
