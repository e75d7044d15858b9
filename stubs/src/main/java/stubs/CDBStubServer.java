/*
 * Stand-in for a CDB master and a CDB data node, which cannot be had here; for tests and tries only.
 * The master (UDP) names this stand-in's node, on 127.0.0.1, for every table. The node (TCP, a thread
 * per connection) runs each SQL statement on an in-memory H2 database in MySQL mode, set up from
 * schema.sql, and answers with the rows in CDB's wire format, in pages of 64.
 */
package stubs;

import com.tordalia.cdbc.CDBCommand;
import com.tordalia.cdbc.CDBResultRow;
import com.tordalia.cdbc.exceptions.CDBServerException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.h2.api.ErrorCode;

public class CDBStubServer {

	private static final Logger LOG = Logger.getLogger(CDBStubServer.class);
	private static final int PAGE_SIZE = 64;
	private static final Pattern PAGE = Pattern.compile("\\s+PAGE\\s+(\\d+)\\s*$");
	private static final Pattern INSERT = Pattern.compile("^\\s*INSERT\\s+(?!INTO\\s)", Pattern.CASE_INSENSITIVE);
	private static final AtomicInteger DATABASES = new AtomicInteger();

	private final Connection db;
	private final DatagramSocket master;
	private final ServerSocket node;

	public static void main(String[] args) throws Exception {
		int masterPort = args.length > 0 ? Integer.parseInt(args[0]) : 6000;
		int nodePort = args.length > 1 ? Integer.parseInt(args[1]) : 5100;
		start(masterPort, nodePort);
		System.out.println("CDB stand-in: master on udp 127.0.0.1:" + masterPort + ", node on tcp 127.0.0.1:" + nodePort + ", until stopped");
		Thread.currentThread().join();
	}

	/** Starts the master and the node on loopback, each on a daemon thread of its own. */
	public static CDBStubServer start(int masterPort, int nodePort) throws Exception {
		CDBStubServer server = new CDBStubServer(masterPort, nodePort);
		daemon(server::serveMaster);
		daemon(server::serveNode);
		return server;
	}

	private CDBStubServer(int masterPort, int nodePort) throws Exception {
		db = DriverManager.getConnection("jdbc:h2:mem:cdb" + DATABASES.incrementAndGet() + ";MODE=MySQL;DB_CLOSE_DELAY=-1");
		try (Statement st = db.createStatement()) {
			st.execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
		}
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		master = new DatagramSocket(masterPort, loopback);
		node = new ServerSocket(nodePort, 50, loopback);
	}

	private static void daemon(Runnable run) {
		Thread thread = new Thread(run);
		thread.setDaemon(true);
		thread.start();
	}

