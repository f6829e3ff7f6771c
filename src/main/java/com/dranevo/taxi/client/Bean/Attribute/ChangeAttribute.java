/*
 * Holds the fields of the order being edited in one process-wide instance obtained through
 * getInstance. Every setter, and onSwap, stores the value and then calls the single registered
 * listener, so a screen can redraw after each change. Getters only read. Defaults are counts and
 * SMS flags of 1, empty strings, zero coordinates, and a time copied from Value.now_time when the
 * instance is built.
 */
package com.dranevo.taxi.client.Bean.Attribute;

import com.dranevo.taxi.client.Bean.Value;

/**
 * 改单时正在编辑的订单内容（单例，与 MainAttribute 对应）。每次修改都通知 OnContentFillingListener
 */
public class ChangeAttribute {
	/**
	 * Created lazily by getInstance and never reset in this class, so values persist between
	 * screens until overwritten.
	 */
	private static ChangeAttribute mChangeAttribute;
	/**
	 * Only one listener is held. Setting another replaces it, and setting null stops
	 * notifications.
	 */
	private OnContentFillingListener mOnContentFillingListener;
	/**
	 * Copied once from Value.now_time when the instance is created, not re-read later.
	 */
	private String time = Value.now_time;
	private String startName = "";
	private String startCity = "";
	private String startAddress = "";
	private double startLatitude = 0;
	private double startLongitude = 0;
	private String endName = "";
	private String endCity = "";
	private String endAddress = "";
	private double endLatitude = 0;
	private double endLongitude = 0;
	private String name = "";
	private String tel = "";
	private String name2 = "";
	private String tel2 = "";
	private int count = 1;
	private int count_BC = 1;
	private String message_PC = "";
	private String message_BC = "";
	private String message_KJ = "";
	private int goodsWeight = 0;
	private int goodsVolume = 0;
	/**
	 * start_need_sms and end_need_sms travel with their end when onSwap runs.
	 */
	private int start_need_sms = 1;
	private int end_need_sms = 1;
	private int is_mutiple_oncar = 0;
	private int planeStatus = 0;
	private String planeNumble = "";
	/**
	 * Starts true; its setter notifies like all the others.
	 */
	private boolean isCBclause = true;

	public interface OnContentFillingListener {
		void onContentFilling();
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public static synchronized ChangeAttribute getInstance() {
		if (mChangeAttribute == null) {
			mChangeAttribute = new ChangeAttribute();
		}
		return mChangeAttribute;
	}

	public void setOnContentFillingListener(OnContentFillingListener l) {
		mOnContentFillingListener = l;
	}

	/**
	 * Runs synchronously on the caller's thread after the field is stored, so the listener reads
	 * the new value. Setters never compare with the old value, so an unchanged value also
	 * notifies.
	 */
	private void onContentFilling() {
		if (mOnContentFillingListener != null) {
			mOnContentFillingListener.onContentFilling();
		}
	}

	/** 起点终点互换 */
	public void onSwap() {
		// The start values are held in locals first, because the start fields are overwritten
		// before the end fields receive them. The listener fires once for the whole swap, not once
		// per field.
		String name = startName, city = startCity, address = startAddress;
		double lat = startLatitude, lng = startLongitude;
		int sms = start_need_sms;
		startName = endName;
		startCity = endCity;
		startAddress = endAddress;
		startLatitude = endLatitude;
		startLongitude = endLongitude;
		start_need_sms = end_need_sms;
		endName = name;
		endCity = city;
		endAddress = address;
		endLatitude = lat;
		endLongitude = lng;
		end_need_sms = sms;
		onContentFilling();
	}

	public boolean getIsCBclause() {
		return isCBclause;
	}

	public void setIsCBclause(boolean isCBclause) {
		this.isCBclause = isCBclause;
		onContentFilling();
	}

	public String getTime() {
		return time;
	}

	/**
	 * Stored as given, without parsing or checking the format.
	 */
	public void setTime(String time) {
		this.time = time;
		onContentFilling();
	}

