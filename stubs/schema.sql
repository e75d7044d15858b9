-- Tables of the CDB stand-in (stubs.CDBStubServer), in H2's MySQL mode.
CREATE TABLE device (
	device_id VARCHAR(32) PRIMARY KEY,
	gid VARCHAR(32)
);

CREATE TABLE vehicle (
	gid VARCHAR(32) PRIMARY KEY,
	vin VARCHAR(32),
	brand_type VARCHAR(32)
);

CREATE TABLE device_status (
	device_id VARCHAR(32) PRIMARY KEY,
	gate_no VARCHAR(16),
	safetybelt_status TINYINT,
	vehicle_speed SMALLINT,
	distance_total INTEGER,
	carry_weight BIGINT,
	storage_battery_voltage REAL,
	fuel_pressure DOUBLE,
	sample_time TIMESTAMP,
	trouble_code VARCHAR(64)
);

CREATE TABLE device_statushis (
	device_id VARCHAR(32),
	sample_time TIMESTAMP,
	vehicle_speed SMALLINT,
	distance_total INTEGER,
	pos_longitude DOUBLE,
	pos_latitude DOUBLE,
	obj_id VARBINARY(64),
	PRIMARY KEY (device_id, sample_time)
);

-- the rows that the library's own mains look up
INSERT INTO device VALUES ('1113010000001', 'gid-1');
INSERT INTO device_statushis VALUES ('26959', '2026-12-01 08:00:00', 62, 48211, 116.397, 39.909, X'0a0b');
