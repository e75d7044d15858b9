package com.tordalia.cdbc.netty;

import com.tordalia.cdbc.CDBCommand;
import com.tordalia.cdbc.CDBMsgCookie;
import com.tordalia.cdbc.CDBNodeInfo;
import com.tordalia.cdbc.CDBRequestMsg;
import com.tordalia.cdbc.CDBResultRow;
import com.tordalia.cdbc.CDBSqlResult;
import com.tordalia.cdbc.MsgHead;
import com.tordalia.cdbc.ResultInfoParser;
import com.tordalia.cdbc.exceptions.CDBDataException;
import com.tordalia.cdbc.master.CDBMasterManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class CDBOriClient {

	private static short HEAD_LENGTH = 11;
	private static short CDB_CMD_HEARTBEAT = 1;

	private volatile Socket s;	
	private String host;
	private int port;
	private String cdbmasterIp;
	private int cdbmasterPort;
	private int timeout;
	private static String tableName = "device";
	private OutputStream sender = null;
	private InputStream receiver = null;
	private long lastMsgTime;
	private static Logger logger = Logger.getLogger(CDBOriClient.class);

	/**
	 * @return the lastMsgTime
	 */
	public long getLastMsgTime() {
		return lastMsgTime;
	}

	public CDBOriClient(String _host, int _port, String _masterhost,
			int _masterport, int _timeout) {
		host = _host;
		port = _port;
		timeout = _timeout;
		cdbmasterIp = _masterhost;
		cdbmasterPort = _masterport;
		lastMsgTime = System.currentTimeMillis();
	}

	public void ConnectToCdb() throws IOException {
		s = new Socket();
		s.connect(new InetSocketAddress(host, port), timeout);
		receiver = s.getInputStream();
		sender = s.getOutputStream();
	}

	public void ReconnectToCdb() {
		try {
			s.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		do {
			try {
				CDBMasterManager masterManager = new CDBMasterManager(
						cdbmasterIp, cdbmasterPort, timeout);
				CDBNodeInfo nodeInfo = masterManager.getNodeInfo(tableName,
						null);
				if (nodeInfo == null) {
					logger.error("cannot get nodeinfo for table:" + tableName
							+ " at master:" + cdbmasterIp + ":" + cdbmasterPort);

					Thread.sleep(5000);

				} else {
					
					host = nodeInfo.getCDBServAddr();
					port = nodeInfo.getCDBServPort() & 0xFFFF;
					s = new Socket();
					s.connect(new InetSocketAddress(host, port), timeout);
					receiver = s.getInputStream();
					sender = s.getOutputStream();

				}
			} catch (IOException | InterruptedException e) {
				logger.error(e.getMessage(), e.fillInStackTrace());
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		} while (s.isClosed() || !s.isConnected());

	}

	public void Close() {
		try {
			s.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void sendHB() {
		logger.debug("send heart beat to cdb, s = " + s);
		byte[] reqBytes = new byte[HEAD_LENGTH];
		int idx = 0;
		// version
		reqBytes[idx++] = 1;

		// type
		idx += WriteShortToBytes(reqBytes, idx, CDB_CMD_HEARTBEAT);

		// mapped group key
		idx += WriteIntToBytes(reqBytes, idx, 0);

		// body length
		idx += WriteIntToBytes(reqBytes, idx, 0);

		try {
			SendRequest(reqBytes);
			lastMsgTime = System.currentTimeMillis();
		} catch (IOException e) {
			logger.error(e.getMessage(), e.fillInStackTrace());
			ReconnectToCdb();
			sendHB();

		}

	}

	private synchronized void SendRequest(byte[] req) throws IOException {
		 
		sender.write(req);
		
	}

	public CDBSqlResult execute(CDBRequestMsg request) {
		
		if (null == request)
			return null;

		try {
			SendRequest(EncodeRequest(request));
			lastMsgTime = System.currentTimeMillis();
			byte[] headbytes = new byte[HEAD_LENGTH];
			int len = 0;
			int rcvlen = 0;
			do {
				len = receiver.read(headbytes, rcvlen, HEAD_LENGTH - rcvlen);
				if (len < 0) {
					s.close();					
					return null;
				} else {
					rcvlen += len;
				}
			} while (rcvlen < HEAD_LENGTH);

			MsgHead head = new MsgHead();
			head.setVersion(headbytes[0]);
			head.setType(DecodeShort(headbytes, 1));
			head.setMappedGroupKey(DecodeInt(headbytes, 3));
			int bodyLength = DecodeInt(headbytes, 7);
			head.setBodyLength(bodyLength);
			byte[] bodyBytes = new byte[bodyLength];
			rcvlen = 0;
			
			do {
				len = receiver.read(bodyBytes, rcvlen,bodyLength - rcvlen);
				if (len < 0) {
					
					s.close();				
					return null;
				} else {
					rcvlen += len;
				}
			} while (rcvlen < bodyLength);
  
			CDBSqlResult r = new CDBSqlResult();
			r.setHead(head);
			
			try {
				ResultInfoParser.parseBody(r, bodyBytes);
				String sql = request.getSql();
				if (r.getErrorCode() != 0) {
					logger.error("error sql:" + sql);
				}
			} catch (CDBDataException e) {
				logger.error("decode:" + r.getErrorMsg(), e);
				throw e;
			}
			return r;
		} catch (IOException e) {
			logger.error("client connect cdb error, need reconnect to it", e);
			ReconnectToCdb();

			return execute(request);

		}
	}

	private short DecodeShort(byte[] msg, int begin) {
		return (short) (((msg[begin] & 0xFF) << 8) | (msg[begin + 1] & 0xFF));
	}

	private int DecodeInt(byte[] msg, int begin) {
		return ((msg[begin] & 0xFF) << 24) | ((msg[begin + 1] & 0xFF) << 16)
				| ((msg[begin + 2] & 0xFF) << 8) | ((msg[begin + 3] & 0xFF));
	}

	private byte[] EncodeRequest(CDBRequestMsg request) {
		int length = HEAD_LENGTH + 6 + request.getSqlStmtLength() + 2
				+ request.getMsgCookie().getLength();
		byte[] reqBytes = new byte[length];
		int idx = 0;

		// version
		reqBytes[idx++] = request.getHead().getVersion();

		// type
		idx += WriteShortToBytes(reqBytes, idx, request.getHead().getType());

		// mapped group key
		idx += WriteIntToBytes(reqBytes, idx, request.getHead()
				.getMappedGroupKey());

		// body length
		idx += WriteIntToBytes(reqBytes, idx, request.getHead().getBodyLength());

		// scope
		reqBytes[idx++] = request.getScope();

		// sync flag
		reqBytes[idx++] = request.getSyncFlag();

		// sql statement length
		idx += WriteIntToBytes(reqBytes, idx, request.getSqlStmtLength());

		// sql string
		idx += WriteStringToBytes(reqBytes, idx, request.getSql());

		// msg cookie length
		idx += WriteShortToBytes(reqBytes, idx,
				request.getMsgCookie().getLength());

		// cookie data
		idx += WriteStringToBytes(reqBytes, idx,
				request.getMsgCookie().getCookieData());

		return reqBytes;
	}

	private int WriteShortToBytes(byte[] reqBytes, int idx, short num) {
		reqBytes[idx] = (byte) ((num >> 8) & 0xFF);
		reqBytes[idx + 1] = (byte) (num & 0xFF);
		return 2;
	}

	private int WriteIntToBytes(byte[] reqBytes, int idx, int num) {
		reqBytes[idx] = (byte) ((num >> 24) & 0xFF);
		reqBytes[idx + 1] = (byte) ((num >> 16) & 0xFF);
		reqBytes[idx + 2] = (byte) ((num >> 8) & 0xFF);
		reqBytes[idx + 3] = (byte) (num & 0xFF);
		return 4;
	}

	private int WriteStringToBytes(byte[] reqBytes, int idx, String string) {
		int length = string.getBytes().length;
		System.arraycopy(string.getBytes(), 0, reqBytes, idx, length);
		return length;
	}

	public String getValue() {
		 return s.toString();
	 }

	public static void main(String[] args) {
		CDBOriClient client = new CDBOriClient("", 5100, "",6000,10000);
		try {
			client.ConnectToCdb();

			int mappedGroupKey = 0;
			byte scope = 1;
			byte syncFlag = 0;
			String cookieId = UUID.randomUUID().toString()
					.replace("-", "");
			CDBRequestMsg requestMsg = new CDBRequestMsg();
			MsgHead head = new MsgHead(CDBCommand.CDB_CMD_EXECSQL, mappedGroupKey, -1);
			CDBMsgCookie cdbMsgCookie = new CDBMsgCookie(
					(short) (cookieId.getBytes().length + 1), cookieId + "\u0000");
			requestMsg.setHead(head);
			requestMsg.setMsgCookie(cdbMsgCookie);
			requestMsg.setScope(scope);
			requestMsg.setSyncFlag(syncFlag);
			long deviceId = 1113010000001l;
			String sql="SELECT * FROM device WHERE device_id='" + deviceId + "'\u0000";
			requestMsg.setSql(sql);

			short bodyLength = (short) (8 + requestMsg.getSqlStmtLength() + cdbMsgCookie
					.getLength());
			head.setBodyLength(bodyLength);

			CDBSqlResult result = null;
			long begin = System.nanoTime();
			for (int i = 0; i < 1; i++) {
				requestMsg.setSql(sql);
				result = client.execute(requestMsg);
			}

			System.out.println("cost " + (System.nanoTime() - begin));
			List<List<CDBResultRow>> results = result.getResults();
			System.out.println(results.size());
			for (List<CDBResultRow> lst : results) {
				System.out.println(lst.get(0));
			}
			client.Close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
