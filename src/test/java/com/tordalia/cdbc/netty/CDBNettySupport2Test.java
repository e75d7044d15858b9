/*
 * Runs CDBNettySupport2 against the in-process CDB stub: inserts, selects, counts and paging
 * through the futures its calls return, a timeout on an unanswered callback, and the CDBWatcher
 * text console. All tests share one stub database started once per class. Row counts therefore
 * assume no other test writes to the same tables.
 */
package com.tordalia.cdbc.netty;

import static org.junit.Assert.*;

import com.tordalia.cdbc.CDBResultCallback;
import com.tordalia.cdbc.CDBResultPageCallback;
import com.tordalia.cdbc.CDBSqlResult;
import com.tordalia.cdbc.Condition;
import com.tordalia.cdbc.exceptions.CDBTimeoutException;
import com.tordalia.cdbc.utils.CDBWatcher;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.CDBStubServer;

/** the asynchronous client and the status CLI against the CDB stand-in */
public class CDBNettySupport2Test {

	/**
	 * Distinct from the other client test's ports, so both stubs can run in one JVM.
	 */
	private static final int MASTER_PORT = 16001;
	/**
	 * Port on which the CDBWatcher console listens.
	 */
	private static final int TELNET_PORT = 16201;
	private static CDBNettySupport2 support;

	@BeforeClass
	public static void start() throws Exception {
		CDBStubServer.start(MASTER_PORT, 16101);
		support = CDBNettySupport2.init("127.0.0.1", MASTER_PORT, 5000, 2);
	}

	@Test
	public void insertSelectOneAndCount() throws Exception {
		// The quote in "o'neil" must survive the trip through SQL and back.
		List<Condition> row = Arrays.asList(new Condition("device_id", "a-1"), new Condition("gid", "o'neil"));
		assertEquals(1, support.insert("device", row, null).get(5000).getInteger(0, 0).intValue());
		CDBSqlResult one = support.selectOne("device", Arrays.asList("gid"), Arrays.asList(new Condition("device_id", "a-1")), null).get(5000);
		assertEquals("o'neil", one.getString(0, 0));
		assertEquals(1, support.count("device", Arrays.asList(new Condition("gid", "o'neil")), null).get(5000).getInteger(0, 0).intValue());
	}

	@Test
	public void selectAllFollowsEveryPage() throws Exception {
		List<CDBResultCallback> inserts = new ArrayList<CDBResultCallback>();
		for (int i = 0; i < 200; i++)
			inserts.add(support.insert("vehicle", Arrays.asList(new Condition("gid", "v-" + i), new Condition("vin", null)), null));
		for (CDBResultCallback insert : inserts)
			insert.get(5000);
		// 200 rows come back from the stub in pages of 64 (64, 64, 64, 8), so selectAll must
		// follow all four pages.
		assertEquals(200, support.selectAll("vehicle", null, null, null).get(5000).getRowCount());
	}

	@Test(expected = RuntimeException.class)
	public void insertWithoutValuesIsRefused() throws Exception {
		support.insert("vehicle", Collections.<Condition> emptyList(), null);
	}

	@Test(expected = CDBTimeoutException.class)
	public void unansweredCallbackTimesOut() throws Exception {
		// The callback is never sent, so get must give up after 100 ms.
		new CDBResultPageCallback("SELECT * FROM vehicle").get(100);
	}

	@Test
	public void watcherAnswersTheStatusAndHelp() throws Exception {
		// Opens the device_status client whose table, host and node port the "cdb" command is
		// expected to list.
		support.count("device_status", null, null).get(5000);
		new CDBWatcher(TELNET_PORT).run();
		Socket socket = null;
		// The console may not be listening yet. Connection refusals are retried every 100 ms and
		// rethrown once i passes 50, about 5 s in.
		for (int i = 0; socket == null; i++) {
			try {
				socket = new Socket("127.0.0.1", TELNET_PORT);
			} catch (java.net.ConnectException e) {
				if (i > 50)
					throw e;
				Thread.sleep(100);
			}
		}
		// A read timeout makes expect fail instead of blocking forever.
		socket.setSoTimeout(5000);
		OutputStream out = socket.getOutputStream();
		InputStream in = socket.getInputStream();
		out.write("cdb\r\n".getBytes());
		expect(in, "CDBNettyClient[table:device_status, host:127.0.0.1, port:16101");
		out.write("status\r\n".getBytes());
		// The help text that "status" is expected to answer with includes the line for the cdb
		// command.
		expect(in, "cdb---list the connection status");
		socket.close();
	}

	private static void expect(InputStream in, String text) throws Exception {
		StringBuilder read = new StringBuilder();
		// Reads one char at a time until the text appears anywhere in what was read, and fails if
		// the stream ends first.
		for (int c; read.indexOf(text) < 0; read.append((char) c))
			if ((c = in.read()) < 0)
				fail(text + " not in " + read);
	}
}
