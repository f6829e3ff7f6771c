/*
 * Holds, as one shared instance from getInstance, the state of a trip request form: two parallel
 * sets of start and end points and times chosen by an isCity flag (sn_ fields when true, st_
 * fields when false), plus contact names and phones, passenger counts, messages, goods size, a
 * thanks fee, flight fields and per-slot car settings. setAttribute fills this state from a
 * MyOrderList, the onRestore methods clear it, onSwap exchanges start and end, and onSnToCJ and
 * onCjToSn copy one point set into the other. City getters derive a city from the place name and
 * store it back when the stored city is blank or holds a separator, and the non-city address
 * getters fall back to the name. Many instance methods reach state through the static instance
 * rather than this, so getInstance must have run before they are used.
 */
package com.dranevo.taxi.client.Bean.Attribute;

import com.dranevo.api.sdk.model.passanger.Return.CarType.CarType;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.MyApplication;

public class MainAttribute {
	/**
	 * Only one listener is held; registering another replaces the previous one.
	 */
	public OnContentFillingListener mOnContentFillingListener;
	public void setOnContentFillingListener(OnContentFillingListener l){
		mOnContentFillingListener = l;
	}
	/**
	 * Clears whatever listener is registered, whichever listener is passed in.
	 */
	public void removeOnContentFillingListener(OnContentFillingListener l){
		mOnContentFillingListener = null;
	}

