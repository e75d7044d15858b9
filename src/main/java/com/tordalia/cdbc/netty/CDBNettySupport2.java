package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBCommand;
import com.tordalia.cdbc.CDBMsgCookie;
import com.tordalia.cdbc.CDBNodeInfo;
import com.tordalia.cdbc.CDBRequestMsg;
import com.tordalia.cdbc.CDBResultCallback;
import com.tordalia.cdbc.CDBResultPageCallback;
import com.tordalia.cdbc.CDBSqlResult;
import com.tordalia.cdbc.Condition;
import com.tordalia.cdbc.MsgHead;
import com.tordalia.cdbc.Operation;
import com.tordalia.cdbc.master.CDBMasterManager;
import com.tordalia.cdbc.utils.Task;
import com.tordalia.cdbc.utils.TaskExecutor;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CDBNettySupport2 implements CDBTemplate {
  public final static int PAGE_SIZE = 64;
  private static CDBNettySupport2 instance = null;
  private Map<String, CDBNettyClient> _clients = new ConcurrentHashMap<>();

  //master信息
  private String masterIP = "";
  private int masterPort = 5100;
  private int timeout = 5000;
  private int maxClientConnection = 10;

  public static CDBNettySupport2 getInstance() {
    if (instance == null) {
      throw new RuntimeException("CDBNettySupport must be initted before use it !!!");
    }
    return instance;
  }

  public static CDBNettySupport2 init(String masterIP, int masterPort, int timeout, int maxClientConnection) {
    if (instance == null) {
      instance = new CDBNettySupport2(masterIP, masterPort, timeout, maxClientConnection);
      return instance;
    }
    throw new RuntimeException("CDBNettySupport cannot be initted twice !!!");
  }

  public void destory() {
    for (CDBNettyClient c : _clients.values()) {
      c.destory();
    }
    _clients.clear();
    instance = null;
  }

  public int getTimeout() {
    return timeout;
  }

  private CDBNettySupport2(String masterIP, int masterPort, int timeout, int maxClientConnection) {
    this.masterIP = masterIP;
    this.masterPort = masterPort;
    this.timeout = timeout;
    this.maxClientConnection = maxClientConnection;
  }

  //one cached client per table, created on first use from the master's node info
  private synchronized CDBNettyClient getClient(String tableName) throws SocketException {
    CDBNettyClient client = _clients.get(tableName);
    if (client == null) {
      CDBMasterManager masterManager = new CDBMasterManager(masterIP, masterPort, timeout);
      CDBNodeInfo nodeInfo = masterManager.getNodeInfo(tableName, null);
      if (nodeInfo == null) {
        throw new RuntimeException("cannot get nodeinfo for table:" + tableName + " at master:" + masterIP + ":" + masterPort);
      }
      client = new CDBNettyClient(nodeInfo.getCDBServAddr(), nodeInfo.getCDBServPort() & 0xFFFF, timeout, maxClientConnection, tableName);
      _clients.put(tableName, client);
    }
    return client;
  }

  @Override
  public CDBResultCallback requestPage(String tableName, Operation operation, List<String> columns, List<Condition> setList, List<Condition> whereList, int rowIndex, CDBResultCallback callback)
      throws Exception {
    CDBNettyClient client = getClient(tableName);
    if (client == null) {
      throw new RuntimeException("getClient failed for table:" + tableName);
    }
    callback = client.execute(buildRequest(tableName, operation, columns, setList, whereList, rowIndex, callback));
    return callback;
  }

  @Override
  public CDBResultCallback requestPages(String tableName, Operation operation, List<String> columns, List<Condition> setList, List<Condition> whereList, int size, CDBResultCallback callback)
      throws Exception {
    CDBNettyClient client = getClient(tableName);
    if (client == null) {
      throw new RuntimeException("getClient failed for table:" + tableName);
    }
    callback = client.execute(buildRequest(tableName, operation, columns, setList, whereList, 0, callback));
    while (size > PAGE_SIZE && callback != null && callback.get(timeout).getPageId() > 0 && callback.get(timeout).getRowCount() < size) {
      int pageId = callback.get(timeout).getPageId();
      callback.reset();
      callback = client.execute(buildRequest(tableName, operation, columns, setList, whereList, pageId, callback));
    }
    return callback;
  }

  @Override
  public CDBResultCallback insert(String tableName, List<Condition> setList, CDBResultCallback callback) throws Exception {
    return requestPage(tableName, Operation.INSERT, null, setList, null, 0, callback);
  }

  @Override
  public CDBResultCallback delete(String tableName, List<Condition> whereList, CDBResultCallback callback) throws Exception {
    return requestPage(tableName, Operation.DELETE, null, null, whereList, 0, callback);
  }

  @Override
  public CDBResultCallback count(String tableName, List<Condition> whereList, CDBResultCallback callback) throws Exception {
    return requestPage(tableName, Operation.COUNT, null, null, whereList, 0, callback);
  }

  @Override
  public CDBResultCallback update(String tableName, List<Condition> setList, List<Condition> whereList, CDBResultCallback callback) throws Exception {
    return requestPage(tableName, Operation.UPDATE, null, setList, whereList, 0, callback);
  }

  @Override
  public CDBResultCallback selectOne(String tableName, List<String> columns, List<Condition> whereList, CDBResultCallback callback) throws Exception {
    return requestPage(tableName, Operation.SELECT, columns, null, whereList, 0, callback);
  }

  @Override
  public CDBResultCallback selectAll(String tableName, List<String> columns, List<Condition> whereList, CDBResultCallback callback) throws Exception {
    return requestPages(tableName, Operation.SELECT, columns, null, whereList, Integer.MAX_VALUE, callback);
  }

  @Override
  public CDBResultCallback selectList(String tableName, List<String> columns, List<Condition> whereList, int size, CDBResultCallback callback) throws Exception {
    return requestPages(tableName, Operation.SELECT, columns, null, whereList, size, callback);
  }

  private CDBRequestMsg buildRequest(String tableName, Operation operation, List<String> columns, List<Condition> setList, List<Condition> whereList, int rowIndex, CDBResultCallback callback) {
    int mappedGroupKey = 0;
    byte scope = 1;
    byte syncFlag = 0;
    String cookieId = UUID.randomUUID().toString().replace("-", "");
    CDBRequestMsg requestMsg = new CDBRequestMsg();
    MsgHead head = new MsgHead(CDBCommand.CDB_CMD_EXECSQL, mappedGroupKey, -1);
    CDBMsgCookie cdbMsgCookie = new CDBMsgCookie((short) (cookieId.getBytes().length + 1), cookieId + "\u0000");
    requestMsg.setHead(head);
    requestMsg.setMsgCookie(cdbMsgCookie);
    requestMsg.setScope(scope);
    requestMsg.setSyncFlag(syncFlag);
    requestMsg.setTableName(tableName);
    String sql = buildSql(tableName, operation, columns, setList, whereList, rowIndex);
    if (rowIndex > 0) {
      sql = sql.replaceAll("(\\sPAGE[ 0-9]+){0,}\u0000", " PAGE " + rowIndex + "\u0000");
    }
    requestMsg.setSql(sql);
    if (callback == null) {
      callback = new CDBResultPageCallback(requestMsg.getSql());
    }
    requestMsg.setCallBack(callback);
    short bodyLength = (short) (8 + requestMsg.getSqlStmtLength() + cdbMsgCookie.getLength());
    head.setBodyLength(bodyLength);
    return requestMsg;
  }

  private String buildSql(String tableName, Operation operation, List<String> columns, List<Condition> setList, List<Condition> whereList, int rowIndex) {
    StringBuffer sb = new StringBuffer();
    if (operation.equals(Operation.COUNT)) {
      sb.append("SELECT COUNT(*)");
    } else {
      sb.append(operation);
    }
    if (operation.equals(Operation.SELECT)) {
      if (columns == null || columns.isEmpty()) {
        sb.append("\t* ");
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
    if (operation.equals(Operation.INSERT) || operation.equals(Operation.UPDATE)) {
      if (setList.isEmpty()) {
        throw new RuntimeException("setList cannot be null for Operation:" + operation);
      }
      sb.append(" SET");
      int i = 0;
      int count = setList.size();
      for (Condition c : setList) {
        if (operation.equals(Operation.INSERT) && c.getValue() == null) {
          count--;
        }
      }
      for (Condition c : setList) {
        if (operation.equals(Operation.INSERT) && c.getValue() == null) {
          continue;
        }
        i++;
        sb.append(" " + c.getName()).append(c.getOp());
        if (c.getValue() != null) {
          sb.append(quoteValue(c.getValue()));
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
    if (whereList != null && !whereList.isEmpty()) {//where语句
      if (operation.equals(Operation.INSERT)) {
        throw new RuntimeException("whereList cannot be null for Operation:" + operation);
      }

      sb.append(" WHERE");
      int i = 0;
      for (Condition c : whereList) {
        i++;
        sb.append(" " + c.getName()).append(c.getOp());
        if (c.getValue() != null) {
          sb.append(quoteValue(c.getValue()));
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
      if (rowIndex > 0) {//加page索引
        sb.append(" PAGE  " + rowIndex);
      }
    }
    sb.append('\u0000');
    return sb.toString();
  }

  private static String quoteValue(Object value) {
    return "'" + value.toString().replace("'", "''") + "'";
  }

  public static void main(String[] args) throws Exception {
    String masterIP = "";
    int masterPort = 6000;
    int timeout = 5000;
    int maxClientConnection = 2;
    final CDBNettySupport2 support = new CDBNettySupport2(masterIP, masterPort, timeout, maxClientConnection);
    for (int i = 0; i < 1; i++) {

      TaskExecutor.addTask(new Task() {
        @Override
        public void execute() throws Exception {
          while (true) {
            try {
              String tableName = "device_statushis";
              List<Condition> whereList = new ArrayList<Condition>();
              whereList.add(new Condition("device_id", "" + 26959));
              CDBResultCallback callback = support.selectOne(tableName, null, whereList, null);
              CDBSqlResult result = callback.get(5000);
              System.out.println(result == null ? null : result.getRowCount());
              Thread.sleep(2100);
            } catch (Exception e) {
            }
          }
        }
      });
    }

  }

  public Map<String, CDBNettyClient> getClients() {
    return _clients;
  }

  public static String getStatus() {
    StringBuffer sBuffer = new StringBuffer();
    for (Map.Entry<String, CDBNettyClient> e : getInstance().getClients().entrySet()) {
      sBuffer.append(e.getValue() + "\n");
    }
    return sBuffer.toString();
  }

}
