/*
 * Holds one vehicle status sample as a mutable, serializable bean: device and application
 * identifiers, OBD engine and fuel readings, tire pressures, GPS position, acceleration and tilt
 * angles, tilt baselines, lamp, door and lock switch states, and vehicle profile data. Values
 * enter through one of three constructors or through setters, and leave through getters and a
 * toString that prints most fields. Every instance field is an object reference (wrapper, String
 * or Timestamp), so null marks a value that was never set, and only recordTime gets a value on
 * creation. Apart from that default, no member reads another member's field, so setters may be
 * called in any order.
 */
package com.tordalia.cdbc.netty;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * equals and hashCode are inherited from Object, so two samples with identical readings compare
 * unequal and hash apart; any set or map holding these objects works by identity.
 */
public class DeviceStatusVehicle implements Serializable {
	/**
	 * Fixed stream identifier for Java serialization: adding or removing fields while keeping this
	 * value lets older serialized samples still load, with fields absent from the stream left
	 * null, whereas changing it makes such streams fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 7373870526279705818L;
	/**
	 * Not taken by any constructor; it is filled only through setGateNo and is the first value
	 * printed by toString.
	 */
	private String gateNo;
	private String deviceId;//设备编号  
	private String appId;//应用编号  
	private String objId;//位置信息基本类型实体  
	private Timestamp sampleTime;//采样时间  
	/**
	 * Set when the object is created by any of the three constructors, so it marks creation time
	 * rather than sampleTime. Java deserialization does not run this initializer for a
	 * Serializable class, so a deserialized sample keeps the value read from the stream.
	 */
	private Timestamp recordTime= new Timestamp(System.currentTimeMillis());//系统记录时间
	private String vin;//车架号  
	private String fuelType;//燃料类型  
	private String obdStd;//OBD 标准  
	/**
	 * Short holds only -32768 to 32767; a caller narrowing a larger int with a cast wraps around,
	 * e.g. (short) 40000 becomes 40000 - 65536 = -25536, and nothing here checks the range. The
	 * same holds for engineRpm.
	 */
	private Short vehicleSpeed;//车速  
	private Short engineRpm;//engine转速  
	/**
	 * Like the other numeric readings this is a wrapper type: unboxing it into a primitive while
	 * it is unset throws NullPointerException, so callers must test for null first.
	 */
	private Double fuelPressure;//燃料压力  
	private Integer distanceTotal;//行驶总里程  
	private Integer latestEngineRuntime;//距上次engine运行时间  
	private String troubleCode;//故障码  
	private Integer distanceAfterMil;//距上次故障灯点亮后行驶距离  
	private Integer distanceAfterClearCode;//距上次清除故障码后行驶距离  
	private Short statusAngleSideroll;//侧倾角度 X  
	private Short statusAngleForwardroll;//纵倾角度 Y  
	private Double tirePressureLeftfront;//左前轮胎压力 单位 Kpa，  
	private Double tirePressureLeftrear;//左后轮胎压力 单位 Kpa  
	private Double tirePressureRightfront;//右前轮胎压力  单位 Kpa  
	private Double tirePressureRightrear;//右后轮胎压力 单位 Kpa  
	private Long carryWeight;//承重  
	private Short safetybeltStatus;//乘客安全带状态  
	private Double storageBatteryVoltage;//蓄电池电压  
	private Double engineCoolliquidTemp;//Engine冷却液温度  
	private Double engineInletportTemp;//Engine进气口温度  
	private Double outsideAirTemp;//车外空气温度  
	private Double airThrottlePosition;//空气流通位置  
	private Double oxysensorOutputVoltage;//氧气传感器电压
	/**
	 * Kept as a String although its neighbouring readings are numbers, so arithmetic on it needs
	 * parsing by the caller, and text that is not a number is stored without complaint.
	 */
	private String calcuLoad;//计算负荷值
	
	private Timestamp posTime;//位置信息的采样时间  
	private Integer posPrecision;//GPS 定位的精度
	private Double posLongitude;//位置信息的采样点经度  
	private Double posLatitude;//位置信息的采样点纬度  
	private Integer posAltitude;//采样点海拔高度 米
	private Integer posSpeed;//GPS 采集速度
	private Integer posDirection;//行车方向 角度  
	
	/**
	 * The three acceleration components are Double while the angle fields below are Integer; the
	 * class never converts between them.
	 */
	private Double accForward;//车辆加速度 x
	private Double accSide;//车辆加速度 y
	private Double accVertical;//车辆加速度 z
	
	/**
	 * A second set of tilt values, typed Integer, alongside the Short statusAngleSideroll and
	 * statusAngleForwardroll above; the full constructor fills both sets and nothing here keeps
	 * them consistent.
	 */
	private Integer statusAngleForward;//侧倾角度 X
	private Integer statusAngleSide;//纵倾角度 Y
	private Integer statusAngleVertical;//车辆垂直方向加速度值 Z

	private String gid;   //车子的GID
    