	/**
	 * Set to true for the duration of setAttribute and the onRestore methods and back to false
	 * when they finish.
	 */
	private boolean isNoListener = false;
	//时间广播设置
	private String time = Value.now_time,time_sn = Value.now_time;
	/**
	 * There is no one-argument form, so every caller must pick the set; the value is routed to
	 * time_sn when isCity is true, otherwise to time.
	 */
	public void setTime(String time,boolean isCity){
		if (isCity) {
			time_sn = time;
		}else {
			this.time = time;
		}
		onContentFilling();
	}
	/**
	 * Starts as PC; setAttribute sets PC for order type 0, BC for type 1 and SF for origin 98, and
	 * leaves it unchanged for the other types.
	 */
	CjType citype = CjType.PC;
	public CjType getCjType(){
		return citype;
	}
	public void setCjType(CjType citype){
		this.citype = citype;
	}
	public String getTime(boolean isCity){
		return isCity?time_sn:time;
	}
	//起点广播设置
	private String st_start_name = "",sn_start_name  = "",st_start_city = "",sn_start_city = "",st_start_address = "",sn_start_address = "";
	private double st_start_longitude,st_start_latitude,sn_start_longitude,sn_start_latitude;
	public void setStartName(String start_name){
		st_start_name = start_name;
		onContentFilling();
	}
	/**
	 * With isCity false this delegates to the one-argument setter, so both forms write the same
	 * st_ field.
	 */
	public void setStartName(String start_name,boolean isCity){
		if (isCity) {
			sn_start_name = start_name;
			onContentFilling();
		}else {
			setStartName(start_name);
		}
	}
	public String getStartName(){
		return st_start_name;
	}
	public String getStartName(boolean isCity){
		return isCity? sn_start_name : getStartName();
	}
	public void setStartCity(String start_city){
		st_start_city = start_city;
	}
	public void setStartCity(String start_city,boolean isCity){
		if (isCity) {
			sn_start_city = start_city;
		}else {
			setStartCity(start_city);
		}
	}
	/**
	 * Recomputes the city when it is null, empty or contains a space, tab or hyphen, taking the
	 * start name up to its first space, else its first tab, else its first hyphen, else the whole
	 * name, and stores it back. For example, city "" with name "Shanghai Pudong-East" gives
	 * "Shanghai", since the space is checked before the hyphen. If the name is null, the exception
	 * is swallowed and the current city is returned unchanged.
	 */
	public String getStartCity(){
		try {
			if (st_start_city == null || st_start_city.equals("") || st_start_city.contains(" ") || st_start_city.contains("\t") || st_start_city.contains("-")) {
				if (st_start_name.contains(" ")) {
					st_start_city = st_start_name.substring(0, st_start_name.indexOf(" "));
				}else if (st_start_name.contains("\t")) {
					st_start_city = st_start_name.substring(0, st_start_name.indexOf("\t"));
				}else if (st_start_name.contains("-")) {
					st_start_city = st_start_name.substring(0, st_start_name.indexOf("-"));
				}else {
					st_start_city = st_start_name;
				}
			}
		} catch (Exception e) {
		}
		return st_start_city;
	}
	/**
	 * With isCity true the same derivation runs on sn_start_city from sn_start_name; otherwise it
	 * delegates to getStartCity().
	 */
	public String getStartCity(boolean isCity){
		if (isCity) {
			try {
				if (sn_start_city == null || sn_start_city.equals("") || sn_start_city.contains(" ") || sn_start_city.contains("\t") || sn_start_city.contains("-")) {
					if (sn_start_name.contains(" ")) {
						sn_start_city = sn_start_name.substring(0, sn_start_name.indexOf(" "));
					}else if (sn_start_name.contains("\t")) {
						sn_start_city = sn_start_name.substring(0, sn_start_name.indexOf("\t"));
					}else if (sn_start_name.contains("-")) {
						sn_start_city = sn_start_name.substring(0, sn_start_name.indexOf("-"));
					}else {
						sn_start_city = sn_start_name;
					}
				}
			} catch (Exception e) {
			}
			return sn_start_city;
		}
		return getStartCity();
	}
	public void setStartAddress(String start_address){
		st_start_address = start_address;
	}
	public void setStartAddress(String start_address,boolean isCity){
		if (isCity) {
			sn_start_address = start_address;
		}else {
			setStartAddress(start_address);
		}
	}
	/**
	 * Falls back to the start name when no address is stored; setAttribute and the restore methods
	 * clear the address, so right after them this returns the name.
	 */
	public String getStartAddress(){
		return st_start_address == null || st_start_address.equals("")?st_start_name:st_start_address;
	}
	public String getStartAddress(boolean isCity){
		// Only the non-city form falls back to the name; with isCity true the raw sn_start_address
		// is returned, which may be empty.
		return isCity?sn_start_address:getStartAddress();
	}
	public void setStartLongitude(double start_longitude){
		st_start_longitude = start_longitude;
	}
	public void setStartLongitude(double start_longitude,boolean isCity){
		if (isCity) {
			sn_start_longitude = start_longitude;
		}else {
			setStartLongitude(start_longitude);
		}
	}
	public double getStartLongitude(){
		return st_start_longitude;
	}
	public double getStartLongitude(boolean isCity){
		return isCity?sn_start_longitude:getStartLongitude();
	}
	public void setStartLatitude(double start_latitude){
		st_start_latitude = start_latitude;
	}
	public void setStartLatitude(double start_latitude,boolean isCity){
		if (isCity) {
			sn_start_latitude = start_latitude;
		}else {
			setStartLatitude(start_latitude);
		}
	}
	public double getStartLatitude(){
		return st_start_latitude;
	}
	/**
	 * 判断起点经纬度是否相同
	 */
	public boolean isStartSameLatLng(){
		// Uses exact double equality, so points differing in the last bit count as different,
		// while both sets still at 0,0 count as the same.
		return getStartLatitude(true) == getStartLatitude(false) && getStartLongitude(true) == getStartLongitude(false);
	}
	public double getStartLatitude(boolean isCity){
		return isCity?sn_start_latitude:getStartLatitude();
	}

