package com.dranevo.taxi.client.Activity.Main;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dranevo.api.util.LogUtils;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMapMainActivity
        implements View.OnClickListener, CategoryTabStrip.OnTabStripPageChangeListener, MainAttribute.OnContentFillingListener,
        DatePicker.OnPoPViewStateListener, CollecteAddressPop.OnAddressPoPViewStateListener,
        MyApplication.OnLocationResultListener, MyOrderingTask.OnOrderingFinishListener
        , ObserverListener, OnGetGeoCoderResultListener ,MyHorizontalScrollView.ScrollViewListener ,SensorEventListener,IMainContract.ViewMain {
    public static Activity context;
    @InjectView(R.id.icon_mapid)
    ImageView icon_mapid;
    @InjectView(R.id.layout_myposition)
    RelativeLayout layout_myposition;
    @InjectView(R.id.layout_nearcount)
    LinearLayout layout_nearcount;
    @InjectView(R.id.tv_myposition)
    TextView tv_myposition;
    private MyApplication mApplication;
    private BaiduMap mBaiduMap;
    public IMainContract.Presenter mPresenter;
    private MyPositionNearByDriver position_near;
    private MainAttribute main;
    double latitude, longitude;
    float direction = 0;
    private Marker mMarker_start;
    private Marker mMarker_end;
    public IMainContract.ViewMain.CITYTYPE Citytype = null;
    private GeoCoder mGeoCoder = null;
    public void setGeoCoder(boolean isGeoCoder) {
        // This does nothing until the map status listener exists.
        if (mMapStatusChangeListener != null)
            if (isGeoCoder)
                mMapStatusChangeListener.setGeoCoder(true);
            else
                mMapStatusChangeListener.setGeoCoder(false);
    }

    public void setMapZoom(final int zoom) {
        // The zoom is applied 300 ms later on the calling thread's looper. Exceptions from the
        // animation are ignored.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(zoom);
                if (mBaiduMap != null) {
                    try {
                        mBaiduMap.animateMapStatus(u);
                    } catch (Exception e) {
                    }
                }
            }
        }, 300);

    }

    @Override
    public void onGeoCoder(double latitude, double longitude) {
        // No reverse geocode is started while price info is shown.
        if (mPresenter.isPriceInfo())
            return;
        LogUtils.e("xxxx", "执行搜索");
        LatLng ptCenter = new LatLng(latitude, longitude);
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }
    private ReverseGeoCodeResult myposition;
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A result counts only when it has no error and a POI list. Otherwise myposition keeps its
        // earlier value and nothing is shown.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getPoiList() != null) {
            myposition = result;
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.mapid);
            icon_mapid.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // The position panel is shown and the address work starts only after the pin
                    // animation ends.
                    Animation anim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.dialog_in);
                    MypositionVisibility(View.VISIBLE);
                    layout_myposition.startAnimation(anim);
                    new AsyncTask<Void, Void, Void>() {
                        String city;
                        String name = "";

                        @Override
                        protected Void doInBackground(Void... params) {
                            if (myposition != null) {
                                position_near.setLatLng(myposition.getLocation());
                                postDelayed_Near();
                                city = myposition.getAddressDetail().district.trim();
                                // If the district is known, it becomes the city and is stripped
                                // with province and city from the front of the name. With province
                                // "P", city "C", district "D" and address "PCDRoad 5", the name "D
                                // PCDRoad 5" becomes "D Road 5". Otherwise only province and city
                                // are stripped.
                                if (ToCity.isDistrictExist(mApplication, city, mPresenter.getViewId() == 0)) {
                                    city = myposition.getAddressDetail().district.trim();
                                    name = city + " " + myposition.getAddress();
                                    name = name.replace(myposition.getAddressDetail().province + myposition.getAddressDetail().city + city, "");
                                } else {
                                    city = myposition.getAddressDetail().city.trim();
                                    name = city + " " + myposition.getAddress();
                                    name = name.replace(myposition.getAddressDetail().province + city, "");
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            String location_city;
                            if (mPresenter.isCity()) {
                                location_city = mApplication.loctionSnCity;
                            } else {
                                location_city = mApplication.loctionCity;
                            }
                            // The geocoded place is accepted only when its city matches the
                            // previously chosen city or the located city. City mode compares
                            // against loctionSnCity. If neither matches, the start address and
                            // name are cleared but the coordinates are kept.
                            if (ToCity.getCityName(city).equals(ToCity.getCityName(mPresenter.getOldCity())) || ToCity.getCityName(city).equals(ToCity.getCityName(location_city))) {
                                if (myposition != null) {
                                    main.setStartCity(city, mPresenter.isCity());
                                    main.setStartAddress(myposition.getAddress(), mPresenter.isCity());
                                    main.setStartLongitude(myposition.getLocation().longitude, mPresenter.isCity());
                                    main.setStartLatitude(myposition.getLocation().latitude, mPresenter.isCity());
                                    main.setStartName(name, mPresenter.isCity());
                                    // The follow-up request or shared view only runs when the
                                    // start name is non-empty.
                                    if (!main.getStartName(mPresenter.isCity()).equals("")) {
                                        if (mPresenter.isCity()) {
                                            mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn, IMainContract.SHAREVIEW_TYPE2.start);
                                        } else {
                                            requesTuiJian(myposition.getLocation().latitude + "", myposition.getLocation().longitude + "");
                                        }
                                    }
                                }
                            } else {
                                layout_nearcount.setVisibility(View.GONE);
                                // The anchor text shows the remove_position message filled with
                                // the previous city.
                                tv_myposition.setText(String.format(getString(R.string.remove_position), mPresenter.getOldCity()));
                                mPresenter.setAnchorText(tv_myposition.getText().toString());
                                main.setStartAddress("", mPresenter.isCity());
                                main.setStartLongitude(myposition.getLocation().longitude, mPresenter.isCity());
                                main.setStartLatitude(myposition.getLocation().latitude, mPresenter.isCity());
                                main.setStartName("", mPresenter.isCity());
                                if (mPresenter.isCity()) {
                                    mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn, IMainContract.SHAREVIEW_TYPE2.start);
                                } else {
                                    mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
                                }
                            }
                            super.onPostExecute(result);
                        }

                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
        }
    }

    @Override
    public void clearMarker(boolean isAll) {
        if (mMarker_start != null)
            mMarker_start.remove();
        if (mMarker_end != null)
            mMarker_end.remove();
        // Markers named tuijian are cleared when isAll is set or in city mode.
        if (isAll || mPresenter.isCity())
            clearTuijian();
        clearMarker_Fujian();
        // An exception here is ignored, and the remaining steps in the block are skipped.
        try {
            MypositionVisibility(View.VISIBLE);
            icon_mapid.setVisibility(View.VISIBLE);
            clearMapCenterHeight();
            showMyLocationView();
            // This restores the listener that showStartAndEnd removed.
            mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
        } catch (Exception e) {

        }
    }

    private List<Marker> list_near_marker = new ArrayList<>();

    @Override
    public void clearMarker_Fujian() {
        if (list_near_marker != null) {
            // Each marker is removed from the map before the list is emptied, so none stay drawn.
            for (int i = 0; i < list_near_marker.size(); i++) {
                list_near_marker.get(i).remove();
            }
            list_near_marker.clear();
        }
    }

    @Override
    public void showStartAndEnd(OverlayOptions oo_start, OverlayOptions oo_end) {
        clearTuijian();
        clearMarker_Fujian();
        // A pending nearby-driver lookup is cancelled because the start and end markers replace
        // the near markers.
        mHandler.removeCallbacks(position_near);
        if (mBaiduMap != null) {
            if (mMarker_start != null)
                mMarker_start.remove();
            mMarker_start = (Marker) mBaiduMap.addOverlay(oo_start);
        }
        if (mBaiduMap != null) {
            if (mMarker_end != null)
                mMarker_end.remove();
            mMarker_end = (Marker) mBaiduMap.addOverlay(oo_end);
        }
        MypositionVisibility(View.GONE);
        icon_mapid.setVisibility(View.GONE);
        hideMyLocationView();

        // Map movement is ignored while a route is shown. clearMarker puts the listener back.
        if (mBaiduMap != null)
            mBaiduMap.setOnMapStatusChangeListener(null);
    }

    @Override
    public void postDelayed_Near() {
        // Any pending request is removed before reposting. Repeated calls restart the 5 s wait and
        // leave one request queued.
        mHandler.removeCallbacks(position_near);
        mHandler.postDelayed(position_near, 5000);
    }

    @Override
    public void MypositionVisibility(int VISIBLE) {
        // The requested visibility is applied first. VISIBLE can then be overridden, while GONE
        // passes through unchanged.
        layout_myposition.setVisibility(VISIBLE);
        if (VISIBLE == View.VISIBLE) {
            // 起终点都已设置时隐藏
            if (mPresenter.isNoStartNull() && mPresenter.isNoEndNull())
                layout_myposition.setVisibility(View.GONE);
            else if (!mPresenter.isNoStartNull()) {
                // With no start set, the panel stays visible only when getAnchorIsYichu is true,
                // and near markers are cleared in either case.
                if (mPresenter.getAnchorIsYichu())
                    layout_myposition.setVisibility(View.VISIBLE);
                else
                    layout_myposition.setVisibility(View.GONE);
                clearMarker_Fujian();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

    private float lastX;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = sensorEvent.values[0];
            // A redraw needs a change of more than 1 degree from the previous event, not from the
            // last drawn heading. A slow turn of 0.5 degrees per event therefore never redraws.
            if (Math.abs(x - lastX) > 1.0) {
                direction = x;
                showMyLocationView();
            }
            lastX = x;
        }
    }

    private MapStatusChangeListener mMapStatusChangeListener;

    /**
     * The listener tracks drag phases in status ("start", "change", "finish") and the last settled
     * centre in old. It decides whether a stop should trigger a reverse geocode.
     */
    public class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        public boolean isGeoCoder;
        LatLng old;
        public String status = "";

        public void setGeoCoder(boolean isGeoCoder) {
            this.isGeoCoder = isGeoCoder;
        }

        public boolean isRemoveListener = false;

        public void setRemoveListener(boolean isRemoveListener) {
            this.isRemoveListener = isRemoveListener;
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            status = "change";
            if (!isRemoveListener) {
                if (old != null && getIsMoveMap(mapStatus.target)) {
                    MypositionVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            status = "finish";
            if (!isRemoveListener) {
                if (getIsGeoCoder(mapStatus.target)) {
                    Message msg = new Message();
                    msg.what = MSG_GeoCoder;
                    msg.obj = mapStatus;
                    // The reverse geocode is sent 500 ms after the map stops.
                    // onMapStatusChangeStart removes a pending MSG_GeoCoder, so a new drag within
                    // that window cancels the lookup for the old centre.
                    mMapHandler.sendMessageDelayed(msg, 500);
                } else
                    MypositionVisibility(View.VISIBLE);
                if (mMapStatusChangeListener != null) {
                    mMapStatusChangeListener.setGeoCoder(true);
                }
                old = mapStatus.target;
            } else {
                old = mapStatus.target;
                if (mMapStatusChangeListener != null) {
                    mMapStatusChangeListener.setGeoCoder(true);
                }
                isRemoveListener = false;
            }
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            mMapHandler.removeMessages(MSG_GeoCoder);
            status = "start";
            if (!isRemoveListener) {
                // If no change or finish event arrives within 200 ms, the status is still "start"
                // and geocoding is switched back on. This covers a start event that no movement
                // follows.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (status != null && status.equals("start"))
                            if (mMapStatusChangeListener != null) {
                                mMapStatusChangeListener.setGeoCoder(true);
                            }
                    }
                }, 200);
            }
        }

        public boolean getIsGeoCoder(LatLng newll) {
            // A lookup needs both real movement and geocoding enabled.
            return getIsMoveMap(newll) && isGeoCoder;
        }

        public boolean getIsMoveMap(LatLng newll) {
            // The distance is truncated to whole metres before the test, so a shift must reach 4 m
            // to count as movement; 3.9 m becomes 3 and is treated as no move.
            return (int) DistanceUtil.getDistance(old, newll) > 3;
        }

        public final int MSG_GeoCoder = 100;
        public Handler mMapHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case MSG_GeoCoder:
                        try {
                            MapStatus mapStatus = (MapStatus) msg.obj;
                            onGeoCoder(mapStatus.target.latitude, mapStatus.target.longitude);
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        };
    }

    public class MyPositionNearByDriver implements Runnable {
        private LatLng ll_start;

        public void setLatLng(LatLng ll_star) {
            this.ll_start = ll_star;
        }

        @Override
        public void run() {
            // Nearby drivers are requested only in city mode, with Citytype null or APP, a line id
            // and a start point, and only while getAnchorIsYichu is false.
            if (mPresenter != null && mPresenter.getLineId() != null && ll_start != null)
                if (mPresenter.isCity() && ((Citytype == null ? true : (Citytype == CITYTYPE.APP)) && !mPresenter.getAnchorIsYichu()))
                    RequestUtils.requestNearByDriver(context, "",
                            mPresenter.getLineId(), ll_start.longitude, ll_start.latitude, 1000, false);
        }
    }

    public class startTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // The map recentres on the stored start only when a start is set and no end is.
            if (mPresenter.isNoStartNull() && !mPresenter.isNoEndNull()) {
                LatLng ptCenter = new LatLng(main.getStartLatitude(mPresenter.isCity()),
                        main.getStartLongitude(mPresenter.isCity()));
                // Geocoding is turned off before the map is recentred, so this programmatic move
                // does not start a reverse geocode. onMapStatusChangeFinish switches it back on
                // afterwards.
                setGeoCoder(false);
                setMapStatus(ptCenter, -1);
                MypositionVisibility(View.VISIBLE);
                setAnchor();
            }
        }
    }
}