	/**
	 * The baseline fields are plain values with no link in this class to the current angle fields;
	 * any comparison between baseline and current tilt is left to callers.
	 */
	private Integer statusBaseangleStatus;//基线监测状态
	private Timestamp statusBaseangleTime;//基线确认时间
	private Integer statusBaseangleForward;//基线X
	private Integer statusBaseangleSide;//基线Y
	private Integer statusBaseangleVertical;//基线Z
	
	private Double gasPedalPosition;//加速踏板位置 
	private Integer brakePedalStatus;//刹车踏板状态
	private Double throttlePosition;//节气门开度
	
	/**
	 * These switch states are String flags, so tests must compare text, e.g.
	 * "1".equals(getStatusDoors()), which also copes with null; == on strings would compare
	 * references, not contents.
	 */
	private String statusLeftLight;//左转向灯状态 1为点亮，0为关闭
	private String statusRightLight;//右转向灯状态 1为点亮，0为关闭
	private String statusDoors;//车门状态 1为开门，0为关门
	private String statusFuellow;//燃油液面状态 1为报警，0为正常
	private String statusAbm;//ABM警告 1为报警，0为正常
	private String statusTroubleLight;//故障指示灯 
	
	/**
	 * No code here relates fuelConsumption to instantFuelConsumption or totalFuelConsumption; each
	 * is set and read on its own.
	 */
	private Double fuelConsumption;

	private String statusWindows;//车窗状态 1为开窗，0为关窗
	private String statusHood;//引擎盖状态 1为开盖，0为关盖
	private String statusSkylight;//天窗状态 1为开天窗，0为关天窗
	private String statusTrunk;//后备箱状态 1为开箱，0为关箱

	/**
	 * Stored as a String; since the listed values 1, 2 and 4 are distinct bits, a combined state
	 * is their sum, e.g. position lamp plus low beam is 1 + 2 = 3, and the text has to be parsed
	 * to an integer before bits can be tested.
	 */
	private String statusHeadlight;//前照灯 1为开位置灯，2为开近光 4为开远光 8为关灯 位置灯或近光或远光可叠加组合
	
	/**
	 * Unlike the String lamp and door flags, these tire alarms are Integer, so they are compared
	 * as numbers, e.g. Integer.valueOf(1).equals(getTirePressureLeftfrontStatus()), which also
	 * handles null.
	 */
	private Integer tirePressureLeftfrontStatus;//左前轮胎压力状态 0为正常 1为报警
	private Integer tirePressureLeftrearStatus;//左后轮胎压力状态 0为正常 1为报警
	private Integer tirePressureRightfrontStatus;//右前轮胎压力状态  0为正常 1为报警
	private Integer tirePressureRightrearStatus;//右后轮胎压力状态 0为正常 1为报警

	private String statusFarLight;//远光灯 1为开，0为关
	private String statusNearLight	;//近光灯 1为开，0为关
	private String statusBackLight;//后位置灯 1为开，0为关
	private String statusBrakeLight;//刹车照明灯 1为开，0为关
	private String statusBrumeLight	;//雾灯 1为开，0为关
	private String statusFrameLight;//示廓灯 1为开，0为关

	private String vehicleLock;//车辆上锁 1为上锁，0为开锁
	
	private String brakeLining;//刹车片磨损状态 0为正常，1为告警
	private String engineOil;//引擎机油状态 0为正常，1为告警
	private String gearOil;//变速箱油液状态 0为正常，1为告警
	private Integer totalMaf;//空气流量
	private Double airFlowRate;//空气流速
	private Integer intakeManifoldPressure;//进气歧管压力
	/**
	 * Stored independently of troubleCode; the class neither counts the codes in that string nor
	 * checks that the two agree.
	 */
	private Integer engineDtcNumber;//故障码个数 
	private Integer oilPressure;//机油压力

	private Integer barometricPressure;//大气压
	private Double longtermFuelTrim;//长期燃料修整
	private Double sparkAngle;//点火角
	/**
	 * The only field whose getter substitutes a default for null; see getTotalFuelConsumption.
	 */
	private Integer totalFuelConsumption;//总油耗
	private Integer fuelPerHour;//每小时油耗
	
	/**
	 * This vehicle profile group, along with protocolType, yearId, gearType and handleType, is not
	 * taken by any constructor and must be filled through setters.
	 */
	private String brandType;
	private String carType;
	private String engineDis;
	private String cid1;
	private String cid2;
	private String cid3;
	private Short protocolType;
	private String yearId;
	private Integer gearType;
	private Integer handleType;
	private Double instantFuelConsumption;//即时油耗
	private Integer dashboardDistance;//仪表盘里程
	
	public String getBrandType() {
		return brandType;
	}

