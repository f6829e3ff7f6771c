/*
 * Requests a metered fare estimate for a chosen car type, distance and trip time. The constructor
 * copies the CarData pricing fields, the tag number and the miles into a MeteredFeeBuild. It also
 * adds the session credentials, the app version, the application's stored coordinates and two time
 * values from MainAttribute. The view_id and CjType in force at creation are kept, and condition
 * compares them with the live MainActivity state. request passes the build to setType under the
 * METEREDFEE tag; failures show the server message as a toast.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;

import com.baidu.mapapi.model.LatLng;
import com.dranevo.androidapi.util.SystemUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.MeteredFeeBuild;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarData;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.passeger.conn.MeteredFeeNet;
import com.dranevo.taxi.client.Activity.Main.MainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute.CjType;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.Util.DateFormat;

public class MyMeteredFeeTask extends BaseTask {
	public ObserverListener.DATA_TYPE TYPE= ObserverListener.DATA_TYPE.METEREDFEE;
	private MeteredFeeBuild mMeteredFeeBuild;
	/**
	 * Kept so that condition can detect whether the user has switched views since this estimate
	 * was requested.
	 */
	private int view_id;
	private CjType citype; 
	public MyMeteredFeeTask(Activity context,CarData mCarData,int cartagnum,int miles,int view_id,CjType citype) {
		super(context); 
		this.view_id=view_id;
		this.citype=citype;
		MyApplication mapplication=MyApplication.getInstance();
		mMeteredFeeBuild=new MeteredFeeBuild(context);
		mMeteredFeeBuild.uid=mapplication.getUid();
		mMeteredFeeBuild.access_token=mapplication.getToken(); 
		mMeteredFeeBuild.line_id=mCarData.line_id;
		mMeteredFeeBuild.car_level=mCarData.car_level;
		mMeteredFeeBuild.car_type=mCarData.car_type;
		mMeteredFeeBuild.car_seats=mCarData.car_seats;
		mMeteredFeeBuild.type=cartagnum;
		mMeteredFeeBuild.price_id=mCarData.price_id;
		mMeteredFeeBuild.car_class_id=mCarData.car_class_id;
		mMeteredFeeBuild.business_type=mCarData.business_type;
		mMeteredFeeBuild.calc_type=mCarData.calc_type;
		mMeteredFeeBuild.miles=miles;
		// view_id==0 selects which MainAttribute time is used. The long from
		// DateFormat.onDate_Long is divided by 1000 with integer division, so any remainder below
		// 1000 is dropped.
		mMeteredFeeBuild.start_time=DateFormat.onDate_Long(MainAttribute.getInstance().getTime(view_id==0))/1000;
		LatLng ll=new LatLng(mapplication.latitude,mapplication.longitude);
		// Location takes longitude first, so the LatLng built from the application's latitude and
		// longitude is unpacked in reverse order here.
		mMeteredFeeBuild.location=new Location(ll.longitude, ll.latitude);
		mMeteredFeeBuild.version=SystemUtil.getAppVersionName(context);
		MainAttribute mainattribute=MainAttribute.getInstance();
		// appoint_time is built from the same MainAttribute time as start_time, but it goes
		// through DateFormat.onDateAdd_ss instead.
		mMeteredFeeBuild.appoint_time=DateFormat.onDateAdd_ss(mainattribute.getTime(view_id==0)); 
	}
	@Override
	public boolean isShow() { 
		return true;
	}

	@Override
	public boolean isReturnString() { 
		return false;
	}

	/**
	 * Returns false when the presenter's current view id or the current CjType differs from the
	 * values captured in the constructor. For example, a task built for view 0 yields false once
	 * the presenter reports view 1.
	 */
	@Override
	public boolean condition() {
		try {
			boolean flag=true;
			MainActivity mainactivity=(MainActivity) context;
			MainAttribute mainAttr=MainAttribute.getInstance();
			if(mainactivity.mPresenter.getViewId()!=view_id||mainAttr.getCjType()!=citype){
				flag=false;
			}
			return flag;
			 
		} catch (Exception e) { 
			return true;
		}
	}

	@Override
	public void request() {
		setType(TYPE, mMeteredFeeBuild);
		
	}

	@Override
	public void success(int xmlStatus, Object object) { 
		
	}

	@Override
	public void failed(int xmlStatus, String json, String msg) {
		ToastUtil.showToast(context, msg);
	}

	@Override
	public BaseNetwork getBaseNetwork() { 
		return new MeteredFeeNet(context);
	}

}
