/*
 * Runs the main booking screen: a map with a center pin, a three-item slide bar that switches
 * between the booking panels for view ids 0, 1 and 2 (held as the sn, cj and kj views), and a left
 * menu drawer. Each panel and its sub-sections are inflated from ViewStubs on first use and after
 * that only shown or hidden; most per-panel methods pick their widgets by mPresenter.getViewId().
 * Booking state lives in the presenter and the MainAttribute singleton. The presenter queues
 * pending field updates, and the shareView methods write them into the views, which can then call
 * onContentFilling and start a price request.
 */
package com.dranevo.taxi.client.Activity.Main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.comm.returns.line.Cities;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.api.sdk.model.passanger.Return.ActivityContent;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarData;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarType;
import com.dranevo.api.sdk.model.passanger.Return.CarType.NewCarType;
import com.dranevo.api.sdk.model.passanger.Return.CarType.NewData;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.CouponCount;
import com.dranevo.api.sdk.model.passanger.Return.GetNearbysPoints;
import com.dranevo.api.sdk.model.passanger.Return.Info;
import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.model.passanger.Return.LeadStopsGetNearbys;
import com.dranevo.api.sdk.model.passanger.Return.LocationInfo;
import com.dranevo.api.sdk.model.passanger.Return.MeteredFee;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.NearByDriver;
import com.dranevo.api.sdk.model.passanger.Return.OrderId;
import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.model.passanger.Return.PriceAll;
import com.dranevo.api.sdk.model.passanger.Return.UsableSale;
import com.dranevo.api.sdk.model.passanger.Return.User;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.util.LogUtils;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Address.EditAddressActivity;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Activity.Base.MyBaiduMap;
import com.dranevo.taxi.client.Activity.ContactPersonActivity;
import com.dranevo.taxi.client.Activity.LeaveMessageActivity;
import com.dranevo.taxi.client.Activity.Menu.ClauseActivity;
import com.dranevo.taxi.client.Activity.Menu.CouponActivity;
import com.dranevo.taxi.client.Activity.Menu.MessageActivity;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Activity.Menu.PersonalDataActivity;
import com.dranevo.taxi.client.Activity.Menu.RecommenActivity;
import com.dranevo.taxi.client.Activity.Menu.SetActivity;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.Activity.UseCouponActivity;
import com.dranevo.taxi.client.Activity.login.LoginActivity;
import com.dranevo.taxi.client.Adapter.SlideAdapter;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Extra.ThanksFeeMsg;
import com.dranevo.taxi.client.Bean.Extra.UseCouponMsg;
import com.dranevo.taxi.client.Bean.LogMsg;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Service.LoginService;
import com.dranevo.taxi.client.Service.TimeService;
import com.dranevo.taxi.client.Service.TokenService;
import com.dranevo.taxi.client.Task.MyOrderTask;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Task.MyPriceTask;
import com.dranevo.taxi.client.Util.AppStarted;
import com.dranevo.taxi.client.Util.BackgroundUtils;
import com.dranevo.taxi.client.Util.ClickFilter;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FastBlur.BlurBuilder;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.HttpBitmap;
import com.dranevo.taxi.client.Util.ImageLoad.ImageLoader;
import com.dranevo.taxi.client.Util.IsDataFail;
import com.dranevo.taxi.client.Util.MeasureViewUtils;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.StartOrderUtils;
import com.dranevo.taxi.client.Util.Tel;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.dranevo.taxi.client.Util.ViewBitmap;
import com.dranevo.taxi.client.Util.WakeLockUtil;
import com.dranevo.taxi.client.widget.Dailog.MessageDialog;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.Dailog.MyCityNotOpenedDailog;
import com.dranevo.taxi.client.widget.Dailog.MyLineNotDialog;
import com.dranevo.taxi.client.widget.Drag.AddFareDragLayout;
import com.dranevo.taxi.client.widget.Drag.FareDetailDragLayout;
import com.dranevo.taxi.client.widget.Drag.ThanksFeeDragLayout;
import com.dranevo.taxi.client.widget.GBSlideBar.GBSlideBar;
import com.dranevo.taxi.client.widget.GBSlideBar.GBSlideBarListener;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.StatusBar.StatusBar;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.WaveView.WaveView;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;
import com.example.Util.DensityUtil;
import com.example.mydatepicker.wheelview.WheelView;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * 功能：主地图
 * 软件主页
 * @function 首页
 */