	//终点广播设置
	private String st_end_name = "",sn_end_name  = "",st_end_city = "",sn_end_city = "",st_end_address = "",sn_end_address = "";
	private double st_end_longitude,st_end_latitude,sn_end_longitude,sn_end_latitude;
	/**
	 * Cleared by setAttribute and the restore methods and exchanged with isEndRecommend by
	 * onSwap(); onSwap(true) leaves both flags alone.
	 */
	public boolean isStartRecommend = false;
	public void setEndName(String end_name){
		st_end_name = end_name;
		onContentFilling();
	}
	public void setEndName(String end_name,boolean isCity){
		if (isCity) {
			sn_end_name = end_name;
			onContentFilling();
		}else {
			setEndName(end_name);
		}
	}
	public String getEndName(){
		return st_end_name;
	}
	public String getEndName(boolean isCity){
		return isCity?sn_end_name : getEndName();
	}
	public void setEndCity(String end_city){
		st_end_city = end_city;
	}
	public void setEndCity(String end_city,boolean isCity){
		if (isCity) {
			sn_end_city = end_city;
		}else {
			setEndCity(end_city);
		}
	}
	/**
	 * Same derivation as getStartCity on the end fields; for example, city "" and name "Beijing"
	 * with no separator store and return "Beijing".
	 */
	public String getEndCity(){
		try {
			if (st_end_city == null || st_end_city.equals("") || st_end_city.contains(" ") || st_end_city.contains("\t") || st_end_city.contains("-")) {
				if (st_end_name.contains(" ")) {
					st_end_city = st_end_name.substring(0, st_end_name.indexOf(" "));
				}else if (st_end_name.contains("\t")) {
					st_end_city = st_end_name.substring(0, st_end_name.indexOf("\t"));
				}else if (st_end_name.contains("-")) {
					st_end_city = st_end_name.substring(0, st_end_name.indexOf("-"));
				}else {
					st_end_city = st_end_name;
				}
			}
		} catch (Exception e) {
		}
		return st_end_city;
	}
	public String getEndCity(boolean isCity){
		if (isCity) {
			try {
				// Same derivation on the sn_ end fields, applied only when isCity is true.
				if (sn_end_city == null || sn_end_city.equals("") || sn_end_city.contains(" ") || sn_end_city.contains("\t") || sn_end_city.contains("-")) {
					if (sn_end_name.contains(" ")) {
						sn_end_city = sn_end_name.substring(0, sn_end_name.indexOf(" "));
					}else if (sn_end_name.contains("\t")) {
						sn_end_city = sn_end_name.substring(0, sn_end_name.indexOf("\t"));
					}else if (sn_end_name.contains("-")) {
						sn_end_city = sn_end_name.substring(0, sn_end_name.indexOf("-"));
					}else {
						sn_end_city = sn_end_name;
					}
				}
			} catch (Exception e) {
			}
			return sn_end_city;
		}
		return getEndCity();
	}
	public void setEndAddress(String end_address){
		st_end_address = end_address;
	}
	public void setEndAddress(String end_address,boolean isCity){
		if (isCity) {
			sn_end_address = end_address;
		}else {
			setEndAddress(end_address);
		}
	}
	public String getEndAddress(){
		// Falls back to the end name when no end address is stored.
		return st_end_address == null || st_end_address.equals("")?st_end_name:st_end_address;
	}
	public String getEndAddress(boolean isCity){
		// With isCity true the raw sn_end_address is returned without the name fallback.
		return isCity?sn_end_address:getEndAddress();
	}
	public void setEndLongitude(double end_longitude){
		st_end_longitude = end_longitude;
	}
	public void setEndLongitude(double end_longitude,boolean isCity){
		if (isCity) {
			sn_end_longitude = end_longitude;
		}else {
			setEndLongitude(end_longitude);
		}
	}
	public double getEndLongitude(){
		return st_end_longitude;
	}
	public double getEndLongitude(boolean isCity){
		return isCity?sn_end_longitude:getEndLongitude();
	}
	public void setEndLatitude(double end_latitude){
		st_end_latitude = end_latitude;
	}
	public void setEndLatitude(double end_latitude,boolean isCity){
		if (isCity) {
			sn_end_latitude = end_latitude;
		}else {
			setEndLatitude(end_latitude);
		}
	}
	public double getEndLatitude(){
		return st_end_latitude;
	}
	public double getEndLatitude(boolean isCity){
		return isCity?sn_end_latitude:getEndLatitude();
	}
	public boolean isEndRecommend = false;
	public boolean isPC = true;
	//页面信息设置
	private String name = "",name2 = "",message_kj = "",message_pc="",tel,tel2;
	/**
	 * count and count_bc start at 1; setAttribute takes count from the order for types 0 and 2 and
	 * origin 98, and count_bc for type 1, setting the other to 1.
	 */
	private int goods_volume,count = 1,count_bc = 1,thanksfee = 0;
	public void setName(String name){
		this.name = name;
		onContentFilling();
	}
	public String getName(){
		return name;
	}
	public void setTel(String tel){
		this.tel = tel;
	}
	public String getTel(){
		return tel;
	}
	public void setName2(String name){
		this.name2 = name;
		onContentFilling();
	}
	public String getName2(){
		return name2;
	}
	public void setTel2(String tel){
		this.tel2 = tel;
		onContentFilling();
	}
	public String getTel2(){
		return tel2;
	}
	/**
	 * setAttribute puts the order message into the PC slot for types 0 and 1 and origin 98 and
	 * into this KJ slot for type 2; onRestoreAttribute sets both slots to null, so the getters can
	 * return null.
	 */
	public void setMessage_KJ(String message){
		message_kj = message;
	}
	public String getMessage_KJ(){
		return message_kj;
	}
	public void setMessage_PC(String message){
		message_pc = message;
	}
	public String getMessage_PC(){
		return message_pc;
	}
	public void setGoodsWeight(int weight){
		goods_weight = weight;
	}
	public int getGoodsWeight(){
		return goods_weight;
	}
	public void setGoodsVolume(int volume){
		goods_volume = volume;
	}
	public int getGoodsVolume(){
		return goods_volume;
	}
	public void setCount(int count){
		this.count = count;
		onContentFilling();
	}
	public int getCount(){
		return count;
	}
	public void setCount_BC(int count){
		this.count_bc = count;
		onContentFilling();
	}
	public int getCount_BC(){
		return count_bc;
	}
	