	public String getStartName() {
		return startName;
	}

	/**
	 * Every setter notifies separately. Filling start name, city, address, latitude and longitude
	 * one by one fires the listener five times.
	 */
	public void setStartName(String startName) {
		this.startName = startName;
		onContentFilling();
	}

	public String getStartCity() {
		return startCity;
	}

	public void setStartCity(String startCity) {
		this.startCity = startCity;
		onContentFilling();
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
		onContentFilling();
	}

	public double getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
		onContentFilling();
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
		onContentFilling();
	}

	public String getEndName() {
		return endName;
	}

	public void setEndName(String endName) {
		this.endName = endName;
		onContentFilling();
	}

	public String getEndCity() {
		return endCity;
	}

	public void setEndCity(String endCity) {
		this.endCity = endCity;
		onContentFilling();
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
		onContentFilling();
	}

	public double getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(double endLatitude) {
		this.endLatitude = endLatitude;
		onContentFilling();
	}

	public double getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
		onContentFilling();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		onContentFilling();
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
		onContentFilling();
	}

	public String getName2() {
		return name2;
	}

	public void setName2(String name2) {
		this.name2 = name2;
		onContentFilling();
	}

	public String getTel2() {
		return tel2;
	}

	public void setTel2(String tel2) {
		this.tel2 = tel2;
		onContentFilling();
	}

	public int getCount() {
		return count;
	}

	/**
	 * Accepted without a range check, so zero or negative counts are stored as given.
	 */
	public void setCount(int count) {
		this.count = count;
		onContentFilling();
	}

	public int getCount_BC() {
		return count_BC;
	}

	/**
	 * Kept separate from count; changing one never touches the other.
	 */
	public void setCount_BC(int count_BC) {
		this.count_BC = count_BC;
		onContentFilling();
	}

	public String getMessage_PC() {
		return message_PC;
	}

	public void setMessage_PC(String message_PC) {
		this.message_PC = message_PC;
		onContentFilling();
	}

	public String getMessage_BC() {
		return message_BC;
	}

	public void setMessage_BC(String message_BC) {
		this.message_BC = message_BC;
		onContentFilling();
	}

	public String getMessage_KJ() {
		return message_KJ;
	}

	public void setMessage_KJ(String message_KJ) {
		this.message_KJ = message_KJ;
		onContentFilling();
	}

	/**
	 * Weight and volume are plain ints with no unit or range applied here.
	 */
	public void setGoodsWeight(int goodsWeight) {
		this.goodsWeight = goodsWeight;
		onContentFilling();
	}

	public int getGoodsWeight() {
		return goodsWeight;
	}

	public void setGoodsVolume(int goodsVolume) {
		this.goodsVolume = goodsVolume;
		onContentFilling();
	}

	public int getGoodsVolume() {
		return goodsVolume;
	}

	public int getStart_need_sms() {
		return start_need_sms;
	}

	public void setStart_need_sms(int start_need_sms) {
		this.start_need_sms = start_need_sms;
		onContentFilling();
	}

	public int getEnd_need_sms() {
		return end_need_sms;
	}

	public void setEnd_need_sms(int end_need_sms) {
		this.end_need_sms = end_need_sms;
		onContentFilling();
	}

	public int getIs_mutiple_oncar() {
		return is_mutiple_oncar;
	}

	/**
	 * Stored as an int flag, starting at 0.
	 */
	public void setIs_mutiple_oncar(int is_mutiple_oncar) {
		this.is_mutiple_oncar = is_mutiple_oncar;
		onContentFilling();
	}

	public int getPlaneStatus() {
		return planeStatus;
	}

	public void setPlaneStatus(int planeStatus) {
		this.planeStatus = planeStatus;
		onContentFilling();
	}

	public String getPlaneNumble() {
		return planeNumble;
	}

	/**
	 * Stored unchanged next to planeStatus; neither setter touches the other field.
	 */
	public void setPlaneNumble(String planeNumble) {
		this.planeNumble = planeNumble;
		onContentFilling();
	}
}
