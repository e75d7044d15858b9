package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBCommand;
import com.tordalia.cdbc.CDBMsgCookie;
import com.tordalia.cdbc.CDBNodeInfo;
import com.tordalia.cdbc.CDBRequestMsg;
import com.tordalia.cdbc.CDBResultCallback;
import com.tordalia.cdbc.CDBResultPageCallback;
import com.tordalia.cdbc.CDBResultRow;
import com.tordalia.cdbc.CDBSqlResult;
import com.tordalia.cdbc.Condition;
import com.tordalia.cdbc.MsgHead;
import com.tordalia.cdbc.Operation;
import com.tordalia.cdbc.master.CDBMasterManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

public class CDBNettySupport {
	public Logger logger = Logger.getLogger(CDBNettySupport.class); 
	public static final int PAGE_SIZE = 64;

	private String cdbmasterIp;
	private int cdbmasterPort;
	private String cdbIp;
	private int cdbPort;

	private LinkedBlockingQueue<CDBOriClient> clients = new LinkedBlockingQueue<CDBOriClient>();
	private List<CDBOriClient> lst = new ArrayList<CDBOriClient>();
	private String tableName = "device";
	private int timeout;
	private int poolsize;
	private volatile int hbPeriod = 300000;
	private CDBNettySupport(String host, int port, int _timeout,int _poolsize) {
		cdbmasterIp = host;
		cdbmasterPort = port;
		timeout = _timeout;
		poolsize = _poolsize;
	}
	private CDBNettySupport(String host, int port, int _timeout,int _poolsize,int period) {
		cdbmasterIp = host;
		cdbmasterPort = port;
		timeout = _timeout;
		poolsize = _poolsize;
		hbPeriod = period;
	}
	public void setHbPeriod(int period) {
		this.hbPeriod = period;
	}
	