	/**
	 * 设置打赏费
	 */
	public void setThanksfee(int thanksfee){
		this.thanksfee = thanksfee;
	}
	
	/**
	 * 获取打赏费
	 */
	public int getThanksfee(){
		return thanksfee;
	}

	/**
	 * The flight fields change only through their own setters; setAttribute and the restore
	 * methods leave them as they are.
	 */
	private int plane_status;
	private String plane_numble;
	private boolean isCBclause = true;
	/**
	 * is_mutiple_oncar starts at 0 and is set by setAttribute only for order type 1.
	 */
	private int goods_weight,is_mutiple_oncar=0;
	
	public void setPlaneStatus(int plane_status){
		this.plane_status = plane_status;
		onContentFilling();
	}
	public int getPlaneStatus(){
		return plane_status;
	}
	public void setPlaneNumble(String plane_numble){
		this.plane_numble = plane_numble;
		onContentFilling();
	}
	public String getPlaneNumble(){
		return plane_numble;
	}
	public void setIsCBclause(boolean isCBclause){
		this.isCBclause = isCBclause;
		onContentFilling();
	}
	public boolean getIsCBclause(){
		return isCBclause;
	}
	public void setIs_mutiple_oncar(int i){
		is_mutiple_oncar = i;
	}
	public int getIs_mutiple_oncar(){
		return is_mutiple_oncar;

	}

	//车型设置

	public int car_type_sn = 1;
	/**
	 * Each car setting has an _sn copy used for slot 0 and a _cj copy used for slot 1; car_type_sn
	 * starts at 1, the other ints at 0.
	 */
	public int car_type_cj;
	public String car_type_name_sn = "出租车";
	public String car_type_name_cj = "出租车";
	public int seat_num_sn;
	public int seat_num_cj;
	public int car_level_sn;
	public int car_level_cj;
	public int business_type_sn;
	public int business_type_cj;
	public int calc_type_sn;
	public int calc_type_cj;
	public static final int REQUEST_CODE_PERSON = 10,REQUEST_CODE_PERSON2 = 11,REQUEST_CODE_START_ADDRESS = 12,REQUEST_CODE_END_ADDRESS = 13,REQUEST_CODE_PLANE = 14,REQUEST_CODE_MESSAGE = 15,REQUEST_CODE_GOODS = 16,REQUEST_CODE_EDITNAME = 17;
	/**
	 * Only BC opens the slot-1 car settings; the accessors below treat PC and SF alike.
	 */
	public enum CjType{
		PC,BC,SF

	}
	/**
	 * Created on the first getInstance call and returned unchanged on every later call.
	 */
	private static MainAttribute main;
	public static MainAttribute getInstance(){
		if (main == null) {
			main = new MainAttribute();
			return main;
		}
		return main;
	}
	/**
	 * Slot 0 returns car_type_sn; slot 1 returns car_type_cj only while the shared instance's
	 * CjType is BC, otherwise 0; any other slot also gives 0. For example, with CjType PC,
	 * getCarType(1) is 0 even if car_type_cj was set earlier.
	 */
	public int getCarType(int type){
		int car_type = 0;
		switch (type) {
		case 0:
			car_type = car_type_sn;
			break;
		case 1:
			if (main.getCjType() == CjType.BC) {
				car_type = car_type_cj;
			}
			break;
		}
		return car_type;
	}
	/**
	 * Mirrors getCarType: a slot-1 write is dropped unless CjType is BC, and other slot values
	 * change nothing.
	 */
	public void setCarType(int type,int car_type1){
		switch (type) {
		case 0:
			car_type_sn = car_type1;
			break;
		case 1:
			if (main.getCjType() == CjType.BC) {
				car_type_cj = car_type1;
			}
			break;
		}
	}

