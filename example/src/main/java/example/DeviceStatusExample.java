/*
 * Drives a CDB master through one round trip per device id given on the command line: insert a
 * row, read it, set its speed to 80, read it again. After the loop it counts and lists every row
 * through the DAO, then reads the first id and counts rows through the asynchronous client.
 * Finally it deletes each id and counts again. CDBNettySupport.init is called before the DAO is
 * built or used, and the asynchronous client is set up separately with the same host and port.
 */
package example;

import com.tordalia.cdbc.CDBSqlResult;
import com.tordalia.cdbc.Condition;
import com.tordalia.cdbc.netty.CDBBaseDao;
import com.tordalia.cdbc.netty.CDBNettySupport;
import com.tordalia.cdbc.netty.CDBNettySupport2;
import com.tordalia.cdbc.netty.DeviceStatusVehicle;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

/**
 * Rows of device_status, written, read, updated, counted, listed and deleted through the
 * synchronous client and its DAO, and read through the asynchronous client.
 * Arguments: the CDB master's host and port, then one or more device ids.
 */
public class DeviceStatusExample {

	/**
	 * Names the table and the six columns that CDBBaseDao works with for DeviceStatusVehicle rows.
	 */
	public static class DeviceStatusDao extends CDBBaseDao<DeviceStatusVehicle> {
		@Override
		protected void initColumns() {
			tableName = "device_status";
			columns.addAll(Arrays.asList("device_id", "gate_no", "vehicle_speed", "carry_weight", "fuel_pressure", "sample_time"));
		}
	}

	public static void main(String[] args) throws Exception {
		// Host, port and at least one id are required, so fewer than three arguments print the
		// usage and return before any connection is made.
		if (args.length < 3) {
			System.out.println("usage: DeviceStatusExample <master host> <master port> <device id>...");
			return;
		}
		String host = args[0];
		// A port that is not a number makes parseInt throw NumberFormatException.
		int port = Integer.parseInt(args[1]);
		// A view of the arguments from index 2 on, so "h 9000 a b" gives the ids [a, b].
		List<String> ids = Arrays.asList(args).subList(2, args.length);

		CDBNettySupport.init(host, port, 5000, 2);
		DeviceStatusDao dao = new DeviceStatusDao();
		for (String id : ids) {
			// Each Condition tests with "=", so this matches only rows whose device_id equals the
			// id.
			List<Condition> where = Arrays.asList(new Condition("device_id", id));
			// The values are an Integer, a Long, a Double and a Timestamp of the current time.
			System.out.println("insert " + id + ": " + dao.insert(Arrays.asList(new Condition("device_id", id), new Condition("gate_no", "gate-7"),
					new Condition("vehicle_speed", 60), new Condition("carry_weight", 1500L), new Condition("fuel_pressure", 3.5),
					new Condition("sample_time", new Timestamp(System.currentTimeMillis())))));
			print("read " + id, dao.selectOne(where));
			System.out.println("update " + id + " speed to 80: " + dao.update(Arrays.asList(new Condition("vehicle_speed", 80)), where));
			print("read " + id, dao.selectOne(where));
		}
		System.out.println("count: " + dao.count(null));
		System.out.println("selectAll: " + dao.selectAll(null).size() + " rows");

		CDBNettySupport2 async = CDBNettySupport2.init(host, port, 5000, 2);
		CDBSqlResult one = async.selectOne("device_status", Arrays.asList("device_id", "vehicle_speed"),
				Arrays.asList(new Condition("device_id", ids.get(0))), null).get(5000);
		// The row-count check keeps getShort from reading a missing row; (0, 1) is row 0, column
		// 1, which is vehicle_speed in the requested column list.
		System.out.println("async read " + ids.get(0) + ": " + (one.getRowCount() == 0 ? "nothing found" : "speed " + one.getShort(0, 1)));
		// Reads the count from the first column of the first row.
		System.out.println("async count: " + async.count("device_status", null, null).get(5000).getInteger(0, 0));

		for (String id : ids)
			System.out.println("delete " + id + ": " + dao.delete(Arrays.asList(new Condition("device_id", id))));
		System.out.println("count: " + dao.count(null));
		// System.exit stops the JVM even if other non-daemon threads are still running.
		System.exit(0);
	}

	/**
	 * Prints "nothing found" when selectOne returned null.
	 */
	private static void print(String what, DeviceStatusVehicle v) {
		System.out.println(what + ": " + (v == null ? "nothing found" : v.getDeviceId() + " at " + v.getGateNo() + ", speed " + v.getVehicleSpeed()
				+ ", weight " + v.getCarryWeight() + ", fuel pressure " + v.getFuelPressure() + ", sampled " + v.getSampleTime()));
	}
}
