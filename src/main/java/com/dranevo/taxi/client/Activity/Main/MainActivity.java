package com.dranevo.taxi.client.Activity.Main;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.InjectView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.MeteredFee;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Adapter.SlideAdapter;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.ImageLoad.ImageLoader;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.widget.Dailog.MyCityNotOpenedDailog;
import com.dranevo.taxi.client.widget.Drag.AddFareDragLayout;
import com.dranevo.taxi.client.widget.Drag.FareDetailDragLayout;
import com.dranevo.taxi.client.widget.Drag.ThanksFeeDragLayout;
import com.dranevo.taxi.client.widget.GBSlideBar.GBSlideBar;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.WaveView.WaveView;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

public class MainActivity extends BaseMapMainActivity implements View.OnClickListener,
        CategoryTabStrip.OnTabStripPageChangeListener, MainAttribute.OnContentFillingListener,
        DatePicker.OnPoPViewStateListener, CollecteAddressPop.OnAddressPoPViewStateListener,
        MyApplication.OnLocationResultListener, MyOrderingTask.OnOrderingFinishListener, ObserverListener,
        OnGetGeoCoderResultListener, MyHorizontalScrollView.ScrollViewListener, SensorEventListener,
        IMainContract.ViewMain {

    @InjectView(R.id.layout_confirm)
    RelativeLayout layout_confirm;

    @InjectView(R.id.confirm)
    RelativeLayout confirm;

    @InjectView(R.id.layout_content)
    RelativeLayout layout_content;

    @InjectView(R.id.bg_transparent)
    View bg_transparent;

    /**
     * Static reference that mHandler and MyPositionNearByDriver call through. It must be assigned
     * before either one runs.
     */
    public static Activity context;
    /**
     * requestCode and resultCode share the value 1, so a result matches only when both sides use
     * these constants.
     */
    public final static int requestCode = 1;
    public final static int resultCode = 1;
    /**
     * Static, so it is shared by every instance. It is consumed and reset by message 10 in
     * mHandler.
     */
    public static boolean isNoLoad = false;
    /**
     * Static, so the coupon list outlives the activity instance and is shared by all instances.
     */
    public static List<Coupons> list_available = new ArrayList<>();
    public static String remind_price = "价格请咨询客服";

    @InjectView(R.id.icon_mapid)
    ImageView icon_mapid;

    public static MenuDrawer mMenuDrawer;

    @InjectView(R.id.title_bar)
    RelativeLayout title_bar;

    @InjectView(R.id.tv_title)
    TextView tv_title;// 标题栏

    @InjectView(R.id.iv_right_sub)
    ImageView iv_right_sub; // 标题栏右侧按钮

    @InjectView(R.id.iv_left)
    ImageView iv_left;// 标题栏左侧按钮

    private LineDB db_line;

    @InjectView(R.id.iv_prompt_exit)
    ImageView iv_prompt_exit;

    @InjectView(R.id.tv_left_title)
    TextView tv_left_title;

    @InjectView(R.id.tv_name)
    TextView tv_name;

    @InjectView(R.id.tv_phone)
    TextView tv_phone;

    @InjectView(R.id.tv_kftel)
    TextView tv_kftel;

    @InjectView(R.id.tv_coupon_count)
    TextView tv_coupon_count;

    @InjectView(R.id.pop_background)
    View pop_background;

    public RelativeLayout layout_no_incity;

    public RelativeLayout iv_tel;

    public TextView tv_city_tel;

    public LinearLayout layout_tel;

    private View view_tel;

    private View view_nocity;

    private View tuijian_view;

    private TextView tuijian_info;

    @InjectView(R.id.layout_myposition)
    RelativeLayout layout_myposition;

    @InjectView(R.id.layout_nearcount)
    LinearLayout layout_nearcount;

    TextView tv_car_count;

    @InjectView(R.id.tv_nearcount)
    TextView tv_nearcount;

    @InjectView(R.id.tv_myposition)
    TextView tv_myposition;

    MapView mMapView;// 百度地图控件

    private BaiduMap mBaiduMap;

    /**
     * Listener for map status changes, held as a field so the same instance can be registered and
     * removed.
     */
    private MapStatusChangeListener mMapStatusChangeListener;

    private Marker mMarker_start;
    private Marker mMarker_end;

    private float lastX;

    public ImageLoader imageLoader;

    @InjectView(R.id.layout_gbslidebar)
    RelativeLayout layout_gbslidebar;

    @InjectView(R.id.layout_main)
    RelativeLayout layout_main;

    public GBSlideBar gbSlideBar;

    @InjectView(R.id.layout_prompt)
    public RelativeLayout layout_prompt;

    @InjectView(R.id.tv_prompt)
    public TextView tv_prompt;

    public IMainContract.Presenter mPresenter;

    private MainAttribute main;

    private MyApplication mApplication;

    /**
     * One reusable Runnable for nearby-driver requests. Update its point with setLatLng rather
     * than creating a new one.
     */
    private MyPositionNearByDriver position_near;

    /**
     * Stays null until a GeoCoder is created. This activity receives its reverse-geocode results
     * through OnGetGeoCoderResultListener.
     */
    private GeoCoder mGeoCoder = null;

    /**
     * Latest reverse-geocode result for the user's own position. It is null until the first result
     * arrives.
     */
    private ReverseGeoCodeResult myposition;

    DisplayMetrics dm;

    private Sensor mAccelerometer;
    private SensorManager mSensorManager;
    private WaveView mWaveView;

    MyLocationData locData;
    String lat;
    String lng;
    double latitude;
    double longitude;
    long locationtime;
    long showtime;
    private long mkeyTime;

    MyCityNotOpenedDailog notopenedDialog;
    /**
     * Previous selection index, kept so that a change can be compared against it.
     */
    int oldposition;
    List<Integer> lits_bussiness;

    /**
     * Runnable so it can be posted or re-posted on a handler. setLatLng must be called before
     * run(), otherwise run() never sends a request.
     */
    public class MyPositionNearByDriver implements Runnable {

        private LatLng ll_start;

        public void setLatLng(LatLng ll_star) {
            this.ll_start = ll_star;
        }

        @Override
        public void run() {
            // A nearby-driver request goes out only when all of these hold: a presenter exists, it
            // has a line id, a start point has been set, the presenter is in city mode, Citytype
            // is null or APP, and getAnchorIsYichu() is false. If any one fails, run() does
            // nothing.
            if (mPresenter!=null&&mPresenter.getLineId() != null && ll_start != null &&mPresenter.isCity() && (Citytype == null || Citytype == IMainContract.ViewMain.CITYTYPE.APP)&&!mPresenter.getAnchorIsYichu()) {
                RequestUtils.requestNearByDriver(context, "", mPresenter.getLineId(), ll_start.longitude, ll_start.latitude, 1000.0, false);
            }
        }
    }

    /**
     * Markers currently drawn for nearby drivers. They are kept so they can be removed or replaced
     * as a group.
     */
    private List<Marker> list_near_marker = new ArrayList<>();
    /**
     * Marker icons are built once when the activity is created and reused for every nearby-driver
     * and recommended-point marker.
     */
    BitmapDescriptor bdnear = BitmapDescriptorFactory.fromResource(R.drawable.icon_carx);

    /**
     * Markers currently drawn for recommended points.
     */
    private List<Marker> list_tuijian_marker = new ArrayList<>();
    BitmapDescriptor bdtuijian = BitmapDescriptorFactory.fromResource(R.drawable.icon_tuijian);

    ProgressBar pb_cj_price, pb_kj_price, pb_sn_price;

    ProgressBar pb_cj_coupon, pb_kj_coupon, pb_sn_coupon;

    TextView sn_label_now, sn_label_yuyue;
    TextView kj_label_now, kj_label_yuyue;
    TextView cj_label_pc, cj_label_bc, cj_label_sf;

    View sn_open_padding, kj_open_padding, cj_open_padding;

    ImageView sn_content_open, kj_content_open, cj_content_open;

    ScrollView sn_scrollview, kj_scrollview, cj_scrollview;

    View view_add_fare;
    AddFareDragLayout add_dragLayout;

    View view_fare_detail;

    FareDetailDragLayout dragLayout;

    View view_thanks_fee;

    RelativeLayout layout_thanks_fee;

    TextView tv_thanks_fee;

    RelativeLayout layout_remind;

    ThanksFeeDragLayout thanks_dragLayout;

    View view_price_info;

    int height_content_sn;
    int height_content_pc;
    int height_content_bc;
    int height_content_kj;

    View view_sn;
    RelativeLayout sn_layout_rent;
    LinearLayout sn_layout_scroll;
    LinearLayout sn_layout_scroll2;
    MyHorizontalScrollView sn_horizontalScrollView;
    RelativeLayout sn_layout_cartype;
    LinearLayout sn_layout_info;

    RelativeLayout layout_sn_convert;
    RelativeLayout layout_sn_start_address;
    RelativeLayout layout_sn_end_address;

    TextView tv_sn_start_address;
    TextView tv_sn_end_address;

    RelativeLayout layout_sn_price;
    TextView tv_sn_coupon;
    TextView tv_sn_pay;

    LinearLayout layout_sn_time;
    TextView tv_sn_time;

    ImageView sn_iv_more_left;
    ImageView sn_iv_more_right;

    RelativeLayout layout_sn_remind;
    TextView tv_sn_remind;

    TextView tv_sn_telephone;
    TextView tv_sn_message;

    RelativeLayout layout_sn_pay;

    ImageView sn_iv_locate;

    LinearLayout layout_sn_label;

    TextView sn_tv_usablesale;
    TextView sn_iv_base_discount;

    Button sn_btn_rent_1;
    Button sn_btn_rent_2;
    Button sn_btn_rent_3;

    View view_sn_lable;

    View view_sn_address;

    View view_sn_time;

    View view_sn_price_info;
    View view_sn_contact_info;

    View view_cj;
    RelativeLayout layout_cj_convert;
    RelativeLayout cj_layout_rent;
    LinearLayout cj_layout_scroll;
    LinearLayout cj_layout_scroll2;
    Button cj_btn_rent_1;
    Button cj_btn_rent_2;
    Button cj_btn_rent_3;

    MyHorizontalScrollView cj_horizontalScrollView;
    RelativeLayout cj_layout_cartype;
    LinearLayout cj_layout_info;

    RelativeLayout layout_cj_start_address;
    RelativeLayout layout_cj_end_address;

    TextView tv_cj_start_address;
    TextView tv_cj_end_address;

    RelativeLayout layout_cj_price;
    TextView tv_cj_coupon;
    TextView tv_cj_pay;

    LinearLayout layout_cj_time;
    TextView tv_cj_time;

    ImageView cj_iv_more_left;
    ImageView cj_iv_more_right;

    RelativeLayout layout_cj_remind;
    TextView tv_cj_remind;

    TextView tv_cj_telephone;
    TextView tv_cj_message;

    RelativeLayout layout_cj_pay;

    ImageView cj_iv_locate;

    LinearLayout layout_cj_label;

    View view_cj_lable;
    View view_cj_time;
    View view_cj_address;

    View cj_view_start_tj;
    View cj_view_end_tj;

    View view_cj_price_info;
    View view_cj_contact_info;
    TextView cj_tv_usablesale;
    TextView cj_iv_base_discount;

    View view_kj;
    RelativeLayout layout_kj_convert;
    LinearLayout kj_layout_info;

    RelativeLayout layout_kj_start_address;
    RelativeLayout layout_kj_end_address;

    TextView tv_kj_start_address;
    TextView tv_kj_end_address;
    TextView tv_kj_end_person;

    RelativeLayout layout_kj_price;
    TextView tv_kj_coupon;
    TextView tv_kj_pay;

    LinearLayout layout_kj_time;
    TextView tv_kj_time;

    TextView tv_kj_shou;
    TextView tv_kj_clause;

    RelativeLayout layout_kj_remind;
    TextView tv_kj_remind;

    TextView tv_kj_telephone;
    TextView tv_kj_message;

    RelativeLayout layout_kj_pay;

    ImageView kj_iv_locate;

    TextView kj_tv_usablesale;

    LinearLayout layout_kj_label;
    View view_kj_lable;
    View view_kj_time;

    TextView kj_iv_base_discount;

    View view_kj_address;

    View kj_view_end_tj;

    View kj_view_start_tj;

    View view_kj_price_info;

    View view_kj_contact_info;

    RelativeLayout layout_kj_end_parent;

    int toptitle;

    RelativeLayout layout_pb_sn_price;
    RelativeLayout layout_pb_cj_price;
    RelativeLayout layout_pb_kj_price;

    ImageView content_open;

    MeteredFee mMeteredFee;

    /**
     * Set once loading has finished. Until then it stays false.
     */
    public boolean isLoadFinish = false;
    /**
     * The map center stays 0 until it is measured, so read these values only after layout.
     */
    int mapwidth_center = 0;
    int mapheight_center = 0;
    float direction = 0.0F;
    private int layout_car_width;

    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {

            // View ids are 0 for the SN panel, 1 for CJ and 2 for KJ. Any other id does nothing.
            // The panel is made visible first, and its share call follows 600 ms later on
            // mHandler. The share call is posted even when the panel view is null.
            switch (mPresenter.getViewId()) {
                case 1:
                    if (view_cj != null) {
                        view_cj.setVisibility(View.VISIBLE);
                        if (mPresenter.isPriceInfo()) {
                            showPriceInfo();
                        }
                    }

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareViewCJ(true);
                        }
                    }, 600);

                    break;
                case 2:

                    if (view_kj != null) {
                        view_kj.setVisibility(View.VISIBLE);
                        if (mPresenter.isPriceInfo()) {
                            showPriceInfo();
                        }
                    }

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareViewKJ(true);
                        }
                    }, 600);

                    break;
                case 0:

                    if (view_sn != null) {
                        view_sn.setVisibility(View.VISIBLE);
                        if (mPresenter.isPriceInfo()) {
                            showPriceInfo();
                        }
                    }

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareViewSN(true);
                        }
                    }, 600);
                    break;
            }


        }
    };

    private SlideAdapter mAdapter;


    int down_y = 0;
    boolean isOpen = false;

    /**
     * Empty until a number is assigned.
     */
    String xiadanTel = "";

    /**
     * null counts the same as APP when deciding whether to request nearby drivers.
     */
    public IMainContract.ViewMain.CITYTYPE Citytype = null;

    ScrollView scrollview = null;

    /**
     * Default reminder text for a line that is not open.
     */
    private String remind_line = "线路暂未开通";

    TextView tv_remind = null;

    RelativeLayout layout_pay = null;

    private List<View> list_layout = new ArrayList<>();
    private int layout_width = 0;
    /**
     * Number of items per row when laying out list_layout.
     */
    private int column = 3;

    /**
     * Time of the last car-type load. 0 means no load has happened yet.
     */
    long loadCarTypeTime = 0L;

    /**
     * Three rental options, indexed 0 to 2, one for each button in the SN and CJ button arrays
     * below.
     */
    Integer[] list_rent = {0, 1, 2};
    Button[] list_sn_rent_btn = {sn_btn_rent_1, sn_btn_rent_2, sn_btn_rent_3};
    Button[] list_cj_rent_btn = {cj_btn_rent_1, cj_btn_rent_2, cj_btn_rent_3};

    // 10: show loading, 11: dismiss loading, 12: hide confirm, 13: show confirm
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    // Shows the loading view only if it exists and is not already showing, and
                    // only if isNoLoad is not set.
                    if (!isNoLoad && mPresenter.getLoadView() != null
                            && !mPresenter.getLoadView().isShowing()) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.getLoadView().show();
                            }
                        });
                    }
                    // isNoLoad is cleared after every message 10, so setting it suppresses just
                    // the next loading display.
                    isNoLoad = false;
                    break;
                case 11:
                    if (mPresenter.getLoadView() != null) {
                        mPresenter.getLoadView().onDismiss();
                        // Dismissing the loading view also marks the price as loaded. This only
                        // happens when a loading view exists.
                        mPresenter.setIsPrice(true);
                    }
                    break;
                case 12:
                    setConfirm(false);
                    break;
                case 13:
                    setConfirm(true);
                    break;
            }
        }
    };

    boolean isCjNotOpened = false;

}
