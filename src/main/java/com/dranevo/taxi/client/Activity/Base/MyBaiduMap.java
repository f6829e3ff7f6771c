/*
 * Shows the device position on a Baidu MapView and centres the camera on it. The single static
 * method takes the position from the application's current location, or else from latitude and
 * longitude strings saved in preferences. While the map is not ready or no position exists yet, it
 * reposts itself through a Handler every 2000 ms. A live fix is written back to preferences, and a
 * 100 ms delayed task turns the location layer on with a custom icon.
 */
package com.dranevo.taxi.client.Activity.Base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;

public class MyBaiduMap {
    /**
     * 初始化定位
     */
    public static void initDefaultLocation(final Context context, final MapView mMapView) {
        // Any exception is swallowed by the outer catch and ends the call silently. This includes
        // a Handler built on a thread without a Looper, so call this from the UI thread, where the
        // delayed retries also run.
        try {
            // Never reassigned, so the recentring block below runs on every call, retries
            // included.
            boolean isFirstLoc = true;
            mMapView.showZoomControls(false);
            mMapView.showScaleControl(false);

            // 地图未就绪时稍后重试
            if (mMapView != null && mMapView.getMap() != null) {
                final BaiduMap mBaiduMap = mMapView.getMap();
                // 设置定位图层配置
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                        true, null));
                // Both default to the empty string, which is what the retry check below tests for.
                String str_latitude = SharedPreUtil.getStringValue(context, SharedPreEncryptUtil.latitude, "");
                String str_longitude = SharedPreUtil.getStringValue(context, SharedPreEncryptUtil.longitude, "");

                // Retries only when there is no live fix and at least one saved coordinate is
                // missing; either a live fix or both saved strings is enough to go on.
                if (MyApplication.getInstance().mLocation == null
                        && (str_latitude.equals("") || str_longitude.equals(""))) {
                    // 尚无任何位置信息，稍后重试
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Stops the retry chain once the hosting Activity is finishing, so no
                            // further map work is queued for a closing screen.
                            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                return;
                            }
                            initDefaultLocation(context, mMapView);
                        }
                    }, 2000);
                } else {
                    // Zero stands for no usable coordinate and is tested before centring.
                    double latitude = 0;
                    double longitude = 0;
                    double direction = 0;

                    // A live fix wins over the saved strings. Its direction is later truncated to
                    // an int for the location data, so 123.7 becomes 123.
                    if (MyApplication.getInstance().mLocation != null) {
                        float radius = MyApplication.getInstance().mLocation.getRadius();// 获取定位精度,默认值为0.0f
                        latitude = MyApplication.getInstance().mLocation.getLatitude();// 获取纬度信息
                        longitude = MyApplication.getInstance().mLocation.getLongitude();// 获取经度信息
                        direction = MyApplication.getInstance().mLocation.getDirection();// 获取方向信息
                    } else {
                        // A parse failure leaves the remaining values at 0. For saved strings
                        // "31.2" and "x", latitude becomes 31.2, longitude stays 0, and the
                        // fallback below is taken.
                        try {
                            latitude = Double.parseDouble(str_latitude);
                            longitude = Double.parseDouble(str_longitude);
                        } catch (Exception ex) {
                        }
                    }

                    //定位数据
                    MyLocationData locData = new MyLocationData.Builder().accuracy(0)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction((int) direction)
                            .latitude(latitude)
                            .longitude(longitude)
                            .build();
                    //设置定位数据
                    mBaiduMap.setMyLocationData(locData);
                    if (isFirstLoc) {
                        // 移动地图对中心点。
                        int zoom = 18;
                        LatLng ll = new LatLng(latitude, longitude);
                        // A zero latitude or longitude counts as no position, so the map centres
                        // on the application's ll_fail point at zoom 4 instead of zoom 18.
                        if (ll.latitude == 0 || ll.longitude == 0) {
                            MyApplication mApplication = MyApplication.getInstance();
                            ll = mApplication.ll_fail;
                            zoom = 4;
                        }
                        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                        MapStatusUpdate u2 = MapStatusUpdateFactory.zoomTo(zoom);
                        mBaiduMap.animateMapStatus(u);
                        mBaiduMap.animateMapStatus(u2);
                    }
                    // Only a live fix is saved, so coordinates parsed from preferences are never
                    // written back.
                    if (MyApplication.getInstance().mLocation != null) {
                        //初次定位之后定位信息记录在sharepreference中
                        SharedPreEncryptUtil.putStringValue(context, SharedPreEncryptUtil.latitude, new StringBuilder().append(MyApplication.getInstance().mLocation.getLatitude()).toString());
                        SharedPreEncryptUtil.putStringValue(context, SharedPreEncryptUtil.longitude, new StringBuilder().append(MyApplication.getInstance().mLocation.getLongitude()).toString());
                    }
                }
                // This task is queued on every call that finds the map ready, the retry branch
                // included. It enables the location layer and replaces the icon-less configuration
                // set above with one using icon_mapid2.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mBaiduMap != null) {
                            mBaiduMap.setMyLocationEnabled(true);
                            // 改变定位指针
                            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                                    true, BitmapDescriptorFactory.fromResource(R.drawable.icon_mapid2)));
                        }
                    }
                }, 100);
            } else {
                // The MapView has no BaiduMap yet, so the whole setup is tried again after 2000
                // ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initDefaultLocation(context, mMapView);
                    }
                }, 2000);
            }

            // 隐藏缩放比例工具
            View child = mMapView.getChildAt(1);
            // Hides the MapView's second child only when it is an ImageView or ZoomControls; any
            // other view at that index is left visible.
            if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
                child.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
        }
    }
}