	public void setCarTypeName(int type,String car_type_name1){
		switch (type) {
		case 0:
			car_type_name_sn = car_type_name1;
			break;
		case 1:
			if (main.getCjType() == CjType.BC) {
				car_type_name_cj = car_type_name1;
			}
			break;
		}
	}

	/**
	 * Starts from the same default name literal that the fields start with, returned for slot 1
	 * outside BC and for unknown slots.
	 */
	public String getCarTypeName(int type){
		String car_type_name = "出租车";
		switch (type) {
		case 0:
			car_type_name = car_type_name_sn;
			break;
		case 1:
			if (main.getCjType() == CjType.BC) {
				car_type_name = car_type_name_cj;
			}
			break;
		}
		return car_type_name;
	}

	/**
	 * Same slot rule as getCarType; slot 1 outside BC and unknown slots return 0.
	 */
	public int getSeatNum(int type){
		int seat_num = 0;
		switch (type) {
			case 0:
				seat_num = seat_num_sn;
				break;
			case 1:
				if (main.getCjType() == CjType.BC) {
					seat_num = seat_num_cj;
				}
				break;
		}
		return seat_num;
	}

	public void setSeatNum(int type,int seat_num1){
		switch (type) {
			case 0:
				seat_num_sn = seat_num1;
				break;
			case 1:
				if (main.getCjType() == CjType.BC) {
					seat_num_cj = seat_num1;
				}
				break;
		}
	}

	public int getCarLevel(int type){
		int car_level = 0;
		switch (type) {
			case 0:
				car_level = car_level_sn;
				break;
			case 1:
				if (main.getCjType() == CjType.BC) {
					car_level = car_level_cj;
				}
				break;
		}
		return car_level;
	}

	public void setCarLevel(int type,int car_level1){
		switch (type) {
			case 0:
				car_level_sn = car_level1;
				break;
			case 1:
				if (main.getCjType() == CjType.BC) {
					car_level_cj = car_level1;
				}
				break;
		}
	}

	public int getBusinessType(int type){
		int business_type = 0;
		switch (type) {
			case 0:
				business_type = business_type_sn;
				break;
			case 1:
				if (main.getCjType() == CjType.BC) {
					business_type = business_type_cj;
				}
				break;
		}
		return business_type;
	}

	public void setBusinessType(int type,int business_type1){
		switch (type) {
			case 0:
				business_type_sn = business_type1;
				break;
			case 1:
				if (main.getCjType() == CjType.BC) {
					business_type_cj = business_type1;
				}
				break;
		}
	}

	public int getCalcType(int type){
		// CarType.CALC_TYPE_dabiao is what slot 1 outside BC and unknown slots return; slot 0
		// returns calc_type_sn, which itself starts at 0.
		int calc_type = CarType.CALC_TYPE_dabiao;
		switch (type) {
			case 0:
				calc_type = calc_type_sn;
				break;
			case 1:
				if (main.getCjType() == CjType.BC) {
					calc_type = calc_type_cj;
				}
				break;
		}
		return calc_type;
	}

	public void setCalcType(int type,int calc_type1){
		switch (type) {
			case 0:
				calc_type_sn = calc_type1;
				break;
			case 1:
				if (main.getCjType() == CjType.BC) {
					calc_type_cj = calc_type1;
				}
				break;
		}
	}