	private static CDBNettySupport instance = null;
	/**
	 * 获取已经经过初始化的CDBNettySupport对象
	 * 如果还没经过初始化，则抛出异常
	 * @return
	 */
	public static CDBNettySupport getInstance(){
		if(CDBNettySupport.instance == null){
			throw new RuntimeException("CDBNettySupport must be initted before use it !!!");
		}
		return CDBNettySupport.instance;
	}
	/**
	 * 初始化CDBNettySupport，并返回实例引用
	 * @param masterIP
	 * @param masterPort
	 * @param timeout
	 * @param maxClientConnection
	 * @return
	 */
	public static CDBNettySupport init(String masterIP, int masterPort, int timeout,int maxClientConnection){
		if(CDBNettySupport.instance == null){
			instance = new CDBNettySupport(masterIP,masterPort, timeout,maxClientConnection);
			try {
				instance.Init();
			} catch (Exception e) {
				instance = null;
				throw new RuntimeException("CDBNettySupport init error !!!",e);
			}
		}else{
			throw new RuntimeException("CDBNettySupport cannot be initted twice !!!");
		}
		return CDBNettySupport.instance;
	}
	/**
	 * 连接CDB-Master,获取节点地址并建立到CDB-False-Node的连接池，同时启动心跳线程
	 */
	public void Init() throws Exception {
		CDBMasterManager masterManager = null;
		for (int i = 0; i < poolsize; i++) {
			// 获取分片集群地址
			masterManager= new CDBMasterManager(cdbmasterIp,cdbmasterPort,timeout);
			CDBNodeInfo nodeInfo = masterManager.getNodeInfo(tableName, null);
			if (nodeInfo == null) {
				throw new RuntimeException("cannot get nodeinfo for table:" + tableName +" at master:"+cdbmasterIp+":"+cdbmasterPort);
			}
			cdbIp = nodeInfo.getCDBServAddr();
			cdbPort = nodeInfo.getCDBServPort() & 0xFFFF;
			// 接下来，创建与cdbfalsenode的连接
			CDBOriClient client = new CDBOriClient(cdbIp, cdbPort,cdbmasterIp, cdbmasterPort,timeout);
			client.ConnectToCdb();
			clients.add(client);
			lst.add(client);
		}
		Executors.newSingleThreadExecutor().execute(new Runnable(){
			@Override
			public void run() {
				while(true){
					for(CDBOriClient client : lst){
						long now = System.currentTimeMillis();
						if((now-client.getLastMsgTime())>hbPeriod*0.9){
							client.sendHB();
						}
					}
					try {
						Thread.sleep(10000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private CDBOriClient getClient() {
		CDBOriClient client = null;
		try {
			client = clients.take();
		} catch (InterruptedException e) {
			logger.warn("get cdb client connection error",e.fillInStackTrace());
		}
		return client;
	}

	private void putClient(CDBOriClient client) {
		clients.add(client);
	}

	private CDBSqlResult requestPage(String tableName, Operation operation, List<String> columns, List<Condition> setList,
			List<Condition> whereList, int rowIndex) throws Exception {
		CDBOriClient client = getClient();
		if (client == null) {
			throw new RuntimeException("getClient failed for table:"+tableName);
		}

		try {
			return client.execute(buildRequest(tableName, operation, columns, setList, whereList, rowIndex));
		} finally {
			putClient(client);
		}
	}
	private CDBSqlResult requestPages(String tableName, Operation operation, List<String> columns, List<Condition> setList, List<Condition> whereList,int size,CDBResultCallback _callback) throws Exception {
		CDBOriClient client = getClient();
		if (client == null) {
			throw new RuntimeException("getClient failed for table:"+tableName);
		}
		
		try {
			//执行第一次查询，然后根据第一次查询的结果，来决定是否需要继续翻页
			CDBSqlResult result = client.execute(buildRequest(tableName, operation, columns, setList, whereList, 0));
			if(result==null){
				return null;
			}
			CDBSqlResult result2 = null;
			int rowCount = result.getRowCount();
			int pageId = result.getPageId();
			List<List<CDBResultRow>> rsts = result.getResults();
			while(pageId>0 && rowCount<size){
				result2 = client.execute(buildRequest(tableName, operation, columns, setList, whereList, pageId));
				if(result2==null) break;
				int rows = result2.getRowCount();
				if(rows<=0) break;
				rowCount+=rows;
				rsts.addAll(result2.getResults());
				pageId = result2.getPageId();
			}
			result.setPageId(pageId);
			result.setRowCount(rowCount);
			return result;
		} finally {
			putClient(client);
		}
	}

	public CDBResultCallback insert(String tableName,List<Condition> setList,final CDBResultCallback _callback) throws Exception {
		CDBSqlResult rst = requestPage(tableName, Operation.INSERT, null, setList, null, 0);
		CDBResultPageCallback callback = new CDBResultPageCallback("");
		callback.setResult(rst);
		return callback;
	}
	public CDBResultCallback delete(String tableName,List<Condition> whereList,final CDBResultCallback _callback) throws Exception {
		CDBSqlResult rst = requestPage(tableName, Operation.DELETE, null, null, whereList, 0);
		CDBResultPageCallback callback = new CDBResultPageCallback("");
		callback.setResult(rst);
		return callback;
	}
	public CDBResultCallback count(String tableName,List<Condition> whereList,final CDBResultCallback _callback) throws Exception {
		CDBSqlResult rst = requestPage(tableName, Operation.COUNT, null, null, whereList, 0);
		CDBResultPageCallback callback = new CDBResultPageCallback("");
		callback.setResult(rst);
		return callback;
	}
	public CDBResultCallback update(String tableName,List<Condition> setList,List<Condition> whereList,final CDBResultCallback _callback) throws Exception {
		CDBSqlResult rst = requestPage(tableName, Operation.UPDATE, null, setList, whereList, 0);
		CDBResultPageCallback callback = new CDBResultPageCallback("");
		callback.setResult(rst);
		return callback;
	}
	public CDBResultCallback selectOne(String tableName,List<String> columnNames,List<Condition> whereList,final CDBResultCallback _callback) throws Exception {
		CDBSqlResult rst = requestPage(tableName, Operation.SELECT, columnNames, null, whereList, 0);
		CDBResultPageCallback callback = new CDBResultPageCallback("");
		callback.setResult(rst);
		return callback;
	}
	public CDBResultCallback selectAll(String tableName, List<String> columns, List<Condition> whereList, final CDBResultCallback _callback) throws Exception {
		CDBSqlResult rst = requestPages(tableName, Operation.SELECT, columns, null, whereList,Integer.MAX_VALUE,_callback);
		CDBResultPageCallback callback = new CDBResultPageCallback("");
		callback.setResult(rst);
		return callback;
	}
	public CDBResultCallback selectList(String tableName, List<String> columns, List<Condition> whereList,int size, final CDBResultCallback _callback) throws Exception {
		CDBSqlResult rst = requestPages(tableName, Operation.SELECT, columns, null, whereList,size,_callback);
		CDBResultPageCallback callback = new CDBResultPageCallback("");
		callback.setResult(rst);
		return callback;
	}
	/**
	 * 获取某页的数据
	 * @param tableName
	 * @param columns
	 * @param whereList
	 * @param page
	 * @return
	 * @throws Exception 
	 */
	public CDBResultCallback selectPage(String tableName, List<String> columns, List<Condition> whereList, int page,final CDBResultCallback _callback) throws Exception {
		CDBSqlResult rst = requestPage( tableName, Operation.SELECT, columns, null, whereList, page);
		CDBResultPageCallback callback = new CDBResultPageCallback("");
		callback.setResult(rst);
		return callback;
	}

	private CDBRequestMsg buildRequest(String tableName, Operation operation, List<String> columns, List<Condition> setList, List<Condition> whereList, int rowIndex) {
		final int mappedGroupKey = 0;
		final byte scope = 1;// 表级别的
		final byte syncFlag = 0;// 异步
		final String cookieId = "1234";

		CDBRequestMsg requestMsg = new CDBRequestMsg();
		MsgHead head = new MsgHead(CDBCommand.CDB_CMD_EXECSQL, mappedGroupKey, -1);

		CDBMsgCookie cdbMsgCookie = new CDBMsgCookie((short) (cookieId.getBytes().length + 1), cookieId + "\u0000");

		requestMsg.setHead(head);
		requestMsg.setMsgCookie(cdbMsgCookie);

		requestMsg.setScope(scope);
		requestMsg.setSyncFlag(syncFlag);

		requestMsg.setTableName(tableName);

		String sql = buildSql(tableName, operation, columns, setList, whereList, rowIndex);
		if(rowIndex>0){
			sql = sql.replaceAll("(\\sPAGE[ 0-9]+){0,}\u0000", " PAGE "+rowIndex+"\u0000");
		}
		requestMsg.setSql(sql); 
		short bodyLength = (short) (8 + requestMsg.getSqlStmtLength() + cdbMsgCookie.getLength());

		head.setBodyLength(bodyLength);

		return requestMsg;
	}

	/**
	 * 拼写SQL，把查询参数条件转换成SQL，注意，涉及到字符串类型的参数，需要加上单引号
	 */
	private String buildSql(String tableName, Operation operation, List<String> columns, List<Condition> setList, List<Condition> whereList, int rowIndex) {
		StringBuffer sb = new StringBuffer();
		if (operation.equals(Operation.COUNT)){
			sb.append("SELECT COUNT(*)");
		}else{
			sb.append(operation);
		}
		if (operation.equals(Operation.SELECT)) {
			if (columns == null || columns.isEmpty()) {
				sb.append(" *");
			} else {
				for (int i = 0; i < columns.size(); i++) {
					sb.append(" " + columns.get(i));
					if (i != columns.size() - 1) {
						sb.append(",");
					}
				}
			}
		}

		if (operation.equals(Operation.SELECT) || operation.equals(Operation.DELETE) || operation.equals(Operation.COUNT)) {
			sb.append(" FROM");
		}
		sb.append(" " + tableName);
		if(operation.equals(Operation.INSERT) || operation.equals(Operation.UPDATE)){
			if(setList.isEmpty()){
				throw new RuntimeException("setList cannot be null for Operation:" + operation);
			}
			sb.append(" SET");
			int i = 0;
			int count = setList.size();
			for (Condition c : setList) {
				if(operation.equals(Operation.INSERT) && c.getValue() == null ){
					count--;
				}
			}
			for (Condition c : setList) {
				if(operation.equals(Operation.INSERT) && c.getValue() == null ){
					continue;
				}
				i++;
				sb.append(" " + c.getName()).append(c.getOp());
				if (c.getValue() != null) {
					sb.append("'").append(quoteLiteral(c.getValue().toString())).append("'");
				} else {
					sb.append("NULL").append(" ");
				}
				if (i != count) {
					sb.append(", \f ");
				} else {
					sb.append(" \f ");
				}
			}
		}
		if (whereList != null && !whereList.isEmpty()) {
			if(operation.equals(Operation.INSERT)){
				throw new RuntimeException("whereList cannot be null for Operation:" + operation);
			}
			sb.append(" WHERE");
			int i = 0;
			for (Condition c : whereList) {
				i++;
				sb.append(" " + c.getName()).append(c.getOp());
				if (c.getValue() != null) {
					sb.append("'").append(quoteLiteral(c.getValue().toString())).append("'");
				} else {
					sb.append("NULL").append(" ");
				}
				if (i < whereList.size()) {
					sb.append(" \f AND ");
				} else {
					sb.append(" \f ");
				}
			}
		}
		if (operation.equals(Operation.SELECT)) {
			if(rowIndex>0){
				sb.append(" PAGE "  +" "+rowIndex);
			}
		}
		sb.append( '\u0000');
		return sb.toString();
	}

	/**
	 * 转义字符串字面量中的单引号，并去掉作为语句结束符的\u0000
	 */
	private static String quoteLiteral(String value) {
		return value.replace("\u0000", "").replace("'", "''");
	}
	
	public String getStatus(){
		StringBuffer sb = new StringBuffer();
		for(CDBOriClient client:lst){
			sb.append(client.getValue()+"\n");
		}
		return sb.toString();
	}

	public static void main(String[] args) {
		CDBNettySupport support = CDBNettySupport.init(args.length > 0 ? args[0] : "cdb-master.example", 6000, 10000, 100);
		
		try {
			int page = 0;
			int rownum = 0;
			while(true){
				
				CDBResultCallback callback = support.selectPage("vehicle",null,null,page,null);
				CDBSqlResult result = callback.get();
				List<List<CDBResultRow>> lst = result.getResults();
				rownum+=lst.size();
				page = result.getPageId();
				if(page<=0)break;
				
				System.out.println();
			}
			System.out.println("total num is " + rownum);
			CDBResultCallback callback = support.selectAll("device_status", null, null, null);
			CDBSqlResult result = callback.get();
			
			System.out.println(result.getRowCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