	/** CDBM_CMD_GET_CDBNODE: length byte, table name with its '\0', 4 reserved bytes, last ip */
	private void serveMaster() {
		byte[] buffer = new byte[256];
		while (true) {
			try {
				DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				master.receive(request);
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(request.getData(), 0, request.getLength()));
				in.readByte();
				short type = in.readShort();
				in.skipBytes(8);
				if (type != CDBCommand.CDBM_CMD_GET_CDBNODE)
					continue;
				byte[] table = new byte[in.readUnsignedByte()];
				in.readFully(table);
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(body);
				out.writeByte(table.length);
				out.write(table);
				out.write(node.getInetAddress().getAddress());
				out.writeShort(node.getLocalPort());
				byte[] answer = message(CDBCommand.CDBM_CMD_CDBNODE_INFO, body.toByteArray());
				master.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
			} catch (IOException e) {
				LOG.error("master request failed", e);
			}
		}
	}

	private void serveNode() {
		while (true) {
			try {
				final Socket socket = node.accept();
				daemon(() -> serveConnection(socket));
			} catch (IOException e) {
				LOG.error("accept failed", e);
				return;
			}
		}
	}

	/** reads the messages of one connection; a heartbeat gets no answer */
	private void serveConnection(Socket socket) {
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			OutputStream out = s.getOutputStream();
			while (true) {
				in.readByte();
				short type = in.readShort();
				in.readInt();
				byte[] body = new byte[in.readInt()];
				in.readFully(body);
				if (type == CDBCommand.CDB_CMD_EXECSQL)
					out.write(message(CDBCommand.CDB_CMD_SQLRESULT, execute(body)));
			}
		} catch (EOFException e) {
			// the client closed the connection
		} catch (IOException e) {
			LOG.error("node connection failed", e);
		}
	}

	private static byte[] message(short type, byte[] body) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeShort(type);
		out.writeInt(0);
		out.writeInt(body.length);
		out.write(body);
		return bytes.toByteArray();
	}

	/** CDB_CMD_EXECSQL: scope, sync flag, sql length, sql, cookie length, cookie; answers the body of a CDB_CMD_SQLRESULT */
	private byte[] execute(byte[] request) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(request));
		in.skipBytes(2);
		byte[] sql = new byte[in.readInt()];
		in.readFully(sql);
		byte[] cookie = new byte[in.readShort()];
		in.readFully(cookie);

		String statement = new String(sql).replace("\u0000", "").replace('\f', ' ');
		Matcher page = PAGE.matcher(statement);
		int pageId = page.find() ? Integer.parseInt(page.group(1)) : 0;
		statement = INSERT.matcher(page.replaceFirst("")).replaceFirst("INSERT INTO ");

		ByteArrayOutputStream rows = new ByteArrayOutputStream();
		DataOutputStream fields = new DataOutputStream(rows);
		short errorCode = CDBServerException.CDB_SUCCESS;
		long nextPage = 0;
		int rowCount = 0;
		int colCount = 0;
		synchronized (db) {
			try (Statement st = db.createStatement()) {
				if (st.execute(statement)) {
					ResultSet rs = st.getResultSet();
					ResultSetMetaData meta = rs.getMetaData();
					colCount = meta.getColumnCount();
					for (int skipped = 0; skipped < pageId * PAGE_SIZE && rs.next(); skipped++)
						;
					for (; rowCount < PAGE_SIZE && rs.next(); rowCount++) {
						for (int col = 1; col <= colCount; col++)
							writeField(fields, rs, col, meta.getColumnType(col));
					}
					nextPage = rs.next() ? pageId + 1 : 0;
				} else if (st.getUpdateCount() > 0) {
					rowCount = colCount = 1;
					fields.writeByte(CDBResultRow.TYPE_INT32);
					fields.writeInt(st.getUpdateCount());
				}
			} catch (SQLException e) {
				LOG.info("sql failed: " + statement + ": " + e.getMessage());
				errorCode = errorCode(e);
				rowCount = colCount = 0;
				rows.reset();
			}
		}

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		out.writeShort(errorCode);
		out.writeLong(nextPage);
		out.writeInt(rowCount);
		out.writeShort(colCount);
		rows.writeTo(out);
		out.writeShort(cookie.length);
		out.write(cookie);
		return body.toByteArray();
	}

	/** a type byte, with its high bit set for NULL; then a fixed-size value, or a length, the bytes and a '\0' */
	private static void writeField(DataOutputStream out, ResultSet rs, int col, int sqlType) throws SQLException, IOException {
		byte type = wireType(sqlType);
		Object value = rs.getObject(col);
		if (value == null) {
			out.writeByte(type | 0x80);
			return;
		}
		out.writeByte(type);
		byte[] bytes;
		switch (type) {
		case CDBResultRow.TYPE_INT8:
			out.writeByte(((Number) value).intValue());
			return;
		case CDBResultRow.TYPE_INT16:
			out.writeShort(((Number) value).intValue());
			return;
		case CDBResultRow.TYPE_INT32:
			out.writeInt(((Number) value).intValue());
			return;
		case CDBResultRow.TYPE_INT64:
			out.writeLong(((Number) value).longValue());
			return;
		case CDBResultRow.TYPE_FLOAT:
			out.writeFloat(((Number) value).floatValue());
			return;
		case CDBResultRow.TYPE_DOUBLE:
			out.writeDouble(((Number) value).doubleValue());
			return;
		case CDBResultRow.TYPE_BINARY:
			bytes = rs.getBytes(col);
			break;
		default:
			String text = sqlType == Types.TIMESTAMP ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(rs.getTimestamp(col)) : rs.getString(col);
			bytes = text.getBytes(StandardCharsets.UTF_8);
		}
		out.writeInt(bytes.length + 1);
		out.write(bytes);
		out.writeByte(0);
	}

	private static byte wireType(int sqlType) {
		switch (sqlType) {
		case Types.TINYINT:
			return CDBResultRow.TYPE_INT8;
		case Types.SMALLINT:
			return CDBResultRow.TYPE_INT16;
		case Types.INTEGER:
			return CDBResultRow.TYPE_INT32;
		case Types.BIGINT:
			return CDBResultRow.TYPE_INT64;
		case Types.REAL:
			return CDBResultRow.TYPE_FLOAT;
		case Types.DOUBLE:
			return CDBResultRow.TYPE_DOUBLE;
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			return CDBResultRow.TYPE_BINARY;
		default:
			return CDBResultRow.TYPE_STRING;
		}
	}

	private static short errorCode(SQLException e) {
		switch (e.getErrorCode()) {
		case ErrorCode.SYNTAX_ERROR_1:
		case ErrorCode.SYNTAX_ERROR_2:
			return CDBServerException.CDB_EC_SYNTAX;
		case ErrorCode.DUPLICATE_KEY_1:
			return CDBServerException.CDB_EC_REXIST;
		default:
			return CDBServerException.CDB_EC_DBMS;
		}
	}
}