	/**
	 * Exchanges the non-city start and end name, city, address and coordinates plus the two
	 * recommend flags, then calls onContentFilling. Each pair is copied into StringBuffers before
	 * assignment so the first overwrite does not lose the old start value. Coordinates go through
	 * string concatenation and Double.parseDouble, which give back the same double; a null string
	 * field comes back as the text "null" because of the +"" concatenation.
	 */
	public void onSwap(){
		StringBuffer sb_name[] = {
				new StringBuffer(st_start_name+""),
				new StringBuffer(st_end_name+"")
		};
		st_start_name = sb_name[1].toString();
		st_end_name = sb_name[0].toString();
		
		StringBuffer sb_city[] = {
				new StringBuffer(st_start_city+""),
				new StringBuffer(st_end_city+"")
		};
		st_start_city = sb_city[1].toString();
		st_end_city = sb_city[0].toString();
		
		StringBuffer sb_address[] = {
				new StringBuffer(st_start_address+""),
				new StringBuffer(st_end_address+"")
		};
		st_start_address = sb_address[1].toString();
		st_end_address = sb_address[0].toString();
		
		StringBuffer sb_longitude[] = {
				new StringBuffer(st_start_longitude+""),
				new StringBuffer(st_end_longitude+"")
		};
		st_start_longitude = Double.parseDouble(sb_longitude[1].toString());
		st_end_longitude = Double.parseDouble(sb_longitude[0].toString());
		
		StringBuffer sb_latitude[] = {
				new StringBuffer(st_start_latitude+""),
				new StringBuffer(st_end_latitude+"")
		};
		st_start_latitude = Double.parseDouble(sb_latitude[1].toString());
		st_end_latitude = Double.parseDouble(sb_latitude[0].toString());
		boolean isRecommend = isStartRecommend;
		isStartRecommend = isEndRecommend;
		isEndRecommend = isRecommend;
		onContentFilling();
	}
	
	/**
	 * With isCity true the same exchange runs on the sn_ fields, but the recommend flags are not
	 * swapped; with false it delegates to onSwap().
	 */
	public void onSwap(boolean isCity){
		if (isCity) {
			StringBuffer sb_name[] = {
					new StringBuffer(sn_start_name+""),
					new StringBuffer(sn_end_name+"")
			};
			sn_start_name = sb_name[1].toString();
			sn_end_name = sb_name[0].toString();
			
			StringBuffer sb_city[] = {
					new StringBuffer(sn_start_city+""),
					new StringBuffer(sn_end_city+"")
			};
			sn_start_city = sb_city[1].toString();
			sn_end_city = sb_city[0].toString();
			
			StringBuffer sb_address[] = {
					new StringBuffer(sn_start_address+""),
					new StringBuffer(sn_end_address+"")
			};
			sn_start_address = sb_address[1].toString();
			sn_end_address = sb_address[0].toString();
			
			StringBuffer sb_longitude[] = {
					new StringBuffer(sn_start_longitude+""),
					new StringBuffer(sn_end_longitude+"")
			};
			sn_start_longitude = Double.parseDouble(sb_longitude[1].toString());
			sn_end_longitude = Double.parseDouble(sb_longitude[0].toString());
			
			StringBuffer sb_latitude[] = {
					new StringBuffer(sn_start_latitude+""),
					new StringBuffer(sn_end_latitude+"")
			};
			sn_start_latitude = Double.parseDouble(sb_latitude[1].toString());
			sn_end_latitude = Double.parseDouble(sb_latitude[0].toString());
			onContentFilling();
		}else {
			onSwap();
		}
	}
	