	public void setBrandType(String brandType) {
		this.brandType = brandType;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getEngineDis() {
		return engineDis;
	}

	public void setEngineDis(String engineDis) {
		this.engineDis = engineDis;
	}

	public String getCid1() {
		return cid1;
	}

	public void setCid1(String cid1) {
		this.cid1 = cid1;
	}

	public String getCid2() {
		return cid2;
	}

	public void setCid2(String cid2) {
		this.cid2 = cid2;
	}

	public String getCid3() {
		return cid3;
	}

	public void setCid3(String cid3) {
		this.cid3 = cid3;
	}


	public Double getInstantFuelConsumption() {
		return instantFuelConsumption;
	}

	public void setInstantFuelConsumption(Double instantFuelConsumption) {
		this.instantFuelConsumption = instantFuelConsumption;
	}

	public String getStatusTroubleLight() {
		return statusTroubleLight;
	}

	public void setStatusTroubleLight(String statusTroubleLight) {
		this.statusTroubleLight = statusTroubleLight;
	}

	public Integer getTotalMaf() {
		return totalMaf;
	}

	public void setTotalMaf(Integer totalMaf) {
		this.totalMaf = totalMaf;
	}

	public Double getAirFlowRate() {
		return airFlowRate;
	}

	public void setAirFlowRate(Double airFlowRate) {
		this.airFlowRate = airFlowRate;
	}

	public Integer getIntakeManifoldPressure() {
		return intakeManifoldPressure;
	}

	public void setIntakeManifoldPressure(Integer intakeManifoldPressure) {
		this.intakeManifoldPressure = intakeManifoldPressure;
	}


	public Integer getTirePressureLeftfrontStatus() {
		return tirePressureLeftfrontStatus;
	}

	public void setTirePressureLeftfrontStatus(Integer tirePressureLeftfrontStatus) {
		this.tirePressureLeftfrontStatus = tirePressureLeftfrontStatus;
	}

	public Integer getTirePressureLeftrearStatus() {
		return tirePressureLeftrearStatus;
	}

	public void setTirePressureLeftrearStatus(Integer tirePressureLeftrearStatus) {
		this.tirePressureLeftrearStatus = tirePressureLeftrearStatus;
	}

	public Integer getTirePressureRightfrontStatus() {
		return tirePressureRightfrontStatus;
	}

	public void setTirePressureRightfrontStatus(Integer tirePressureRightfrontStatus) {
		this.tirePressureRightfrontStatus = tirePressureRightfrontStatus;
	}

	public Integer getTirePressureRightrearStatus() {
		return tirePressureRightrearStatus;
	}

	public void setTirePressureRightrearStatus(Integer tirePressureRightrearStatus) {
		this.tirePressureRightrearStatus = tirePressureRightrearStatus;
	}

	public String getStatusFarLight() {
		return statusFarLight;
	}

	public void setStatusFarLight(String statusFarLight) {
		this.statusFarLight = statusFarLight;
	}

	public String getStatusNearLight() {
		return statusNearLight;
	}

	public void setStatusNearLight(String statusNearLight) {
		this.statusNearLight = statusNearLight;
	}


	public String getStatusBrakeLight() {
		return statusBrakeLight;
	}

	public void setStatusBrakeLight(String statusBrakeLight) {
		this.statusBrakeLight = statusBrakeLight;
	}

	public String getStatusBrumeLight() {
		return statusBrumeLight;
	}

	public void setStatusBrumeLight(String statusBrumeLight) {
		this.statusBrumeLight = statusBrumeLight;
	}

	public String getStatusFrameLight() {
		return statusFrameLight;
	}

	public void setStatusFrameLight(String statusFrameLight) {
		this.statusFrameLight = statusFrameLight;
	}

	public String getVehicleLock() {
		return vehicleLock;
	}

	public void setVehicleLock(String vehicleLock) {
		this.vehicleLock = vehicleLock;
	}

	public String getBrakeLining() {
		return brakeLining;
	}

	public void setBrakeLining(String brakeLining) {
		this.brakeLining = brakeLining;
	}

	public String getEngineOil() {
		return engineOil;
	}

	public void setEngineOil(String engineOil) {
		this.engineOil = engineOil;
	}

	public String getGearOil() {
		return gearOil;
	}

	public void setGearOil(String gearOil) {
		this.gearOil = gearOil;
	}

	public Double getFuelConsumption() {
		return fuelConsumption;
	}

	public void setFuelConsumption(Double fuelConsumption) {
		this.fuelConsumption = fuelConsumption;
	}

	public String getStatusWindows() {
		return statusWindows;
	}

	public void setStatusWindows(String statusWindows) {
		this.statusWindows = statusWindows;
	}

	public String getStatusHood() {
		return statusHood;
	}

	public void setStatusHood(String statusHood) {
		this.statusHood = statusHood;
	}

	public String getStatusTrunk() {
		return statusTrunk;
	}

	public void setStatusTrunk(String statusTrunk) {
		this.statusTrunk = statusTrunk;
	}

	/**
	 * Leaves every field null except recordTime; callers then fill the sample through setters.
	 */
	public DeviceStatusVehicle() {
		super();
	}
	
	/**
	 * Sets only deviceId; all readings stay null until their setters are called.
	 */
	public DeviceStatusVehicle(String deviceId) {
		super();
		this.deviceId = deviceId;
	}

	/**
	 * Arguments are positional and many share a type, so passing two Double or Integer values in
	 * swapped order compiles and silently stores each under the other's field. gateNo and every
	 * field declared after statusAbm are not parameters and stay null.
	 */
	public DeviceStatusVehicle(String deviceId, String appId, String objId, Timestamp sampleTime, String vin, String fuelType, String obdStd, Short vehicleSpeed, Short engineRpm,
			Double fuelPressure, Integer distanceTotal, Integer latestEngineRuntime, String troubleCode, Integer distanceAfterMil, Integer distanceAfterClearCode, Short statusAngleSideroll,
			Short statusAngleForwardroll, Double tirePressureLeftfront, Double tirePressureLeftrear, Double tirePressureRightfront, Double tirePressureRightrear, Long carryWeight,
			Short safetybeltStatus, Double storageBatteryVoltage, Double engineCoolliquidTemp, Double engineInletportTemp, Double outsideAirTemp, Double airThrottlePosition,
			Double oxysensorOutputVoltage, String calcuLoad, Timestamp posTime, Integer posPrecision, Double posLongitude, Double posLatitude, Integer posAltitude,Integer posSpeed,Integer posDirection,
			Double accForward, Double accSide, Double accVertical,Integer statusAngleForward, Integer statusAngleSide, Integer statusAngleVertical,
			String gid,Integer statusBaseangleStatus, Timestamp statusBaseangleTime, Integer statusBaseangleForward, Integer statusBaseangleSide, Integer statusBaseangleVertical,
			Double gasPedalPosition, Integer brakePedalStatus, Double throttlePosition,
			String statusLeftLight, String statusRightLight, String statusDoors, String statusFuellow, String statusAbm) {
		super();
		// Assignments follow the parameter order, which tracks the field declaration order from
		// deviceId down to statusAbm, skipping recordTime.
		this.deviceId = deviceId;
		this.appId = appId;
		this.objId = objId;
		this.sampleTime = sampleTime;
		this.vin = vin;
		this.fuelType = fuelType;
		this.obdStd = obdStd;
		this.vehicleSpeed = vehicleSpeed;
		this.engineRpm = engineRpm;
		this.fuelPressure = fuelPressure;
		this.distanceTotal = distanceTotal;
		this.latestEngineRuntime = latestEngineRuntime;
		this.troubleCode = troubleCode;
		this.distanceAfterMil = distanceAfterMil;
		this.distanceAfterClearCode = distanceAfterClearCode;
		this.statusAngleSideroll = statusAngleSideroll;
		this.statusAngleForwardroll = statusAngleForwardroll;
		this.tirePressureLeftfront = tirePressureLeftfront;
		this.tirePressureLeftrear = tirePressureLeftrear;
		this.tirePressureRightfront = tirePressureRightfront;
		this.tirePressureRightrear = tirePressureRightrear;
		this.carryWeight = carryWeight;
		this.safetybeltStatus = safetybeltStatus;
		this.storageBatteryVoltage = storageBatteryVoltage;
		this.engineCoolliquidTemp = engineCoolliquidTemp;
		this.engineInletportTemp = engineInletportTemp;
		this.outsideAirTemp = outsideAirTemp;
		this.airThrottlePosition = airThrottlePosition;
		this.oxysensorOutputVoltage = oxysensorOutputVoltage;
		this.calcuLoad = calcuLoad;
		// Timestamps are stored as the caller's own instances, not copies, so a later change to a
		// passed Timestamp shows through this object; the same applies to sampleTime and
		// statusBaseangleTime.
		this.posTime = posTime;
		this.posPrecision = posPrecision;
		this.posLongitude = posLongitude;
		this.posLatitude = posLatitude;
		this.posAltitude = posAltitude;
		this.posSpeed = posSpeed;
		this.posDirection = posDirection;
		this.accForward = accForward;
		this.accSide = accSide;
		this.accVertical = accVertical;
		this.statusAngleForward = statusAngleForward;
		this.statusAngleSide = statusAngleSide;
		this.statusAngleVertical = statusAngleVertical;
		this.gid = gid;
		this.statusBaseangleStatus = statusBaseangleStatus;
		this.statusBaseangleTime = statusBaseangleTime;
		this.statusBaseangleForward = statusBaseangleForward;
		this.statusBaseangleSide = statusBaseangleSide;
		this.statusBaseangleVertical = statusBaseangleVertical;
		this.gasPedalPosition = gasPedalPosition;
		this.brakePedalStatus = brakePedalStatus;
		this.throttlePosition = throttlePosition;
		this.statusLeftLight = statusLeftLight;
		this.statusRightLight = statusRightLight;
		this.statusDoors = statusDoors;
		this.statusFuellow = statusFuellow;
		this.statusAbm = statusAbm;
	}

	/**
	 * deviceId is the only value the single-argument constructor accepts; setDeviceId can replace
	 * it afterwards.
	 */
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	/**
	 * Returns the stored Timestamp itself; Timestamp is mutable, so a caller that calls setTime on
	 * the result changes this sample.
	 */
	public Timestamp getSampleTime() {
		return sampleTime;
	}

	/**
	 * Returns null when unset instead of throwing; otherwise Date.toLocaleString formats with the
	 * JVM default locale and time zone, so the text varies between machines and is not suited to
	 * parsing back.
	 */
	public String getSampleTimeStr() {
		return sampleTime==null?null:sampleTime.toLocaleString();
	}
	
	public void setSampleTime(Timestamp sampleTime) {
		this.sampleTime = sampleTime;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getFuelType() {
		return fuelType;
	}

	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}

	public String getObdStd() {
		return obdStd;
	}

	public void setObdStd(String obdStd) {
		this.obdStd = obdStd;
	}

	public Short getVehicleSpeed() {
		return vehicleSpeed;
	}

	public void setVehicleSpeed(Short vehicleSpeed) {
		this.vehicleSpeed = vehicleSpeed;
	}

	public Short getEngineRpm() {
		return engineRpm;
	}

	public void setEngineRpm(Short engineRpm) {
		this.engineRpm = engineRpm;
	}

	public Double getFuelPressure() {
		return fuelPressure;
	}

	public void setFuelPressure(Double fuelPressure) {
		this.fuelPressure = fuelPressure;
	}

	public Integer getDistanceTotal() {
		return distanceTotal;
	}

	public void setDistanceTotal(Integer distanceTotal) {
		this.distanceTotal = distanceTotal;
	}

	public Integer getLatestEngineRuntime() {
		return latestEngineRuntime;
	}

	public void setLatestEngineRuntime(Integer latestEngineRuntime) {
		this.latestEngineRuntime = latestEngineRuntime;
	}

	public String getTroubleCode() {
		return troubleCode;
	}

	public void setTroubleCode(String troubleCode) {
		this.troubleCode = troubleCode;
	}

	public Integer getDistanceAfterMil() {
		return distanceAfterMil;
	}

	public void setDistanceAfterMil(Integer distanceAfterMil) {
		this.distanceAfterMil = distanceAfterMil;
	}

	public Integer getDistanceAfterClearCode() {
		return distanceAfterClearCode;
	}

	public void setDistanceAfterClearCode(Integer distanceAfterClearCode) {
		this.distanceAfterClearCode = distanceAfterClearCode;
	}

	public Short getStatusAngleSideroll() {
		return statusAngleSideroll;
	}

	public void setStatusAngleSideroll(Short statusAngleSideroll) {
		this.statusAngleSideroll = statusAngleSideroll;
	}

	public Short getStatusAngleForwardroll() {
		return statusAngleForwardroll;
	}

	public void setStatusAngleForwardroll(Short statusAngleForwardroll) {
		this.statusAngleForwardroll = statusAngleForwardroll;
	}

	public Double getTirePressureLeftfront() {
		return tirePressureLeftfront;
	}

	public void setTirePressureLeftfront(Double tirePressureLeftfront) {
		this.tirePressureLeftfront = tirePressureLeftfront;
	}

	public Double getTirePressureLeftrear() {
		return tirePressureLeftrear;
	}

	public void setTirePressureLeftrear(Double tirePressureLeftrear) {
		this.tirePressureLeftrear = tirePressureLeftrear;
	}

	public Double getTirePressureRightfront() {
		return tirePressureRightfront;
	}

	public void setTirePressureRightfront(Double tirePressureRightfront) {
		this.tirePressureRightfront = tirePressureRightfront;
	}

	public Double getTirePressureRightrear() {
		return tirePressureRightrear;
	}

	public void setTirePressureRightrear(Double tirePressureRightrear) {
		this.tirePressureRightrear = tirePressureRightrear;
	}

	public Long getCarryWeight() {
		return carryWeight;
	}

	public void setCarryWeight(Long carryWeight) {
		this.carryWeight = carryWeight;
	}

	public Short getSafetybeltStatus() {
		return safetybeltStatus;
	}

	public void setSafetybeltStatus(Short safetybeltStatus) {
		this.safetybeltStatus = safetybeltStatus;
	}

	public Double getStorageBatteryVoltage() {
		return storageBatteryVoltage;
	}

	public void setStorageBatteryVoltage(Double storageBatteryVoltage) {
		this.storageBatteryVoltage = storageBatteryVoltage;
	}

	public Double getEngineCoolliquidTemp() {
		return engineCoolliquidTemp;
	}

	public void setEngineCoolliquidTemp(Double engineCoolliquidTemp) {
		this.engineCoolliquidTemp = engineCoolliquidTemp;
	}

	public Double getEngineInletportTemp() {
		return engineInletportTemp;
	}

	public void setEngineInletportTemp(Double engineInletportTemp) {
		this.engineInletportTemp = engineInletportTemp;
	}

	public Double getOutsideAirTemp() {
		return outsideAirTemp;
	}

	public void setOutsideAirTemp(Double outsideAirTemp) {
		this.outsideAirTemp = outsideAirTemp;
	}

	public Double getAirThrottlePosition() {
		return airThrottlePosition;
	}

	public void setAirThrottlePosition(Double airThrottlePosition) {
		this.airThrottlePosition = airThrottlePosition;
	}

	public Double getOxysensorOutputVoltage() {
		return oxysensorOutputVoltage;
	}

	public void setOxysensorOutputVoltage(Double oxysensorOutputVoltage) {
		this.oxysensorOutputVoltage = oxysensorOutputVoltage;
	}

	public String getCalcuLoad() {
		return calcuLoad;
	}

	public void setCalcuLoad(String calcuLoad) {
		this.calcuLoad = calcuLoad;
	}

	public Timestamp getPosTime() {
		return posTime;
	}

	/**
	 * Same null handling and locale-dependent formatting as getSampleTimeStr, applied to the
	 * position timestamp.
	 */
	public String getPosTimeStr() {
		return posTime==null?null:posTime.toLocaleString();
	}
	
	public void setPosTime(Timestamp posTime) {
		this.posTime = posTime;
	}

	public Integer getPosPrecision() {
		return posPrecision;
	}

	public void setPosPrecision(Integer posPrecision) {
		this.posPrecision = posPrecision;
	}

	public Double getPosLongitude() {
		return posLongitude;
	}

	public void setPosLongitude(Double posLongitude) {
		this.posLongitude = posLongitude;
	}

	public Double getPosLatitude() {
		return posLatitude;
	}

	public void setPosLatitude(Double posLatitude) {
		this.posLatitude = posLatitude;
	}

	public Integer getPosAltitude() {
		return posAltitude;
	}

	public void setPosAltitude(Integer posAltitude) {
		this.posAltitude = posAltitude;
	}
	
	public Integer getPosSpeed() {
		return posSpeed;
	}

	public void setPosSpeed(Integer posSpeed) {
		this.posSpeed = posSpeed;
	}

	public Integer getPosDirection() {
		return posDirection;
	}

	public void setPosDirection(Integer posDirection) {
		this.posDirection = posDirection;
	}

	public Double getAccForward() {
		return accForward;
	}

	public void setAccForward(Double accForward) {
		this.accForward = accForward;
	}

	public Double getAccSide() {
		return accSide;
	}

	public void setAccSide(Double accSide) {
		this.accSide = accSide;
	}

	public Double getAccVertical() {
		return accVertical;
	}

	public void setAccVertical(Double accVertical) {
		this.accVertical = accVertical;
	}

	public Integer getStatusAngleForward() {
		return statusAngleForward;
	}

	public void setStatusAngleForward(Integer statusAngleForward) {
		this.statusAngleForward = statusAngleForward;
	}

	public Integer getStatusAngleSide() {
		return statusAngleSide;
	}

	public void setStatusAngleSide(Integer statusAngleSide) {
		this.statusAngleSide = statusAngleSide;
	}

	public Integer getStatusAngleVertical() {
		return statusAngleVertical;
	}

	public void setStatusAngleVertical(Integer statusAngleVertical) {
		this.statusAngleVertical = statusAngleVertical;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public Integer getStatusBaseangleStatus() {
		return statusBaseangleStatus;
	}

	public void setStatusBaseangleStatus(Integer statusBaseangleStatus) {
		this.statusBaseangleStatus = statusBaseangleStatus;
	}

	public Timestamp getStatusBaseangleTime() {
		return statusBaseangleTime;
	}

	/**
	 * Same pattern for the baseline confirmation time; returns null while no baseline time is set.
	 */
	public String getStatusBaseangleTimeStr() {
		return statusBaseangleTime==null?null:statusBaseangleTime.toLocaleString();
	}
	
	public void setStatusBaseangleTime(Timestamp statusBaseangleTime) {
		this.statusBaseangleTime = statusBaseangleTime;
	}

	public Integer getStatusBaseangleForward() {
		return statusBaseangleForward;
	}

	public void setStatusBaseangleForward(Integer statusBaseangleForward) {
		this.statusBaseangleForward = statusBaseangleForward;
	}

	public Integer getStatusBaseangleSide() {
		return statusBaseangleSide;
	}

	public void setStatusBaseangleSide(Integer statusBaseangleSide) {
		this.statusBaseangleSide = statusBaseangleSide;
	}

	public Integer getStatusBaseangleVertical() {
		return statusBaseangleVertical;
	}

	public void setStatusBaseangleVertical(Integer statusBaseangleVertical) {
		this.statusBaseangleVertical = statusBaseangleVertical;
	}

	public Double getGasPedalPosition() {
		return gasPedalPosition;
	}

	public void setGasPedalPosition(Double gasPedalPosition) {
		this.gasPedalPosition = gasPedalPosition;
	}

	public Integer getBrakePedalStatus() {
		return brakePedalStatus;
	}

	public void setBrakePedalStatus(Integer brakePedalStatus) {
		this.brakePedalStatus = brakePedalStatus;
	}

	public Double getThrottlePosition() {
		return throttlePosition;
	}

	public void setThrottlePosition(Double throttlePosition) {
		this.throttlePosition = throttlePosition;
	}

	public String getStatusLeftLight() {
		return statusLeftLight;
	}

	public void setStatusLeftLight(String statusLeftLight) {
		this.statusLeftLight = statusLeftLight;
	}

	public String getStatusRightLight() {
		return statusRightLight;
	}

	public void setStatusRightLight(String statusRightLight) {
		this.statusRightLight = statusRightLight;
	}

	public String getStatusDoors() {
		return statusDoors;
	}

	public void setStatusDoors(String statusDoors) {
		this.statusDoors = statusDoors;
	}

	public String getStatusFuellow() {
		return statusFuellow;
	}

	public void setStatusFuellow(String statusFuellow) {
		this.statusFuellow = statusFuellow;
	}

	public String getStatusAbm() {
		return statusAbm;
	}

	public void setStatusAbm(String statusAbm) {
		this.statusAbm = statusAbm;
	}


	public String getGateNo() {
		return gateNo;
	}

	public void setGateNo(String gateNo) {
		this.gateNo = gateNo;
	}

	public Integer getBarometricPressure() {
		return barometricPressure;
	}

	public void setBarometricPressure(Integer barometricPressure) {
		this.barometricPressure = barometricPressure;
	}
	
	public Double getLongtermFuelTrim() {
		return longtermFuelTrim;
	}

	public void setLongtermFuelTrim(Double longtermFuelTrim) {
		this.longtermFuelTrim = longtermFuelTrim;
	}
	
	public Double getSparkAngle() {
		return sparkAngle;
	}

	public void setSparkAngle(Double sparkAngle) {
		this.sparkAngle = sparkAngle;
	}
	
	/**
	 * Reports 0 when unset, so callers cannot tell a missing reading from a real zero; toString
	 * prints the raw field and shows null in that case.
	 */
	public Integer getTotalFuelConsumption() {
		if(totalFuelConsumption==null)
			return 0;
		return totalFuelConsumption;
	}

	/**
	 * Passing null is accepted and makes the getter report 0 again.
	 */
	public void setTotalFuelConsumption(Integer totalFuelConsumption) {
		this.totalFuelConsumption = totalFuelConsumption;
	}

	public Integer getFuelPerHour() {
		return fuelPerHour;
	}

	public void setFuelPerHour(Integer fuelPerHour) {
		this.fuelPerHour = fuelPerHour;
	}
	
	@Override
	public String toString() {
		// Builds one line of label=value pairs by string concatenation: null fields print as
		// "null" and timestamps print through Timestamp.toString, not the locale format of the Str
		// getters. recordTime, protocolType, yearId, gearType and handleType are not included.
		// Labels are written out by hand, so an added or renamed field must also be added here to
		// appear in the output.
		return "DeviceStatusVehicle [gateNo=" + gateNo + ", deviceId=" + deviceId + ", appId=" + appId + ", objId=" + objId + ", sampleTime=" + sampleTime + ", vin=" + vin + ", fuelType="
				+ fuelType + ", obdStd=" + obdStd + ", vehicleSpeed=" + vehicleSpeed + ", engineRpm=" + engineRpm + ", fuelPressure=" + fuelPressure + ", distanceTotal=" + distanceTotal
				+ ", latestEngineRuntime=" + latestEngineRuntime + ", troubleCode=" + troubleCode + ", distanceAfterMil=" + distanceAfterMil + ", distanceAfterClearCode=" + distanceAfterClearCode
				+ ", statusAngleSideroll=" + statusAngleSideroll + ", statusAngleForwardroll=" + statusAngleForwardroll + ", tirePressureLeftfront=" + tirePressureLeftfront
				+ ", tirePressureLeftrear=" + tirePressureLeftrear + ", tirePressureRightfront=" + tirePressureRightfront + ", tirePressureRightrear=" + tirePressureRightrear + ", carryWeight="
				+ carryWeight + ", safetybeltStatus=" + safetybeltStatus + ", storageBatteryVoltage=" + storageBatteryVoltage + ", engineCoolliquidTemp=" + engineCoolliquidTemp
				+ ", engineInletportTemp=" + engineInletportTemp + ", outsideAirTemp=" + outsideAirTemp + ", airThrottlePosition=" + airThrottlePosition + ", oxysensorOutputVoltage="
				+ oxysensorOutputVoltage + ", calcuLoad=" + calcuLoad + ", posTime=" + posTime + ", posPrecision=" + posPrecision + ", posLongitude=" + posLongitude + ", posLatitude="
				+ posLatitude + ", posAltitude=" + posAltitude + ", posSpeed=" + posSpeed + ", posDirection=" + posDirection + ", accForward=" + accForward + ", accSide=" + accSide
				+ ", accVertical=" + accVertical + ", statusAngleForward=" + statusAngleForward + ", statusAngleSide=" + statusAngleSide + ", statusAngleVertical=" + statusAngleVertical + ", gid="
				+ gid + ", statusBaseangleStatus=" + statusBaseangleStatus + ", statusBaseangleTime=" + statusBaseangleTime + ", statusBaseangleForward=" + statusBaseangleForward
				+ ", statusBaseangleSide=" + statusBaseangleSide + ", statusBaseangleVertical=" + statusBaseangleVertical + ", gasPedalPosition=" + gasPedalPosition + ", brakePedalStatus="
				+ brakePedalStatus + ", throttlePosition=" + throttlePosition + ", statusLeftLight=" + statusLeftLight + ", statusRightLight=" + statusRightLight + ", statusDoors=" + statusDoors
				+ ", statusFuellow=" + statusFuellow + ", statusAbm=" + statusAbm + ", statusTroubleLight=" + statusTroubleLight + ", fuelConsumption=" + fuelConsumption + ", statusWindows="
				+ statusWindows + ", statusHood=" + statusHood + ", statusSkyLight=" + statusSkylight + ", statusTrunk=" + statusTrunk + ", statusHeadLight=" + statusHeadlight + ", tirePressureLeftfrontStatus=" + tirePressureLeftfrontStatus
				+ ", tirePressureLeftrearStatus=" + tirePressureLeftrearStatus + ", tirePressureRightfrontStatus=" + tirePressureRightfrontStatus + ", tirePressureRightrearStatus="
				+ tirePressureRightrearStatus + ", statusFarLight=" + statusFarLight + ", statusNearLight=" + statusNearLight + ", statusBlackLight=" + statusBackLight + ", statusBrakeLight="
				+ statusBrakeLight + ", statusBrumeLight=" + statusBrumeLight + ", statusFrameLight=" + statusFrameLight + ", vehicleLock=" + vehicleLock + ", brakeLining=" + brakeLining
				+ ", engineOil=" + engineOil + ", gearOil=" + gearOil + ", totalMaf=" + totalMaf + ", airFlowRate=" + airFlowRate + ", intakeManifoldPressure=" + intakeManifoldPressure + ", engineDTCNumber="+engineDtcNumber+", oilPressuse="+oilPressure+", barometricPressure=" + barometricPressure + ", longTermFuelTrim=" + longtermFuelTrim + ", sparkAngle=" + sparkAngle + ", totalFuelConsumption=" + totalFuelConsumption + ", fuelPerHour=" + fuelPerHour
				+ ", brandType=" + brandType + ", carType=" + carType + ", engineDis=" + engineDis + ", cid1=" + cid1 + ", cid2=" + cid2
				+ ", cid3=" + cid3 + ", instantFuelConsumption=" + instantFuelConsumption + ", dashboardDistance=" + dashboardDistance + "]";
	}

	/**
	 * Returns the creation-time default unless setRecordTime has replaced it.
	 */
	public Timestamp getRecordTime() {
		return recordTime;
	}

	/**
	 * Overrides the value set at creation; passing null leaves the sample with no record time.
	 */
	public void setRecordTime(Timestamp recordTime) {
		this.recordTime = recordTime;
	}

	/**
	 * Like yearId, gearType and handleType below, protocolType is reachable only through its
	 * accessors; toString omits it, so output built from toString will not show it.
	 */
	public Short getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(Short protocolType) {
		this.protocolType = protocolType;
	}

	public String getYearId() {
		return yearId;
	}

	public void setYearId(String yearId) {
		this.yearId = yearId;
	}

	public Integer getGearType() {
		return gearType;
	}

	public void setGearType(Integer gearType) {
		this.gearType = gearType;
	}

	public Integer getHandleType() {
		return handleType;
	}

	public void setHandleType(Integer handleType) {
		this.handleType = handleType;
	}

	public Integer getEngineDtcNumber() {
		return engineDtcNumber;
	}

	public void setEngineDtcNumber(Integer engineDtcNumber) {
		this.engineDtcNumber = engineDtcNumber;
	}

	public String getStatusBackLight() {
		return statusBackLight;
	}

	public void setStatusBackLight(String statusBackLight) {
		this.statusBackLight = statusBackLight;
	}

	public String getStatusHeadlight() {
		return statusHeadlight;
	}

	public void setStatusHeadlight(String statusHeadlight) {
		this.statusHeadlight = statusHeadlight;
	}

	public Integer getOilPressure() {
		return oilPressure;
	}

	public void setOilPressure(Integer oilPressure) {
		this.oilPressure = oilPressure;
	}

	public String getStatusSkylight() {
		return statusSkylight;
	}

	public void setStatusSkylight(String statusSkylight) {
		this.statusSkylight = statusSkylight;
	}

	/**
	 * Kept apart from distanceTotal; no code in this class reconciles the dashboard reading with
	 * the OBD total.
	 */
	public Integer getDashboardDistance() {
		return dashboardDistance;
	}

	public void setDashboardDistance(Integer dashboardDistance) {
		this.dashboardDistance = dashboardDistance;
	}
}
