/*
 * Asks a master node over UDP which server holds a given table, retrying until a reply can be
 * decoded. getNodeInfo repeatedly calls doGetNodeInfo, which encodes the request in
 * sendTableRequest, waits in receive and decodes the reply with the inner parser. The socket, byte
 * stream and data stream are instance state reused across attempts. getNodeInfo closes them when
 * it ends, and doGetNodeInfo reopens the socket if a later call finds it closed.
 */
package com.tordalia.cdbc.master;

import com.tordalia.cdbc.CDBCommand;
import com.tordalia.cdbc.CDBNodeInfo;
import com.tordalia.cdbc.MsgHead;
import com.tordalia.cdbc.exceptions.CDBDataException;
import com.tordalia.cdbc.utils.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class CDBMasterManager {

	/**
	 * Header size: 1 version byte + 2 type bytes + 4 group key bytes + 4 body length bytes = 11.
	 */
	private static final int MSG_HEAD_LENGTH = 11;
	private static final int MAX_RETRY_CONNECT=100;
	private String masterIP;
	private int masterPort;
	private DatagramSocket dataSocket;
	private DatagramPacket dataPacket;

	private ByteArrayOutputStream ostream;
	private DataOutputStream dos;

	/**
	 * Receive timeout in milliseconds, handed to setSoTimeout; the constructor replaces this
	 * default.
	 */
	private int timeout=100000;
	
	
	
	private static final Logger LOG=Logger.getLogger(CDBMasterManager.class.getName());
	
	public CDBMasterManager(String masterIP,int masterPort,int timeout) throws SocketException{
		this.masterIP=masterIP;
		this.masterPort=masterPort;
		ostream=new ByteArrayOutputStream();
		dataSocket=new DatagramSocket();
		this.timeout=timeout;
	}

	/**
	 * Makes up to 100 attempts with a 3 s pause after each failure, so the sleeps alone can reach
	 * about 300 s. An interrupt stops the retries and restores the interrupt flag. If no attempt
	 * produced a result, a RuntimeException is thrown, and the socket and streams are closed
	 * either way.
	 */
	public CDBNodeInfo getNodeInfo(String tableName,String lastIp) {

		CDBNodeInfo nodeInfo=null;
		try {
			for(int i=0;i<MAX_RETRY_CONNECT;i++){
				
				// Cleared each round so that a failed attempt cannot carry over an earlier value.
				nodeInfo=null;
				
				try {
					nodeInfo=doGetNodeInfo(tableName, lastIp);
				} catch (IOException e) {
					LOG.error("getNodeInfo error",e);
				}
				
				if(nodeInfo!=null){
					break;
				}else{
					LOG.warn("--get table [" + tableName + "] lastIp [" + lastIp + "] nodeinfo from master ["
							+ masterIP + ":" + masterPort + " ] failed,try again  after 3s--  " + i);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
			
			if (nodeInfo == null) {
				throw new RuntimeException("can't get cdb node info from master!!!");
			}
		} finally {
			try {
				ostream.close();
				dataSocket.close();
				if(dos!=null)
					dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return nodeInfo;
	}

	private CDBNodeInfo doGetNodeInfo(String tableName,String lastIp) throws IOException, CDBDataException {
		CDBNodeInfo info = null;
		if(dataSocket.isClosed())
			dataSocket=new DatagramSocket();
		
		Integer ip=0;
		if(lastIp!=null&&!lastIp.equals("0")){
			InetAddress addr = InetAddress.getByName(lastIp);
			ip = convertBytes2Int(addr.getAddress());
		}
		
		// The appended NUL byte is counted in the length byte and sent with the name.
		sendTableRequest(tableName+'\0',ip);

		try {
			byte[] buffer = receive();
			MasterInfoParser parser = new MasterInfoParser();
			info = parser.parse(buffer);
		} catch (SocketTimeoutException ste) {
			ste.printStackTrace();
			return null;
		}

		return info;
	}



	private final DatagramPacket sendTableRequest(String tableName,Integer lastIp) throws IOException {

		byte[] tableNameBytes = tableName.getBytes();
		// Body = 1 length byte + name bytes + 4 reserved + 4 last-IP bytes; e.g. "users\0" is 6
		// bytes, giving 6+1+4+4 = 15.
		int bodyLength=tableNameBytes.length+1;//1-name length byte,n-tablename
		bodyLength+=4;//4-reserved
		bodyLength+=4;//4-last_ip
		
		
		MsgHead head = new MsgHead(CDBCommand.CDBM_CMD_GET_CDBNODE, bodyLength);
		
		MasterRequestMsg msg = new MasterRequestMsg(head, (byte) tableNameBytes.length, tableName);

		// Reset discards the bytes of the previous attempt's request before the new one is
		// written.
		ostream.reset();
		dos = new DataOutputStream(ostream);
		dos.writeByte(head.getVersion());
		dos.writeShort(head.getType());
		dos.writeInt(head.getMappedGroupKey());
		dos.writeInt(head.getBodyLength());

		dos.writeByte(msg.getTableNameLength());
		dos.write(msg.getTableName().getBytes());
		//预留的4个字节
		dos.writeInt(0);
		if(lastIp==null){
			lastIp=0;
		}
		dos.writeInt(lastIp);
		
		// The whole datagram is the 11-byte header followed by the body written above.
		dataPacket = new DatagramPacket(ostream.toByteArray(), ostream.toByteArray().length,
				InetAddress.getByName(masterIP), masterPort);
		
		dataSocket.send(dataPacket);

		return dataPacket;
	}

	private final byte[] receive() throws IOException {

		byte[] buffer = new byte[256];

		byte[] bufferTo = new byte[256];

		DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
		// The timeout is set before every receive, so a value from setTimeOut takes effect on the
		// next attempt.
		dataSocket.setSoTimeout(timeout);
		dataSocket.receive(dp);
		// Copies only the received bytes into a fresh zero-filled 256-byte array; a longer
		// datagram has already been cut to 256 bytes.
		System.arraycopy(dp.getData(), 0, bufferTo, 0, dp.getLength());
		return bufferTo;
	}

	class MasterInfoParser {
		/**
		 * Splits the 256-byte buffer into the first 11 bytes for the header and the remaining 245
		 * for the body.
		 */
		CDBNodeInfo parse(byte[] info) throws CDBDataException, UnknownHostException {

			byte[] bufferHead = new byte[MSG_HEAD_LENGTH];
			byte[] bufferBody = new byte[256];

			System.arraycopy(info, 0, bufferHead, 0, MSG_HEAD_LENGTH);
			System.arraycopy(info, MSG_HEAD_LENGTH, bufferBody, 0, info.length - MSG_HEAD_LENGTH);

			MsgHead head = parseHead(bufferHead);
			CDBNodeInfo nodeInfo = parseBody(bufferBody);
			nodeInfo.setHead(head);
			return nodeInfo;
		}

		private MsgHead parseHead(byte[] bytes) throws CDBDataException {

			if (bytes.length != MSG_HEAD_LENGTH) {
				LOG.error("the lenth of   head  bytes is  " + bytes.length + ", 11 expected");
				throw new CDBDataException("the lenth of   head  bytes is  " + bytes.length + ", 11 expected");
			}
			MsgHead head = new MsgHead();

			byte versionByte = bytes[0];
			byte[] typeBytes = Arrays.copyOfRange(bytes, 1, 3);
			byte[] mappedGroupKeyBytes = Arrays.copyOfRange(bytes, 3, 7);
			byte[] bodyLengthBytes = Arrays.copyOfRange(bytes, 7, 11);

			head.setVersion(versionByte);
			head.setType(ByteUtil.getShort(typeBytes, 0));
			head.setMappedGroupKey(ByteUtil.getInt(mappedGroupKeyBytes, 0));
			head.setBodyLength(ByteUtil.getInt(bodyLengthBytes, 0));

			return head;
		}

		private CDBNodeInfo parseBody(byte[] bytes) throws CDBDataException, UnknownHostException {
			CDBNodeInfo nodeInfo = new CDBNodeInfo();

			byte lengthByte = bytes[0];
			// The length byte L counts the name plus its NUL. The name is read from offsets 1 to
			// L-1, the address from L+1 to L+4 and the port from L+5 to L+6. For example, with L=6
			// the name is at 1..5, the NUL at 6, the address at 7..10 and the port at 11..12.
			int tableEndPosition = lengthByte;
			if (tableEndPosition == -1) {
				LOG.error("can't get end position of  table name in CDBMaster response");
				throw new CDBDataException("can't get end position of  table name in CDBMaster response");
			}
			byte[] tableNameBytes = Arrays.copyOfRange(bytes, 1, tableEndPosition);
			byte[] serverAddrBytes = Arrays.copyOfRange(bytes, tableEndPosition + 1, tableEndPosition + 5);
			byte[] serverPortBytes = Arrays.copyOfRange(bytes, tableEndPosition + 5, tableEndPosition + 7);

			nodeInfo.setTableNameLength(lengthByte);
			nodeInfo.setTableName(new String(tableNameBytes));
			nodeInfo.setCDBServAddr(InetAddress.getByAddress(serverAddrBytes).getHostAddress());
			nodeInfo.setCDBServPort(ByteUtil.getShort(serverPortBytes, 0));
			return nodeInfo;
		}

		/**
		 * Returns the index of the first zero byte, or -1 if none is found.
		 */
		private int getZeroPosition(byte[] bytes) {

			int i = -1;
			for (int j = 0; j < bytes.length; j++) {
				if (bytes[j] == 0) {
					i = j;
					break;
				}
			}
			return i;
		}
	}
	
	
	/**
	 * Packs four bytes big-endian, masking each one so that sign extension does not spill into the
	 * higher bits; e.g. {192,168,1,2} becomes 0xC0A80102. A null array, or any length other than
	 * 4, gives 0.
	 */
	public static  int convertBytes2Int(byte[] addr) {

	    int address = 0;
	       if ((addr != null) && (addr.length==4))
	       {
	          address  = addr[3]&0xFF;
	          address |=((addr[2]<<8) & 0xFF00);
	          address |=((addr[1]<<16) & 0xFF0000);
	          address |=((addr[0]<<24) & 0xFF000000);
	       }
	  
	    return address;

	}
	
    /**
     * Only stores the value; it is applied at the next receive.
     */
    public  void setTimeOut(int timeOut) throws SocketException {
        this.timeout=timeOut;
    }
    
    public String getMasterIP() {
		return masterIP;
	}
	public void setMasterIP(String masterIP) {
		this.masterIP = masterIP;
	}
	public int getMasterPort() {
		return masterPort;
	}
	public void setMasterPort(int masterPort) {
		this.masterPort = masterPort;
	}
	public int getTimeOut() {
        return timeout;
    }
	
	

}