	/**
	 * Loads a past order into the shared instance: resets the thanks fee, sets counts, messages
	 * and trip kind by order type, lets origin 98 override them as SF, resets both times, then
	 * writes the order's start, end and contacts. Order types outside 0 to 3 leave counts,
	 * messages and CjType as they were.
	 */
	public void setAttribute(MyOrderList mMyOrderList){
		isNoListener = true;
		main.setThanksfee(0);
		switch (mMyOrderList.getOrder_type()) {
		case 0:
			main.setCount(mMyOrderList.getLocations().getCount());
			main.setMessage_KJ("");
			main.setMessage_PC(mMyOrderList.getMessage());
			main.setCount_BC(1);
			setCjType(CjType.PC);
			break;
		case 1:
			main.setCount(1);
			main.setCount_BC(mMyOrderList.getLocations().getCount());
			main.setMessage_KJ("");
			setCjType(CjType.BC);
			main.setMessage_PC(mMyOrderList.getMessage());
			main.setIs_mutiple_oncar(mMyOrderList.getLocations().getIs_mutiple_oncar());
			break;
		case 2:
			main.setCount(mMyOrderList.getLocations().getCount());
			main.setMessage_KJ(mMyOrderList.getMessage());
			main.setMessage_PC("");
			main.setCount_BC(1);
			break;
		case 3:
			main.setCount(1);
			main.setMessage_KJ("");
			main.setMessage_PC("");
			main.setCount_BC(1);
			break;
		}
		switch (mMyOrderList.getOrder_origin()) {
			case 98:
				main.setCount(mMyOrderList.getLocations().getCount());
				main.setMessage_KJ("");
				main.setMessage_PC(mMyOrderList.getMessage());
				main.setCount_BC(1);
				setCjType(CjType.SF);
				break;

		}
		main.setTime(Value.now_time,false);
		main.setTime(Value.now_time,true);
		// Only order type 3 loads into the sn_ set; every other type loads into the st_ set,
		// leaving the other set untouched.
		boolean isCity = mMyOrderList.getOrder_type() == 3;
		main.setStartName(mMyOrderList.getLocations().getStart().getAddress(),isCity);
		// Clears the address of the set the order is loaded into.
		main.setStartAddress("",isCity);
		// Clearing the city makes the city getter derive it again from the new name on the next
		// read.
		main.setStartCity("",isCity);
		main.setStartLatitude(mMyOrderList.getLocations().getStart().getLocation().getLat(),isCity);
		main.setStartLongitude(mMyOrderList.getLocations().getStart().getLocation().getLng(),isCity);
		main.setEndName(mMyOrderList.getLocations().getEnd().getAddress(),isCity);
		main.setEndAddress("",isCity);
		main.setEndCity("",isCity);
		main.setEndLatitude(mMyOrderList.getLocations().getEnd().getLocation().getLat(),isCity);
		main.setEndLongitude(mMyOrderList.getLocations().getEnd().getLocation().getLng(),isCity);
		main.setTel(mMyOrderList.getLocations().getStart().getPhone());
		main.setTel2(mMyOrderList.getLocations().getEnd().getPhone());
		main.setName(mMyOrderList.getLocations().getStart().getName());
		main.setName2(mMyOrderList.getLocations().getEnd().getName());
		// Volume and weight share one try block, so a volume that does not parse as an int also
		// skips the weight, and the unparsed values keep their previous values.
		try {
			main.setGoodsVolume(Integer.parseInt(mMyOrderList.getLocations().getVolume()));
			main.setGoodsWeight(Integer.parseInt(mMyOrderList.getLocations().getWeight()));
		} catch (Exception e) {
		}
		
		isStartRecommend = false;
		isEndRecommend = false;
		isNoListener = false;
	}
	
	/**
	 * Clears the end point in both sets, including both addresses.
	 */
	public void onRestoreEnd(){
		// Names become empty and coordinates 0, so a later getEndCity derives an empty city; the
		// start point, contacts and counts are left as they are.
		isNoListener = true;
		isEndRecommend = false;
		
		main.setEndName("",true);
		main.setEndName("",false);
		main.setEndCity("",true);
		main.setEndCity("",false);
		main.setEndAddress("",true);
		main.setEndAddress("");
		main.setEndLatitude(0, true);
		main.setEndLatitude(0, false);
		main.setEndLongitude(0, true);
		main.setEndLongitude(0, false);
		
		isNoListener = false;
	}
	
	/**
	 * Clears the start point in both sets, including both addresses.
	 */
	public void onRestoreStart(){
		// Same reset as onRestoreEnd on the start fields; the end point and isEndRecommend are
		// left as they are.
		isNoListener = true;
		isStartRecommend = false;
		
		main.setStartName("",true);
		main.setStartName("",false);
		main.setStartCity("",true);
		main.setStartCity("",false);
		main.setStartAddress("",true);
		main.setStartAddress("");
		main.setStartLatitude(0, true);
		main.setStartLatitude(0, false);
		main.setStartLongitude(0, true);
		main.setStartLongitude(0, false);
		
		isNoListener = false;
	}
	
