package com.tordalia.cdbc.netty;

import static org.junit.Assert.*;

import com.tordalia.cdbc.CDBCommand;
import com.tordalia.cdbc.CDBMsgCookie;
import com.tordalia.cdbc.CDBNodeInfo;
import com.tordalia.cdbc.CDBRequestMsg;
import com.tordalia.cdbc.CDBSqlResult;
import com.tordalia.cdbc.Condition;
import com.tordalia.cdbc.MsgHead;
import com.tordalia.cdbc.exceptions.CDBServerException;
import com.tordalia.cdbc.master.CDBMasterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.CDBStubServer;

/** the synchronous client against the CDB stand-in */
public class CDBNettySupportTest {

	private static final int MASTER_PORT = 16000;
	private static final int NODE_PORT = 16100;
	private static CDBNettySupport support;

	@BeforeClass
	public static void start() throws Exception {
		CDBStubServer.start(MASTER_PORT, NODE_PORT);
		support = CDBNettySupport.init("127.0.0.1", MASTER_PORT, 5000, 2);
	}

	@Test(timeout = 20000)
	public void masterNamesTheNodeOfATable() throws Exception {
		CDBMasterManager master = new CDBMasterManager("127.0.0.1", MASTER_PORT, 5000);
		CDBNodeInfo info = master.getNodeInfo("device_status", null);
		assertEquals("device_status", info.getTableName());
		assertEquals("127.0.0.1", info.getCDBServAddr());
		assertEquals(NODE_PORT, info.getCDBServPort().intValue());
		assertEquals("vehicle", master.getNodeInfo("vehicle", null).getTableName());
	}

	@Test
	public void insertSelectUpdateCountAndDelete() throws Exception {
		List<Condition> where = Arrays.asList(new Condition("device_id", "s-1"));
		List<Condition> row = Arrays.asList(new Condition("device_id", "s-1"), new Condition("trouble_code", "it's P0300"), new Condition("vehicle_speed", 80), new Condition("gate_no", null));
		assertEquals(1, support.insert("device_status", row, null).get().getInteger(0, 0).intValue());
		CDBSqlResult one = support.selectOne("device_status", Arrays.asList("trouble_code", "vehicle_speed"), where, null).get();
		assertEquals("it's P0300", one.getString(0, 0));
		assertEquals(80, one.getShort(0, 1).intValue());
		List<Condition> set = Arrays.asList(new Condition("vehicle_speed", 90));
		assertEquals(1, support.update("device_status", set, where, null).get().getRowCount());
		assertEquals(0, support.update("device_status", set, Arrays.asList(new Condition("device_id", "s-2")), null).get().getRowCount());
		assertEquals(90, support.selectOne("device_status", Arrays.asList("vehicle_speed"), where, null).get().getShort(0, 0).intValue());
		assertEquals(1, support.count("device_status", where, null).get().getInteger(0, 0).intValue());
		assertEquals(1, support.delete("device_status", where, null).get().getRowCount());
		assertEquals(0, support.count("device_status", where, null).get().getInteger(0, 0).intValue());
	}

	@Test(timeout = 10000)
	public void refusedRequestsGiveTheirClientBack() throws Exception {
		for (int i = 0; i < 3; i++) {
			try {
				support.insert("vehicle", Collections.<Condition> emptyList(), null);
				fail("an insert without values accepted");
			} catch (RuntimeException expected) {
			}
		}
	}

	@Test
	public void selectPageFollowsThePageIdsToTheEnd() throws Exception {
		for (int i = 0; i < 150; i++)
			support.insert("vehicle", Arrays.asList(new Condition("gid", "g-" + i)), null);
		int page = 0, pages = 0, rows = 0;
		do {
			CDBSqlResult result = support.selectPage("vehicle", null, null, page, null).get();
			rows += result.getRowCount();
			page = result.getPageId();
			pages++;
		} while (page > 0);
		assertEquals(150, rows);
		assertEquals(3, pages);
	}

	/** rows of device_statushis, as a program maps them */
	public static class DeviceStatusHisDao extends CDBBaseDao<DeviceStatusVehicle> {
		@Override
		protected void initColumns() {
			tableName = "device_statushis";
			columns.addAll(Arrays.asList("device_id", "sample_time", "vehicle_speed", "pos_longitude"));
		}
	}

	@Test
	public void daoMapsEveryRowOfSelectAll() {
		DeviceStatusHisDao dao = new DeviceStatusHisDao();
		for (int i = 0; i < 70; i++) {
			List<Condition> row = new ArrayList<Condition>();
			row.add(new Condition("device_id", "h-1"));
			row.add(new Condition("sample_time", String.format("2026-12-10 10:%02d:%02d", i / 60, i % 60)));
			row.add(new Condition("vehicle_speed", i));
			row.add(new Condition("pos_longitude", 116.5));
			assertTrue(dao.insert(row));
		}
		List<DeviceStatusVehicle> all = dao.selectAll(Arrays.asList(new Condition("device_id", "h-1")));
		assertEquals(70, all.size());
		for (int i = 0; i < 70; i++) {
			assertEquals("h-1", all.get(i).getDeviceId());
			assertEquals(i, all.get(i).getVehicleSpeed().intValue());
			assertEquals(116.5, all.get(i).getPosLongitude(), 0);
		}
		assertEquals(java.sql.Timestamp.valueOf("2026-12-10 10:01:09"), all.get(69).getSampleTime());
		assertNull(dao.selectList(null, 100));
	}

	@Test
	public void insertOfAnExistingKeyIsRefused() throws Exception {
		List<Condition> row = Arrays.asList(new Condition("device_id", "d-1"));
		assertEquals(CDBServerException.CDB_SUCCESS, support.insert("device", row, null).get().getErrorCode());
		assertEquals(CDBServerException.CDB_EC_REXIST, support.insert("device", row, null).get().getErrorCode());
	}

	@Test
	public void oriClientExecutesARequest() throws Exception {
		CDBOriClient client = new CDBOriClient("127.0.0.1", NODE_PORT, "127.0.0.1", MASTER_PORT, 5000);
		client.ConnectToCdb();
		CDBRequestMsg request = new CDBRequestMsg();
		request.setHead(new MsgHead(CDBCommand.CDB_CMD_EXECSQL, 0, -1));
		request.setMsgCookie(new CDBMsgCookie((short) 5, "1234\u0000"));
		request.setScope((byte) 1);
		request.setSql("SELECT COUNT(*) FROM \f device WHERE device_id='none' \f \u0000");
		request.getHead().setBodyLength(8 + request.getSqlStmtLength() + 5);
		CDBSqlResult result = client.execute(request);
		client.Close();
		assertEquals(0, result.getInteger(0, 0).intValue());
		assertEquals("1234\u0000", result.getMsgCookie().getCookieData());
	}
}
