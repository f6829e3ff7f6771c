/*
 * Fetches city-level settings for the passenger's current position and applies them locally. The
 * constructor fills a LocationInfoBuild with the session uid and token, the coordinates, province
 * and city. It also stores city and province in shared preferences straight away. request hands
 * that build to setType together with the LOCATIONINFO tag, and getBaseNetwork supplies the
 * matching LocationInfoNet. On success, the returned LocationInfo sets the service phone numbers
 * in Value and records the launch-page image; failures are ignored.
 */
package com.dranevo.taxi.client.Task;

import android.app.Activity;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.sdk.model.passanger.LocationInfoBuild;
import com.dranevo.api.sdk.model.passanger.Return.LocationInfo;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.passeger.conn.LocationInfoNet;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.Util.ImageLoad.ImageLoader;

public class MyLocationInfoTask extends BaseTask {
	public ObserverListener.DATA_TYPE TYPE= ObserverListener.DATA_TYPE.LOCATIONINFO;
	private LocationInfoBuild mLocationInfoBuild;
	 
	public MyLocationInfoTask(Activity context,double lng,double lat,String province,String city) {
		super(context);
		MyApplication mapplication=MyApplication.getInstance();
		this.mLocationInfoBuild=new LocationInfoBuild(context);
		mLocationInfoBuild.uid=mapplication.getUid();
		mLocationInfoBuild.access_token=mapplication.getToken();
		Location mLocation =new Location();
		mLocation.lng=lng;
		mLocation.lat=lat;
		mLocationInfoBuild.cur_location=mLocation;
		mLocationInfoBuild.province=province;
		mLocationInfoBuild.city=city;
		// City and province are persisted here, at construction, so they are saved even if the
		// request later fails or is never sent.
		SharedPreUtil.putStringValue(context, SharedPreEncryptUtil.locationcity,city);
		SharedPreUtil.putStringValue(context, SharedPreEncryptUtil.locationprovince,province);
	}
	@Override
	public boolean isShow() {
		return false;
	}
	@Override
	public boolean isReturnString() {
		return false;
	}
	@Override
	public boolean condition() {
		return true;
	}
	@Override
	public void request() {
		setType(TYPE, mLocationInfoBuild);
	}
	@Override
	public void success(int xmlStatus, Object object) {
		if(object!=null){
			LocationInfo mLocationInfo=	(LocationInfo) object;
			if(mLocationInfo!=null){
				// A null service phone leaves Value.TEL_KF and Value.TEL_TSX at whatever they held
				// before; a non-null one overwrites both with the same number.
				if(mLocationInfo.getService_phone()!=null){
					Value.TEL_KF=mLocationInfo.getService_phone();
					Value.TEL_TSX=mLocationInfo.getService_phone();
				}
				
				// A launch-page address that is neither null nor empty is loaded through
				// ImageLoader with no target view and also saved to preferences.
				if(mLocationInfo.getLaunch_page()!=null&&!mLocationInfo.getLaunch_page().equals("")){
					ImageLoader imageLoader=new ImageLoader(context);
					imageLoader.DisplayImage(mLocationInfo.getLaunch_page(), null, false);
					SharedPreUtil.putStringValue(context, SharedPreEncryptUtil.launch_page,mLocationInfo.getLaunch_page());
				}else{
					// A missing or empty launch page overwrites any earlier stored address, so a
					// stale image address does not survive this response.
					SharedPreUtil.putStringValue(context, SharedPreEncryptUtil.launch_page,"");
				} 
			}  
		}
	 
	}
	@Override
	public void failed(int xmlStatus, String json, String msg) { 
		
	}
	@Override
	public BaseNetwork getBaseNetwork() { 
		return new LocationInfoNet(context);
	}

}
