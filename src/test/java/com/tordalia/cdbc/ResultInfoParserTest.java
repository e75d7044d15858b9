/*
 * Checks that ResultInfoParser decodes a CDB result message into a CDBSqlResult, and that
 * CDBReflectRowMapper turns a parsed row into a DeviceStatusVehicle. body builds a result body by
 * hand: an error code, a long, the row count, the column count, one typed field per column, then
 * the cookie. message wraps that body in a header. The tests then compare every getter with the
 * values written and check that bad input raises CDBDataException.
 */
package com.tordalia.cdbc;

import static org.junit.Assert.*;

import com.tordalia.cdbc.exceptions.CDBDataException;
import com.tordalia.cdbc.netty.CDBReflectRowMapper;
import com.tordalia.cdbc.netty.DeviceStatusVehicle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;

public class ResultInfoParserTest {

	/**
	 * Column names in field order. They give the column count written in the body and the names
	 * the row mapper matches to bean properties.
	 */
	private static final String[] COLUMNS = { "safetybelt_status", "vehicle_speed", "distance_total", "carry_weight",
			"storage_battery_voltage", "fuel_pressure", "device_id", "sample_time", "obj_id", "trouble_code" };

	/** the body of a result: one row with a field of each type, the last one NULL */
	private static byte[] body(short errorCode) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(errorCode);
		out.writeLong(0);
		out.writeInt(1);
		out.writeShort(COLUMNS.length);
		out.writeByte(CDBResultRow.TYPE_INT8);
		out.writeByte(7);
		out.writeByte(CDBResultRow.TYPE_INT16);
		out.writeShort(-300);
		out.writeByte(CDBResultRow.TYPE_INT32);
		out.writeInt(123456);
		out.writeByte(CDBResultRow.TYPE_INT64);
		out.writeLong(9876543210L);
		out.writeByte(CDBResultRow.TYPE_FLOAT);
		out.writeFloat(12.5f);
		out.writeByte(CDBResultRow.TYPE_DOUBLE);
		out.writeDouble(3.25);
		for (String s : new String[] { "car-1", "2026-12-10 15:32:30" }) {
			out.writeByte(CDBResultRow.TYPE_STRING);
			// The length counts the trailing '\0', so "car-1" is written as 6 and the timestamp
			// text as 20.
			out.writeInt(s.length() + 1);
			out.writeBytes(s);
			out.writeByte(0);
		}
		out.writeByte(CDBResultRow.TYPE_BINARY);
		out.writeInt(4);
		out.write(new byte[] { 1, 2, (byte) 0xff, 0 });
		// A type byte with its high bit set marks a NULL field, which carries no value bytes.
		out.writeByte(CDBResultRow.TYPE_STRING | 0x80);
		// Cookie length: "1234\0" is 5 bytes.
		out.writeShort(5);
		out.writeBytes("1234\0");
		return bytes.toByteArray();
	}

	private static byte[] message(short errorCode) throws IOException {
		byte[] body = body(errorCode);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The header is one byte, the command type, a reserved int and the body length, the same
		// layout the stub node reads and writes.
		out.writeByte(1);
		out.writeShort(CDBCommand.CDB_CMD_SQLRESULT);
		out.writeInt(0);
		out.writeInt(body.length);
		out.write(body);
		return bytes.toByteArray();
	}

	@Test
	public void parseResultReadsEachTypeAndNull() throws Exception {
		CDBSqlResult r = ResultInfoParser.parseResult(message((short) 0));
		assertEquals(1, r.getRowCount());
		assertEquals(COLUMNS.length, r.getColCount().intValue());
		assertEquals(Byte.valueOf((byte) 7), r.getByte(0, 0));
		assertEquals(Short.valueOf((short) -300), r.getShort(0, 1));
		assertEquals(Integer.valueOf(123456), r.getInteger(0, 2));
		assertEquals(Long.valueOf(9876543210L), r.getLong(0, 3));
		assertEquals(12.5f, r.getFloat(0, 4), 0);
		assertEquals(3.25, r.getDouble(0, 5), 0);
		assertEquals("car-1", r.getString(0, 6));
		assertEquals(Timestamp.valueOf("2026-12-10 15:32:30"), r.getTimestamp(0, 7));
		// Four binary bytes were written, but the test expects three: the trailing byte is
		// dropped, like a string's '\0'.
		assertArrayEquals(new byte[] { 1, 2, (byte) 0xff }, (byte[]) r.getObject(0, 8));
		assertFalse(r.isNull(0, 8));
		assertTrue(r.isNull(0, 9));
		assertNull(r.getString(0, 9));
		// Row 1 does not exist, and isNull is expected to report it as null rather than throw.
		assertTrue(r.isNull(1, 0));
		assertEquals("1234\0", r.getMsgCookie().getCookieData());
		assertEquals(CDBCommand.CDB_CMD_SQLRESULT, r.getHead().getType());
	}

	@Test
	public void emptyFieldsAreReadAsEmpty() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(0);
		out.writeLong(0);
		out.writeInt(1);
		out.writeShort(2);
		out.writeByte(CDBResultRow.TYPE_STRING);
		// A zero length has no '\0' after it, and the string is still expected to read as "".
		out.writeInt(0);
		out.writeByte(CDBResultRow.TYPE_BINARY);
		out.writeInt(0);
		// Cookie of length 0.
		out.writeShort(0);
		CDBSqlResult r = new CDBSqlResult();
		ResultInfoParser.parseBody(r, bytes.toByteArray());
		assertEquals("", r.getString(0, 0));
		assertArrayEquals(new byte[0], (byte[]) r.getObject(0, 1));
	}

	@Test
	public void rowMapperFillsDeviceStatusVehicle() throws Exception {
		CDBSqlResult r = ResultInfoParser.parseResult(message((short) 0));
		// Fields are matched to properties by the column list. The INT8 and FLOAT values are
		// expected to widen into the Short and double properties.
		DeviceStatusVehicle v = new CDBReflectRowMapper<DeviceStatusVehicle>(DeviceStatusVehicle.class).mapRow(r, 0, Arrays.asList(COLUMNS));
		assertEquals(Short.valueOf((short) 7), v.getSafetybeltStatus());
		assertEquals(Short.valueOf((short) -300), v.getVehicleSpeed());
		assertEquals(Integer.valueOf(123456), v.getDistanceTotal());
		assertEquals(Long.valueOf(9876543210L), v.getCarryWeight());
		assertEquals(12.5, v.getStorageBatteryVoltage(), 0);
		assertEquals(3.25, v.getFuelPressure(), 0);
		assertEquals("car-1", v.getDeviceId());
		assertEquals(Timestamp.valueOf("2026-12-10 15:32:30"), v.getSampleTime());
		// The NULL trouble_code field maps to a null property.
		assertNull(v.getTroubleCode());
	}

	@Test
	public void unknownErrorCodeAndTruncatedBodyAreRefused() throws Exception {
		try {
			// 77 is not a known error code, so parsing must fail instead of returning a result.
			ResultInfoParser.parseResult(message((short) 77));
			fail("unknown error code accepted");
		} catch (CDBDataException expected) {
		}
		byte[] body = body((short) 0);
		try {
			// Dropping 25 bytes removes 17 bytes of tail (7 cookie, 1 NULL field, 9 binary field)
			// and 8 of the timestamp string's 20 bytes. The string length then runs past the end
			// of the data.
			ResultInfoParser.parseBody(new CDBSqlResult(), Arrays.copyOf(body, body.length - 25));
			fail("truncated body accepted");
		} catch (CDBDataException expected) {
		}
	}
}