@SuppressWarnings("deprecation")
public class MainActivity extends BaseMapMainActivity implements View.OnClickListener,
        CategoryTabStrip.OnTabStripPageChangeListener, MainAttribute.OnContentFillingListener,
        DatePicker.OnPoPViewStateListener, CollecteAddressPop.OnAddressPoPViewStateListener,
        MyApplication.OnLocationResultListener, MyOrderingTask.OnOrderingFinishListener, ObserverListener,
        OnGetGeoCoderResultListener, MyHorizontalScrollView.ScrollViewListener, SensorEventListener,
        IMainContract.ViewMain {

    /**
     * Bottom bar that holds the confirm button. setConfirm shows and hides it, and showSN, showCJ
     * and showKJ hide it before they switch panels, so a stale confirm never stays on screen for a
     * different panel.
     */
    @InjectView(R.id.layout_confirm)
    RelativeLayout layout_confirm;

    /**
     * Order button inside layout_confirm. setEnabled drives its enabled state, and onClick submits
     * only when ClickFilter lets the tap through and the user is logged in.
     */
    @InjectView(R.id.confirm)
    RelativeLayout confirm;

    @InjectView(R.id.layout_content)
    RelativeLayout layout_content;

    /**
     * Dark overlay whose alpha follows how far the menu drawer is open. It is visible only while
     * the drawer's openRatio is non-zero.
     */
    @InjectView(R.id.bg_transparent)
    View bg_transparent;

    /**
     * Static handle to the current instance, set in onCreate. Handler code, dialogs and request
     * helpers use it as their Context and to reach runOnUiThread and startActivityForResult.
     */
    public static Activity context;
    public final static int requestCode = 1;
    public final static int resultCode = 1;
    /**
     * When true, the next handler message 10 skips showing the loading view. The handler resets it
     * to false every time it handles message 10, so the skip applies to one message only.
     */
    public static boolean isNoLoad = false;
    /**
     * Coupons handed to the coupon picker. They are copied from the presenter just before
     * UseCouponActivity starts with request code 1000.
     */
    public static List<Coupons> list_available = new ArrayList<>();
    /**
     * Text placed in the price remind area when a price cannot be fetched or parsed;
     * showPriceRemind(true, remind_price) shows it.
     */
    public static String remind_price = "价格请咨询客服";

    /**
     * Center pin drawn over the map. initmap lifts it with bottom padding,
     * onGetReverseGeoCodeResult bounces it, and showStartAndEnd hides it once both markers are
     * drawn.
     */
    @InjectView(R.id.icon_mapid)
    ImageView icon_mapid;

    /**
     * Static drawer created in onCreate. Touch dragging is turned off, so it opens only through
     * openMenu from the iv_left click and closes through closeMenu.
     */
    public static MenuDrawer mMenuDrawer;

    @InjectView(R.id.title_bar)
    RelativeLayout title_bar;

    @InjectView(R.id.tv_title)
    TextView tv_title;// 标题栏

    @InjectView(R.id.iv_right_sub)
    ImageView iv_right_sub; // 标题栏右侧按钮

    @InjectView(R.id.iv_left)
    ImageView iv_left;// 标题栏左侧按钮

    /**
     * Line database that showCityType reads on a background thread to decide how the located city
     * handles sn bookings.
     */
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

    /**
     * Not-open layout. It is inflated from stub_nocity on the first NOCITY result and is null
     * until then, so every caller checks it before use.
     */
    public RelativeLayout layout_no_incity;

    /**
     * Dial button in the phone layout. Its click dials xiadanTel.
     */
    public RelativeLayout iv_tel;

    public TextView tv_city_tel;

    public LinearLayout layout_tel;

    private View view_tel;

    private View view_nocity;

    /**
     * Marker layout reused for every tuijian marker. For each point its TextView gets the point
     * name and the whole view is rendered to a bitmap for that marker.
     */
    private View tuijian_view;

    private TextView tuijian_info;

    @InjectView(R.id.layout_myposition)
    RelativeLayout layout_myposition;

    @InjectView(R.id.layout_nearcount)
    LinearLayout layout_nearcount;

    /**
     * In the cj price section this field holds the TextView that the sn section uses for the
     * thanks fee. Here it shows the passenger or car count, and its click opens the count picker.
     */
    TextView tv_car_count;

    @InjectView(R.id.tv_nearcount)
    TextView tv_nearcount;

    @InjectView(R.id.tv_myposition)
    TextView tv_myposition;

    /**
     * Map view inflated once by showMap. initmap takes its BaiduMap and attaches the status
     * listener.
     */
    MapView mMapView;// 百度地图控件

    private BaiduMap mBaiduMap;

    /**
     * Listener that turns map drags into reverse geocoding. It is attached in initmap, removed by
     * showStartAndEnd and put back by clearMarker.
     */
    private MapStatusChangeListener mMapStatusChangeListener;

    /**
     * Start and end markers drawn by showStartAndEnd. Each old marker is removed before a new one
     * is added, so at most one of each is on the map.
     */
    private Marker mMarker_start;
    private Marker mMarker_end;

    /**
     * Azimuth of the previous orientation event. onSensorChanged compares the next event with it.
     */
    private float lastX;

    public ImageLoader imageLoader;

    @InjectView(R.id.layout_gbslidebar)
    RelativeLayout layout_gbslidebar;

    @InjectView(R.id.layout_main)
    RelativeLayout layout_main;

    /**
     * Slide bar that switches panels. initSlideBar binds it, and onNewIntent and onLocationDeal
     * move it from code.
     */
    public GBSlideBar gbSlideBar;

    @InjectView(R.id.layout_prompt)
    public RelativeLayout layout_prompt;

    @InjectView(R.id.tv_prompt)
    public TextView tv_prompt;

    /**
     * Presenter created in onCreate before anything else, because almost every method here reads
     * the view id or the booking flags from it.
     */
    public IMainContract.Presenter mPresenter;

    /**
     * Shared MainAttribute singleton holding start, end, time, counts, car and fee choices for
     * every flow. The location callbacks fetch the instance again before they write to it.
     */
    private MainAttribute main;

    private MyApplication mApplication;

    /**
     * Driver-poll runnable created in initmap and null before that. postDelayed_Near schedules it,
     * and onStop, onDestroy and showStartAndEnd cancel it.
     */
    private MyPositionNearByDriver position_near;

    /**
     * Geocoder created in initmap and destroyed in onDestroy. Its reverse results arrive in
     * onGetReverseGeoCodeResult.
     */
    private GeoCoder mGeoCoder = null;

    /**
     * Last successful reverse geocode result. The background task started after the pin bounce
     * reads it to build the start city and name.
     */
    private ReverseGeoCodeResult myposition;

    /**
     * Display metrics captured in onCreate. They size the drawer, the map center point and the car
     * type tiles.
     */
    DisplayMetrics dm;

    /**
     * Orientation sensor and its manager, fetched in init. onResume registers the listener and
     * onPause unregisters it.
     */
    private Sensor mOrientationSensor;
    private SensorManager mSensorManager;
    private WaveView mWaveView;

    MyLocationData locData;
    String lat;
    String lng;
    double latitude;
    double longitude;
    /**
     * locationtime is set when a location result is applied and showtime when the slide bar is set
     * up; onLocationShowAddress uses the gap between them to delay the first address fill.
     */
    long locationtime;
    long showtime;
    /**
     * Time of the last back press that only showed the exit toast; onKeyDown exits on a second
     * press within 2000 ms of it.
     */
    private long mkeyTime;

    MyCityNotOpenedDailog notopenedDialog;
    /**
     * Slide bar position whose panel was last shown. The selection listener compares it with the
     * new position and updates it only inside its delayed runnable, after the new panel is on
     * screen.
     */
    int oldposition;
    /**
     * Business list passed to the last showRent call that had a non-empty list.
     */
    List<Integer> lits_bussiness;

    /**
     * Runnable that asks for nearby drivers around ll_start. setMapStatus and the reverse geocode
     * path set the point, and postDelayed_Near runs it 5 seconds after each reschedule.
     */
    public class MyPositionNearByDriver implements Runnable {

        private LatLng ll_start;

        /**
         * Replaces the point used by the next run. It is called with the animated map target and
         * with each reverse geocoded location.
         */
        public void setLatLng(LatLng ll_star) {
            this.ll_start = ll_star;
        }

        @Override
        public void run() {
            // A request goes out only when all of these hold: the presenter exists and has a line
            // id, a point is set, the flow is the city flow, the city type is still unknown or is
            // APP, and getAnchorIsYichu() is false. The radius argument is fixed at 1000.0.
            if (mPresenter!=null&&mPresenter.getLineId() != null && ll_start != null &&mPresenter.isCity() && (Citytype == null || Citytype == IMainContract.ViewMain.CITYTYPE.APP)&&!mPresenter.getAnchorIsYichu()) {
                RequestUtils.requestNearByDriver(context, "", mPresenter.getLineId(), ll_start.longitude, ll_start.latitude, 1000.0, false);
            }
        }
    }

    /**
     * Driver markers added for the NEARBYDRIVER result. clearMarker_Fujian removes them from the
     * map and empties the list.
     */
    private List<Marker> list_near_marker = new ArrayList<>();
    BitmapDescriptor bdnear = BitmapDescriptorFactory.fromResource(R.drawable.icon_carx);

    /**
     * Tuijian markers drawn by onTuijian. clearTuijian removes them from the map before each new
     * set.
     */
    private List<Marker> list_tuijian_marker = new ArrayList<>();
    /**
     * Starts as the plain resource icon; onTuijian replaces it with a bitmap of tuijian_view for
     * each marker it draws.
     */
    BitmapDescriptor bdtuijian = BitmapDescriptorFactory.fromResource(R.drawable.icon_tuijian);

    /**
     * Price and coupon spinners, one per panel. They are found when the price section is inflated
     * and are null before that, so setPriceProgressBar and setCouponProgressBar do nothing until
     * then.
     */
    ProgressBar pb_cj_price, pb_kj_price, pb_sn_price;

    ProgressBar pb_cj_coupon, pb_kj_coupon, pb_sn_coupon;

    TextView sn_label_now, sn_label_yuyue;
    TextView kj_label_now, kj_label_yuyue;
    TextView cj_label_pc, cj_label_bc, cj_label_sf;

    View sn_open_padding, kj_open_padding, cj_open_padding;

    ImageView sn_content_open, kj_content_open, cj_content_open;

    ScrollView sn_scrollview, kj_scrollview, cj_scrollview;

    /**
     * Drag panels shared by all three booking panels: add fare, fare detail and thanks fee.
     * showPriceInfo inflates each of them once, and onKeyDown closes whichever is open before exit
     * handling.
     */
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

    /**
     * Measured height of each panel plus the confirm bar. calculateMapCenterHeight fills them and
     * resetView zeroes them. pc and bc share view_cj but keep separate values because that panel's
     * height changes with the cj type.
     */
    int height_content_sn;
    int height_content_pc;
    int height_content_bc;
    int height_content_kj;

    /**
     * Root of the sn panel, null until showSN inflates stub_sn. The same rule holds for every
     * view_* stub field that follows: null until first use, so callers check before touching them.
     */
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

    /**
     * Root of the cj panel. Its price section serves all cj types, and only BC uses its car type
     * and rent rows.
     */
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

    /**
     * Badge views next to the cj and kj start and end rows. setRecommendStartVisibility and
     * setRecommendEndVisibility inflate them on first use.
     */
    View cj_view_start_tj;
    View cj_view_end_tj;

    View view_cj_price_info;
    View view_cj_contact_info;
    TextView cj_tv_usablesale;
    TextView cj_iv_base_discount;

    /**
     * Root of the kj panel. Its address stub also carries the receiver row, and it has no car type
     * or rent rows.
     */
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

    /**
     * Height of the slide bar plus the title bar. calculateTopHeight measures it once, and
     * setMapCenterHeight adds it to the offset above the map area.
     */
    int toptitle;

    RelativeLayout layout_pb_sn_price;
    RelativeLayout layout_pb_cj_price;
    RelativeLayout layout_pb_kj_price;

    /**
     * Arrow image of the panel whose contact section was last toggled. showContactInfo rotates it.
     */
    ImageView content_open;

    /**
     * Last metered fee result. onContentFilling clears it before each new price request, a
     * layout_price click in the city flow is ignored while it is null, and showDragPrice uses it
     * for the combo breakdown.
     */
    MeteredFee mMeteredFee;

    /**
     * Set when the LINE result arrives. The location callbacks call setCityNotOpened only after
     * that.
     */
    public boolean isLoadFinish = false;
    /**
     * Screen point where the map target is placed. clearMapCenterHeight resets it to the center of
     * the screen below the status bar, and setMapCenterHeight moves the vertical value into the
     * free space above the panel.
     */
    int mapwidth_center = 0;
    int mapheight_center = 0;
    /**
     * Last azimuth passed to MyLocationData, so the location dot points the way the device faces.
     */
    float direction = 0.0F;
    /**
     * Width of one car tile from the last loadCarType. chooseCarType scrolls by multiples of it.
     */
    private int layout_car_width;

    /**
     * Posted 500 ms after a panel switch. It shows the panel for the current view id, reopens its
     * price section when the presenter is in price-info mode, and 600 ms later writes that panel's
     * pending updates with isContentFilling true. The selection listener removes any pending post
     * before each switch, so a fast second switch cancels the first one.
     */
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {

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

    /**
     * Adapter for the three slide bar items, one icon selector each for sn, cj and kj order.
     */
    private SlideAdapter mAdapter;


    int down_y = 0;
    /**
     * Whether the contact section was opened or closed by the last toggle. It picks the start and
     * end angles of the arrow rotation.
     */
    boolean isOpen = false;

    /**
     * Phone number of the matched city entry when its incity type is "2". The phone layout shows
     * it and iv_tel dials it.
     */
    String xiadanTel = "";

    /**
     * City type from the last showCityType result, null until the first check. showSN applies it
     * again, and the driver poll runs only while it is null or APP.
     */
    public IMainContract.ViewMain.CITYTYPE Citytype = null;

    /**
     * Scroll view chosen by fullScroll. It is a field because the delayed runnable reads it after
     * the method returns.
     */
    ScrollView scrollview = null;

    /**
     * Text shown in the price remind area when no line serves the trip.
     */
    private String remind_line = "线路暂未开通";

    /**
     * Remind views chosen by showPriceRemind inside its posted runnable and read again by the
     * nested post that reveals them.
     */
    TextView tv_remind = null;

    RelativeLayout layout_pay = null;

    /**
     * Car type tiles built by loadCarType. Tile i matches index i of the presenter's car type
     * list, so chooseCarType can select and highlight by index.
     */
    private List<View> list_layout = new ArrayList<>();
    private int layout_width = 0;
    /**
     * Highest number of car types that share the row width without scrolling. For example, with
     * width 1080 and 2 types each tile is 540; with 5 types each is 1080 / 3 = 360 and the row
     * scrolls.
     */
    private int column = 3;

    /**
     * Time of the last CARTYPE result. loadCarType waits until 1500 ms after it before it selects
     * the first tile.
     */
    long loadCarTypeTime = 0L;

    /**
     * Business type ids matched to rent buttons by position: button i is shown only when the
     * business list contains list_rent[i].
     */
    Integer[] list_rent = {0, 1, 2};
    /**
     * These arrays are built when the object is created, before the button fields are assigned, so
     * they hold null entries. initPriceInfo replaces them with the inflated buttons, and showRent
     * and chooseRent read the replacements.
     */
    Button[] list_sn_rent_btn = {sn_btn_rent_1, sn_btn_rent_2, sn_btn_rent_3};
    Button[] list_cj_rent_btn = {cj_btn_rent_1, cj_btn_rent_2, cj_btn_rent_3};

    // 10: show loading, 11: dismiss loading, 12: hide confirm, 13: show confirm
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the presenter's loading view at most once, unless isNoLoad asked to skip
                // this message. isNoLoad is reset in both cases, so the skip covers a single
                // message.
                case 10:
                    if (!isNoLoad && mPresenter.getLoadView() != null
                            && !mPresenter.getLoadView().isShowing()) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.getLoadView().show();
                            }
                        });
                    }
                    isNoLoad = false;
                    break;
                // Dismissing the loading view also sets the presenter's price flag through
                // setIsPrice(true). Nothing happens when the presenter has no loading view.
                case 11:
                    if (mPresenter.getLoadView() != null) {
                        mPresenter.getLoadView().onDismiss();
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

	/**
	 * Builds the screen in a fixed order: the presenter first, because later steps query it; then
	 * the drawer, which owns the content layout; then ButterKnife injection, which needs that
	 * layout to be set before it can find the views; and only then super.onCreate, the title, the
	 * background and the init, initSlideBar, initData chain.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		StatusBar.setTranslucentStatus(MainActivity.this, true);// 定义statusBar

		/**设置WiFi不休眠**/
		WakeLockUtil.setWifiNeverSleep(MainActivity.this);

		if(getIntent().getExtras()!=null){
			getIntent().getExtras().getInt("extra_quit");
		}
		context = this;
		mApplication = MyApplication.getInstance();
		main = MainAttribute.getInstance();

		mPresenter = new MainPresenter(this,this);

		mPresenter.setNotifiExtras(getIntent());

		mMenuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY,
				Position.START, MenuDrawer.MENU_DRAG_CONTENT);
		// dm has to be filled before clearMapCenterHeight, which halves its width and height to
		// place the map target.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		clearMapCenterHeight();
		// 菜单宽度为屏幕宽度的85%
		mMenuDrawer.setMenuSize((int)(dm.widthPixels*0.85));
		// 设置菜单视图
		mMenuDrawer.setMenuView(R.layout.leftmenu);
		// The content layout is set through the drawer, which wraps it, and not through
		// setContentView.
		mMenuDrawer.setContentView(R.layout.main1);
		mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);
		mMenuDrawer.setDropShadowEnabled(false);

		mMenuDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener()
		{
			@Override
			public void onDrawerStateChange(int oldState, int newState)
			{
			}

			@Override
			public void onDrawerSlide(float openRatio, int offsetPixels)
			{
				if (openRatio != 0){
					bg_transparent.setVisibility(View.VISIBLE);
					// The alpha dims by at most a quarter of full. For openRatio 0.5: totle is
					// 63.75, bgAlpha is 31, layout_main alpha becomes 224 and bg_transparent alpha
					// becomes 31 + 32.5 = 63.
					double totle = 255 * 0.25;
					int bgAlpha = (int)(openRatio * totle);
					layout_main.getBackground().setAlpha(255 - bgAlpha);
					bg_transparent.getBackground().setAlpha((int)(bgAlpha + 65.0F * openRatio));
					// A drawer that is fully open without a uid or token starts login and closes
					// itself 500 ms later.
					if(openRatio==1){
						if (mApplication.getUid() == null || mApplication.getUid().equals("") || mApplication.getToken() == null || mApplication.getToken().equals("")){
							startActivityLogin();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									mMenuDrawer.closeMenu();
								}
							}, 500);
						}
					}
				}else{
					bg_transparent.setVisibility(View.GONE);
				}
			}
		});
		ButterKnife.inject(this);
		super.onCreate(savedInstanceState);
		setTitle();
		// 设置主背景色
		layout_main.setBackgroundDrawable(new BitmapDrawable(BackgroundUtils.createBackground(this)));
		init();
		initSlideBar();
		initData();
	}

	/**
	 * Registers with Publisher again (every navigation through onStartActivity or
	 * onStartActivityForResult removes it), refreshes the coupon count, restarts the driver poll,
	 * starts TimeService, hooks the ordering task when logged in or hides the prompt otherwise,
	 * and resumes location and the orientation sensor. mSensorManager is assigned in init, so this
	 * depends on onCreate having run.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		Publisher.getInstance().addOb(this);
		RequestUtils.requestCouponCount(this);
		postDelayed_Near();
		startService(new Intent(context, TimeService.class));
		if(mApplication !=null){
			if (mApplication.isLogin())
			{
				MyOrderingTask.getInstance(MainActivity.this);
				MyOrderingTask.setOnOrderingFinishListener(this);
			}else{
				showOrderListIng(View.GONE,"");
			}
		}
		mApplication.isFirstActivity=false;

		// Value.isActive acts as a once-per-foreground flag. onStop clears it when the app is no
		// longer in the foreground, so the startup flag and the login check here run again only
		// after that.
		if (!Value.isActive){
			Value.isActive = true;
			MyApplication.getInstance().setIsStartUp(true);
			if (Value.isUnSDK) {
				if (mApplication.getUid() == null || mApplication.getUid().equals("") || mApplication.getToken() == null || mApplication.getToken().equals("")) {
					startActivityLogin();
				}
			}
		}

		mApplication.onStartLocation();
		mSensorManager.registerListener(this, mOrientationSensor, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause()
	{
		// Stops the sensor and location updates that onResume started.
		super.onPause();
		mSensorManager.unregisterListener(this);
		mApplication.onStopLocation();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// Reloads notification extras from the new intent and closes the drawer without animation.
		// After 100 ms the slide bar moves to the presenter's view id and fields are queued: all
		// sn fields in the city flow, or else the time and both contact names of the shared
		// panels, with setRecommend called once with true and once with false.
		super.onNewIntent(intent);
		setIntent(intent);
		mPresenter.setNotifiExtras(intent);
		mMenuDrawer.closeMenu(false);
		// 延迟后再设置滑动选中的位置
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(gbSlideBar!=null){
					gbSlideBar.setCurrentItem(mPresenter.getViewId());
				}
				if(mPresenter.isCity()){
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn,IMainContract.SHAREVIEW_TYPE2.all);
				}else{
					if(mPresenter.isCJ()){
						showCjType();
					}
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share,IMainContract.SHAREVIEW_TYPE2.time);
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share,IMainContract.SHAREVIEW_TYPE2.name);
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share,IMainContract.SHAREVIEW_TYPE2.name2);
					mPresenter.setRecommend(true);
					mPresenter.setRecommend(false);
				}
			}
		},100);
	}

	@Override
	public void init()
	{
		// Inflates the map and all three panel stubs at once, so later panel switches only change
		// visibility. Each show call also posts showRunnable, which reveals the panel for the
		// presenter's current view id.
		imageLoader=new ImageLoader(context);
		layout_content.setLayoutTransition(mPresenter.getLayoutTransition());
		showMap();
		showCJ();
		showKJ();
		showSN();

		mPresenter.getLastOrderType();
		// 不同版本的客服电话
		switch(VersionUtils.getVersionType(context)){
			case bbx:
				tv_kftel.setText(Value.TEL_KF);
				break;
			case tianshang:
				tv_kftel.setText(Value.TEL_TSX);
				break;
			default:
				break;
		}
		// 获取传感器管理服务
		mSensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is only looked up here; onResume registers the listener.
		mOrientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

	}

	@Override
	public void initSlideBar(){
		// Binds the three-item slide bar and shows the panel for the presenter's view id.
		// oldposition is seeded here, so selecting the item that is already shown changes nothing.
		gbSlideBar=(GBSlideBar)findViewById(R.id.gbslidebar);
		Resources resources = getResources();
		mAdapter = new SlideAdapter(this, resources,
				new int[]{R.drawable.btn_selector_sn, R.drawable.btn_selector_cj,R.drawable.btn_selector_kj});
		mAdapter.setTextColor(new int[]{getResources().getColor(R.color.btn_nor),getResources().getColor(R.color.btn_nor),getResources().getColor(R.color.btn_nor)});
		gbSlideBar.setAdapter(mAdapter);
		gbSlideBar.setPosition(mPresenter.getViewId());
		switch(mPresenter.getViewId()){
			case 0:
				showSN();
				oldposition=0;
				break;
			case 1:
				showCJ();
				oldposition=1;
				break;
			case 2:
				showKJ();
				oldposition=2;
				break;
			default:
				break;
		}
		// showtime marks the setup time. lat and lng are still null on first creation, so the next
		// line does nothing until a location callback sets them and calls onLocationShowAddress
		// itself.
		showtime= DateFormat.getTime();
		onLocationShowAddress(lat, lng);
		gbSlideBar.setOnGbSlideBarListener(new GBSlideBarListener() {
			@Override
			public void onPositionSelected(final int position) {
				mPresenter.setViewId(position);
				// A real change cancels a pending showRunnable, resets the map center to the
				// screen middle, recomputes it for price mode and updates the title, then switches
				// panels after 200 ms.
				if(oldposition!=position){

					mHandler.removeCallbacks(showRunnable);
					clearMapCenterHeight();
					setMapCenterHeight();
					setTitleLeft();
					switch(position){
						case 0:
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(position==0){
										showSN();
										// With isNoEndNull() true the sn panel refills 1 s later,
										// which requests a price. Otherwise the map recenters on
										// the start; the status listener is told to skip one
										// callback when the start differs between flows.
										if(mPresenter.isNoEndNull()){
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													onContentFilling();
												}
											},1000);
										}else{
											setStartPoint(!main.isStartSameLatLng());
										}
										oldposition=position;
									}
								}
							},200);
							break;
						case 1:
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(position==1){
										showCJ();
										// Coming from sn with isNoEndNull() false: recenter on the
										// start. Coming from sn while not in price-info mode:
										// request tuijian points at the shared start. Otherwise
										// refill the content after 1 s.
										if(oldposition==0&&!mPresenter.isNoEndNull()){
											setStartPoint(!main.isStartSameLatLng());
										}else if(oldposition==0&&!mPresenter.isPriceInfo()){
											requesTuiJian(String.valueOf(main.getStartLatitude()),String.valueOf(main.getStartLongitude()));
										}else{
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													onContentFilling();
												}
											},1000);
										}
										oldposition=position;
									}
								}
							},200);
							break;
						case 2:
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(position==2){
										showKJ();
										// Same branching as the cj case above, for the kj panel.
										if(oldposition==0&&!mPresenter.isNoEndNull()){
											setStartPoint(!main.isStartSameLatLng());
										}else if(oldposition==0&&!mPresenter.isPriceInfo()){
											requesTuiJian(String.valueOf(main.getStartLatitude()),String.valueOf(main.getStartLongitude()));
										}else{
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													onContentFilling();
												}
											},1000);
										}
										oldposition=position;
									}
								}
							},200);
							break;
						default:
							break;
					}

				}

			}
		});

	}

	@Override
	public void initData()
	{
		// A location that is already known is replayed to onLocationResult after 500 ms: the
		// location client's result first, else a reverse geocode result. A city equal to the
		// literal text "null" counts as unknown.
		if(mApplication.mLocation!=null&&mApplication.mLocation.getCity()!=null&&
				!mApplication.mLocation.getCity().equals("null")){
			LogUtils.e(LogMsg.LOCATION, "已经定位");
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					onLocationResult(mApplication.mLocation);
				}
			},500);
		}else if(mApplication.mResult!=null&&mApplication.mResult.getAddressDetail().city!=null&&!mApplication.mResult.getAddressDetail().city.equals("null")){
			LogUtils.e(LogMsg.LOCATION, "已经定位");
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					onLocationResult(mApplication.mResult);
				}
			},500);
		}
		// Registers the listeners, sends the line and info requests, starts TokenService on every
		// call and LoginService only when logged in, and fetches a pending picture when
		// Value.need_fetch_pic is set.
		db_line = new LineDB();

		mApplication.setOnLocationResultListener(this);
		DatePicker.setOnPoPViewStateListener(this);
		main.setOnContentFillingListener(this);

		RequestUtils.requestLine(context, false);
		RequestUtils.requestInfo(context);

		LoginService.SDKlogin=false;
		startService(new Intent(context, TokenService.class));
		if(mApplication.isLogin()){
			startService(new Intent(this, LoginService.class));
		}
		if( Value.need_fetch_pic!= null&& !Value.need_fetch_pic.equals("")){
			String url = Value.need_fetch_pic;
			HttpBitmap.getHttpBitmap(context,url);
		}

	}

	/**
	 * Fills the drawer's name and phone, falling back to the passenger label and an empty phone,
	 * and writes only when the text differs. When the order contact has a non-empty tel and a
	 * name, a name refresh is queued for all panels.
	 */
	@Override
	public void initName()
	{
		// 乘客姓名
		String name = mApplication.user_name;
		if (name == null || name.equals(""))
			tv_name.setText(context.getString(R.string.passenger));
		else
		{
			if (!name.equals(tv_name.getText().toString()))
				tv_name.setText(name);
		}

		// 乘客电话
		String phone = mApplication.user_phone;
		if (phone == null || phone.equals(""))
			tv_phone.setText("");
		else
		{
			if (!phone.equals(tv_phone.getText().toString()))
				tv_phone.setText(FormatUtil.onFormatTelephone(phone));
		}
		if(main.getTel()!=null&&!main.getTel().equals("")&&main.getName()!=null){
			mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.all,IMainContract.SHAREVIEW_TYPE2.name);
		}

	}

    @Override
    public void resetView(IMainContract.RESETVIEW reset) {
        // Everything visual is cleared at once: coupon, map center, measured heights, all markers,
        // all contact and price sections, the confirm bar and the price detail badges.
        clearCouponInfo();
        clearMapCenterHeight();
        height_content_kj = height_content_bc = height_content_sn = height_content_pc = 0;
        clearMarker(true);//清除全部标注
        hideContactInfo(true);//隐藏全部联系人
        hidePriceInfo(true);//隐藏全部车型
        setConfirm(false);
        hidePriceDetail();//隐藏价格详情
        // Delay before the presenter resets: 600 ms, or 800 ms for BC, plus 200 when the contact
        // section was open. An end reset sets the extra to 500 instead of adding to it. Example:
        // end reset on BC waits 1300 ms; a full reset with the contact section open outside BC
        // waits 800 ms.
        int addtime = 0;
        if (mPresenter.isContactInfo()) {
            addtime = 200;
        }
        if (reset == IMainContract.RESETVIEW.end) {
            addtime = 500;
        }
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // After the wait the presenter resets its center point, then starts locating again
                // (all), clears the start or clears the end, and the map recenters on the start.
                mPresenter.resetCenterPoint();
                switch (reset) {
                    case all:
                        mPresenter.onStartLocation();
                        break;
                    case start:
                        mPresenter.clearStart();
                        break;
                    case end:
                        mPresenter.clearEnd();
                        break;
                    default:

                        break;
                }
                setTitleLeft();
                setStartPoint(true);

            }
        }, mPresenter.isBC() ? addtime + 800 : addtime + 600);

    }

    /*********************************************
     *
     * SN 布局显示
     */
    @Override
    public void showSN() {
        // Hides the other two panels and the confirm bar and applies the last city type again. On
        // the first call it inflates the sn panel with its address, time label and time stubs, and
        // the time row starts hidden. On every call showRunnable reveals the panel 500 ms later;
        // on later calls initPriceInfo also runs 1.5 s later.
        clearMarker(false);

        if (Citytype != null) {
            showCityType(Citytype);
        }
        setAnchor();
        if (view_cj != null) {
            view_cj.setVisibility(View.GONE);
        }


        if (view_kj != null) {
            view_kj.setVisibility(View.GONE);
        }
        int delayMillis = 500;
        if (layout_confirm.getVisibility() != View.GONE) {
            setConfirm(false);
        }
        if (view_sn == null) {//尚未添加
            ViewStub stub_sn = (ViewStub) findViewById(R.id.stub_sn);
            view_sn = stub_sn.inflate();
            View v = view_sn;
            view_sn.setVisibility(View.GONE);
            sn_layout_info = (LinearLayout) v.findViewById(R.id.layout_info);
            sn_layout_info.setLayoutTransition(mPresenter.getCurrencyLayoutTransition());
            sn_iv_locate = (ImageView) v.findViewById(R.id.iv_locate);
            sn_iv_locate.setOnClickListener(this);
            sn_scrollview = (ScrollView) v.findViewById(R.id.scrollview);


            //步骤1
            if (view_sn_address == null) {
                ViewStub stub_address = (ViewStub) v.findViewById(R.id.stub_address);
                view_sn_address = stub_address.inflate();
                View v_add = view_sn_address;
                tv_sn_start_address = (TextView) v_add.findViewById(R.id.tv_start_address);//出发地
                // startTextWatcher recenters the map on the start each time the start text changes
                // while no end exists.
                tv_sn_start_address.addTextChangedListener(new startTextWatcher());
                tv_sn_end_address = (TextView) v_add.findViewById(R.id.tv_end_address);//目的地
                layout_sn_convert = (RelativeLayout) v_add.findViewById(R.id.layout_convert);//转换按钮
                // The sn panel never shows the swap button.
                layout_sn_convert.setVisibility(View.GONE);
                layout_sn_start_address = (RelativeLayout) v_add.findViewById(R.id.layout_start_address);//出发地布局
                layout_sn_end_address = (RelativeLayout) v_add.findViewById(R.id.layout_end_address);//目的地布局
                layout_sn_start_address.setOnClickListener(this);
                layout_sn_end_address.setOnClickListener(this);
                layout_sn_convert.setOnClickListener(this);
            }

            //步骤2
            if (view_sn_lable == null) {
                ViewStub stub_label = (ViewStub) v.findViewById(R.id.stub_label_time);
                view_sn_lable = stub_label.inflate();
                View v_lable = view_sn_lable;
                sn_label_yuyue = (TextView) v_lable.findViewById(R.id.lable_yuyue);//预约
                sn_label_now = (TextView) v_lable.findViewById(R.id.lable_now);//现在
                layout_sn_label = (LinearLayout) v_lable.findViewById(R.id.layout_label);
                sn_label_yuyue.setOnClickListener(this);
                sn_label_now.setOnClickListener(this);
            }
            //步骤3 时间
            if (view_sn_time == null) {
                ViewStub stub_time = (ViewStub) v.findViewById(R.id.stub_time);
                view_sn_time = stub_time.inflate();
                view_sn_time.setVisibility(View.GONE);
                layout_sn_time = (LinearLayout) view_sn_time.findViewById(R.id.layout_time);
                layout_sn_time.setOnClickListener(this);
                tv_sn_time = (TextView) view_sn_time
                        .findViewById(R.id.tv_time);
            }

            mHandler.postDelayed(showRunnable, delayMillis);


        } else {
            mHandler.postDelayed(showRunnable, delayMillis);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    initPriceInfo();
                }
            }, 1500);
        }


    }

    /*********************************************
     *
     * CJ 布局显示
     */
    @Override
    public void showCJ() {
        // Same flow as showSN for the cj panel. It first applies the cj type label, and it hides
        // the not-open and phone layouts, stopping the wave, because showCityType shows those only
        // in the city flow.
        clearMarker(false);
        showCjType();
        setAnchor();
        if (layout_no_incity != null) {
            layout_no_incity.setVisibility(View.GONE);
        }
        if (layout_tel != null) {
            layout_tel.setVisibility(View.GONE);


            if (mWaveView != null) {
                mWaveView.stop();
            }
        }

        if (view_sn != null) {
            view_sn.setVisibility(View.GONE);
        }
        if (view_kj != null) {
            view_kj.setVisibility(View.GONE);
        }
        int delayMillis = 500;
        if (layout_confirm.getVisibility() != View.GONE) {

            setConfirm(false);

        }
        if (view_cj == null) {
            ViewStub stub_cj = (ViewStub) findViewById(R.id.stub_cj);
            view_cj = stub_cj.inflate();
            View v = view_cj;
            v.setVisibility(View.GONE);
            cj_layout_info = (LinearLayout) v.findViewById(R.id.layout_info);
            cj_layout_info.setLayoutTransition(mPresenter.getCurrencyLayoutTransition());
            cj_iv_locate = (ImageView) v.findViewById(R.id.iv_locate);
            cj_iv_locate.setOnClickListener(this);
            cj_scrollview = (ScrollView) v.findViewById(R.id.scrollview);


            //步骤1
            if (view_cj_address == null) {
                ViewStub stub_address = (ViewStub) v.findViewById(R.id.stub_address);
                view_cj_address = stub_address.inflate();
                View v_add = view_cj_address;
                tv_cj_start_address = (TextView) v_add.findViewById(R.id.tv_start_address);//出发地
                tv_cj_start_address.addTextChangedListener(new startTextWatcher());
                tv_cj_end_address = (TextView) v_add.findViewById(R.id.tv_end_address);//目的地
                layout_cj_convert = (RelativeLayout) v_add.findViewById(R.id.layout_convert);//转换按钮
                // The swap button sits over the right side of both address rows, so its measured
                // width becomes their right padding.
                int paddingright = MeasureViewUtils.getMeasuredWidth(layout_cj_convert);
                layout_cj_start_address = (RelativeLayout) v_add.findViewById(R.id.layout_start_address);//出发地布局
                layout_cj_start_address.setPadding(0, 0, paddingright, 0);
                layout_cj_end_address = (RelativeLayout) v_add.findViewById(R.id.layout_end_address);//目的地布局
                layout_cj_end_address.setPadding(0, 0, paddingright, 0);
                layout_cj_start_address.setOnClickListener(this);
                layout_cj_end_address.setOnClickListener(this);
                layout_cj_convert.setOnClickListener(this);
            }

            //步骤2
            if (view_cj_lable == null) {
                ViewStub stub_label = (ViewStub) v.findViewById(R.id.stub_label_type);
                view_cj_lable = stub_label.inflate();
                View v_lable = view_cj_lable;
                cj_label_pc = (TextView) v_lable
                        .findViewById(R.id.lable_pc);
                cj_label_bc = (TextView) v_lable
                        .findViewById(R.id.lable_bc);
                cj_label_sf = (TextView) v_lable
                        .findViewById(R.id.lable_sf);
                layout_cj_label = (LinearLayout) v_lable
                        .findViewById(R.id.layout_label);
                cj_label_pc.setOnClickListener(this);
                cj_label_bc.setOnClickListener(this);
                cj_label_sf.setOnClickListener(this);
            }
            //步骤3 时间
            if (view_cj_time == null) {
                ViewStub stub_time = (ViewStub) v.findViewById(R.id.stub_time);
                view_cj_time = stub_time.inflate();
                View v_time = view_cj_time;
                layout_cj_time = (LinearLayout) v_time
                        .findViewById(R.id.layout_time);
                layout_cj_time.setOnClickListener(this);
                tv_cj_time = (TextView) v_time
                        .findViewById(R.id.tv_time);
            }

            mHandler.postDelayed(showRunnable, delayMillis);

        } else {
            mHandler.postDelayed(showRunnable, delayMillis);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    initPriceInfo();
                }
            }, 1500);
        }


    }

    /*********************************************
     *
     * KJ 布局显示
     */
    @Override
    public void showKJ() {
        // Same flow for the kj panel. Its address stub also shows the receiver row with its own
        // hints, and the swap button is hidden.
        clearMarker(false);
        setAnchor();

        if (layout_no_incity != null) {
            layout_no_incity.setVisibility(View.GONE);
        }
        if (layout_tel != null) {

            layout_tel.setVisibility(View.GONE);
            if (mWaveView != null) {
                mWaveView.stop();
            }
        }
        if (view_cj != null) {
            view_cj.setVisibility(View.GONE);
        }
        if (view_sn != null) {
            view_sn.setVisibility(View.GONE);
        }


        int delayMillis = 500;
        if (layout_confirm.getVisibility() != View.GONE) {

            setConfirm(false);

        }
        if (view_kj == null) {
            ViewStub stub_kj = (ViewStub) findViewById(R.id.stub_kj);
            view_kj = stub_kj.inflate();
            View v = view_kj;
            v.setVisibility(View.GONE);
            kj_layout_info = (LinearLayout) v.findViewById(R.id.layout_info);
            kj_layout_info.setLayoutTransition(mPresenter.getCurrencyLayoutTransition());
            kj_iv_locate = (ImageView) v.findViewById(R.id.iv_locate);
            kj_iv_locate.setOnClickListener(this);


            kj_scrollview = (ScrollView) v.findViewById(R.id.scrollview);


            //步骤1
            if (view_kj_address == null) {
                ViewStub stub_address = (ViewStub) v.findViewById(R.id.stub_address);
                view_kj_address = stub_address.inflate();
                View v_add = view_kj_address;
                tv_kj_start_address = (TextView) v_add.findViewById(R.id.tv_start_address);//出发地
                tv_kj_start_address.setHint(getString(R.string.hint_start_kj));
                tv_kj_start_address.addTextChangedListener(new startTextWatcher());
                tv_kj_end_address = (TextView) v_add.findViewById(R.id.tv_end_address);//目的地
                tv_kj_end_address.setHint(getString(R.string.hint_end_kj));

                layout_kj_end_parent = (RelativeLayout) v_add.findViewById(R.id.layout_end_parent);
                tv_kj_end_person = (TextView) v_add.findViewById(R.id.tv_end_person);
                tv_kj_shou = (TextView) v_add.findViewById(R.id.tv_shou);
                // Shows the tv_kj_shou label only while the receiver text is non-empty.
                tv_kj_end_person.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        String def = "" + arg0;
                        if (def != null && !def.equals("")) {
                            tv_kj_shou.setVisibility(View.VISIBLE);
                        } else {
                            tv_kj_shou.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {

                    }
                });
                layout_kj_end_parent.setVisibility(View.VISIBLE);
                layout_kj_convert = (RelativeLayout) v_add.findViewById(R.id.layout_convert);//转换按钮
                layout_kj_convert.setVisibility(View.GONE);
                layout_kj_start_address = (RelativeLayout) v_add.findViewById(R.id.layout_start_address);//出发地布局
                layout_kj_end_address = (RelativeLayout) v_add.findViewById(R.id.layout_end_address);//目的地布局
                layout_kj_start_address.setOnClickListener(this);
                layout_kj_end_address.setOnClickListener(this);
                layout_kj_convert.setOnClickListener(this);
                layout_kj_end_parent.setOnClickListener(this);
            }

            //步骤2
            if (view_kj_lable == null) {
                ViewStub stub_label = (ViewStub) v.findViewById(R.id.stub_label_time);
                view_kj_lable = stub_label.inflate();
                View v_label = view_kj_lable;
                kj_label_yuyue = (TextView) v_label.findViewById(R.id.lable_yuyue);//预约
                kj_label_now = (TextView) v_label.findViewById(R.id.lable_now);//现在
                layout_kj_label = (LinearLayout) v_label.findViewById(R.id.layout_label);
                kj_label_yuyue.setOnClickListener(this);
                kj_label_now.setOnClickListener(this);
            }
            //步骤3 时间
            if (view_kj_time == null) {
                ViewStub stub_time = (ViewStub) v.findViewById(R.id.stub_time);
                view_kj_time = stub_time.inflate();
                view_kj_time.setVisibility(View.GONE);
                layout_kj_time = (LinearLayout) view_kj_time.findViewById(R.id.layout_time);
                layout_kj_time.setOnClickListener(this);
                tv_kj_time = (TextView) view_kj_time
                        .findViewById(R.id.tv_time);
            }
            mHandler.postDelayed(showRunnable, delayMillis);

        } else {
            mHandler.postDelayed(showRunnable, delayMillis);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    initPriceInfo();
                }
            }, 1500);
        }


    }

    @Override
    public void setTitleLeft(){

        // In price-info mode the left button shows a blank icon and its click resets the whole
        // view instead of opening the drawer; setTitle switches the title text the same way.
        if(mPresenter.isPriceInfo()){
            iv_left.setImageResource(R.drawable.btn_top_blank);

        }else {
            iv_left.setImageResource(R.drawable.btn_top_leftme);

        }
        setTitle();
    }

    /**
     * Attached to the start TextView of all three panels.
     */
    public class startTextWatcher implements TextWatcher{


        @Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
            // Acts only when isNoStartNull() is true and isNoEndNull() is false. Geocoding is
            // turned off first, so the map move it causes does not start a reverse geocode that
            // would overwrite the start; zoom -1 keeps the current zoom.
            if(mPresenter.isNoStartNull()&&!mPresenter.isNoEndNull()) {
                LatLng ptCenter = new LatLng(main.getStartLatitude(mPresenter.isCity()), main.getStartLongitude(mPresenter.isCity()));
                setGeoCoder(false);
                setMapStatus(ptCenter, -1);
                MypositionVisibility(View.VISIBLE);
                setAnchor();
            }

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

    @Override
    public void showSnOrKjTime(boolean isShow, boolean all) {
        // isShow true picks booking, false picks now. With all true both the sn and the kj label
        // are set; with all false only the panel for view id 0 or 2 is set. Choosing now hides the
        // time row, stores Value.now_time and queues a time refresh.
        if(all) { //都改变
            // The sn label and time views must exist for this path; if either is null the method
            // returns before the kj label is updated.
            if(layout_sn_label == null || view_sn_time == null) return;
            if (isShow) {// 预约
                layout_sn_label
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.label_bg_book));
                if (view_sn_time != null) {
                    view_sn_time.setVisibility(View.VISIBLE);
                    sn_label_now.setTextColor(getResources().getColor(R.color.black));
                    sn_label_yuyue.setTextColor(getResources().getColor(R.color.blue));
                }
            } else {// 即时
                layout_sn_label
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.label_bg_now));
                if (view_sn_time != null) {
                    view_sn_time.setVisibility(View.GONE);
                    sn_label_now.setTextColor(getResources().getColor(R.color.blue));
                    sn_label_yuyue.setTextColor(getResources().getColor(R.color.black));
                    main.setTime(Value.now_time, mPresenter.isCity());
                    if(mPresenter.isCity()) {
                        mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn, IMainContract.SHAREVIEW_TYPE2.time);
                    } else {
                        mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.time);
                    }
                }
            }
            if (layout_kj_label != null && view_kj_time != null) {
                if (isShow) {// 预约
                    layout_kj_label
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.label_bg_book));
                    if (view_kj_time != null) {
                        view_kj_time.setVisibility(View.VISIBLE);
                        kj_label_now.setTextColor(getResources().getColor(R.color.black));
                        kj_label_yuyue.setTextColor(getResources().getColor(R.color.blue));
                    }
                } else {// 即时
                    layout_kj_label
                            .setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.label_bg_now));
                    if (view_kj_time != null) {
                        view_kj_time.setVisibility(View.GONE);
                        kj_label_now.setTextColor(getResources().getColor(R.color.blue));
                        kj_label_yuyue.setTextColor(getResources().getColor(R.color.black));
                        main.setTime(Value.now_time, mPresenter.isCity());
                        if(mPresenter.isCity()) {
                            mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn, IMainContract.SHAREVIEW_TYPE2.time);
                        } else {
                            mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.time);
                        }
                    }
                }
            }
        } else { //某个改变
            View layout_label = null;
            View view_time = null;
            TextView tv_label_now = null;
            TextView tv_label_yuyue = null;
            switch (mPresenter.getViewId()) {
                case 0:
                    layout_label = layout_sn_label;
                    view_time = view_sn_time;
                    tv_label_now = sn_label_now;
                    tv_label_yuyue = sn_label_yuyue;
                    break;
                case 2:
                    layout_label = layout_kj_label;
                    view_time = view_kj_time;
                    tv_label_now = kj_label_now;
                    tv_label_yuyue = kj_label_yuyue;
                    break;
                default:
                    break;
            }
            // View id 1 chooses no label, so a cj call returns here without changes.
            if (layout_label == null || view_time == null) return;
            if (isShow) {// 预约
                layout_label
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.label_bg_book));
                if (view_time != null) {
                    view_time.setVisibility(View.VISIBLE);
                    tv_label_now.setTextColor(getResources().getColor(R.color.black));
                    tv_label_yuyue.setTextColor(getResources().getColor(R.color.blue));
                }
            } else {// 即时
                layout_label
                        .setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.label_bg_now));
                if (view_time != null) {
                    view_time.setVisibility(View.GONE);
                    tv_label_now.setTextColor(getResources().getColor(R.color.blue));
                    tv_label_yuyue.setTextColor(getResources().getColor(R.color.black));
                    main.setTime(Value.now_time, mPresenter.isCity());
                    // The single-panel path also disables confirm and delays the time refresh by
                    // 800 ms.
                    setEnabled(false);
                    if(mPresenter.isCity()) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn, IMainContract.SHAREVIEW_TYPE2.time);
                            }
                        }, 800);
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.time);
                            }
                        }, 800);
                    }
                }
            }
        }


    }

    @Override
    public void initPriceInfo() {
        // Inflates the price section of the current panel on first use and wires its clicks. The
        // matching panel root must already be inflated, which init does for all three. Cases 1 and
        // 2 inflate both the cj and the kj sections, so switching between those two needs no more
        // inflation; view_price_info ends up pointing at the last section inflated.
        switch (mPresenter.getViewId()) {
            case 0:
                if (view_sn_price_info == null) {
                    ViewStub stub_price_info = (ViewStub) view_sn
                            .findViewById(R.id.stub_price_info);
                    view_sn_price_info = stub_price_info.inflate();
                    view_price_info = view_sn_price_info;
                    //价格布局出现消失修改动画
                    ((LinearLayout) view_price_info).setLayoutTransition(mPresenter.getCurrencyLayoutTransition());
                    view_price_info.setVisibility(View.GONE);
                    sn_content_open = (ImageView) view_price_info
                            .findViewById(R.id.iv_content_open);
                    sn_open_padding = view_price_info
                            .findViewById(R.id.open_padding);
                    tv_thanks_fee = (TextView) view_price_info
                            .findViewById(R.id.tv_thanks_fee);

                    // The version type picks the text. Only bbx and tianshang
                    // set the thanks-fee text, and any other value keeps the text from the layout.
                    switch (VersionUtils
                            .getVersionType(context)) {
                        case bbx:
                            tv_thanks_fee.setText(getString(R.string.schedule_fee));
                            break;
                        case tianshang:
                            tv_thanks_fee.setText(getString(R.string.schedule_fee2));
                            break;
                        default:
                            break;
                    }


                    tv_sn_remind = (TextView) view_price_info
                            .findViewById(R.id.tv_remind);
                    layout_sn_remind = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_remind);
                    layout_sn_pay = (RelativeLayout) view_price_info
                            .findViewById(R.id.stub_price);
                    // The sn pay row starts INVISIBLE, keeping its space, until
                    // showPriceRemind(false) shows it.
                    layout_sn_pay.setVisibility(View.INVISIBLE);
                    tv_sn_coupon = (TextView) view_price_info
                            .findViewById(R.id.tv_coupon);
                    pb_sn_coupon = (ProgressBar) view_price_info
                            .findViewById(R.id.progress_coupon);
                    pb_sn_price = (ProgressBar) view_price_info
                            .findViewById(R.id.progress_price);
                    layout_pb_sn_price = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_progress_price);
                    tv_sn_pay = (TextView) view_price_info
                            .findViewById(R.id.tv_pay);
                    layout_sn_price = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_price);
                    sn_horizontalScrollView = (MyHorizontalScrollView) view_price_info
                            .findViewById(R.id.horizontalscrollview);
                    sn_layout_scroll = (LinearLayout) view_price_info
                            .findViewById(R.id.layout_scroll);
                    sn_layout_scroll2 = (LinearLayout) view_price_info
                            .findViewById(R.id.layout_scroll2);
                    sn_iv_more_left = (ImageView) view_price_info
                            .findViewById(R.id.iv_more_left);
                    sn_iv_more_right = (ImageView) view_price_info
                            .findViewById(R.id.iv_more_right);
                    sn_layout_cartype = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_cartype);
                    sn_layout_rent = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_rent);

                    sn_btn_rent_1 = (Button) view_price_info
                            .findViewById(R.id.btn_rent_1);
                    sn_btn_rent_2 = (Button) view_price_info
                            .findViewById(R.id.btn_rent_2);
                    sn_btn_rent_3 = (Button) view_price_info
                            .findViewById(R.id.btn_rent_3);

                    // Rebuilt here because the array built with the object holds null entries (see
                    // list_sn_rent_btn).
                    list_sn_rent_btn = new Button[]{ sn_btn_rent_1,
                            sn_btn_rent_2, sn_btn_rent_3};

                    sn_btn_rent_1.setOnClickListener(this);
                    sn_btn_rent_2.setOnClickListener(this);
                    sn_btn_rent_3.setOnClickListener(this);

                    layout_sn_price.setOnClickListener(this);
                    sn_content_open.setOnClickListener(this);
                    tv_thanks_fee.setOnClickListener(this);
                    tv_sn_coupon.setOnClickListener(this);

                    sn_tv_usablesale = (TextView) view_price_info
                            .findViewById(R.id.tv_usablesale);
                    sn_iv_base_discount = (TextView) view_price_info
                            .findViewById(R.id.iv_base_discount);
                }
                break;
            case 1:
            case 2:
                if (view_cj_price_info == null) {
                    ViewStub stub_price_info = (ViewStub) view_cj
                            .findViewById(R.id.stub_price_info);
                    view_cj_price_info= stub_price_info.inflate();
                    view_price_info = view_cj_price_info;
                    //价格布局出现消失修改动画
                    ((LinearLayout) view_price_info).setLayoutTransition(mPresenter.getCurrencyLayoutTransition());
                    view_price_info.setVisibility(View.GONE);

                    cj_content_open = (ImageView) view_price_info
                            .findViewById(R.id.iv_content_open);
                    cj_open_padding = view_price_info
                            .findViewById(R.id.open_padding);
                    // The cj section reuses its thanks-fee TextView as the count control;
                    // showCjType fills its icon and text.
                    tv_car_count = (TextView) view_price_info
                            .findViewById(R.id.tv_thanks_fee);

                    tv_cj_remind = (TextView) view_price_info
                            .findViewById(R.id.tv_remind);
                    layout_cj_remind = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_remind);
                    layout_cj_pay = (RelativeLayout) view_price_info
                            .findViewById(R.id.stub_price);
                    tv_cj_coupon = (TextView) view_price_info
                            .findViewById(R.id.tv_coupon);
                    pb_cj_coupon = (ProgressBar) view_price_info
                            .findViewById(R.id.progress_coupon);
                    pb_cj_price = (ProgressBar) view_price_info
                            .findViewById(R.id.progress_price);
                    layout_pb_cj_price = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_progress_price);
                    tv_cj_pay = (TextView) view_price_info
                            .findViewById(R.id.tv_pay);
                    cj_horizontalScrollView = (MyHorizontalScrollView) view_price_info
                            .findViewById(R.id.horizontalscrollview);
                    cj_layout_scroll = (LinearLayout) view_price_info
                            .findViewById(R.id.layout_scroll);
                    cj_layout_scroll2 = (LinearLayout) view_price_info
                            .findViewById(R.id.layout_scroll2);
                    cj_iv_more_left = (ImageView) view_price_info
                            .findViewById(R.id.iv_more_left);
                    cj_iv_more_right = (ImageView) view_price_info
                            .findViewById(R.id.iv_more_right);
                    cj_layout_cartype = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_cartype);
                    cj_layout_rent = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_rent);

                    cj_btn_rent_1 = (Button) view_price_info
                            .findViewById(R.id.btn_rent_1);
                    cj_btn_rent_2 = (Button) view_price_info
                            .findViewById(R.id.btn_rent_2);
                    cj_btn_rent_3 = (Button) view_price_info
                            .findViewById(R.id.btn_rent_3);

                    list_cj_rent_btn = new Button[]{ cj_btn_rent_1,
                            cj_btn_rent_2, cj_btn_rent_3};

                    cj_btn_rent_1.setOnClickListener(this);
                    cj_btn_rent_2.setOnClickListener(this);
                    cj_btn_rent_3.setOnClickListener(this);

                    cj_content_open.setOnClickListener(this);
                    tv_car_count.setOnClickListener(this);
                    tv_cj_coupon.setOnClickListener(this);

                    layout_cj_price = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_price);
                    layout_cj_price.setOnClickListener(this);

                    cj_tv_usablesale = (TextView) view_price_info
                            .findViewById(R.id.tv_usablesale);
                    cj_iv_base_discount = (TextView) view_price_info.findViewById(R.id.iv_base_discount);
                    // showCjType runs again now that tv_car_count exists, so the count text
                    // matches the current cj type.
                    showCjType();
                }

                if (view_kj_price_info == null) {
                    ViewStub stub_price_info = (ViewStub) view_kj
                            .findViewById(R.id.stub_price_info);
                    view_kj_price_info = stub_price_info.inflate();
                    view_price_info = view_kj_price_info;
                    //价格布局出现消失修改动画
                    ((LinearLayout) view_price_info).setLayoutTransition(mPresenter.getCurrencyLayoutTransition());
                    view_price_info.setVisibility(View.GONE);

                    kj_content_open = (ImageView) view_price_info
                            .findViewById(R.id.iv_content_open);
                    kj_open_padding = view_price_info
                            .findViewById(R.id.open_padding);
                    layout_thanks_fee = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_thanks_fee);
                    // The kj section has no thanks fee row and shows the clause link instead.
                    layout_thanks_fee.setVisibility(View.GONE);
                    tv_kj_remind = (TextView) view_price_info
                            .findViewById(R.id.tv_remind);
                    layout_kj_remind = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_remind);
                    layout_kj_pay = (RelativeLayout) view_price_info
                            .findViewById(R.id.stub_price);
                    tv_kj_coupon = (TextView) view_price_info
                            .findViewById(R.id.tv_coupon);
                    tv_kj_coupon.setPadding(0, 0, 0, 0);
                    pb_kj_coupon = (ProgressBar) view_price_info
                            .findViewById(R.id.progress_coupon);
                    pb_kj_price = (ProgressBar) view_price_info
                            .findViewById(R.id.progress_price);
                    layout_pb_kj_price = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_progress_price);
                    tv_kj_pay = (TextView) view_price_info
                            .findViewById(R.id.tv_pay);

                    tv_kj_clause = (TextView) view_price_info
                            .findViewById(R.id.tv_clause);
                    tv_kj_clause.setVisibility(View.VISIBLE);
                    tv_kj_clause.setOnClickListener(this);

                    kj_content_open.setOnClickListener(this);

                    tv_kj_coupon.setOnClickListener(this);

                    layout_kj_price = (RelativeLayout) view_price_info
                            .findViewById(R.id.layout_price);
                    layout_kj_price.setOnClickListener(this);

                    kj_tv_usablesale = (TextView) view_price_info
                            .findViewById(R.id.tv_usablesale);
                    kj_iv_base_discount = (TextView) view_price_info.findViewById(R.id.iv_base_discount);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showPriceInfo() {

        // Shows the current panel's price section and the confirm bar. If the section is already
        // visible it only shows confirm again (and, for sn, refreshes the fee) and returns,
        // skipping everything below. If the section is not inflated yet, it inflates it and calls
        // itself once.
        switch (mPresenter.getViewId()) {
            case 0:
                if (view_sn_price_info != null) {
                    if(view_sn_price_info.getVisibility() != View.VISIBLE) {
                        view_sn_price_info.setVisibility(View.VISIBLE);
                        setConfirm(true);
                        setThanks_fee();
                    } else {
                        setConfirm(true);
                        setThanks_fee();
                        return;
                    }
                } else {
                    initPriceInfo();
                    showPriceInfo();
                }
                break;
            case 1:
                // 默认选择4座,并不允许超出
                if (!Value.isChengDu() && main.getCount() > 4) {
                    // The cap applies only when the count is above 4 and Value.isChengDu() is
                    // false; the count picker in onClick offers up to 6 in the other case.
                    main.setCount(4);
                    if (tv_car_count != null) {
                        tv_car_count
                                .setText(Html
                                        .fromHtml(String
                                                .format(context
                                                                .getString(R.string.num),
                                                        "<font color=\"#ff0000\">"
                                                                + main
                                                                .getCount()
                                                                + "</font>")));
                    }
                }
                if (view_cj_price_info != null) {
                    if(view_cj_price_info.getVisibility() != View.VISIBLE) {
                        view_cj_price_info.setVisibility(View.VISIBLE);
                        setConfirm(true);
                    } else {
                        setConfirm(true);
                        return;
                    }
                } else {
                    initPriceInfo();
                    showPriceInfo();
                }
                break;
            case 2:
                if (view_kj_price_info != null) {
                    if(view_kj_price_info.getVisibility() != View.VISIBLE) {
                        view_kj_price_info.setVisibility(View.VISIBLE);
                        setConfirm(true);
                    } else {
                        setConfirm(true);
                        return;
                    }
                } else {
                    initPriceInfo();
                    showPriceInfo();
                }
                break;
            default:
                break;
        }

        // On the first real show, the three drag panels shared by all booking panels are inflated.
        // Then the title updates, the panel scrolls to the bottom and message 11 dismisses the
        // loading view.
        if (view_fare_detail == null) {
            ViewStub stub_fare_detail = (ViewStub) findViewById(R.id.stub_fare_detail);
            view_fare_detail = stub_fare_detail.inflate();
            dragLayout = (FareDetailDragLayout) view_fare_detail
                    .findViewById(R.id.dragLayout);
        }
        if(view_add_fare == null) {
            ViewStub stub_add_fare = (ViewStub) findViewById(R.id.stub_add_fare);
            view_add_fare = stub_add_fare.inflate();
            add_dragLayout = (AddFareDragLayout) view_add_fare.findViewById(R.id.add_dragLayout);
        }
        if(view_thanks_fee == null) {
            ViewStub stub_thanks_fee = (ViewStub) findViewById(R.id.stub_thanks_fee);
            view_thanks_fee = stub_thanks_fee.inflate();
            thanks_dragLayout = (ThanksFeeDragLayout) view_thanks_fee.findViewById(R.id.thanks_dragLayout);
        }
        setTitleLeft();
        fullScroll();
        setHandler(11);

    }

    @Override
    public void hidePriceInfo(boolean all) {
        // Hides the price section of every panel (all true) or only of the current one. Hiding the
        // cj section also hides its car type and rent rows, and the confirm bar is hidden in both
        // paths.
        if (all) {

            if (view_sn_price_info != null && view_sn_price_info.getVisibility() == View.VISIBLE) {
                view_sn_price_info.setVisibility(View.GONE);
            }
            if (view_cj_price_info != null && view_cj_price_info.getVisibility() == View.VISIBLE) {
                view_cj_price_info.setVisibility(View.GONE);
                if (cj_layout_cartype != null) {
                    cj_layout_cartype.setVisibility(View.GONE);
                }
                if (cj_layout_rent != null) {
                    cj_layout_rent.setVisibility(View.GONE);
                }
            }
            if (view_kj_price_info != null && view_kj_price_info.getVisibility() == View.VISIBLE) {
                view_kj_price_info.setVisibility(View.GONE);
            }

        } else {
            View view_price_info = null;
            switch (mPresenter.getViewId()) {
                case 0://sn
                    view_price_info = view_sn_price_info;
                    break;
                case 1://cj
                    view_price_info = view_cj_price_info;
                    if (cj_layout_cartype != null) {
                        cj_layout_cartype.setVisibility(View.GONE);
                    }
                    if (cj_layout_rent != null) {
                        cj_layout_rent.setVisibility(View.GONE);
                    }
                    break;
                case 2://kj
                    view_price_info = view_kj_price_info;
                    break;

            }

            if (view_price_info != null && view_price_info.getVisibility() == View.VISIBLE) {
                view_price_info.setVisibility(View.GONE);
            }
        }
        setConfirm(false);

    }

    @Override
    public void showContactInfo() {
        // Toggles the current panel's contact section. The first call inflates and opens it and
        // queues a name refresh for that panel; later calls flip its visibility. open_padding is
        // visible exactly when the section is hidden.
        switch (mPresenter.getViewId()) {
            case 0:
                //sn面板的联系方式
                if (view_sn_contact_info == null) {
                    ViewStub stub_contact_info = (ViewStub) view_sn.findViewById(R.id.stub_contact_info);
                    view_sn_contact_info = stub_contact_info.inflate();
                    tv_sn_telephone = (TextView) view_sn_contact_info.findViewById(R.id.tv_telephone);
                    tv_sn_telephone.setOnClickListener(this);
                    tv_sn_message = (TextView) view_sn_contact_info.findViewById(R.id.tv_leave_message);
                    // The sn contact section has no leave-message row.
                    tv_sn_message.setVisibility(View.GONE);
                    view_sn_contact_info.setVisibility(View.VISIBLE);
                    sn_open_padding.setVisibility(View.GONE);
                    mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn, IMainContract.SHAREVIEW_TYPE2.name, false);
                    mPresenter.setContactInfo(true);
                    isOpen = true;
                } else if (view_sn_contact_info.getVisibility() == View.VISIBLE) {
                    view_sn_contact_info.setVisibility(View.GONE);
                    sn_open_padding.setVisibility(View.VISIBLE);
                    mPresenter.setContactInfo(false);
                    isOpen = false;
                } else {
                    view_sn_contact_info.setVisibility(View.VISIBLE);
                    sn_open_padding.setVisibility(View.GONE);
                    mPresenter.setContactInfo(true);
                    fullScroll();
                    isOpen = true;
                }
                content_open = sn_content_open;

                break;
            case 1:
                //cj面板的联系方式
                if (view_cj_contact_info == null) {
                    ViewStub stub_contact_info = (ViewStub) view_cj.findViewById(R.id.stub_contact_info);
                    view_cj_contact_info = stub_contact_info.inflate();

                    tv_cj_telephone = (TextView) view_cj_contact_info.findViewById(R.id.tv_telephone);
                    tv_cj_telephone.setOnClickListener(this);
                    tv_cj_message = (TextView) view_cj_contact_info.findViewById(R.id.tv_leave_message);
                    tv_cj_message.setOnClickListener(this);
                    view_cj_contact_info.setVisibility(View.VISIBLE);
                    cj_open_padding.setVisibility(View.GONE);
                    mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.pc, IMainContract.SHAREVIEW_TYPE2.name, false);
                    mPresenter.setContactInfo(true);
                    fullScroll();
                    isOpen = true;
                } else if (view_cj_contact_info.getVisibility() == View.VISIBLE) {
                    view_cj_contact_info.setVisibility(View.GONE);
                    cj_open_padding.setVisibility(View.VISIBLE);
                    mPresenter.setContactInfo(false);
                    isOpen = false;
                } else {
                    view_cj_contact_info.setVisibility(View.VISIBLE);
                    cj_open_padding.setVisibility(View.GONE);
                    mPresenter.setContactInfo(true);
                    fullScroll();
                    isOpen = true;
                }
                content_open = cj_content_open;
                break;
            case 2:
                //kj面板的联系方式
                if (view_kj_contact_info == null) {
                    ViewStub stub_contact_info = (ViewStub) view_kj.findViewById(R.id.stub_contact_info);
                    view_kj_contact_info = stub_contact_info.inflate();
                    tv_kj_telephone = (TextView) view_kj_contact_info.findViewById(R.id.tv_telephone);
                    tv_kj_telephone.setOnClickListener(this);
                    tv_kj_message = (TextView) view_kj_contact_info.findViewById(R.id.tv_leave_message);
                    tv_kj_message.setOnClickListener(this);
                    view_kj_contact_info.setVisibility(View.VISIBLE);
                    kj_open_padding.setVisibility(View.GONE);
                    mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.kj, IMainContract.SHAREVIEW_TYPE2.name, false);
                    mPresenter.setContactInfo(true);
                    fullScroll();
                    isOpen = true;
                } else if (view_kj_contact_info.getVisibility() == View.VISIBLE) {
                    view_kj_contact_info.setVisibility(View.GONE);
                    kj_open_padding.setVisibility(View.VISIBLE);
                    mPresenter.setContactInfo(false);
                    isOpen = false;
                } else {
                    view_kj_contact_info.setVisibility(View.VISIBLE);
                    kj_open_padding.setVisibility(View.GONE);
                    mPresenter.setContactInfo(true);
                    fullScroll();
                    isOpen = true;
                }
                content_open = kj_content_open;
                break;
        }


        // The arrow turns 0 to 180 when opening and 180 to 360 when closing, so after a close it
        // is back at its starting angle.
        ObjectAnimator animator = ObjectAnimator.ofFloat(content_open, "rotation", (isOpen ? 0 : 180), (isOpen ? 180 : 360));
        animator.setDuration(300);
        animator.start();

    }

    @Override
    public void hideContactInfo(boolean all) {
        // With all true, every open section closes, the presenter flags clear for all panels, and
        // each arrow snaps to 0 with a zero-length animation. Otherwise showContactInfo is reused
        // as a toggle, only when the current section is visible, so it closes with the normal
        // arrow turn.
        if (all) {
            mPresenter.setContactInfoAll(false);
            if (view_sn_contact_info != null && view_sn_contact_info.getVisibility() == View.VISIBLE) {
                view_sn_contact_info.setVisibility(View.GONE);
                sn_open_padding.setVisibility(View.VISIBLE);
                ObjectAnimator animator_sn = ObjectAnimator.ofFloat(sn_content_open, "rotation", 0, 0);
                animator_sn.setDuration(0);
                animator_sn.start();
            }
            if (view_cj_contact_info != null && view_cj_contact_info.getVisibility() == View.VISIBLE) {
                view_cj_contact_info.setVisibility(View.GONE);
                cj_open_padding.setVisibility(View.VISIBLE);
                ObjectAnimator animator_cj = ObjectAnimator.ofFloat(cj_content_open, "rotation", 0, 0);
                animator_cj.setDuration(0);
                animator_cj.start();
            }
            if (view_kj_contact_info != null && view_kj_contact_info.getVisibility() == View.VISIBLE) {
                view_kj_contact_info.setVisibility(View.GONE);
                kj_open_padding.setVisibility(View.VISIBLE);
                ObjectAnimator animator_cj = ObjectAnimator.ofFloat(kj_content_open, "rotation", 0, 0);
                animator_cj.setDuration(0);
                animator_cj.start();
            }

        } else {
            View view_contact_info = null;
            switch (mPresenter.getViewId()) {
                case 0:
                    view_contact_info = view_sn_contact_info;
                    break;
                case 1:
                    view_contact_info = view_cj_contact_info;
                    break;
                case 2:
                    view_contact_info = view_kj_contact_info;
                    break;

            }

            if (view_contact_info != null && view_contact_info.getVisibility() == View.VISIBLE) {
                showContactInfo();
            }
        }

    }

    @Override
    public void setCouponProgressBar(boolean isVisible) {
        // Swaps the current panel's coupon text for a spinner and back. Before the price section
        // is inflated the fields are null and nothing changes.
        ProgressBar pb_coupon = null;
        TextView tv_coupon = null;
        switch (mPresenter.getViewId()) {
            case 0:
                pb_coupon = pb_sn_coupon;
                tv_coupon = tv_sn_coupon;
                break;
            case 1:
                pb_coupon = pb_cj_coupon;
                tv_coupon = tv_cj_coupon;
                break;
            case 2:
                pb_coupon = pb_kj_coupon;
                tv_coupon = tv_kj_coupon;
                break;
        }

        if (pb_coupon != null) {
            if (isVisible) {
                pb_coupon.setVisibility(View.VISIBLE);
                tv_coupon.setVisibility(View.GONE);
            } else {
                pb_coupon.setVisibility(View.GONE);
                tv_coupon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setPriceProgressBar(boolean isVisible) {
        // Shows or hides the current panel's price spinner and its container together; nothing
        // changes before the price section is inflated.
        ProgressBar pb_price = null;
        RelativeLayout layout_pb_price = null;
        switch (mPresenter.getViewId()) {
            case 0:
                pb_price = pb_sn_price;
                layout_pb_price = layout_pb_sn_price;
                break;
            case 1:
                pb_price = pb_cj_price;
                layout_pb_price = layout_pb_cj_price;
                break;
            case 2:
                pb_price = pb_kj_price;
                layout_pb_price = layout_pb_kj_price;
                break;
        }

        if (pb_price != null) {
            if (isVisible) {
                pb_price.setVisibility(View.VISIBLE);
                layout_pb_price.setVisibility(View.VISIBLE);
            } else {
                pb_price.setVisibility(View.GONE);
                layout_pb_price.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCjType() {
        // Only for the cj flow: disables confirm and closes the contact section, then sets the
        // label background, the highlighted type label and the count text for the current cj type.
        // PC and SF show the passenger count from getCount and hide the car type and rent rows; BC
        // shows the car count from getCount_BC. Exceptions are swallowed, since layout_cj_label
        // may not be inflated yet.
        if (mPresenter.isCJ()) {
            try {
                setEnabled(false);

                hideContactInfo(false);

                Drawable drawable;

                switch (main.getCjType()) {
                    case PC:
                        drawable = MainActivity.this.getResources().getDrawable(R.drawable.icon_rs);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                        layout_cj_label.setBackgroundDrawable(MainActivity.this.getResources().getDrawable(R.drawable.label_bg_pc));
                        //显示拼车
                        if (tv_car_count != null) {
                            tv_car_count.setCompoundDrawables(drawable, null, null, null);
                            tv_car_count.setText(Html.fromHtml(String.format(context.getString(R.string.num), "<font color=\"#ff0000\">" + main.getCount() + "</font>")));
                        }

                        if (cj_layout_cartype != null) {
                            cj_layout_cartype.setVisibility(View.GONE);
                        }

                        if (cj_layout_rent != null) {
                            cj_layout_rent.setVisibility(View.GONE);
                        }

                        cj_label_pc.setTextColor(MainActivity.this.getResources().getColor(R.color.blue));
                        cj_label_bc.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
                        cj_label_sf.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
                        break;
                    case BC:
                        drawable = MainActivity.this.getResources().getDrawable(R.drawable.icon_car);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                        layout_cj_label.setBackgroundDrawable(MainActivity.this.getResources().getDrawable(R.drawable.label_bg_bc));
                        //显示包车
                        if (tv_car_count != null) {
                            tv_car_count.setCompoundDrawables(drawable, null, null, null);
                            tv_car_count.setText(Html.fromHtml(String.format(context.getString(R.string.num_car), "<font color=\"#ff0000\">" + main.getCount_BC() + "</font>")));
                        }
                        cj_label_pc.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
                        cj_label_bc.setTextColor(MainActivity.this.getResources().getColor(R.color.blue));
                        cj_label_sf.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
                        break;
                    case SF:
                        drawable = MainActivity.this.getResources().getDrawable(R.drawable.icon_rs);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                        layout_cj_label.setBackgroundDrawable(MainActivity.this.getResources().getDrawable(R.drawable.label_bg_sf));
                        //显示顺风车
                        if (tv_car_count != null) {
                            tv_car_count.setCompoundDrawables(drawable, null, null, null);
                            tv_car_count.setText(Html.fromHtml(String.format(context.getString(R.string.num), "<font color=\"#FF4343\">" + main.getCount() + "</font>")));
                        }
                        if (cj_layout_cartype != null) {
                            cj_layout_cartype.setVisibility(View.GONE);
                        }
                        if (cj_layout_rent != null) {
                            cj_layout_rent.setVisibility(View.GONE);
                        }

                        cj_label_pc.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
                        cj_label_bc.setTextColor(MainActivity.this.getResources().getColor(R.color.black));
                        cj_label_sf.setTextColor(MainActivity.this.getResources().getColor(R.color.blue));
                        break;
                }
            } catch (Exception e) {
            }
            main.setCjType(main.getCjType());
        }
    }

    @Override
    public void showCityType() {

        // Decides in the background how the sn flow works in the located sn city, from the line
        // database.
        new AsyncTask<Void, Void, Void>() {

            List<com.dranevo.api.sdk.model.comm.returns.line.Cities> citieslist = new ArrayList<Cities>();

            @Override
            protected Void doInBackground(Void... params) {
                citieslist.addAll(db_line.readAllDB(true));

                // An empty sn city or one equal to the default city name ends the check without
                // setting a type.
                if (mApplication.loctionSnCity == null
                        || mApplication.loctionSnCity.equals("")
                        || mApplication.loctionSnCity
                        .equals(getString(R.string.default_city))) {
                    return null;
                }
                if (citieslist == null || citieslist.size() <= 0) {
                    showCityType(IMainContract.ViewMain.CITYTYPE.NOCITY);
                    return null;
                }


                boolean iscity = false;
                // Names are compared after ToCity.getCityName on both sides. The first match that
                // has a destination list decides from its first destination: incity type "1" with
                // isShow "0" gives APP, type "2" with isShow "0" gives TEL and stores its phone,
                // and anything else falls through to NOCITY. A match with an empty destination
                // list is skipped.
                for (int i = 0; i < citieslist.size(); i++) {
                    String str_city = citieslist.get(i).getCn_Name().trim();
                    str_city = ToCity.getCityName(str_city);
                    String str_location_city = mApplication.loctionSnCity
                            .trim();
                    str_location_city = ToCity.getCityName(str_location_city);
                    if (str_city.equals(str_location_city)) {
                        if (citieslist.get(i).getTo_CityList() != null
                                && !citieslist.get(i).getTo_CityList().isEmpty()) {
                            String incity_type = citieslist.get(i)
                                    .getTo_CityList().get(0).getIncity_type();
                            String is_show = citieslist.get(i)
                                    .getTo_CityList().get(0).getIsShow();
                            if (incity_type.trim().equals("1") && is_show.equals("0")) {
                                //返回APP下单布局
                                iscity = true;
                                showCityType(IMainContract.ViewMain.CITYTYPE.APP);
                            } else if (incity_type.trim().equals("2") && is_show.equals("0")) {
                                iscity = true;
                                xiadanTel = citieslist.get(i).getTo_CityList().get(0).getIncity_phone();

                                //返回电话布局
                                showCityType(IMainContract.ViewMain.CITYTYPE.TEL);
                            }
                            break;
                        }
                    }
                }
                if (!iscity) {
                    showCityType(IMainContract.ViewMain.CITYTYPE.NOCITY);
                }


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (mApplication.loctionSnCity != null
                        && !mApplication.loctionSnCity.equals("")
                        && mApplication.loctionSnCity
                        .equals(getString(R.string.default_city))) {
                }

                super.onPostExecute(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void showCityType(IMainContract.ViewMain.CITYTYPE type) {
        // The type is stored in every case, but layouts change only in the city flow, on the UI
        // thread, because the caller may be a background task. APP hides both layouts, TEL
        // inflates the phone layout once, shows xiadanTel and starts the wave, and NOCITY inflates
        // and shows the not-open layout.
        Citytype = type;
        if (mPresenter.isCity()) {
            final IMainContract.ViewMain.CITYTYPE mType = type;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (mType) {
                        case APP:
                            if (layout_no_incity != null) {
                                layout_no_incity.setVisibility(View.GONE);
                            }

                            if (layout_tel != null) {
                                layout_tel.setVisibility(View.GONE);
                            }
                            break;
                        case TEL:
                            if (view_tel == null) {
                                ViewStub stub_tel = (ViewStub) findViewById(R.id.stub_tel);
                                view_tel = stub_tel.inflate();
                                layout_tel = (LinearLayout) view_tel.findViewById(R.id.layout_tel);
                                tv_city_tel = (TextView) view_tel.findViewById(R.id.tv_city_tel);
                                iv_tel = (RelativeLayout) view_tel.findViewById(R.id.iv_tel);

                                iv_tel.setOnClickListener(MainActivity.this);
                            }

                            if(layout_no_incity != null){
                                layout_no_incity.setVisibility(View.GONE);
                            }

                            layout_tel.setVisibility(View.VISIBLE);
                            tv_city_tel.setText(xiadanTel);

                            mWaveView = (WaveView) view_tel.findViewById(R.id.wave_view);
                            mWaveView.setDuration(5000L);
                            mWaveView.setStyle(Paint.Style.FILL);
                            mWaveView.setSpeed(1000);
                            mWaveView.setColor(getResources().getColor(R.color.blue));
                            mWaveView.setInterpolator(new DecelerateInterpolator());
                            mWaveView.start();
                            break;
                        case NOCITY:
                            if (view_nocity == null) {
                                ViewStub stub_nocity = (ViewStub) findViewById(R.id.stub_nocity);
                                view_nocity = stub_nocity.inflate();
                                layout_no_incity = (RelativeLayout) view_nocity.findViewById(R.id.layout_no_incity);
                            }
                            layout_no_incity.setVisibility(View.VISIBLE);

                            if (layout_tel != null) {
                                layout_tel.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void showTimeSelector(View v) {
        // The picker offers 5 days in the city flow and 15 otherwise. The scroll listener keeps
        // the wheels on valid items, and the confirm listener stores the chosen time and queues a
        // time refresh.
        DatePicker mDatePicker = DatePicker.getInstance(this);
        if (mPresenter.isCity()) {
            mDatePicker.setMaxDay(5);
            mDatePicker.onShow(v, 2);
        } else {
            mDatePicker.setMaxDay(15);
            mDatePicker.onShow(v, 2);
        }

        mDatePicker.setOnDateScrollResultListener(new DatePicker.OnDateScrollResultListener() {

            @Override
            public void OnDateScrollResult(List<String> DayList, List<String> HourList, WheelView wl_day,
                                           WheelView wl_hour, WheelView wl_min) {
                // Day item 0 is the entry that onDateConfirm stores directly as the time, so hour
                // and minute go back to their first items.
                switch (wl_day.getCurrentItem()) {
                    case 0:
                        wl_hour.setCurrentItem(0, true);
                        wl_min.setCurrentItem(0, true);
                        break;
                    case 1:
                        // The earliest slot is 30 minutes from now. The hour wheel is offset by
                        // one (onDateConfirm subtracts 1), so hour + 1 selects that hour.
                        long Time = DateFormat.getTime() + 30 * 60 * 1000;
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.setTimeInMillis(Time);
                        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                        int minute = mCalendar.get(Calendar.MINUTE);

                        // With minute items at 10-minute steps, a target minute of 25 matches the
                        // 20 slot by the gap rule and moves to the next item, 30; a target minute
                        // of 55 is within 10 of the full hour, so the first minute item of hour +
                        // 2 is chosen.
                        if (wl_hour.getCurrentItem() - 1 <= hour) {
                            wl_hour.setCurrentItem(hour + 1, true);
                            if (!(wl_min.getCurrentItem() != 0
                                    && Integer.parseInt(HourList.get(wl_min.getCurrentItem())) > minute)) {
                                int index = 0;
                                int jiange = 10;
                                for (int i = 1; i < HourList.size(); i++) {
                                    int value = Integer.parseInt(HourList.get(i));
                                    if (minute == value) {
                                        index = i;
                                        break;
                                    } else if (minute > value && minute - value < jiange) {
                                        index = i + 1;
                                        break;
                                    } else if (minute < jiange) {
                                        index = 1;
                                        break;
                                    } else if (60 - minute < jiange) {
                                        index = 1;
                                        wl_hour.setCurrentItem(hour + 2, true);
                                        break;
                                    }
                                }
                                wl_min.setCurrentItem(index, true);
                            }
                        } else if (wl_min.getCurrentItem() == 0) {
                            wl_min.setCurrentItem(1, true);
                        }
                        break;
                    default:
                        // Later days may not stay on the first item of the hour or minute wheel;
                        // it moves to item 1.
                        if (wl_hour.getCurrentItem() == 0) {
                            wl_hour.setCurrentItem(1, true);
                        }

                        if (wl_min.getCurrentItem() == 0) {
                            wl_min.setCurrentItem(1, true);
                        }
                        break;
                }
            }

        });

        mDatePicker.setOnDateConfirmListener(new DatePicker.OnDateConfirmListener() {

            @Override
            public void onDateConfirm(List<String> DayList, List<String> HourList, WheelView wl_day, WheelView wl_hour,
                                      WheelView wl_min) {
                // Day item 0 stores its day entry as the time and sets the changed flag in both of
                // its branches.
                mPresenter.setIsTimeChanged(false);

                if (wl_day.getCurrentItem() == 0) {
                    if (DayList.get(wl_day.getCurrentItem()).equals(Value.now_time)) {
                        mPresenter.setIsTimeChanged(true);
                    } else {
                        mPresenter.setIsTimeChanged(true);
                    }
                    main.setTime(DayList.get(wl_day.getCurrentItem()), mPresenter.isCity());

                    if (mPresenter.isCity()) {
                        mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn, IMainContract.SHAREVIEW_TYPE2.time);
                    } else {
                        mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.time);
                    }

                    if (mPresenter.getIsTimeChanged()) {
                        mPresenter.setRecommendForOrderTimeChanged();
                    }
                } else {
                    // Other days build the time from the hour index minus one and the minute from
                    // HourList, using 0 when the minute does not parse. The changed flag is false
                    // only when the built text equals the day entry.
                    int min = 0;

                    try {
                        min = Integer.parseInt(HourList.get(wl_min.getCurrentItem()));
                    } catch (Exception e) {
                    }

                    String mTime = DatePicker.getInstance(context).onTimeFormat(DayList.get(wl_day.getCurrentItem()),
                            wl_hour.getCurrentItem() - 1, min);

                    if (DayList.get(wl_day.getCurrentItem()).equals(mTime)) {
                        mPresenter.setIsTimeChanged(false);
                    } else {
                        mPresenter.setIsTimeChanged(true);
                    }

                    main.setTime(mTime, mPresenter.isCity());

                    if (mPresenter.isCity()) {
                        mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn, IMainContract.SHAREVIEW_TYPE2.time);
                    } else {
                        mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.time);
                    }

                    // Tuijian points refresh on a changed picked time only when the start is not
                    // already a recommended one.
                    if (mPresenter.getIsTimeChanged() && !main.isStartRecommend) {
                        mPresenter.setRecommendForOrderTimeChanged();
                    }
                }
            }
        });
    }

    @Override
    public void setThanks_fee() {
        // Version types without a case leave both ids at 0.
        int num_thanks_fee_id = 0;
        int schedule_fee_id = 0;

        // Version types without a case leave both ids at 0.
        switch (VersionUtils.getVersionType(context)) {
            case bbx:
                num_thanks_fee_id = R.string.num_thanks_fee;
                schedule_fee_id = R.string.schedule_fee;
                break;
            case tianshang:
                num_thanks_fee_id = R.string.num_thanks_fee2;
                schedule_fee_id = R.string.schedule_fee2;
                break;
        }

        // A non-zero fee is shown with the version's format; zero shows the version's schedule
        // label. tv_thanks_fee is the sn section's view, so this needs initPriceInfo case 0 to
        // have run.
        if (main.getThanksfee() != 0) {
            tv_thanks_fee.setText(Html.fromHtml(String.format(getString(num_thanks_fee_id),
                    "<font color=\"#ff0000\">" + main.getThanksfee() + "</font>")));
        } else {
            tv_thanks_fee.setText(getString(schedule_fee_id));
        }

        // The fee is passed multiplied by 100 along with the price and coupon sum: a fee of 5 goes
        // in as 500. The current panel's pay text is then set from the actual price.
        mPresenter.setActualprice(mPresenter.getPrice(), mPresenter.getCouponSum(), main.getThanksfee() * 100);
        TextView tv_pay = null;

        switch (mPresenter.getViewId()) {
            case 0:
                tv_pay = tv_sn_pay;
                break;
            case 1:
                tv_pay = tv_cj_pay;
                break;
            case 2:
                tv_pay = tv_kj_pay;
                break;
        }
        tv_pay.setText(FormatUtil.onFormatPrice(mPresenter.getActualprice()));
    }

    // 主要更新ui
    @Override
    public void shareViewSN(boolean isContentFilling) {
        // Writes the presenter's pending sn list in order: time, start text (which also records
        // the start city as the old city), end text, and the contact line. Start and end entries
        // show or hide the price section by price-info mode. Any exception stops the pass without
        // error.
        try {
            if (mPresenter.isCity() && mPresenter.getShareListSn() != null && !mPresenter.getShareListSn().isEmpty()) {
                String start = main.getStartName(true);
                String end = main.getEndName(true);

                for (int i = 0; i < mPresenter.getShareListSn().size(); i++) {
                    IMainContract.SHAREVIEW_TYPE2 TYPE = mPresenter.getShareListSn()
                            .get(i);

                    switch (TYPE) {
                        // time
                        case time:
                            String time = main.getTime(true);
                            if (time != null && !time.equals(tv_sn_time.getText().toString())) {
                                tv_sn_time.setText(time);
                            }
                            break;
                        // start address
                        case start:
                            mPresenter.setRecordLastAddr(IMainContract.LastAddr.start);
                            if (start != null && !start.equals(tv_sn_start_address.getText().toString())) {
                                mPresenter.setOldCity(main.getStartCity());
                                tv_sn_start_address.setText(start);
                            }
                            if (mPresenter.isPriceInfo()) {
                                showPriceInfo();
                            } else {
                                hidePriceInfo(false);
                            }
                            break;
                        // end address
                        case end:
                            mPresenter.setRecordLastAddr(IMainContract.LastAddr.end);

                            if (end != null && !end.equals(tv_sn_end_address.getText().toString())) {
                                tv_sn_end_address.setText(end);
                            }

                            if (mPresenter.isPriceInfo()) {
                                showPriceInfo();
                            } else {
                                hidePriceInfo(false);
                            }
                            break;
                        // passenger name and telephone
                        case name:
                            if (main.getName() != null && main.getTel() != null && !main.getTel().equals("")
                                    && tv_sn_telephone != null) {
                                tv_sn_telephone.setText((main.getName().equals("") ? getString(R.string.i)
                                        : main.getName()) + "-" + FormatUtil.onFormatTelephone(main.getTel()));
                            }
                            break;
                    }

                    // The list is cleared on its last index inside the loop, so onContentFilling
                    // runs once, after every entry has been applied.
                    if (i >= mPresenter.getShareListSn().size() - 1) {
                        mPresenter.getShareListSn().clear();

                        if (isContentFilling) {
                            onContentFilling();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void shareViewCJ(boolean isContentFilling) {
        // Same pass for the cj list, using the shared (non-city) names. A non-empty start or end
        // sets its text and restores its recommend badge from main; an empty one hides the badge
        // and clears the recommend flag.
        try {
            if (mPresenter.isCJ() && mPresenter.getShareListPc() != null && !mPresenter.getShareListPc().isEmpty()) {
                String start = main.getStartName();
                String end = main.getEndName();

                for (int i = 0; i < mPresenter.getShareListPc().size(); i++) {
                    IMainContract.SHAREVIEW_TYPE2 TYPE = mPresenter.getShareListPc()
                            .get(i);
                    switch (TYPE) {
                        // time
                        case time:
                            String time = main.getTime(false);
                            if (time != null && !time.equals(tv_cj_time.getText().toString())) {
                                tv_cj_time.setText(time);
                            }
                            break;
                        // start address
                        case start:
                            mPresenter.setRecordLastAddr(IMainContract.LastAddr.start);
                            if (!TextUtils.isEmpty(start)) {
                                tv_cj_start_address.setText(start);
                                mPresenter.setOldCity(main.getStartCity());
                                setRecommendStartVisibility(main.isStartRecommend);
                            } else {
                                setRecommendStartVisibility(false);
                                main.isStartRecommend = false;
                                tv_cj_start_address.setText(start);
                            }

                            if (mPresenter.isPriceInfo()) {
                                showPriceInfo();
                            } else {
                                hidePriceInfo(false);
                            }
                            break;
                        // end address
                        case end:
                            mPresenter.setRecordLastAddr(IMainContract.LastAddr.end);
                            if (!TextUtils.isEmpty(end)) {
                                tv_cj_end_address.setText(end);
                                setRecommendEndVisibility(main.isEndRecommend);
                            } else {
                                setRecommendEndVisibility(false);
                                main.isEndRecommend = false;
                                tv_cj_end_address.setText(end);
                            }

                            if (mPresenter.isPriceInfo()) {
                                showPriceInfo();
                            } else {
                                hidePriceInfo(false);
                            }
                            break;
                        // passenger name and telephone
                        case name:
                            if (main.getName() != null && main.getTel() != null && !main.getTel().equals("")
                                    && tv_cj_telephone != null) {
                                tv_cj_telephone.setText((main.getName().equals("") ? getString(R.string.i)
                                        : main.getName()) + "-" + FormatUtil.onFormatTelephone(main.getTel()));
                            }
                            break;
                    }

                    if (i >= mPresenter.getShareListPc().size() - 1) {
                        mPresenter.getShareListPc().clear();

                        if (isContentFilling) {
                            onContentFilling();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void shareViewKJ(boolean isContentFilling) {
        try {
            if (mPresenter.isKJ()) {
                // Before the pass, markers are redrawn when start and end are set but
                // isNoEndName() is false.
                if (mPresenter.isNoStartNull() && mPresenter.isNoEndNull() && !mPresenter.isNoEndName()) {
                    mPresenter.showStartAndEnd();
                }
                if (mPresenter.getShareListKj() != null && !mPresenter.getShareListKj().isEmpty()) {
                    String start = main.getStartName();
                    String end = main.getEndName();

                    for (int i = 0; i < mPresenter.getShareListKj().size(); i++) {
                        IMainContract.SHAREVIEW_TYPE2 TYPE = mPresenter
                                .getShareListKj().get(i);
                        switch (TYPE) {
                            // time
                            case time:
                                String time = main.getTime(false);
                                if (time != null && !time.equals(tv_kj_time.getText().toString())) {
                                    tv_kj_time.setText(time);
                                }
                                break;
                            // start address
                            case start:
                                mPresenter.setRecordLastAddr(IMainContract.LastAddr.start);
                                if (!TextUtils.isEmpty(start)) {
                                    tv_kj_start_address.setText(start);
                                    mPresenter.setOldCity(main.getStartCity());
                                    setRecommendStartVisibility(main.isStartRecommend);
                                } else {
                                    setRecommendStartVisibility(false);
                                    main.isStartRecommend = false;
                                    tv_kj_start_address.setText(start);
                                }

                                if (mPresenter.isPriceInfo()) {
                                    showPriceInfo();
                                } else {
                                    hidePriceInfo(false);
                                }
                                break;
                            // end address
                            case end:
                                mPresenter.setRecordLastAddr(IMainContract.LastAddr.end);
                                if (!TextUtils.isEmpty(end)) {
                                    tv_kj_end_address.setText(end);
                                    setRecommendEndVisibility(main.isEndRecommend);
                                } else {
                                    setRecommendEndVisibility(false);
                                    main.isEndRecommend = false;
                                    tv_kj_end_address.setText(end);
                                }

                                if (mPresenter.isPriceInfo()) {
                                    showPriceInfo();
                                } else {
                                    hidePriceInfo(false);
                                }
                                break;
                            // sender name and telephone
                            case name:
                                if (main.getName() != null && main.getTel() != null && !main.getTel().equals("")
                                        && tv_kj_telephone != null) {
                                    tv_kj_telephone.setText((main.getName().equals("") ? getString(R.string.i)
                                            : main.getName()) + "-" + FormatUtil.onFormatTelephone(main.getTel()));
                                }
                                break;
                            // receiver name and telephone
                            case name2:
                                // name2 is the receiver line. A missing name or phone empties the
                                // text, and the price section is shown or hidden as for addresses.
                                if (main.getName2() != null && !main.getName2().equals("") && main.getTel2() != null
                                        && !main.getTel2().equals("")) {
                                    if (tv_kj_end_person != null) {
                                        tv_kj_end_person.setText(main.getName2() + "-"
                                                + FormatUtil.onFormatTelephone(main.getTel2()));
                                    }
                                } else {
                                    tv_kj_end_person.setText("");
                                }

                                if (mPresenter.isPriceInfo()) {
                                    showPriceInfo();
                                } else {
                                    hidePriceInfo(false);
                                }
                                break;
                        }

                        if (i >= mPresenter.getShareListKj().size() - 1) {
                            mPresenter.getShareListKj().clear();

                            if (isContentFilling) {
                                onContentFilling();
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
        }
    }

	@Override
	public void setAnchor() {
		// With isNoStartNull() false: in the city flow the driver count and the on-car text are
		// shown, elsewhere the start name when there is one; the label text is saved as anchor
		// text. Otherwise the label is shown only when getAnchorIsYichu() is true, and driver
		// markers are cleared.
		if(!mPresenter.isNoStartNull()) {
			if(mPresenter.getAnchorIsYichu()) {
				layout_nearcount.setVisibility(View.GONE);
				layout_myposition.setVisibility(View.VISIBLE);
				tv_myposition.setText(mPresenter.getAnchorText());
			} else {
				layout_myposition.setVisibility(View.GONE);
			}
			clearMarker_Fujian();
		} else {
			if(mPresenter.isCity()) {
				layout_nearcount.setVisibility(View.VISIBLE);
				tv_myposition.setText(getString(R.string.myposition_oncar));
				mPresenter.setAnchorText(tv_myposition.getText().toString());
			} else {
				layout_nearcount.setVisibility(View.GONE);
				String name = main.getStartName(mPresenter.isCity());
				if(name != null && !name.equals("")) {
					tv_myposition.setText(main.getStartName(mPresenter.isCity()));
					mPresenter.setAnchorText(tv_myposition.getText().toString());
				}
			}
		}
	}

	@Override
	public void setBaseDiscountText() {
		TextView iv_base_discount = null;
		switch (mPresenter.getViewId()) {
			case 0:
				iv_base_discount = sn_iv_base_discount;
				break;
			case 1:
				iv_base_discount = cj_iv_base_discount;
				break;
			case 2:
				iv_base_discount = kj_iv_base_discount;
				break;
		}
		if (iv_base_discount != null) {
			// Above 1 the badge shows the value with its multiplier suffix; below 1 it shows the
			// value times ten with its discount suffix (0.8 becomes 8.0); exactly 1 hides it.
			if (mPresenter.getBaseDiscount() > 1) {
				iv_base_discount.setVisibility(View.VISIBLE);
				iv_base_discount.setText(mPresenter.getBaseDiscount() + "倍");
			} else if (mPresenter.getBaseDiscount() < 1) {
				iv_base_discount.setVisibility(View.VISIBLE);
				iv_base_discount.setText("" + mPresenter.getBaseDiscount() * 10 + "折");
			} else {
				iv_base_discount.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void hidePriceDetail() {
		// Hides the current panel's base discount badge and sale label, leaving the other panels
		// as they are.
		TextView tv_usablesale = null;
		TextView iv_base_discount = null;
		switch (mPresenter.getViewId()) {
			case 0:
				iv_base_discount = sn_iv_base_discount;
				tv_usablesale = sn_tv_usablesale;

				break;
			case 1:
				iv_base_discount = cj_iv_base_discount;
				tv_usablesale = cj_tv_usablesale;

				break;
			case 2:
				iv_base_discount = kj_iv_base_discount;
				tv_usablesale = kj_tv_usablesale;

				break;
		}
		if (iv_base_discount != null) {
			iv_base_discount.setVisibility(View.GONE);
		}
		if (tv_usablesale != null) {
			tv_usablesale.setVisibility(View.GONE);
		}
	}

	@Override
	public void showDragThanks() {
		// Opens the thanks panel with the fee scaled by 100, the car type list and the current
		// rent and car class ids.
		thanks_dragLayout.open();
		thanks_dragLayout.setDetail(this, mPresenter, main.getThanksfee()*100, mPresenter.getCarType().getList(), mPresenter.getRentId(), mPresenter.getCarClassId());
	}

	@Override
	public void showDragAddFee() {
		// Opens the add-fare panel with the actual price, the base price (0 if the presenter
		// throws), the base discount, and a deduction that depends on sale type: the coupon sum
		// for 0, the sale amount for 1 and 2. onClick takes this path instead of a direct submit
		// when the base discount is above 1.
		add_dragLayout.open();
		double coupon = 0, basePrice = 0;
		double price = mPresenter.getActualprice();
		try {
			basePrice = mPresenter.getBasePrice();
		} catch(Exception ex) {
		}
		double baseDiscount = mPresenter.getBaseDiscount();

		switch(mPresenter.getSaleType()) {
			case 0:
				coupon = mPresenter.getCouponSum();
				break;
			case 1:
				coupon = mPresenter.getSaleAmount();
				break;
			case 2:
				coupon = mPresenter.getSaleAmount();
				break;
		}
		add_dragLayout.setDetail(mPresenter, price, basePrice, baseDiscount, coupon, mPresenter.getSaleType());
	}

	@Override
	public void showDragPrice() {
		try{
			dragLayout.setLoadView(mPresenter.getLoadView());
			// Saves a blurred capture of the map for the panel background, then fills the fare
			// detail on a later pass of the loop. The thanks fee counts only in the city flow,
			// scaled by 100.
			BlurBuilder.GetandSaveCurrentImage(this, mMapView);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					double coupon = 0;
					switch(mPresenter.getSaleType()) {
						case 0:
							coupon = mPresenter.getCouponSum();
							break;
						case 1:
							coupon = mPresenter.getSaleAmount();
							break;
						case 2:
							coupon = mPresenter.getSaleAmount();
							break;
					}
					dragLayout.setDetail(mPresenter.getActualprice(),mPresenter.getDiscountPrice(),coupon, mPresenter.isCity() ? main.getThanksfee() * 100 : 0, mPresenter.getSaleType(), mPresenter.getBaseDiscount());
					// The combo breakdown uses the car data at carTypeId and rentId when a car
					// type list and a metered fee exist; otherwise null is passed for both.
					if (mPresenter.getCarType() != null && mMeteredFee != null
							&& mPresenter.getCarType() != null
							&& mPresenter.getCarType().getList() != null) {
						CarData mCarData = mPresenter.getCarType().getList().get(mPresenter.getCarTypeId()).getList().get(mPresenter.getRentId());
						dragLayout.setCombo(mPresenter, mCarData, mMeteredFee, main.getBusinessType(mPresenter.getViewId()),
								main.getCalcType(mPresenter.getViewId()));
					} else {
						dragLayout.setCombo(mPresenter,null, null, main.getBusinessType(mPresenter.getViewId()),
								main.getCalcType(mPresenter.getViewId()));
					}
				}
			}, 0);
		}catch(Exception ex) {

		}
	}

	@Override
	public void setHandler(int msg) {
		// Sends the message code with no delay; see the code list on mHandler.
		mHandler.sendEmptyMessage(msg);
	}

	@Override
	public void notifiExtras(int order_status, String order_id) {
		// Opens the screen for an order pushed by a notification, using
		// BaseBBXActivity.requestCode.
		StartOrderUtils.onStartOrder(context, order_status, order_id,  BaseBBXActivity.requestCode);
	}

	@Override
	public void showOrderListIng(final int isVisible, final String title) {
		// Updates the in-progress prompt after 500 ms. isVisible is a View visibility constant;
		// the title is written only when non-empty and different, and visibility only when it
		// changes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (title != null && !title.equals("") && !title.equals(tv_prompt.getText().toString())) {
					tv_prompt.setText(title);
				}
				if (isVisible != layout_prompt.getVisibility()) {
					layout_prompt.setVisibility(isVisible);
				}
			}
		}, 500);
	}

	@Override
	public void onOrderSubmitFinish() {
		// Request code 1: onActivityResult resets the whole view when the result code is 1.
		Intent intent = new Intent(context, StartServiceActivity.class);
		intent.putExtra("type", 0);
		onStartActivityForResult(intent, 1);
	}

	@Override
	public void setConfirm(boolean isShow) {
		// Shows only from GONE, then scrolls to the bottom; hides only from VISIBLE. Hiding also
		// disables the button, so a later show needs setEnabled(true) before orders can be sent.
		if(isShow) {
			if(layout_confirm.getVisibility ()== View.GONE) {
				layout_confirm.setVisibility(View.VISIBLE);
				confirm.setVisibility(View.VISIBLE);
				confirm.setGravity(Gravity.CENTER);
				fullScroll();
			}
		} else {
			if(layout_confirm.getVisibility ()== View.VISIBLE) {
				layout_confirm.setVisibility(View.GONE);
				confirm.setVisibility(View.GONE);
				setEnabled(false);
			}
		}
	}

	@Override
	public void setEnabled(boolean isEnanled) {
		// Enabling in the city flow also sets the remind area: calc type dabiao shows the meter
		// text and hides the pay row, other types show the pay row. The markers are redrawn. Every
		// call ends with message 11, which dismisses the loading view.
		confirm.setEnabled(isEnanled);
		if(isEnanled) {
			if(mPresenter.isCity()) {
				if (main.getCalcType(mPresenter.getViewId()) == CarType.CALC_TYPE_dabiao){
					showPriceRemind(true, "以计价器为准");
				} else {
					showPriceRemind(false, null);
				}
			}
			mPresenter.showStartAndEnd();
		}
		setHandler(11);
	}

	@Override
	public void showPriceRemind(final boolean isShow, final String text) {
		// Posts so it runs after pending view changes. It picks the current panel's remind views
		// into fields and does nothing if any of them is null. Showing hides the pay row
		// (INVISIBLE, keeping its space) and reveals the text; hiding does the reverse.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				switch (mPresenter.getViewId()) {
					case 0:
						tv_remind = tv_sn_remind;
						layout_remind = layout_sn_remind;
						layout_pay = layout_sn_pay;
						break;
					case 1:
						tv_remind = tv_cj_remind;
						layout_remind = layout_cj_remind;
						layout_pay = layout_cj_pay;
						break;
					case 2:
						tv_remind = tv_kj_remind;
						layout_remind = layout_kj_remind;
						layout_pay = layout_kj_pay;
						break;
				}
				if (tv_remind != null && layout_pay != null && layout_remind != null) {
					if (isShow) {
						layout_pay.setVisibility(View.INVISIBLE);
						tv_remind.postDelayed(new Runnable() {
							@Override
							public void run() {
								tv_remind.setVisibility(View.VISIBLE);
								layout_remind.setVisibility(View.VISIBLE);
								if (text != null && !tv_remind.getText().toString().equals(text)) {
									tv_remind.setText(text);
								}
							}
						}, 0);
					} else {
						layout_pay.setVisibility(View.VISIBLE);
						tv_remind.setVisibility(View.INVISIBLE);
						layout_remind.setVisibility(View.INVISIBLE);
					}
				}
			}
		}, 0);
	}

	@Override
	public boolean getPriceRemid() {
		// True only when both the remind text and its layout are visible in the current panel.
		// onClick uses this to block the fare detail panel.
		TextView tv_remind = null;
		RelativeLayout layout_remind = null;
		switch (mPresenter.getViewId()) {
			case 0:
				tv_remind = tv_sn_remind;
				layout_remind = layout_sn_remind;
				break;
			case 1:
				tv_remind = tv_cj_remind;
				layout_remind = layout_cj_remind;
				break;
			case 2:
				tv_remind = tv_kj_remind;
				layout_remind = layout_kj_remind;
				break;
		}
		if(tv_remind != null && layout_remind != null) {
			if(tv_remind.getVisibility() == View.VISIBLE && layout_remind.getVisibility() == View.VISIBLE) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setCouponResult(Intent data) {
		if (data != null) {
			try {
				// The sum arrives as an int and becomes a double. When the coupon is online-only
				// and the notice preference is still true, a notice dialog opens; its left button
				// stores false so the notice does not show again. Any exception drops the result.
				double coupon_sum = data.getExtras().getInt("sum");
				boolean isMarkOnline = data.getExtras().getBoolean("coupon_online");
				int coupon_type = data.getExtras().getInt("coupon_type");
				int coupon_id = data.getExtras().getInt("coupon_id");
				setCouponInfo(coupon_sum, coupon_type, coupon_id);
				boolean isMarkOnlineDialog = SharedPreUtil.getBooleanValue(this, SharedPreEncryptUtil.isMarkOnlineDialog, true);
				if(isMarkOnline && isMarkOnlineDialog) {
					final MyAlertDailog dialog = new MyAlertDailog(this);
					dialog.setTitle(getString(R.string.mydailog_title2));
					dialog.setContent2(getString(R.string.mydailog_content_markonline));
					dialog.setLeftButtonText(getString(R.string.mydailog_not_remind));
					dialog.setRightButtonText(getString(R.string.mydailog_know));
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
						@Override
						public void onClickLeft() {
							if (dialog != null)
								dialog.dismiss();
							SharedPreUtil.putBooleanValue(MainActivity.this, SharedPreEncryptUtil.isMarkOnlineDialog, false);
						}

					});
					dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {
						@Override
						public void onClickRight() {
							if (dialog != null)
								dialog.dismiss();
						}

					});
				}
			} catch(Exception ex) {
			}
		}
	}

	@Override
	public void setCouponInfo(double coupon_sum, int coupon_type, int coupon_id) {
		// coupon_id 0 brings back the presenter's usable sale; a real coupon sets the sale type
		// and amount to 0 and hides the sale label.
		if (coupon_id == 0) {
			onUsableSale(mPresenter.getUsableSale());
		} else {
			mPresenter.setSaleType(0);
			mPresenter.setSaleAmount(0);
			onUsableSale(null);
		}
		// Amounts are scaled by 100: coupon_sum 10 is stored as 1000 and passed with fee times 100
		// to setActualprice.
		mPresenter.setActualprice(mPresenter.getPrice(), 100 * coupon_sum, main.getThanksfee() * 100);
		mPresenter.setCouponSum(100 * coupon_sum);
		mPresenter.setCouponId(coupon_id);
		TextView tv_coupon = null, tv_pay = null;
		switch (mPresenter.getViewId()) {
			case 0:
				tv_coupon = tv_sn_coupon;
				tv_pay = tv_sn_pay;
				break;
			case 1:
				tv_coupon = tv_cj_coupon;
				tv_pay = tv_cj_pay;
				break;
			case 2:
				tv_coupon = tv_kj_coupon;
				tv_pay = tv_kj_pay;
				break;
		}
		if (tv_pay != null && tv_coupon != null) {
			// Coupon types 0 and 3 show the deductible amount; a zero sum shows the not-used text
			// for any type.
			switch (coupon_type) {
				case 0:
				case 3:
					tv_coupon.setText(Html.fromHtml(String.format
							(context.getString(R.string.coupon_deductible), "<font color=\"#fe5000\">"
							+ FormatUtil.onFormatDecimal(coupon_sum)
							+ "</font>")));
					break;
				default:
					break;
			}
			if (coupon_sum == 0) {
				tv_coupon.setText(getString(R.string.coupon_not_used));
			}
			if(mPresenter.isCity()) {
				if (main.getCalcType(mPresenter.getViewId()) == CarType.CALC_TYPE_dabiao){
					showPriceRemind(true, "以计价器为准");
				} else {
					showPriceRemind(false, null);
				}
			}
			tv_pay.setText(FormatUtil.onFormatPrice(mPresenter.getActualprice()));
		}
	}

	@Override
	public void clearCouponInfo() {
		// Zeroes the actual price, coupon sum and coupon id, then shows the not-used text and the
		// zero price on the current panel.
		mPresenter.setActualprice(0, 0, 0);
		mPresenter.setCouponSum(0);
		mPresenter.setCouponId(0);
		TextView tv_coupon = null, tv_pay = null;
		switch (mPresenter.getViewId()) {
			case 0:
				tv_coupon = tv_sn_coupon;
				tv_pay = tv_sn_pay;
				break;
			case 1:
				tv_coupon = tv_cj_coupon;
				tv_pay = tv_cj_pay;
				break;
			case 2:
				tv_coupon = tv_kj_coupon;
				tv_pay = tv_kj_pay;
				break;
		}
		if (tv_pay != null && tv_coupon != null) {
			tv_coupon.setText(getString(R.string.coupon_not_used));
			tv_pay.setText(FormatUtil.onFormatPrice(mPresenter.getActualprice()));
		}
	}

	@Override
	public void fullScroll() {
		// Scrolls the current panel to its bottom after 600 ms; before the panel is inflated
		// nothing happens.
		switch (mPresenter.getViewId()) {
			case 0:
				scrollview = sn_scrollview;
				break;
			case 1:
				scrollview = cj_scrollview;
				break;
			case 2:
				scrollview = kj_scrollview;
				break;
		}
		if(scrollview != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, 600);
		}
	}

	@Override
	public void setRecommendStartVisibility(boolean isVisible) {
		// The sn panel has no badges. cj and kj inflate the start badge on first use and then only
		// toggle it, and only after the address stub exists.
		switch (mPresenter.getViewId()) {
			case 0:

				break;
			case 1:
				if(view_cj_address != null) {
					if (cj_view_start_tj == null) {
						ViewStub stub_start_tj = (ViewStub) view_cj_address.findViewById(R.id.stub_start_tj);
						cj_view_start_tj = stub_start_tj.inflate();
						cj_view_start_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					} else {
						cj_view_start_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					}
				}
				break;
			case 2:
				if(view_kj_address != null) {
					if (kj_view_start_tj == null) {
						ViewStub stub_start_tj = (ViewStub) view_kj_address.findViewById(R.id.stub_start_tj);
						kj_view_start_tj = stub_start_tj.inflate();
						kj_view_start_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					} else {
						kj_view_start_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					}
				}
				break;
		}
	}

	@Override
	public void setRecommendEndVisibility(boolean isVisible) {
		// Same rule as setRecommendStartVisibility, for the end badge.
		switch (mPresenter.getViewId()) {
			case 0:

				break;
			case 1:
				if(view_cj_address != null) {
					if (cj_view_end_tj == null) {
						ViewStub stub_end_tj = (ViewStub) view_cj_address.findViewById(R.id.stub_end_tj);
						cj_view_end_tj = stub_end_tj.inflate();
						cj_view_end_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					} else {
						cj_view_end_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					}
				}
				break;
			case 2:
				if(view_kj_address != null) {
					if (kj_view_end_tj == null) {
						ViewStub stub_end_tj = (ViewStub) view_kj_address.findViewById(R.id.stub_end_tj);
						kj_view_end_tj = stub_end_tj.inflate();
						kj_view_end_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					} else {
						kj_view_end_tj.setVisibility((isVisible)?View.VISIBLE : View.GONE);
					}
				}
				break;
		}
	}

	@Override
	public void showMap() {
		// Inflates the map once, keeps it invisible for 200 ms, moves it to the default location
		// and sets up the geocoder and listeners through initmap.
		ViewStub map_stub = (ViewStub) findViewById(R.id.map_stub);
		if(mMapView == null){
			View map_view = map_stub.inflate();
			map_stub.setVisibility(View.VISIBLE);
			mMapView = (MapView) map_view.findViewById(R.id.bmapView);
			mMapView.setVisibility(View.INVISIBLE);
			mMapView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mMapView.setVisibility(View.VISIBLE);
				}
			},200);
			MyBaiduMap.initDefaultLocation(this,mMapView);
			initmap();
		}
	}

	/**
	 * The coupon display callbacks from here down have empty bodies in this activity; coupon state
	 * is shown by setCouponInfo, clearCouponInfo and setCouponProgressBar.
	 */
	@Override
	public void showHasCoupon() {
	}

	@Override
	public void showdetaileCoupon() {
	}

	@Override
	public void hideCoupon() {
	}

	@Override
	public void hideCouponAndPriceInVisible() {
	}

	@Override
	public void hideCouponAndPriceGone() {
	}

	@Override
	public void showNoSfDailog(){
		// Shows the no-SF dialog on the UI thread and the line remind text. Its single button
		// clicks the PC label, which switches the cj type to PC and refills the content.
		runOnUiThread(new Runnable() {
			public void run() {
				MyAlertDailog mydialog = new MyAlertDailog(context);
				mydialog.setTitle(context.getString(R.string.mydailog_title));
				mydialog.setContent(context.getString(R.string.sf_line_no));
				mydialog.setSingle(context.getString(R.string.mydailog_confirm2));
				showPriceRemind(true, remind_line);
				mydialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
					@Override
					public void onClickSingle() {
						if(cj_label_pc != null){
							cj_label_pc.performClick();
						}
					}
				});
				mydialog.show();
			}
		});
	}

	@Override
	public void onNotify(int type,JSONObject jb, Msgs.Data msgs_data) {
		// Handles pushed messages by type number. Types that end or change an order hide the
		// in-progress prompt and open the matching dialog; 82, 83, 84 and 86 reload the ordering
		// and order lists; 40 refreshes the coupon count; 4 asks for login again and resets
		// everything.
		switch(type){
		case 1:
			mPresenter.showOrderListIng( false, null);
			ToastUtil.showToast(context, R.string.msg_paidan);
			break;
		case 40:// 优惠券
			RequestUtils.requestCouponCount(this);
			MessageDialog.onEnterCouponDialog(context,jb);
			break;
		case 82:
			// 订单改啦
			ToastUtil.showToast(context, R.string.toast_change);
			MyOrderingTask.getInstance(context);
			MyOrderingTask.setOnOrderingFinishListener(this);
			MyOrderTask.getInstance(context,MyOrderActivity.num_all2);
			break;
		case 83:
		case 84:
		case 86:
			MessageDialog.onChangeDialog(context,type,msgs_data);
			MyOrderingTask.getInstance(context);
			MyOrderingTask.setOnOrderingFinishListener(this);
			MyOrderTask.getInstance(context,MyOrderActivity.num_all2);
			break;
		case 4:
			MessageDialog.onReloginDialog(context);
			this.resetView(IMainContract.RESETVIEW.all);
			break;
		case 30:
			mPresenter.showOrderListIng( false, null);
			break; 
		case 21:
		case 3:  //改派
		case 24:
			mPresenter.showOrderListIng( false, null);
			MessageDialog.onGaipaiDialog(context, msgs_data);
			break;
		case 6:
			mPresenter.showOrderListIng( false, null);
			MessageDialog.onOffCarDialog(context, msgs_data);
			break;
		case 10000:
			// Orders reload for 10000 only when both uid and token are present.
			if (mApplication.getUid()!=null
					&&!mApplication.getUid().equals("")
					&&mApplication.getToken()!=null
					&&!mApplication.getToken() .equals("")
					&& mApplication != null) {
				MyOrderingTask.getInstance(context);
				MyOrderingTask.setOnOrderingFinishListener(this);
				MyOrderTask.getInstance(context,MyOrderActivity.num_all2);
			}
			break;
		case 2:// 取消订单
		case 20:
			mPresenter.showOrderListIng( false, null);
			MessageDialog.onKfCancelDialog(context, msgs_data);

			break;
		case 5: // 上车
			mPresenter.showOrderListIng(false, null);
			ToastUtil.showToast(context, R.string.msg_oncar);
			break;
		case 7:
			mPresenter.showOrderListIng( false, null);
			break;
		case 8://无车
			MessageDialog.onBusyDialog(context, msgs_data);
			break;
		case 9999:
			MessageDialog.onAADialog(context, msgs_data);
			break;
			case 25://日租呼叫等待
				MessageDialog.onSnTimeDialog(context, msgs_data);
				break;
		case 70://日租抢单
			if (msgs_data!=null && msgs_data.getOrder_id()!=null && !msgs_data.getOrder_id().equals("")) {
				MessageDialog.onSnQiangDanDialog(context, msgs_data.getOrder_id(),false,null);
			}
			break;
		default: 
			break;   
		}
	
	}

	/**
	 *其他通知
	 **/
	@Override
	public void onNotify(int type, Object object) {
		// Handles messages published with an object: 100000 opens the activity dialog, and 200000
		// opens the grab dialog with the object as order id.
		switch(type){
        case 100000://活动
        	MessageDialog.onActivityDialog(context, object,false);
        	break;
        case 200000://日租抢单
        	MessageDialog.onSnQiangDanDialog(context, (String)object,false,null);
        	break;
		default:
			break;
		}
	}

	@Override
	public void onNotifyData(ObserverListener.DATA_STATUS data_status,ObserverListener.DATA_TYPE data_type,int status,Object object) {
		// Routes each asynchronous data result, by data type, to the method that applies it.
		switch (data_type) {
		case TUIJIAN:
			LeadStopsGetNearbys mNearbys = (LeadStopsGetNearbys) object;
			onTuijian(mNearbys);
			break;
		case USABLESALE:
			if(object != null){
				UsableSale mUsableSale = (UsableSale)object;
				mPresenter.setUsableSale(mUsableSale);
				onUsableSale(mUsableSale);
			}
			break;
		case METEREDFEE:
			onMeteredFee(object);
			break;
		case CARTYPE:
			// The result time is stored so loadCarType can wait until 1500 ms after it before it
			// selects a tile.
			loadCarTypeTime = DateFormat.getTime();
			mPresenter.dealCarType(status,object);
			break;
		case PRICEALL: 
			List<PriceAll.PriceAllDetail> detail = null;
			PriceAll mPriceAll=(PriceAll) object;
			if(mPriceAll != null){
				detail = mPriceAll.getList();
			}
			if ( detail != null && !detail.isEmpty()) {
				// Confirm is disabled when onSaveMoneyDialog returns false.
				if(!MessageDialog.onSaveMoneyDialog(context,detail, this)){
					setEnabled(false);
				}
			}
			break;
		case ORDERSUBMIT:
			if(object != null){
				OrderId mOrderId = (OrderId) object;
				LogUtils.e("", "提交成功,订单Id为：" + mOrderId.getOrderIdList());
				mPresenter.onWriteDB_ing(mOrderId.getOrderIdList());
			}else{
				ToastUtil.showToast(context, getResources().getString(R.string.no_network));
				// A submit with no result shows a network toast and sends message 13, which shows
				// the confirm bar again.
				mHandler.sendEmptyMessage(13);
			}
			break;
		case LINE:
			// Lines are loaded. setCityNotOpened runs only for a successful result while no
			// location is pending.
			isLoadFinish = true;
			if(IsDataFail.isDataFail(data_status)){
			}else if(mPresenter.getIsLocation()){
			}else{
				setCityNotOpened();
			}
			break;
		case LOCATIONINFO:
			if(IsDataFail.isDataFail(data_status)){
			}else{
				LocationInfo mLocationInfo = (LocationInfo) object;
				if(mLocationInfo != null){
					switch (VersionUtils.getVersionType(context)) {
						case bbx:
							tv_kftel.setText(Value.TEL_KF);
							break;
						case tianshang:
							tv_kftel.setText(Value.TEL_TSX);
							break;
						default:
							break;
					}
				}
				setTitle();
			}
			break;
		case INFO:
			if(object != null){
				User user = (User) object;
				Info info = user.info;
				mApplication.user_name = info.user_name;
				mApplication.user_phone = info.phone;
				mApplication.user_sex = info.sex;
				SharedPreUtil.putStringValue(this, SharedPreEncryptUtil.user_name, mApplication.user_name);
				SharedPreUtil.putStringValue(this, SharedPreEncryptUtil.user_sex, mApplication.user_sex);
				if(main != null){
					// Profile info fills the order contact only when both name and tel are still
					// empty, so a contact the user chose is kept.
					if((main.getName() == null || main.getName().equals("")) && (main.getTel() == null || main.getTel().equals(""))){
						main.setTel(mApplication.user_phone);
						main.setName(mApplication.user_name);
					}
				}
				initName();
			}
			break;
		case PRICE:
			onPrice(data_status, object);
			break;
		case COUPONUSABLE:
			mPresenter.setCouponInfo(object);
			break;
		case COUPONCOUNT:
			CouponCount mCouponCount = (CouponCount) object;
			onCouponCount(mCouponCount);
			break;
		case ACTIVITY:
			ActivityContent mActivityContent = (ActivityContent) object;
			onActivity(mActivityContent);
			break;
		case NEARBYDRIVER:
			if(!IsDataFail.isDataFail(data_status)){
				NearByDriver mNearByDriver = (NearByDriver) object;
				ArrayList<NearByDriver.DriverDetails> list = new ArrayList<NearByDriver.DriverDetails>();
				if(mNearByDriver != null){
					list = mNearByDriver.getList();
				}
				try {
					// Old driver markers are removed and the next poll is scheduled 5 s out before
					// the new ones are drawn. The count label shows the list size, or 0 for an
					// empty list.
					clearMarker_Fujian();
					postDelayed_Near();
					if (list != null && !list.isEmpty()) {
						tv_nearcount.setText(list.size()+"");
						for (int i = 0; i < list.size(); i++) {
							Marker mMarker = null;
							LatLng ll = new LatLng(Double.parseDouble(list.get(i)
									.getLat()), Double.parseDouble(list.get(i)
									.getLng()));
							OverlayOptions oo = new MarkerOptions().position(ll)
									.icon(bdnear).zIndex(9).draggable(false);

							if (mBaiduMap != null) {
								mMarker = (Marker) (mBaiduMap.addOverlay(oo));
							}
							list_near_marker.add(mMarker);
						}
					}else{
						tv_nearcount.setText("0");
						if (list_near_marker != null) {
							list_near_marker.clear();
						}
					}
				} catch (Exception e) {
				}
			}
			break;
		default:
			break;
		}
	
	}

	@Override
	public void onCouponCount(CouponCount mCouponCount){
		// A count of 0 hides the label; otherwise it shows the total, formatted with
		// FormatUtil.onFormatDecimal.
		if(mCouponCount != null){
			int count = mCouponCount.getCount();
			double totalsum = mCouponCount.getTotalsum();
			if(count == 0){
				tv_coupon_count.setVisibility(View.INVISIBLE);
			}else{
				tv_coupon_count.setText(Html.fromHtml(String.format(context.getString(R.string.coupon_money),"<font color=\"#FF0000\">"+FormatUtil.onFormatDecimal(totalsum)+"</font>")));
				if(tv_coupon_count.getVisibility() != View.VISIBLE){
					tv_coupon_count.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onActivity(final ActivityContent mActivityContent){
		// The activity icon is shown only when the content has a non-empty list. The content is
		// then published under 100000, the type onNotify(int, Object) handles by opening the
		// activity dialog.
		if(mActivityContent != null){
			iv_right_sub.setVisibility(View.VISIBLE);
			ImageLoader imageLoader=new ImageLoader(context);
			if(mActivityContent.getList() != null && ! mActivityContent.getList().isEmpty()){
				imageLoader.DisplayImage(mActivityContent.activity_lauch_icon,iv_right_sub,false);
				iv_right_sub.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MessageDialog.onActivityDialog(context, mActivityContent,true);

					}
				});
			}else{
				iv_right_sub.setVisibility(View.INVISIBLE);
			}
		}else{
			iv_right_sub.setVisibility(View.INVISIBLE);
		}
		Publisher.getInstance().publish(100000, mActivityContent);
	}

	@Override
	public void loadCarType(NewCarType mNewCarType,final boolean isThanksfee) {
		ScrollView scrollview = null;
		View view = null;
		LinearLayout layout_scroll2 = null;
		LinearLayout layout_scroll = null;
		MyHorizontalScrollView horizontalScrollView = null;
		ImageView iv_more_left = null;
		ImageView iv_more_right =null;
		RelativeLayout layout_cartype = null;
		// Builds one tile per car type for the sn (0) or cj (1) panel, in BC or city mode only.
		// View id 2, or any missing view, changes nothing.
		switch (mPresenter.getViewId()){
			case 0:
				scrollview = sn_scrollview;
				view = view_sn;
				layout_scroll2 = sn_layout_scroll2;
				layout_scroll = sn_layout_scroll;
				horizontalScrollView = sn_horizontalScrollView;
				iv_more_left = sn_iv_more_left;
				iv_more_right = sn_iv_more_right;
				layout_cartype = sn_layout_cartype;
				break;
			case 1:
				scrollview = cj_scrollview;
				view = view_cj;
				layout_scroll2 = cj_layout_scroll2;
				layout_scroll = cj_layout_scroll;
				horizontalScrollView = cj_horizontalScrollView;
				iv_more_left = cj_iv_more_left;
				iv_more_right = cj_iv_more_right;
				layout_cartype = cj_layout_cartype;
				break;
			default:
				break;
		}
		if(scrollview == null || view == null || layout_scroll2 == null || layout_scroll == null
				|| horizontalScrollView == null || iv_more_left == null || iv_more_right == null || layout_cartype == null){
		}else{
			if(mPresenter.isBC() || mPresenter.isCity()){
				if(mPresenter.getCarType() != null){
					int count = mPresenter.getCarType().getList().size();
					// layout_width is measured once: screen width minus the horizontal padding of
					// the scroll view and of the panel.
					if(layout_width == 0){
						try {
							layout_width = dm.widthPixels - scrollview.getPaddingLeft()-scrollview.getPaddingRight() - view.getPaddingLeft()-view.getPaddingRight();
						} catch (Exception e) {
						}
					}
					list_layout.clear();
					layout_scroll2.removeAllViews();
					layout_scroll.removeAllViews();
					LayoutInflater mInflater = context.getLayoutInflater();
					for (int i = 0; i < count; i++) {
						final int position = i;
						View car_content = mInflater.inflate(R.layout.car_content, null);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						try {
							((TextView) car_content.findViewById(R.id.tv_car)).setText(mPresenter.getCarType().getList().get(i).getList().get(0).car_name);
						} catch (Exception e) {
						}
						lp.gravity = Gravity.CENTER;
						list_layout.add(car_content);
						car_content.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								chooseCarType(position,isThanksfee);
							}
						});
						try {
							imageLoader.cut(this, (ImageView) car_content.findViewById(R.id.iv_icon),
									mPresenter.getCarType().getList().get(i).getList().get(0).class_url, ImageLoader.CUT.TOP);
						} catch (Exception e) {
						}

						// Up to column (3) types share the full width in layout_scroll2 with no
						// arrows. More types go into layout_scroll at a third of the width each,
						// with the right arrow shown and scroll callbacks turned on.
						if(count <= column){
							lp.width = layout_width / count;
							layout_car_width = lp.width;
							car_content.setLayoutParams(lp);
							layout_scroll2.addView(car_content);
							horizontalScrollView.setScrollViewListener(null);
							iv_more_left.setVisibility(View.GONE);
							iv_more_right.setVisibility(View.GONE);
						}else{
							lp.width = layout_width / column;
							layout_car_width = lp.width;
							car_content.setLayoutParams(lp);
							layout_scroll.addView(car_content);
							horizontalScrollView.setScrollViewListener(this);
							iv_more_right.setVisibility(View.VISIBLE);
						}

					}
					final  RelativeLayout layout_cartype2 = layout_cartype;
					// The first tile is clicked 1500 ms after the car type result arrived, or at
					// once if that is already past: a result 400 ms old gives 1100 ms, one 2000 ms
					// old gives 0. The car type row shows only when there is more than one tile.
					long diff = DateFormat.getTime() - loadCarTypeTime;
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(list_layout != null && !list_layout.isEmpty()){
								list_layout.get(0).performClick();
								if(list_layout.size() > 1){
									layout_cartype2.setVisibility(View.VISIBLE);
								}else{
									layout_cartype2.setVisibility(View.GONE);
								}
							}
							if(list_layout == null || list_layout.isEmpty()){
								layout_cartype2.setVisibility(View.GONE);
							}
						}
					},diff > 1500?0:1500-diff);
				}
			}
		}
	}

	/**
	 * 设置车型
	 **/
	@Override
	public void setCar(final String car_class_id ,double thanks_fee) {
		// Applies a car class chosen in the thanks panel. The matching index is found by class_id
		// and the fee is stored divided by 100 and truncated (550 becomes 5). That tile is then
		// selected without opening the thanks panel again. An unknown id changes nothing.
		List<NewData> list = mPresenter.getCarType().getList();
		for(int i=0;i<list.size();i++){
			if(list.get(i).class_id.equals(car_class_id)){
				main.setThanksfee((int) (thanks_fee/100));
				setThanks_fee();
				mPresenter.setStartThanksFee(thanks_fee);
				chooseCarType(i,false);
				break;
			}
		}
	}

    /**
     * 隐藏车型价格
     */
    @Override
    public void hideCarType(boolean isAll) {
        // isAll hides the rows of both sn and cj, but only when the current panel's rows exist;
        // otherwise only the current panel's rows are hidden.
        RelativeLayout layout_cartype = null, layout_rent = null;
        switch (mPresenter.getViewId()) {
            case 0:
                layout_cartype = sn_layout_cartype;
                layout_rent = sn_layout_rent;
                break;
            case 1:
                layout_cartype = cj_layout_cartype;
                layout_rent = cj_layout_rent;
                break;
        }
        if (layout_cartype != null && layout_rent != null) {
            if (isAll) {
                sn_layout_cartype.setVisibility(View.GONE);
                cj_layout_cartype.setVisibility(View.GONE);
                sn_layout_rent.setVisibility(View.GONE);
                cj_layout_rent.setVisibility(View.GONE);
            } else {
                layout_cartype.setVisibility(View.GONE);
                layout_rent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollChanged(int fangxiang) {
        // Direction 1 hides the left arrow and shows the right one 200 ms later; direction 2 does
        // the reverse. Panels other than sn and cj have no arrows.
        ImageView iv_more_left = null, iv_more_right = null;
        switch (mPresenter.getViewId()) {
            case 0:
                iv_more_left = sn_iv_more_left;
                iv_more_right = sn_iv_more_right;

                break;
            case 1:
                iv_more_left = cj_iv_more_left;
                iv_more_right = cj_iv_more_right;
                break;
        }
        if (iv_more_left != null && iv_more_right != null) {
            final ImageView iv_more_left2 = iv_more_left, iv_more_right2 = iv_more_right;
            try {
                switch (fangxiang) {
                    case 1:
                        if (iv_more_left.getVisibility() != View.GONE) {
                            iv_more_left.setVisibility(View.GONE);
                        }
                        if (iv_more_right.getVisibility() != View.VISIBLE) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iv_more_right2.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        }

                        break;
                    case 2:
                        if (iv_more_right.getVisibility() != View.GONE) {
                            iv_more_right.setVisibility(View.GONE);
                        }
                        if (iv_more_left.getVisibility() != View.VISIBLE) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    iv_more_left2.setVisibility(View.VISIBLE);
                                }
                            }, 200);
                        }
                        break;
                }
            } catch (Exception e) {

            }

        }
    }

    @Override
    public void chooseCarType(int id, boolean isThanksfee) {
        // Disables confirm, then in BC or city mode with id in range stores the car type id. The
        // chosen tile's icon uses the bottom crop and the others the top crop, the rent options
        // for its business list are shown, and the row scrolls to layout_car_width × (id − 1):
        // width 360 and id 3 give 720.
        MyHorizontalScrollView horizontalScrollView = null;
        switch (mPresenter.getViewId()) {
            case 0:
                horizontalScrollView = sn_horizontalScrollView;
                break;
            case 1:
                horizontalScrollView = cj_horizontalScrollView;
                break;
        }
        setEnabled(false);
        if (mPresenter.isBC() || mPresenter.isCity())
            if (id <= list_layout.size() - 1)
                for (int i = 0; i < list_layout.size(); i++) {
                    if (id == i) {
                        mPresenter.setCarTypeId(id);
                        try {
                            imageLoader.cut(MainActivity.this, (ImageView) list_layout.get(i).findViewById(R.id.iv_icon), mPresenter.getCarType().getList().get(i).getList().get(0).class_url, ImageLoader.CUT.BOTTOM);
                        } catch (Exception e) {
                        }
                        if (mPresenter.getCarType().getList() != null && !mPresenter.getCarType().getList().isEmpty()) {
                            showRent(mPresenter.getCarType().getList().get(i).lits_bussiness, isThanksfee);
                        }
                        if (horizontalScrollView != null)
                            horizontalScrollView.smoothScrollTo(layout_car_width * (i - 1), 0);
                    } else {
                        try {
                            imageLoader.cut(MainActivity.this, (ImageView) list_layout.get(i).findViewById(R.id.iv_icon), mPresenter.getCarType().getList().get(i).getList().get(0).class_url, ImageLoader.CUT.TOP);
                        } catch (Exception e) {
                        }
                    }
                }
    }

    @Override
    public void showRent(List<Integer> lits_bussiness, boolean isThanksfee) {
        // Shows rent button i when the business list contains list_rent[i]. A null or empty list
        // returns without selecting anything.
        Button list_rent_btn[] = null;
        RelativeLayout layout_cartype = null, layout_rent = null;
        switch (mPresenter.getViewId()) {
            case 0:
                list_rent_btn = list_sn_rent_btn;
                layout_cartype = sn_layout_cartype;
                layout_rent = sn_layout_rent;

                break;
            case 1:
                list_rent_btn = list_cj_rent_btn;
                layout_cartype = cj_layout_cartype;
                layout_rent = cj_layout_rent;

                break;
        }
        if (list_rent_btn != null && layout_cartype != null && layout_rent != null && (mPresenter.isBC() || mPresenter.isCity())) {
            if (lits_bussiness == null || lits_bussiness.isEmpty()) {
                return;
            }
            this.lits_bussiness = lits_bussiness;
            for (int i = 0; i < list_rent.length; i++) {
                if (lits_bussiness.contains(list_rent[i])) {
                    list_rent_btn[i].setVisibility(View.VISIBLE);
                } else {
                    list_rent_btn[i].setVisibility(View.GONE);
                }
            }
            int delayMillis = 350;
            int visible = layout_cartype == null ? 0 : layout_cartype.getVisibility();
            // The rent row is visible only when the list holds the banri or ri business type. The
            // first business id is selected after 350 ms, or 700 ms when the row changes
            // visibility.
            if (lits_bussiness != null && (!lits_bussiness.isEmpty()) && (!lits_bussiness.contains(CarType.BUSUNESS_TYPE_banri)) && (!lits_bussiness.contains(CarType.BUSUNESS_TYPE_ri))) {
                if (layout_rent.getVisibility() == View.VISIBLE) {
                    delayMillis = 700;
                }
                layout_rent.setVisibility(View.GONE);

            } else {
                if (lits_bussiness != null && !lits_bussiness.isEmpty()) {
                    if (layout_rent.getVisibility() == View.GONE) {
                        delayMillis = 700;
                    }
                    layout_rent.setVisibility(View.VISIBLE);
                } else {
                    if (layout_rent.getVisibility() == View.VISIBLE) {
                        delayMillis = 700;
                    }
                    layout_rent.setVisibility(View.GONE);
                }
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    chooseRent(lits_bussiness.get(0), isThanksfee);
                }
            }, delayMillis);
        }
    }

    @Override
    public void chooseRent(int id, boolean isThanksfee) {
        // id is both the rent button index and the business type searched for. The car data of the
        // current car type whose business_type equals id is selected and its index stored as
        // rentId; with no match the method returns before copying anything.
        Button list_rent_btn[] = null;
        switch (mPresenter.getViewId()) {
            case 0:
                list_rent_btn = list_sn_rent_btn;

                break;
            case 1:
                list_rent_btn = list_cj_rent_btn;

                break;
        }
        if (list_rent_btn != null) {
            setEnabled(false);
            if (mPresenter.isBC() || mPresenter.isCity())
                for (int i = 0; i < list_rent_btn.length; i++) {
                    if (i == id) {
                        List<CarData> list_cardata = mPresenter.getCarType().getList().get(mPresenter.getCarTypeId()).getList();
                        CarData mCarData = null;
                        for (int z = 0; z < list_cardata.size(); z++) {
                            CarData carData = list_cardata.get(z);
                            if (carData.business_type == i) {
                                mCarData = carData;
                                mPresenter.setRentId(z);
                                break;
                            }
                        }
                        if (mCarData == null) {
                            return;
                        }
                        // Car properties go to MainAttribute for this view id and to the
                        // presenter. In the city flow the thanks fee comes from the schedule price
                        // at the chosen time, divided by 100.
                        main.setCarType(mPresenter.getViewId(), mCarData.car_type);
                        main.setCarTypeName(mPresenter.getViewId(), mCarData.class_name);
                        main.setSeatNum(mPresenter.getViewId(), mCarData.car_seats);
                        main.setCarLevel(mPresenter.getViewId(), mCarData.car_level);
                        main.setCalcType(mPresenter.getViewId(), mCarData.calc_type);
                        main.setBusinessType(mPresenter.getViewId(), id);
                        mPresenter.setComboPrice(mCarData.combo_price, mCarData.night_combo_price);
                        mPresenter.setCarClassId(mCarData.car_class_id);
                        mPresenter.setPriceId(mCarData.price_id);
                        if (mPresenter.isCity()) {
                            main.setThanksfee((int) (mCarData.getSchedulePrice(DateFormat.onDate_Long(main.getTime(mPresenter.isCity()))) / 100));
                            setThanks_fee();
                            mPresenter.setStartThanksFee(mCarData.getSchedulePrice(DateFormat.onDate_Long(main.getTime(mPresenter.isCity()))));
                        }
                        // The thanks panel opens when the schedule price is above 0 and the caller
                        // asked for it; the rent buttons pass true and car type auto-selection
                        // passes its own flag.
                        if (mCarData.getSchedulePrice(DateFormat.onDate_Long(main.getTime(mPresenter.isCity()))) > 0&&isThanksfee) {
                            showDragThanks();
                        }
                        // BC with a business type other than dan uses calc type jifei.
                        if (mPresenter.isBC() && main.getBusinessType(mPresenter.getViewId()) != CarType.BUSUNESS_TYPE_dan) {
                            main.setCalcType(mPresenter.getViewId(), CarType.CALC_TYPE_jifei);
                        }
                        list_rent_btn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rent));
                        list_rent_btn[i].setTextColor(getResources().getColor(R.color.blue));
                        LatLng ll_start = new LatLng(main.getStartLatitude(mPresenter.isCity()), main.getStartLongitude(mPresenter.isCity())), ll_end = new LatLng(main.getEndLatitude(mPresenter.isCity()), main.getEndLongitude(mPresenter.isCity()));
                        // Straight-line distance from start to end, truncated to int, passed to
                        // the metered fee request.
                        int distance = (int) DistanceUtil.getDistance(ll_start, ll_end);
                        // BC with dan, or city with dabiao, gets its price from the presenter. The
                        // others request a metered fee, with 1 for BC and 3 for city.
                        if ((mPresenter.isBC() && id == CarType.BUSUNESS_TYPE_dan) || (mPresenter.isCity() && main.getCalcType(mPresenter.getViewId()) == CarType.CALC_TYPE_dabiao)) {
                            mPresenter.setPriceInfo(mCarData.car_class_id, false);
                        } else {
                            if (mPresenter.isBC())
                                RequestUtils.requesMeteredFee(context, mCarData, 1, distance, mPresenter.getViewId(), main.getCjType());
                            else if (mPresenter.isCity())
                                RequestUtils.requesMeteredFee(context, mCarData, 3, distance, mPresenter.getViewId(), main.getCjType());
                        }


                    } else {
                        list_rent_btn[i].setBackgroundColor(getResources().getColor(R.color.transparent));
                        list_rent_btn[i].setTextColor(getResources().getColor(R.color.black));
                    }
                }
        }
    }

    @Override
    public void onPrice(DATA_STATUS STATUS, Object object) {
        // For SF, the trip stops here when the start city contains either listed name or the end
        // city contains the first one: a no-SF dialog shows and price info ends 500 ms later.
        if (mPresenter.isSF()) {
            String start_city = main.getStartCity(), end_city = main.getEndCity();
            if (start_city.contains("漳州")||start_city.contains("眉山")||end_city.contains("漳州")) {
                showNoSfDailog();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.finishPriceInfo(false);
                    }
                }, 500);
                return;
            }
        }
        if (STATUS == DATA_STATUS.SUCCESS) {
            if ((object) != null) {
                Price price = (Price) object;
                if (price.getDetail() != null) {
                    // A result with a line id stores the base discount (100 if it cannot be read),
                    // detail, line id, price and base price, then asks for usable coupons at that
                    // price.
                    if (price.getDetail().getLine_id() != null) {
                        try {
                            mPresenter.setBaseDiscount(price.getPrice_detail().base_discount);
                        } catch (Exception e) {
                            mPresenter.setBaseDiscount(100);
                        }
                        mPresenter.setPriceDetail(price.getPrice_detail());
                        mPresenter.setLineId(price.getDetail().getLine_id());
                        mPresenter.setPrice(price.getPrice());
                        try {
                            mPresenter.setBasePrice(price.price_detail.base_price);
                        } catch (Exception e) {
                        }
                        mPresenter.getCouponUsable(price.getPrice());

                    } else {
                        // A result without a line id shows the line remind, ends price info and
                        // resets the end; outside sn a no-price dialog also opens.
                        showPriceRemind(true, remind_line);
                        mPresenter.finishPriceInfo(false);
                        resetView(IMainContract.RESETVIEW.end);
                        mHandler.sendEmptyMessage(11);
                        if (mPresenter.getViewId() != 0) {
                            final MyAlertDailog mydialog = new MyAlertDailog(context);
                            mydialog.setTitle(context.getString(R.string.mydailog_title));
                            mydialog.setContent(context.getString(R.string.price_no));
                            mydialog.setSingle(context.getString(R.string.mydailog_know));
                            mydialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
                                @Override
                                public void onClickSingle() {
                                    mydialog.dismiss();
                                }
                            });
                            mydialog.show();
                        }
                    }
                } else {
                    // A result with no detail, or no result at all, dismisses the loading view;
                    // outside sn it also shows a price error and ends price info.
                    mHandler.sendEmptyMessage(11);
                    if (mPresenter.getViewId() != 0) {
                        ToastUtil.showToast(context, getResources().getString(R.string.price_error));
                        showPriceRemind(true, remind_price);
                        mPresenter.finishPriceInfo(false);
                    }
                }
            } else {
                mHandler.sendEmptyMessage(11);
                if (mPresenter.getViewId() != 0) {
                    ToastUtil.showToast(context, getResources().getString(R.string.price_error));
                    showPriceRemind(true, remind_price);
                    mPresenter.finishPriceInfo(false);
                }
            }
        } else {
            mPresenter.finishPriceInfo(false);
            if (mPresenter.getViewId() != 0) {
                // Status -10 comes with a raw message that may hold a note. Without a note that
                // can be parsed, the end is reset and the plain no-price dialog opens.
                if (MyPriceTask.status == -10) {
                    Price.Note price_note = null;
                    try {
                        Price mPrice = (Price) new JsonBuild().getData(Price.class, MyPriceTask.msg);
                        price_note = mPrice.getNote();
                    } catch (Exception e) {

                    }
                    final Price.Note note = price_note;
                    if (price_note == null) {
                        resetView(IMainContract.RESETVIEW.end);
                        final MyAlertDailog mydialog = new MyAlertDailog(context);
                        mydialog.setTitle(context.getString(R.string.mydailog_title));
                        mydialog.setContent(context.getString(R.string.price_no));
                        mydialog.setSingle(context.getString(R.string.mydailog_know));
                        showPriceRemind(true, remind_line);
                        mydialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
                            @Override
                            public void onClickSingle() {
                                mydialog.dismiss();
                            }
                        });
                        mydialog.show();
                    } else {
                        final MyAlertDailog mydialog = new MyAlertDailog(context);
                        final MyLineNotDialog mylinedialog = new MyLineNotDialog(context);
                        mydialog.setTitle(context.getString(R.string.mydailog_title));
                        ArrayList<To_Cities> to_citylist = ToCity.getToCity(context, main.getStartCity(true), true);
                        ToCity.getLine(to_citylist, main.getStartCity(true));
                        // A note with a price offers a switch to BC: the right button clicks the
                        // BC label.
                        if (note.getPrice() != null && !note.getPrice().equals("")) {
                            mylinedialog.setContent(note.getMsg());

                            int price = 0;
                            try {
                                price = Integer.parseInt(note.getPrice());
                            } catch (Exception e) {
                                price = (int) Double.parseDouble(note.getPrice());

                            }

                            mylinedialog.setLeftButtonText(context.getString(R.string.mydailog_besides));
                            mylinedialog.setRightButtonText(context.getString(R.string.text_charteredcar));
                            mylinedialog.setOnLineClickLeftListener(new MyLineNotDialog.OnLineClickLeftListener() {
                                @Override
                                public void onLineClickLeft() {
                                    mylinedialog.dismiss();
                                }
                            });
                            mylinedialog.setOnLineClickRightListener(new MyLineNotDialog.OnLineClickRightListener() {
                                @Override
                                public void onLineClickRight() {
                                    mylinedialog.dismiss();
                                    cj_label_bc.performClick();

                                }
                            });
                            showPriceRemind(true, remind_line);

                            mylinedialog.show();
                        } else {
                            String content = note.getMsg();
                            // Incity "1" replaces the note text with the fixed dial prompt. With a
                            // line id the right button dials customer service for that line;
                            // without one the end is reset and the no-price dialog opens.
                            if (note.getIncity() != null && note.getIncity().equals("1")) {
                                content = "您该次出行需拨打客服电话下单";
                            }
                            if (note.getLine_id() != null && !note.getLine_id().equals("")) {


                                mylinedialog.setContent(content);
                                mylinedialog.setLeftButtonText(context.getString(R.string.mydailog_besides));
                                mylinedialog.setRightButtonText(getString(R.string.mydailog_telkf));
                                mylinedialog.setOnLineClickLeftListener(new MyLineNotDialog.OnLineClickLeftListener() {
                                    @Override
                                    public void onLineClickLeft() {
                                        mylinedialog.dismiss();
                                    }
                                });
                                mylinedialog.setOnLineClickRightListener(new MyLineNotDialog.OnLineClickRightListener() {
                                    @Override
                                    public void onLineClickRight() {
                                        mylinedialog.dismiss();
                                        Tel.onTel_KF(context, note.getLine_id(), note.getIncity() != null && note.getIncity().equals("1"));
                                    }
                                });

                                mylinedialog.show();
                                showPriceRemind(true, remind_price);
                            } else {
                                resetView(IMainContract.RESETVIEW.end);
                                mydialog.setTitle(context.getString(R.string.mydailog_title));
                                mydialog.setContent(context.getString(R.string.price_no));
                                mydialog.setSingle(context.getString(R.string.mydailog_know));
                                mydialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {
                                    @Override
                                    public void onClickSingle() {
                                        mydialog.dismiss();
                                    }
                                });
                                mydialog.show();
                                showPriceRemind(true, remind_line);
                            }
                        }

                    }

                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.price_error));
                    showPriceRemind(true, remind_price);
                }
            }
        }
    }

    @Override
    public void onMeteredFee(Object object) {
        // A null result ends price info and shows the price remind.
        if (object == null) {
            mPresenter.finishPriceInfo(false);
            showPriceRemind(true, remind_price);
        } else {
            MeteredFee mMeteredFee = (MeteredFee) object;
            if (mMeteredFee != null) {
                // The fee is kept for showDragPrice and the layout_price check. Its base discount
                // is applied and the line id comes from the selected car data; errors in either
                // are ignored.
                this.mMeteredFee = mMeteredFee;
                try {
                    mPresenter.setBaseDiscount(mMeteredFee.price_detail.base_discount);
                } catch (Exception e) {
                }
                try {
                    CarData mCarData = mPresenter.getCarType().getList().get(mPresenter.getCarTypeId()).getList().get(mPresenter.getRentId());
                    mPresenter.setLineId(mCarData.line_id);
                } catch (Exception e) {

                }
                // Price is total_price × base discount, truncated to long, and base price is
                // total_price: total 3000 with discount 0.9 gives 2700. Usable coupons are then
                // requested for that price.
                mPresenter.setPrice((long) (mMeteredFee.total_price * mPresenter.getBaseDiscount()));
                mPresenter.setBasePrice(mMeteredFee.total_price);
                mPresenter.setPriceDetail(mMeteredFee.price_detail);
                mPresenter.getCouponUsable(mPresenter.getPrice());
            } else {
                mPresenter.finishPriceInfo(false);
                showPriceRemind(true, remind_price);
            }
        }
    }

	@Override
	public void onTuijian(LeadStopsGetNearbys mNearbys) {
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected void onPreExecute() {
				// Old markers are removed and the marker view is inflated once, on the UI thread
				// before the background step.
				clearTuijian();
				if(tuijian_view == null || tuijian_info == null){
					LayoutInflater inflater = LayoutInflater.from(context);
					tuijian_view = inflater.inflate(R.layout.marker_tuijian, null);
					tuijian_info = (TextView) tuijian_view.findViewById(R.id.tv_info);
				}
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
				if(mNearbys != null && mNearbys.points != null && !mNearbys.points.isEmpty()){
					// Points are sorted with MainPresenter.mComparator and turned into PoiInfo.
					// da_point is read as longitude then latitude; a single value becomes the
					// longitude with latitude 0.
					Collections.sort(mNearbys.points, MainPresenter.mComparator);
					List<PoiInfo> mPoiInfos = new ArrayList<>();
					for(GetNearbysPoints mGetPoint : mNearbys.points){
						PoiInfo poiinfo = new PoiInfo();
						poiinfo.uid = "zzbbx1008611bbxzz";
						poiinfo.name = mGetPoint.da_name;
						poiinfo.address = mGetPoint.da_address;
						poiinfo.city = mPresenter.isCity() ? mApplication.loctionSnCity : mApplication.loctionCity;
						LatLng mLatLng;
						if (mGetPoint.da_point != null && !mGetPoint.da_point.isEmpty()) {
							if (mGetPoint.da_point.size() > 1) {
								mLatLng = new LatLng(mGetPoint.da_point.get(1), mGetPoint.da_point.get(0));
							} else {
								mLatLng = new LatLng(0.0, mGetPoint.da_point.get(0));
							}
							poiinfo.location = mLatLng;
						}
						mPoiInfos.add(poiinfo);
					}
					// When the first point's exclusive is not 1, the start moves to the first
					// point within 20 (DistanceUtil) of the current start; if none is that close
					// only the recommend flag clears. When exclusive is 1, the start moves to the
					// first point whatever the distance.
					if(mNearbys.points.get(0).exclusive != 1){
						boolean fujin = false;
						for(PoiInfo mPoiInfo : mPoiInfos){
							LatLng p1LL = new LatLng(main.getStartLatitude(mPresenter.isCity()), main.getStartLongitude(mPresenter.isCity()));
							LatLng p2LL = new LatLng(mPoiInfo.location.latitude, mPoiInfo.location.longitude);
							int miles = (int) DistanceUtil.getDistance(p1LL, p2LL);
							if(miles > 20)
							{
								continue;
							}
							main.isStartRecommend = true;
							main.setStartName(mPoiInfo.city + " " + mPoiInfo.name);
							main.setStartAddress(mPoiInfo.address);
							main.setStartCity(mPoiInfo.city);
							main.setStartLatitude(mPoiInfo.location.latitude);
							main.setStartLongitude(mPoiInfo.location.longitude);
							mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
							fujin = true;
							break;
						}
						if(!fujin){
							main.isStartRecommend = false;
							mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
						}
					}else{
						try {
							main.isStartRecommend = true;
							main.setStartName(mPoiInfos.get(0).city + " " + mNearbys.points.get(0).da_name);
							main.setStartAddress(mPoiInfos.get(0).address);
							main.setStartCity(mPoiInfos.get(0).city);
							main.setStartLatitude(mPoiInfos.get(0).location.latitude);
							main.setStartLongitude(mPoiInfos.get(0).location.longitude);
							mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
						}catch (Exception e){
						}
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
					// Markers and their click handler are added on the UI thread, only outside the
					// city flow. Each marker gets its own bitmap of tuijian_view with that point's
					// name.
					if(!mPoiInfos.isEmpty() && !mPresenter.isCity()){
						for(int i = 0;i < mPoiInfos.size(); i++){
							try {
								tuijian_info.setText(mPoiInfos.get(i).name);
								bdtuijian = BitmapDescriptorFactory.fromBitmap(ViewBitmap.getViewBitmap(tuijian_view));
								Marker mMarker = null;
								LatLng ll = new LatLng(mPoiInfos.get(i).location.latitude, mPoiInfos.get(i).location.longitude);
								OverlayOptions oo = new MarkerOptions()
										.position(ll)
										.title(mPoiInfos.get(i).name)
										.icon(bdtuijian).zIndex(9).draggable(false);
								if (mBaiduMap != null){
									mMarker = (Marker) (mBaiduMap.addOverlay(oo));
								}
								list_tuijian_marker.add(mMarker);
							}catch (Exception e){
							}
						}

						// A marker click sets the start to the marker's title and position, keeps
						// the current start city and queues a start refresh; returning true
						// consumes the click.
						mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
							public boolean onMarkerClick(Marker marker) {
								main.isStartRecommend = true;
								main.setStartName(main.getStartCity(mPresenter.isCity()) + " " + marker.getTitle());
								main.setStartAddress(marker.getTitle());
								main.setStartCity(main.getStartCity(mPresenter.isCity()));
								main.setStartLatitude(marker.getPosition().latitude);
								main.setStartLongitude(marker.getPosition().longitude);
								mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
								return true;
							}
						});
					}
						}
					});
				}
				else{
					// No points: the recommend flag clears and the start text is refreshed.
					main.isStartRecommend = false;
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onUsableSale(UsableSale mUsableSale) {
		TextView tv_usablesale = null;
		switch (mPresenter.getViewId()) {
			case 0:
				tv_usablesale = sn_tv_usablesale;
				break;
			case 1:
				tv_usablesale = cj_tv_usablesale;
				break;
			case 2:
				tv_usablesale = kj_tv_usablesale;
				break;
		}
		// Stores the sale type, amount and id. Type 0 hides the label; types 1 and 2 show the
		// amount with their own text.
		if (mUsableSale != null) {
			int sale_type = mUsableSale.price_detail.sale_type;
			double sale_amount = mUsableSale.price_detail.sale_amount;
			String sale_id = mUsableSale.price_detail.sale_id;
			mPresenter.setSaleType(sale_type);
			mPresenter.setSaleAmount(sale_amount);
			mPresenter.setSaleId(sale_id);
			if (tv_usablesale != null) {
				switch (sale_type) {
					case 0:
						tv_usablesale.setVisibility(View.GONE);
						break;
					case 1:
						tv_usablesale.setText(Html.fromHtml(String.format(context.getString(R.string.sale_type_submit), "<font color=\"#ff0000\">" + FormatUtil.onFormatPrice(sale_amount) + "</font>")));
						tv_usablesale.setVisibility(View.VISIBLE);
						break;
					case 2:
						tv_usablesale.setText(Html.fromHtml(String.format(context.getString(R.string.sale_type_online), "<font color=\"#ff0000\">" + FormatUtil.onFormatPrice(sale_amount) + "</font>")));
						tv_usablesale.setVisibility(View.VISIBLE);
						break;
				}
			}
		} else {
			tv_usablesale.setVisibility(View.GONE);
		}
	}

	@Override
	public void onOrderingFinish(ArrayList<MyOrderList> list) {
		mPresenter.showOrderListIng(true,list);
	}

	@Override
	public void onLocationResult(BDLocation location) {
		// Runs only while the presenter is waiting for a location. Once per app run
		// (isFirstClient2) it requests activities and location info. When no start name exists yet
		// it stops waiting and fills the start for both flows; when the presenter is not waiting,
		// only the location dot is refreshed.
		if (mPresenter.getIsLocation() && location != null && location.getCity() != null && location.getProvince() != null) {
			if (mApplication.isFirstClient2) {
				mApplication.isFirstClient2 = false;
				RequestUtils.requestActivity(this, location.getCity());
				RequestUtils.requestLocationInfo(context, location.getLongitude(), location.getLatitude(), location.getProvince(), location.getCity());
			}
			main = MainAttribute.getInstance();
			if(main.getStartName() == null || main.getStartName().equals("")){
				mPresenter.setIsLocation(false);
				new AsyncTask<Void, Void, Void>(){
					String address;
					String province;
					String city;
					String district;
					@Override
					protected Void doInBackground(Void... arg0) {
						city = location.getCity();
						district = location.getDistrict();
						// Each flow's city is the district when ToCity knows it for that flow, and
						// the city otherwise.
						if(ToCity.isDistrictExist(mApplication, district, false)){
							mApplication.loctionCity = district;
						}else{
							mApplication.loctionCity = city;
						}
						if(ToCity.isDistrictExist(mApplication, district, true)){
							mApplication.loctionSnCity = district;
						}else{
							mApplication.loctionSnCity = city;
						}
						String startaddress = location.getAddrStr().replace(getString(R.string.china) + location.getProvince() + location.getCity(), "");
						province = location.getProvince();
						address = location.getAddrStr();
						// Drops the first two characters when the address starts with the
						// R.string.china text.
						if(address.startsWith(getString(R.string.china))) {
							address = address.substring(2, address.length());
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						String cjcity = mApplication.loctionCity;
						String sncity = mApplication.loctionSnCity;
						// Province, city and, when the district was chosen, the district are
						// removed from the address and the chosen city is put in front. An address
						// P+C+D+street with district D chosen gives the name "D street".
						String startaddress = address.replace(province + city + (district.equals(cjcity)?cjcity:""), "");
						String startaddress_sn = address.replace(province + city + (district.equals(sncity)?sncity:""), "");
						main.setStartName(cjcity + " " + startaddress);
						main.setStartName(sncity + " " + startaddress_sn, true);
						main.setStartCity(cjcity);
						main.setStartCity(sncity, true);
						main.setStartAddress(address);
						main.setStartAddress(address, true);
						main.setStartLongitude(location.getLongitude());
						main.setStartLongitude(location.getLongitude(), true);
						main.setStartLatitude(location.getLatitude());
						main.setStartLatitude(location.getLatitude(), true);
						MainAttribute.getInstance().isStartRecommend = false;
						MainAttribute.getInstance().isEndRecommend = false;
						// After the start is written, the recommend flags clear and the address
						// fill, city check and, once lines are loaded, setCityNotOpened follow.
						onLocationDeal();
						locationtime = DateFormat.getTime();
						lat = location.getLatitude() + "";
						lng = location.getLongitude() + "";
						onLocationShowAddress(lat, lng);
						showCityType();
						if(isLoadFinish) {
							setCityNotOpened();
						}
						super.onPostExecute(result);
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} else if(!mPresenter.getIsLocation()){
			showMyLocationView();
		}
	}

	@Override
	public void onLocationResult(ReverseGeoCodeResult result) {
		// Same as the BDLocation version, built from a reverse geocode result, except that it
		// fills the start whether or not one exists.
		if(mPresenter.getIsLocation() && result != null && result.getAddressDetail().city != null && result.getAddressDetail().province != null){
			if(mApplication.isFirstClient2){
				mApplication.isFirstClient2 = false;
				RequestUtils.requestActivity(this,result.getAddressDetail().city);
				RequestUtils.requestLocationInfo(context, result.getLocation().longitude, result.getLocation().latitude, result.getAddressDetail().province, result.getAddressDetail().city);
			}
			main = MainAttribute.getInstance();
			mPresenter.setIsLocation(false);
			new AsyncTask<Void, Void, Void>(){
				String address;
				String province;
				String city;
				String district;
				@Override
				protected Void doInBackground(Void... params) {
					city = result.getAddressDetail().city;
					district = result.getAddressDetail().district;
					if(ToCity.isDistrictExist(mApplication, district, false)){
						mApplication.loctionCity = district;
					}else{
						mApplication.loctionCity = city;
					}
					if(ToCity.isDistrictExist(mApplication, district, true)){
						mApplication.loctionSnCity = district;
					}else{
						mApplication.loctionSnCity = city;
					}
					province = result.getAddressDetail().province;
					address = result.getAddress();
					if(address.startsWith(getString(R.string.china))) {
						address = address.substring(2, address.length());
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void mVoid) {
					String cjcity = mApplication.loctionCity;
					String sncity = mApplication.loctionSnCity;
					String startaddress = address.replace(province + city + (district.equals(cjcity)?cjcity:""), "");
					String startaddress_sn = address.replace(province + city + (district.equals(sncity)?sncity:""), "");
					main.setStartName(cjcity + " " + startaddress);
					main.setStartName(sncity + " " + startaddress_sn, true);
					main.setStartCity(cjcity);
					main.setStartCity(sncity, true);
					main.setStartAddress(address);
					main.setStartAddress(address, true);
					main.setStartLongitude(result.getLocation().longitude);
					main.setStartLongitude(result.getLocation().longitude, true);
					main.setStartLatitude(result.getLocation().latitude);
					main.setStartLatitude(result.getLocation().latitude, true);
					MainAttribute.getInstance().isStartRecommend = false;
					MainAttribute.getInstance().isEndRecommend = false;
					onLocationDeal();
					locationtime = DateFormat.getTime();
					lat = result.getLocation().latitude + "";
					lng = result.getLocation().longitude + "";
					onLocationShowAddress(lat, lng);
					showCityType();
					if(isLoadFinish) {
						setCityNotOpened();
					}
					super.onPostExecute(mVoid);
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else if(!mPresenter.getIsLocation()){
			showMyLocationView();
		}
	}

	@Override
	public void onLocationFail(boolean isnet) {

	}

	@Override
	public void onLocationDeal() {
		// Outside the city flow, the slide bar moves to item 0 when Value.isLocationHuhehaote is
		// true.
		if (Value.isLocationHuhehaote(context) && !mPresenter.isCity() && gbSlideBar != null) {
			gbSlideBar.setCurrentItem(0);
		}
	}

	@Override
	public void onLocationShowAddress(final String lat, final String lng) {
		// Needs no pending location, a set showtime, and coordinates. The delay keeps showtime and
		// the fill at least 1000 ms apart: a gap of 300 waits 700 ms, a gap over 1000 waits 0. The
		// start and location are then queued for all panels, and tuijian is requested 500 ms
		// later.
		if(!mPresenter.getIsLocation() && showtime != 0 && lat != null && lng != null){
			long difftime = Math.abs(locationtime - showtime);
			long delayMillis;
			if(difftime > 1000){
				delayMillis = 0;
			}else if(difftime >= 0){
				delayMillis = 1000 - difftime;
			}else{
				delayMillis = 1000;
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.all, IMainContract.SHAREVIEW_TYPE2.start);
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.all, IMainContract.SHAREVIEW_TYPE2.location);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							requesTuiJian(lat, lng);
						}
					}, 500);
				}
			}, delayMillis);
		}
	}

	@Override
	public void onAddressPopViewState(boolean isOpen) {

	}

	@Override
	public void onPopViewState(boolean isOpen) {
		// Dims the screen behind the date picker while it is open.
		if(isOpen) {
			pop_background.setVisibility(View.VISIBLE);
			pop_background.setBackgroundColor(getResources().getColor(R.color.transparent_50));
		} else {
			pop_background.setVisibility(View.GONE);
		}
	}

    public boolean IsCjNotOpened(){ return  isCjNotOpened;}

    @Override
    public void onContentFilling() {
        // Requests a price for the current panel when the presenter reports its fields complete
        // (the BC or PC check for cj), clearing the stored metered fee first; otherwise confirm is
        // disabled.
        switch (mPresenter.getViewId()) {
            case 0:
                if (mPresenter.isNoNullSn()) {
                    mMeteredFee = null;
                    mPresenter.setPriceInfo(null, true);
                } else {
                    setEnabled(false);
                }
                break;
            case 1:
                if (mPresenter.isBC() ? mPresenter.isNoNullBc() : mPresenter.isNoNullPc()) {
                    mMeteredFee = null;
                    mPresenter.setPriceInfo(null, true);
                } else {
                    setEnabled(false);
                }
                break;
            case 2:
                if (mPresenter.isNoNullKj()) {
                    mMeteredFee = null;
                    mPresenter.setPriceInfo(null, true);
                } else {
                    setEnabled(false);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    @OnClick({2131362087, 2131361847, 2131362111, 2131362113, 2131362064, 2131361900, 2131362115, 2131362116,
            2131362118, 2131362160, 2131362179})
    public void onClick(View v) {
        // One click handler for the injected views and for every listener set in code; views are
        // matched by R.id.
        switch (v.getId()) {
            case R.id.iv_prompt_exit:
                layout_prompt.setVisibility(View.GONE);
                break;
            // 确定
            case R.id.confirm:
                if (ClickFilter.filter()) {
                    if (mApplication.isLogin()) {
                        // A base discount above 1 goes through the add-fare panel before the
                        // submit.
                        if (mPresenter.getBaseDiscount() > 1.0) {
                            showDragAddFee();
                        } else {
                            mPresenter.onOrderSubmit();
                        }
                    } else {
                        startActivityLogin();
                    }
                }
                break;
            case R.id.layout_price:
                /**选择费用有弹窗遮挡，阻止点击**/
                if ((mPresenter.isCity() && mMeteredFee == null) || getPriceRemid()) {
                    return;
                }
                showDragPrice();
                break;
            case R.id.layout_start_address:
                if (mApplication.isLogin()) {
                    // Address editing is blocked while the start is still being located in the
                    // city flow. Request code 12 is the start and 13 the end; onActivityResult
                    // applies both.
                    if (mPresenter.getIsLocation() && mPresenter.isCity()) {
                        ToastUtil.showToast(this, R.string.islocation_fail);
                        return;
                    }
                    onStartActivityForResult(new Intent(this, EditAddressActivity.class).putExtra("extra_editaddress", 1).
                            putExtra("extra_viewid", mPresenter.getViewId()).putExtra("extra_cityopend", true), 12);
                } else {
                    startActivityLogin();
                }
                break;
            case R.id.layout_end_address:// 终点
                if (mApplication.isLogin()) {
                    if (mPresenter.getIsLocation() && mPresenter.isCity()) {
                        ToastUtil.showToast(this, R.string.islocation_fail);
                        return;
                    }
                    onStartActivityForResult(new Intent(this, EditAddressActivity.class).putExtra("extra_editaddress", 2).
                            putExtra("extra_viewid", mPresenter.getViewId()), 13);
                } else {
                    startActivityLogin();
                }
                break;
            case R.id.tv_message:
                onStartActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.tv_clause:// 条款
                onStartActivity(new Intent(this, ClauseActivity.class).putExtra("extra_clause", 1));
                break;

            case R.id.layout_time:
                showTimeSelector(v);
                break;
            case R.id.iv_locate:
                setCenterPoint();
                break;
            case R.id.layout_coupon:
                onStartActivity(new Intent(this, CouponActivity.class));
                break;
            case R.id.tv_coupon:
                if (mApplication.isLogin()) {
                    if (layout_confirm.getVisibility() == View.VISIBLE) {
                        // The picker opens only with confirm shown and enabled and a non-empty
                        // coupon list; the list and the build pass through static fields.
                        if (mPresenter.getCouponsList() == null || mPresenter.getCouponsList().isEmpty() || !confirm.isEnabled() ||
                                confirm.getVisibility() != View.VISIBLE) {
                            ToastUtil.showToast(context, R.string.no_usbcoupon);
                            return;
                        }
                        list_available = mPresenter.getCouponsList();
                        UseCouponMsg.mCouponUsableBulid = mPresenter.getCouponUsableBulid();
                        onStartActivityForResult(new Intent(this, UseCouponActivity.class).putExtra("coupon_id", mPresenter.getCouponId()), 1000);
                    } else {
                        if (mPresenter.getViewId() == 0 && mPresenter.isNoNullSn()) {
                            ToastUtil.showToast(context, "路线未开通，请联系客服");
                        } else {
                            ToastUtil.showToast(context, R.string.no_usbcoupon);
                        }
                    }
                } else {
                    startActivityLogin();
                }
                break;
            case R.id.iv_left:
                if (!mApplication.isLogin()) {
                    startActivityLogin();
                } else {
                    // In price-info mode the left button resets the view instead of opening the
                    // drawer.
                    if (mPresenter.isPriceInfo()) {
                        resetView(IMainContract.RESETVIEW.all);
                        return;
                    }
                    mMenuDrawer.openMenu();
                }
                break;
            case R.id.tv_thanks_fee:
                switch (mPresenter.getViewId()) {
                    case 0:
                        // The start fee divided by 100 is the lowest value offered: 300 gives 3.
                        // At or above Value.ThanksFeeMax only a toast shows.
                        int thanks_max = (int) (mPresenter.getStartThanksFee() / 100.0);
                        if (thanks_max >= Value.ThanksFeeMax) {
                            /** 设置打赏 **/
                            switch (VersionUtils.getVersionType(context)) {
                                case bbx:
                                    ToastUtil.showToast(context, context.getString(R.string.thanks_fee_max));
                                    break;
                                case tianshang:
                                    ToastUtil.showToast(context, context.getString(R.string.thanks_fee_max2));
                                    break;
                            }
                            return;
                        }
                        int resMin = 0;
                        switch (VersionUtils.getVersionType(context)) {
                            case bbx:
                                resMin = R.string.thanks_fee_jine;
                                break;
                            case tianshang:
                                resMin = R.string.thanks_fee_jine2;
                                break;
                        }
                        DatePicker.getInstance(this).onShowPeople(v,
                                (int) (mPresenter.getStartThanksFee() / 100.0), Value.ThanksFeeMax,
                                getString(resMin), null);
                        DatePicker.getInstance(this).setOnConfirmListener(new DatePicker.OnConfirmListener() {

                            @Override
                            public void onConfirm(List<String> weekList,
                                                  WheelView wheelWeek) {
                                main.setThanksfee(Integer.parseInt(weekList.get(wheelWeek
                                        .getCurrentItem())));
                                MainActivity.this.setThanks_fee();
                            }
                        });
                        break;
                    case 1:
                        if (main.getCjType() == MainAttribute.CjType.PC || main.getCjType() == MainAttribute.CjType.SF) {
                            // The count picker offers 1 to 4, or 6 when Value.isChengDu() is true;
                            // the wheel item plus one becomes the count and the content refills.
                            DatePicker.getInstance(this).onShowPeople(v, 1, Value.isChengDu() ? 6 : 4, null, getString(R.string.num_rule));
                            DatePicker.getInstance(this).setOnConfirmListener(new DatePicker.OnConfirmListener() {

                                @Override
                                public void onConfirm(List<String> weekList,
                                                      WheelView wheelWeek) {
                                    main.setCount(wheelWeek.getCurrentItem() + 1);
                                    tv_car_count.setText(Html.fromHtml(String.format(context.getString(R.string.num), "<font color=\"#ff0000\">" + main.getCount() + "</font>")));
                                    MainActivity.this.onContentFilling();
                                }
                            });
                        }
                        break;
                }
                break;
            // 个人资料
            case R.id.personalDate:
                onStartActivityForResult(new Intent(this, PersonalDataActivity.class), 1111);
                break;
            case R.id.tv_myorder:
                onStartActivity(new Intent(this, MyOrderActivity.class));
                break;
            case R.id.tv_share:
                onStartActivity(new Intent(this, RecommenActivity.class));
                break;
            case R.id.tv_set:
                onStartActivity(new Intent(this, SetActivity.class));
                break;
            // 客服-提示语-联系人
            case R.id.tv_kftel:
                // Only bbx and tianshang map to a number to dial. Any other version type dials
                // nothing.
                switch (VersionUtils.getVersionType(context)) {
                    case bbx:
                        onStartActivity(new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + Value.TEL_KF)));
                        break;
                    case tianshang:
                        onStartActivity(new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + Value.TEL_TSX)));
                        break;
                }
                break;
// 有车接单后
            case R.id.tv_prompt:
                if (!mApplication.isLogin()) {
                    startActivityLogin();
                } else {

                    // A single order whose status is not 10 opens the service screen directly;
                    // otherwise the order list opens.
                    if (mPresenter.getOrderListIng() != null && mPresenter.getOrderListIng().size() == 1 && mPresenter.getOrderListIng().get(0).getOrder_status() != 10) {
                        Intent it = new Intent(context, StartServiceActivity.class);
                        it.putExtra("type", 0);
                        onStartActivity(it);
                    } else {
                        onStartActivity(new Intent(this, MyOrderActivity.class));
                    }
                }
                break;
            case R.id.layout_convert:
                if (!mApplication.isLogin()) {
                    startActivityLogin();
                } else {
                    // Swapping start and end refreshes both rows; tuijian refreshes when the new
                    // start has a name and is not a recommended one.
                    main.onSwap();
                    mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
                    mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.end);
                    if (!main.isStartRecommend && !TextUtils.isEmpty(main.getStartName())) {
                        mPresenter.setRecommendForOrderTimeChanged();
                    }
                }
                break;
            //终点联系人
            case R.id.layout_end_parent:
                if (!mApplication.isLogin()) {
                    startActivityLogin();
                } else {
                    onStartActivityForResult(new Intent(this, ContactPersonActivity.class).
                            putExtra("extra_contact_name", main.getName2()).
                            putExtra("extra_contact_phone", main.getTel2()), 11);
                }
                break;
            case R.id.tv_telephone:
                if (!mApplication.isLogin()) {
                    startActivityLogin();
                } else {
                    onStartActivityForResult(new Intent(this, ContactPersonActivity.class).
                            putExtra("extra_contact_name", main.getName()).
                            putExtra("extra_contact_phone", main.getTel()), 10);
                }
                break;
            case R.id.tv_leave_message:
                onStartActivityForResult(new Intent(this, LeaveMessageActivity.class).putExtra("extra_message", 2), 15);
                break;
            //下单方式
            case R.id.lable_now:
                showSnOrKjTime(false, false);
                break;
            case R.id.lable_yuyue:
                showSnOrKjTime(true, false);
                break;
            case R.id.lable_pc:
                // Tapping the current type again does nothing. The refill waits 800 ms when the
                // car type or rent row was visible (showCjType hides them) and runs at once
                // otherwise.
                if (main.getCjType() == MainAttribute.CjType.PC) return;
                main.setCjType(MainAttribute.CjType.PC);
                int time = 0;
                if ((cj_layout_cartype != null && cj_layout_cartype.getVisibility() == View.VISIBLE) || (cj_layout_rent != null && cj_layout_rent.getVisibility() == View.VISIBLE))
                    time = 800;
                showCjType();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        onContentFilling();
                    }
                }, time);
                break;
            case R.id.lable_bc:
                // BC refills at once; its car types load through the price flow.
                if (main.getCjType() == MainAttribute.CjType.BC) return;
                main.setCjType(MainAttribute.CjType.BC);
                showCjType();
                onContentFilling();
                break;
            case R.id.lable_sf:
                if (main.getCjType() == MainAttribute.CjType.SF) return;
                main.setCjType(MainAttribute.CjType.SF);
                int time1 = 0;
                if ((cj_layout_cartype != null && cj_layout_cartype.getVisibility() == View.VISIBLE))
                    time1 = 800;
                showCjType();
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        onContentFilling();
                    }
                }, time1);
                break;
            // 一日租
            case R.id.btn_rent_1:
                // Rent buttons map to business ids 0, 1 and 2, and their selection may open the
                // thanks panel.
                chooseRent(0, true);
                break;
            // 两日租
            case R.id.btn_rent_2:
                chooseRent(1, true);
                break;
            // 三日租
            case R.id.btn_rent_3:
                chooseRent(2, true);
                break;
            case R.id.iv_content_open:
                showContactInfo();
                break;
            case R.id.iv_tel:
                onStartActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + xiadanTel)));
                break;
        }
    }

    public void setTitle() {
        // The title is a fixed name when Value.isLocationXinJiang is true and the app name
        // otherwise. Price-info mode shows the confirm text in the title, while the drawer title
        // always shows the name.
        String  name=getString(R.string.app_name);
        if(Value.isLocationXinJiang(this)){
            name="天山行";
        }
        if (mPresenter.isPriceInfo()) {
            tv_title.setText(getString(R.string.confirm_no_price));
        }else {
            tv_title.setText(name);
        }
        tv_left_title.setText(name);

    }

    public void setCityNotOpened() {
    }

	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies results by request code: 10 order contact, 11 kj receiver, 12 start, 13 end,
		// 1000 coupon, 15 message, 11111 car and fee from the thanks panel, 1 reset after the
		// service screen.
		switch (requestCode) {
		case 10:
			if(data != null){
				main.setTel(data.getStringExtra("telephone"));
				main.setName(data.getStringExtra("name"));
				if(main.getName() != null && main.getTel() != null){
					if(main.getName().equals("") || main.getTel().equals("")){
					}
				}
				mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.all,IMainContract.SHAREVIEW_TYPE2.name);
			}
			break;
		case 11:
			if (data!=null) {
				String name2=data.getStringExtra("name");
				String tel2=data.getStringExtra("telephone");
				// The receiver is kept only when both name and phone are non-empty.
				if (name2!=null&&tel2!=null&&!name2.equals("")&&!tel2.equals("")) {
					main.setTel2(tel2);
					main.setName2(name2);
					mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.kj,IMainContract.SHAREVIEW_TYPE2.name2);
				}
			}
			break;
		case 12:
			if(data != null){
				// Start fields go to the flow given by isCity. The city flow queues only its own
				// start; the others also take the recommend flag from the picker. An empty name
				// queues nothing.
				main.setStartCity(data.getStringExtra("address_city"),mPresenter.isCity());
				main.setStartAddress(data.getStringExtra("address_address"),mPresenter.isCity());
				main.setStartLongitude(data.getDoubleExtra("address_longitude", 0),mPresenter.isCity());
				main.setStartLatitude(data.getDoubleExtra("address_latitude", 0),mPresenter.isCity());
				main.setStartName(data.getStringExtra("address_name"),mPresenter.isCity());
				if(!main.getStartName(mPresenter.isCity()).equals("")){
					if(mPresenter.isCity()){
						mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn,IMainContract.SHAREVIEW_TYPE2.start);
					}else{
						boolean isRecommend = data.getBooleanExtra("address_isRecommend", false);
						if(isRecommend){
							main.isStartRecommend = true;
						}else{
							main.isStartRecommend = false;
						}
						mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share,IMainContract.SHAREVIEW_TYPE2.start);
					}
				}
			}
			break;
		case 13:
			if(data != null){
				main.setEndCity(data.getStringExtra("address_city"),mPresenter.isCity());
				main.setEndAddress(data.getStringExtra("address_address"),mPresenter.isCity());
				main.setEndLongitude(data.getDoubleExtra("address_longitude", 0),mPresenter.isCity());
				main.setEndLatitude(data.getDoubleExtra("address_latitude", 0),mPresenter.isCity());
				main.setEndName(data.getStringExtra("address_name"),mPresenter.isCity());
				if(!main.getEndName(mPresenter.isCity()).equals("")){
					if(mPresenter.isCity()){
						mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.sn,IMainContract.SHAREVIEW_TYPE2.end);
					}else{
						boolean isRecommend = data.getBooleanExtra("address_isRecommend", false);
						if(isRecommend){
							main.isEndRecommend = true;
						}else{
							main.isEndRecommend = false;
						}
						mPresenter.shareView(IMainContract.SHAREVIEW_TYPE.share,IMainContract.SHAREVIEW_TYPE2.end);
					}
				}
			}
			break;
		case 1000:
			int coupon_id = 0;
			if (data!=null) {
				 coupon_id = data.getExtras().getInt("coupon_id");
			}
			// With a sale amount and a picked coupon the user confirms first; the left button
			// keeps the sale and drops the coupon.
			if(mPresenter.getUsableSale()!=null&&coupon_id!=0&&mPresenter.getSaleAmount()!=0){
				final MyAlertDailog dialog = new MyAlertDailog(this);
				dialog.setTitle(getString(R.string.mydailog_title));
				dialog.setContent("优惠券与立减折扣不能同时享用，是否选择优惠券？");
				dialog.setLeftButtonText("否");
				dialog.setRightButtonText("是");
				if (dialog != null && !dialog.isShowing())
					dialog.show();
				dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {
					@Override
					public void onClickLeft() {
						dialog.dismiss();	
					}
				});
				dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {
					@Override
					public void onClickRight() {
						dialog.dismiss();
						setCouponResult(data);
						
					}
				});
				
			}else{
				setCouponResult(data);
			}
			
			break;
		case 15:
			if(data != null){
				switch (mPresenter.getViewId() ) {
				case 1:
					main.setMessage_PC(data.getStringExtra("message"));
					tv_cj_message.setText(main.getMessage_PC());
					break;
				case 2:
					main.setMessage_KJ(data.getStringExtra("message"));
					tv_kj_message.setText(main.getMessage_KJ() );
					break;
				default:
					break;
				}
			}
			break;
		case 11111:
			try {
				// Any exception, such as a null result, drops the update.
				setCar(data.getStringExtra(ThanksFeeMsg.car_class_id), data.getDoubleExtra(ThanksFeeMsg.thanksfee, 0));
				
			} catch (Exception e) {
			}
			break;
		case 1:
			if (1 == resultCode)
				this.resetView(IMainContract.RESETVIEW.all);
			break;

		default:
			break;
		}
	}

	/**
	 * Each navigation through this helper removes the activity from Publisher, and onResume adds
	 * it back, so pushes that arrive while another screen is open are not handled here.
	 */
	public void onStartActivity(Intent intent){
		startActivity(intent);
		overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
		Publisher.getInstance().removeOb(this);
	}

	/**
	 * Uses the fare animations and stays registered with Publisher.
	 */
	public void startActivity2(Intent intent){
		startActivity(intent);
		overridePendingTransition(R.anim.fare_in,
				R.anim.fare_out);
	}

	public void onStartActivityForResult(Intent intent,int code){
		context.startActivityForResult(intent, code);
		overridePendingTransition(R.anim.base_slide_right_in,
                R.anim.base_slide_remain);
		Publisher.getInstance().removeOb(this);
	}

	public void onStartActivityForResult2(Intent intent,int code){
		context.startActivityForResult(intent, code);
		overridePendingTransition(R.anim.fare_in,
				R.anim.fare_out);
	}

	@Override
	public void startActivityLogin() {
		// Login is started with CLEAR_TOP and extra_login 1, through onStartActivity.
		Intent intent = new Intent(MainActivity.this, LoginActivity.class);
		intent.putExtra("extra_login", 1);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		onStartActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键：先关闭打开的抽屉，再按两次退出
			if(dragLayout != null && dragLayout.isOpen()){
				dragLayout.close();
			}else if (add_dragLayout != null && add_dragLayout.isOpen()) {
				add_dragLayout.close();
			}else if(thanks_dragLayout != null && thanks_dragLayout.isOpen()){
				thanks_dragLayout.close();
			}else{
				// Second press within 2000 ms exits: a press 1.5 s after the first exits; one 3 s
				// later shows the toast again and restarts the window.
				if (DateFormat.getTime() - mkeyTime  > 2000) {
					mkeyTime =  DateFormat.getTime();
					ToastUtil.showToast(context,R.string.agin_exit);
				} else {
					mApplication.exit();
					finish();
				}
			}
			
			result = true;
		}
		
		return result;
	}

	@Override
	public void finish() {
		// Saves the order type, releases the wake lock, resets the center, clears the located
		// city, stops location and restores MainAttribute before the activity closes.
		SharedPreUtil.putStringValue(this, SharedPreEncryptUtil.order_type,mPresenter.getOrderType());
		WakeLockUtil.releaseWakeLock();
		if(mPresenter != null){
			mPresenter.resetCenterPoint();
		}
		if(mApplication != null){
			mApplication.loctionCity = "";
			mApplication.onStopLocation();
		}
		LoginService.SDKlogin = false;
		if(main !=null){
			main.onRestoreAttribute();
		}
		super.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops the driver poll and the ordering callback. isActive clears only when the app left
		// the foreground, so onResume repeats startup handling after that.
		MyOrderingTask.removeOnOrderingFinishListener(this);
		mHandler.removeCallbacks(position_near);
		if(!AppStarted.isRunningForeground(this)){
			Value.isActive = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the poll, saves the order type, removes every listener this activity registered
		// and destroys the geocoder.
		mHandler.removeCallbacks(position_near);
		SharedPreUtil.putStringValue(this, SharedPreEncryptUtil.order_type,mPresenter.getOrderType());
		DatePicker.removeOnPoPViewStateListener(this);
		CollecteAddressPop.removeOnPhotosPoPViewStateListener(this);
		Publisher.getInstance().removeOb(this);
		if(mApplication != null){
			mApplication.removeOnLocationResultListener(this);
		}
		MessageDialog.clear();
		if (mGeoCoder != null) {
			mGeoCoder.destroy();
		}
		super.onDestroy();
	}

    @Override
	public void requesTuiJian(String lat,String lng) {
		// Skipped in price-info mode, so a shown price is not disturbed by start changes from
		// tuijian points.
		if(!mPresenter.isPriceInfo()){
			LogUtils.e("xxxx", "获取推荐上车点");
			RequestUtils.requesTuiJian(context, lat, lng, mPresenter.isCity());
		}
		
	}

	@Override
	public void clearTuijian() {
		// Removes the markers from the map, then empties the list.
		if(list_tuijian_marker != null){
			 for (int i = 0; i < list_tuijian_marker.size(); i++) {
				 list_tuijian_marker.get(i).remove();
			}
		}
		list_tuijian_marker.clear();
	}

	@Override
	public void initmap() {
		if (null != mMapView) {
			// Creates the geocoder, attaches the status listener and the driver-poll runnable, and
			// lifts the pin by half its height plus 15 dp.
			mGeoCoder = GeoCoder.newInstance();
			mGeoCoder.setOnGetGeoCodeResultListener(this);
			mBaiduMap = mMapView.getMap();
			mMapStatusChangeListener = new MapStatusChangeListener();
			mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
			position_near = new MyPositionNearByDriver();
			icon_mapid.setPadding(0, 0, 0, MeasureViewUtils.getMeasuredHeight(icon_mapid)/2+DensityUtil.dip2px(context, 15));
		}
		
	}

	@Override
	public void showMyLocationView() {
		// Outside price-info mode, draws the device dot from the app location with the current
		// direction. The custom icon is set only when none is configured. Exceptions are
		// swallowed, for example when no location exists yet.
		try{
			if(!mPresenter.isPriceInfo()){
				latitude = MyApplication.getInstance().mLocation.getLatitude();
				longitude = MyApplication.getInstance().mLocation.getLongitude();
			    mBaiduMap.setMyLocationEnabled(true);
				locData = new MyLocationData.Builder()
							.accuracy(0)
							.direction(direction)
							.latitude(latitude).longitude(longitude).build();
				mBaiduMap.setMyLocationData(locData);
				if(mBaiduMap.getLocationConfigeration().customMarker == null){
					mBaiduMap
							.setMyLocationConfigeration(new MyLocationConfiguration(
									MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory
											.fromResource(R.drawable.icon_mapid2)));
				}
				
			}
		}catch(Exception e){
			
		}
		
	}

	@Override
	public void hideMyLocationView() {
		// Turns the dot off and drops the custom icon, so showMyLocationView sets it again next
		// time.
		mBaiduMap.setMyLocationEnabled(false);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null));
		
	}

	@Override
	public void calculateMapCenterHeight() {
		// Measures the current panel plus the confirm bar; for cj the value goes to bc or pc by
		// type. The top height is measured too.
		switch (mPresenter.getViewId() ) {
		case 0:
			if(view_sn != null){
				height_content_sn = MeasureViewUtils.getMeasuredHeight(view_sn)+MeasureViewUtils.getMeasuredHeight(layout_confirm);
			}
			break;
        case 1:
        	if(mPresenter.isBC()){
        		height_content_bc = MeasureViewUtils.getMeasuredHeight(view_cj)+MeasureViewUtils.getMeasuredHeight(layout_confirm);
			}else{
				height_content_pc = MeasureViewUtils.getMeasuredHeight(view_cj)+MeasureViewUtils.getMeasuredHeight(layout_confirm);
			}
			break;
        case 2:
        	height_content_kj = MeasureViewUtils.getMeasuredHeight(view_kj)+MeasureViewUtils.getMeasuredHeight(layout_confirm);
			break;
		default:
			break;
		}
		calculateTopHeight();
	}

	@Override
	public void calculateTopHeight() {
		// Measured once; later calls keep the first value.
		if(toptitle == 0){
			int height_gbSlideBar = MeasureViewUtils.getMeasuredHeight(layout_gbslidebar);
			int height_title = MeasureViewUtils.getMeasuredHeight(title_bar);
			toptitle = height_gbSlideBar + height_title;
		}
	}

	@Override
	public void setMapCenterHeight() {
		// Only in price-info mode. The label row is subtracted from the stored height, the 37 dp
		// prompt is added when shown, and the target goes to the middle of the free space: height
		// 1920, content 800, top 200 and no prompt give (1920 − 800 − 200) / 2 + 200 = 660.
		if(mPresenter.isPriceInfo()){
			int height_content = 0;
			switch (mPresenter.getViewId() ) {
			case 0:
				height_content = height_content_sn - MeasureViewUtils.getMeasuredHeight(view_sn_lable);
				break;
			case 1:
				if(mPresenter.isBC()){
					height_content = height_content_bc - MeasureViewUtils.getMeasuredHeight(view_cj_lable);
				}else{
					height_content = height_content_pc - MeasureViewUtils.getMeasuredHeight(view_cj_lable);
				}
				break;
			case 2:
				height_content = height_content_kj - MeasureViewUtils.getMeasuredHeight(view_kj_lable);
				break;
			default:
				break;
			}
			int prompy_height=0;
			if (layout_prompt.getVisibility()==View.VISIBLE) {
				prompy_height=DensityUtil.dip2px(context, 37);
			}
			if (height_content != 0) {
				prompy_height = prompy_height+toptitle;
				mapheight_center = (dm.heightPixels-height_content-prompy_height)/2+prompy_height;
			}
		}
	}

	@Override
	public void clearMapCenterHeight() {
			// Target at the screen center, minus the status bar height for the vertical value.
			mapwidth_center = dm.widthPixels / 2;
			mapheight_center = (dm.heightPixels - StatusBar.getStatusHeight(context))/2;
	}

	@Override
	public int getIsViewContentHeight() {
		// Stored height for the current panel, with cj split by BC; 0 when not measured or after
		// resetView.
		int height_content = 0;
		switch (mPresenter.getViewId() ) {
		case 0:
			height_content = height_content_sn;
			break;
		case 1:
			if(mPresenter.isBC()){
				height_content = height_content_bc;
			}else{
				height_content = height_content_pc;
			}
			break;
		case 2:
			height_content = height_content_kj;
			break;
		default:
			break;
		}
		return height_content;
	}

	@Override
	public void setCenterPoint(double lat, double lng,int zoom) {
		LatLng cenpt  = new LatLng(lat, lng);
		setMapStatus(cenpt,zoom);
	}

	@Override
	public void setCenterPoint(LatLng centll,int zoom) {
		setCenterPoint(centll.latitude, centll.longitude,zoom);
	}

	@Override
	public void setCenterPoint() {
		// Centers on the presenter's point if set, else on the app's last location.
		if(mPresenter.getCenterPoint() != null){
			setCenterPoint(mPresenter.getCenterPoint().latitude ,mPresenter.getCenterPoint().longitude,mPresenter.getZoom());
		}else{
			setCenterPoint(mApplication.latitude ,mApplication.longitude,mPresenter.getZoom());
		}
	}

	@Override
	public void setStartPoint(boolean isRemoveListener) {
		// The presenter's point wins. Otherwise, when isNoEndNull() is false, the map centers on
		// the start, may tell the listener to skip one callback, schedules a driver poll and,
		// outside the city flow, requests tuijian.
		if(mPresenter.getCenterPoint() != null){
			setCenterPoint(mPresenter.getCenterPoint().latitude,mPresenter.getCenterPoint().longitude,mPresenter.getZoom());
		}else if(!mPresenter.isNoEndNull()){
			LatLng ptCenter = new LatLng(main.getStartLatitude(mPresenter.isCity()), main.getStartLongitude(mPresenter.isCity()));
			if(mMapStatusChangeListener != null && isRemoveListener){
				mMapStatusChangeListener.setRemoveListener(true);
			}
			setCenterPoint(ptCenter,mPresenter.getZoom() );
			postDelayed_Near();
			if(!mPresenter.isCity()){
				requesTuiJian(main.getStartLatitude()+"",main.getStartLongitude()+"");
			}
		}
	}

	public void  setMapStatus(LatLng ll,int zoom){
		// A zero coordinate falls back to the app location, then ll_fail, and turns geocoding on
		// so the fallback gets an address.
		if(ll.latitude == 0 || ll.longitude == 0){
			ll = new LatLng(mApplication.latitude, mApplication.longitude);
			if (ll.latitude == 0 || ll.longitude == 0) {
				ll = mApplication.ll_fail;
			}
			if(mMapStatusChangeListener != null){
				mMapStatusChangeListener.setGeoCoder(true);
			}
		}
		// The target is placed at the computed point, not the view center; zoom below 0 keeps the
		// current zoom. The animation runs on the next pass of the loop and its target becomes the
		// driver-poll point.
		final Point p = new Point(mapwidth_center,mapheight_center);
		Log.e("xxxx", ""+ll+"...........");
		final LatLng mLatLng = ll;
		MapStatus.Builder builder = new MapStatus.Builder();
	    builder.target(mLatLng).targetScreen(p);
	    if(zoom >=0){
	    	builder.zoom(zoom);
	    }
	    final MapStatus mMapStatus = builder.build();
	    Handler mHandler = new Handler();
	    mHandler.postDelayed(new Runnable() {
	         public void run() {
	             MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(mMapStatus);
	             if(mBaiduMap != null){
	            	 try{
	            		 position_near.setLatLng(mLatLng);
	            		 mBaiduMap.animateMapStatus(u); 
	            	 }catch(Exception e){
		            	 
		             }
	             }
	         }
	     }, 0);
	}

    /**
     * Turns geocoding on or off for the next map settle; nothing happens before initmap.
     */
    public void setGeoCoder(boolean isGeoCoder) {
        if (mMapStatusChangeListener != null)
            if (isGeoCoder)
                mMapStatusChangeListener.setGeoCoder(true);
            else
                mMapStatusChangeListener.setGeoCoder(false);
    }

    /**
     * Animates the zoom after 300 ms; errors are ignored.
     */
    public void setMapZoom(final int zoom) {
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
        // Skipped in price-info mode so a shown price keeps its start.
        if (mPresenter.isPriceInfo())
            return;
        LogUtils.e("xxxx", "执行搜索");
        LatLng ptCenter = new LatLng(latitude, longitude);
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Needs a result with no error and a POI list. It stores the result, bounces the pin, then
        // shows the label and builds the start in the background.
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
                                // The district is used when ToCity knows it for the current flow
                                // (sn when view id is 0), else the city; province, city and
                                // district are removed from the address.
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
                            // A city equal to the old city or the located city becomes the start.
                            // Any other city blanks start name and address, keeps the coordinates,
                            // and the label shows the moved-out text with the old city.
                            if (ToCity.getCityName(city).equals(ToCity.getCityName(mPresenter.getOldCity())) || ToCity.getCityName(city).equals(ToCity.getCityName(location_city))) {
                                if (myposition != null) {
                                    main.setStartCity(city, mPresenter.isCity());
                                    main.setStartAddress(myposition.getAddress(), mPresenter.isCity());
                                    main.setStartLongitude(myposition.getLocation().longitude, mPresenter.isCity());
                                    main.setStartLatitude(myposition.getLocation().latitude, mPresenter.isCity());
                                    main.setStartName(name, mPresenter.isCity());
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
        // Removes start, end and driver markers, and tuijian markers too in the city flow or with
        // isAll. It then restores the pin, label, map center and dot, and reattaches the status
        // listener that showStartAndEnd detached.
        if (mMarker_start != null)
            mMarker_start.remove();
        if (mMarker_end != null)
            mMarker_end.remove();
        if (isAll || mPresenter.isCity())
            clearTuijian();
        clearMarker_Fujian();
        try {
            MypositionVisibility(View.VISIBLE);
            icon_mapid.setVisibility(View.VISIBLE);
            clearMapCenterHeight();
            showMyLocationView();
            mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
        } catch (Exception e) {

        }
    }

    @Override
    public void clearMarker_Fujian() {
        // Removes driver markers from the map, then empties the list.
        if (list_near_marker != null) {
            for (int i = 0; i < list_near_marker.size(); i++) {
                list_near_marker.get(i).remove();
            }
            list_near_marker.clear();
        }
    }

    @Override
    public void showStartAndEnd(OverlayOptions oo_start, OverlayOptions oo_end) {
        // Removes tuijian and driver markers and stops the driver poll, then replaces the start
        // and end markers. The pin, label and dot are hidden and the status listener is detached,
        // so map moves no longer geocode until clearMarker.
        clearTuijian();
        clearMarker_Fujian();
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

        if (mBaiduMap != null)
            mBaiduMap.setOnMapStatusChangeListener(null);
    }

    @Override
    public void postDelayed_Near() {
        // Removing first keeps a single pending poll.
        mHandler.removeCallbacks(position_near);
        mHandler.postDelayed(position_near, 5000);
    }

    @Override
    public void MypositionVisibility(int VISIBLE) {
        layout_myposition.setVisibility(VISIBLE);
        if (VISIBLE == View.VISIBLE) {
            // 起终点都已设置时隐藏
            if (mPresenter.isNoStartNull() && mPresenter.isNoEndNull())
                layout_myposition.setVisibility(View.GONE);
            else if (!mPresenter.isNoStartNull()) {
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

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The dot redraws only when the azimuth moves more than 1 degree from the previous event:
        // 10.4 to 11.2 is skipped, 10.4 to 12.0 redraws. lastX updates on every event, so changes
        // of 1 degree or less per event never redraw.
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = sensorEvent.values[0];
            if (Math.abs(x - lastX) > 1.0) {
                direction = x;
                showMyLocationView();
            }
            lastX = x;
        }
    }

    /**
     * Turns map gestures into reverse geocoding. Start cancels a pending geocode, change hides the
     * label once the target moves away from the last settled one, and finish geocodes after 500 ms
     * when allowed. isRemoveListener makes one finish skip this and then resets.
     */
    public class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
        /**
         * Geocoding gate. startTextWatcher clears it; the finish callback and the 200 ms check in
         * start set it again.
         */
        public boolean isGeoCoder;
        LatLng old;
        /**
         * Current gesture phase: start, change or finish; the delayed check in the start callback
         * reads it.
         */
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
                // A move counts only above 3 (DistanceUtil, truncated to int) from the last
                // settled target.
                if (old != null && getIsMoveMap(mapStatus.target)) {
                    MypositionVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            status = "finish";
            if (!isRemoveListener) {
                // Moved with geocoding allowed: geocode after 500 ms. Otherwise the label shows
                // again. Either way geocoding is allowed again and the target is recorded.
                if (getIsGeoCoder(mapStatus.target)) {
                    Message msg = new Message();
                    msg.what = MSG_GeoCoder;
                    msg.obj = mapStatus;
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
                // When the gesture is still in start after 200 ms, geocoding is turned back on,
                // undoing an earlier setGeoCoder(false).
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
            return getIsMoveMap(newll) && isGeoCoder;
        }

        public boolean getIsMoveMap(LatLng newll) {
            return (int) DistanceUtil.getDistance(old, newll) > 3;
        }

        /**
         * Message code for the delayed geocode; the start callback cancels it by this code.
         */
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
}