	/**
	 * 恢复广播默认地址
	 */
	public void onRestoreAttribute(){
		// Clears both points in both sets as onRestoreStart and onRestoreEnd do, then refills the
		// start contact from MyApplication's user_phone and user_name, blanks the end contact,
		// sets both counts to 1, goods to 0, both messages to null, both times to Value.now_time
		// and the thanks fee to 0. CjType, car settings, flight fields and is_mutiple_oncar keep
		// their values.
		isNoListener = true;
		MyApplication mApplication = MyApplication.getInstance();
		isStartRecommend = false;
		isEndRecommend = false;
		
		main.setStartName("",true);
		main.setStartName("",false);
		main.setStartCity("",true);
		main.setStartCity("",false);
		main.setStartAddress("",true);
		main.setStartAddress("");
		main.setStartLatitude(0, true);
		main.setStartLatitude(0, false);
		main.setStartLongitude(0, true);
		main.setStartLongitude(0, false);
		
		main.setEndName("",true);
		main.setEndName("",false);
		main.setEndCity("",true);
		main.setEndCity("",false);
		main.setEndAddress("",true);
		main.setEndAddress("");
		main.setEndLatitude(0, true);
		main.setEndLatitude(0, false);
		main.setEndLongitude(0, true);
		main.setEndLongitude(0, false);
		
		main.setTel(mApplication.user_phone);
		main.setTel2("");
		main.setName(mApplication.user_name);
		main.setName2("");
		main.setCount(1);
		main.setCount_BC(1);
		main.setGoodsVolume(0);
		main.setGoodsWeight(0);
		main.setMessage_KJ(null);
		main.setMessage_PC(null);
		
		main.setTime(Value.now_time,false);
		main.setTime(Value.now_time,true);
		main.setThanksfee(0);
		
		isNoListener = false;
	}
	
	public interface OnContentFillingListener{
		public void onContentFilling();
	}
	
	/**
	 * Called by the setters for names, times, counts, contacts, flight fields and isCBclause and
	 * after each swap, but not by the city, address or coordinate setters.
	 */
	public void onContentFilling(){
		// The registered listener is not notified here
		if (mOnContentFillingListener != null) {
		}
	}
	
	/**
	 * Copies the isCity true set into the st_ fields through the city-aware getters, so an sn_
	 * city that is blank or holds a separator is first derived from the sn_ name and stored back
	 * before copying. The sn_ address is copied raw and may be empty, in which case
	 * getStartAddress() later falls back to the copied name; time takes time_sn, and the recommend
	 * flags stay unchanged.
	 */
	public void onSnToCJ(){
		main.st_start_city = main.getStartCity(true);
    	main.st_end_city = main.getEndCity(true);
    	main.st_start_address = main.getStartAddress(true);
    	main.st_end_address = main.getEndAddress(true);
    	main.st_start_name = main.getStartName(true);
    	main.st_end_name = main.getEndName(true);
    	main.st_start_latitude = main.getStartLatitude(true);
    	main.st_end_latitude = main.getEndLatitude(true);
    	main.st_start_longitude = main.getStartLongitude(true);
    	main.st_end_longitude = main.getEndLongitude(true);
    	main.time = main.getTime(true);
	}

	/**
	 * Copies the st_ set into the sn_ fields through the non-city getters, so an empty st_ address
	 * arrives as the st_ name and a city is derived first. Example: st_ name "Beijing Chaoyang"
	 * with empty city and address gives sn_ city "Beijing" and sn_ address "Beijing Chaoyang".
	 * time_sn is reset to Value.now_time rather than copied from time.
	 */
	public void onCjToSn(){
		main.sn_start_city = main.getStartCity();
    	main.sn_end_city = main.getEndCity();
    	main.sn_start_address = main.getStartAddress();
    	main.sn_end_address = main.getEndAddress();
    	main.sn_start_name = main.getStartName();
    	main.sn_end_name = main.getEndName();
    	main.sn_start_latitude = main.getStartLatitude();
    	main.sn_end_latitude = main.getEndLatitude();
    	main.sn_start_longitude = main.getStartLongitude();
    	main.sn_end_longitude = main.getEndLongitude();
    	main.time_sn = Value.now_time;
	}
}
