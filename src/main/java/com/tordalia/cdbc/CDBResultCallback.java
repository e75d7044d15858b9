/*
 * Passes one CDBSqlResult from the thread that receives it to a thread waiting for it, through a
 * latch with a count of one. handResult or setResult store the result and release the latch;
 * get(int) waits up to a timeout and turns a missing or error-coded result into an exception.
 * reset installs a fresh latch so the object can wait again.
 */
package com.tordalia.cdbc;

import com.tordalia.cdbc.exceptions.CDBDataException;
import com.tordalia.cdbc.exceptions.CDBServerException;
import com.tordalia.cdbc.exceptions.CDBTimeoutException;
import com.tordalia.cdbc.netty.CDBNettySupport2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class CDBResultCallback {

	protected CountDownLatch latch = new CountDownLatch(1);

	protected CDBSqlResult  result;
	
	protected String sql;
	
	public CDBResultCallback(){
		
	}
	
	public CDBResultCallback(String sql){
		this.sql = sql;
	}

	/** 
	* Stores the result and releases waiters; a second result is rejected.
	*/
	public void handResult(CDBSqlResult result) throws Exception{
			
		if(this.result == null){
			this.result = result;
			latch.countDown();
		}else{
			throw new CDBDataException("cannot handle result twice !!!");
		}
	}
	
	/**
	 * The answered flag starts true, so a callback that is already done skips straight to the
	 * result checks without being treated as timed out.
	 */
	public CDBSqlResult get(int milliSeconds) throws Exception{
			boolean answered = true;
			if(!isDone()){
				try {
					answered = latch.await(milliSeconds, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
					throw new RuntimeException("InterruptedException, timeout:"+milliSeconds+"ms ," +
							"  sql:"+sql+
							",status:"+CDBNettySupport2.getStatus()
							, e);
				}
				// Counting down after the wait, even on timeout, marks the callback done, so later
				// calls return at once without waiting again.
				latch.countDown();
			}
			if(result==null || !answered)
				throw new CDBTimeoutException("callback timeout:"+milliSeconds+"ms error for sql:"+sql+
						",status:"+CDBNettySupport2.getStatus());
			if(result.getErrorCode()>0)
				throw new CDBServerException(result.getErrorCode(), "SQL:"+sql );
			
			return result;
	}
	
	/**
	 * Does not wait, so it returns null until a result has been stored.
	 */
	public CDBSqlResult get() throws Exception{
		return result;
	}

	/**
	 * Unlike handResult, this overwrites any earlier result without complaint.
	 */
	public void setResult(CDBSqlResult result){
		this.result = result;
		latch.countDown();
	}

	/**
	 * The stored result is kept, so only setResult can replace it afterwards, since handResult
	 * rejects a second result.
	 */
	public void reset(){
		this.latch = new CountDownLatch(1);
		if(this.result!=null)
			this.result.setPageId(0);
	}
	
	public boolean isDone(){
		if(latch.getCount()<=0)
			return true;
		return false;
	}
	
	public boolean isSuccess(){
		if(isDone() && result!=null)
			return true;
		return false;
	}
	
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("sql:").append(sql);
		return sb.toString();
	}
	
	
}
