/*
 * Drives the main booking screen as the presenter behind IMainContract.ViewMain. It keeps per-tab
 * form state, where the static viewId picks tab 0, 1 or 2, and reads what the user entered
 * (addresses, times, options) from the MainAttribute singleton. A price request starts in
 * setPriceInfo: it clears old price fields, snapshots the route into elements, then asks either
 * for car types (a CarType reply is grouped by dealCarType) or for a price; getCouponUsable then
 * asks for coupons and sales, and setCouponInfo parses the coupon JSON that comes back. Submitting
 * runs onOrderSubmit, which fills mOrderSubmitBuild through setOrderSubmit before sending it, and
 * onWriteDB_ing later reads that same build to store the new orders locally. Most work is split
 * between AsyncTask background steps, UI-thread onPostExecute steps and delayed Handler posts, and
 * these read viewId when they run, not when they were scheduled.
 */
package com.dranevo.taxi.client.Activity.Main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.api.sdk.model.passanger.CouponUsableBulid;
import com.dranevo.api.sdk.model.passanger.LeadStopsGetNearbysBuild;
import com.dranevo.api.sdk.model.passanger.OrderSubmitBuild;
import com.dranevo.api.sdk.model.passanger.PriceBuild;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarData;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarType;
import com.dranevo.api.sdk.model.passanger.Return.CarType.NewCarType;
import com.dranevo.api.sdk.model.passanger.Return.CarType.NewData;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.CouponList;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Metadata;
import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.passanger.Return.GetNearbysPoints;
import com.dranevo.api.sdk.model.passanger.Return.LeadStopsGetNearbys;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Discount;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.End;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Locations;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Start;
import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.model.passanger.Return.PriceDetail;
import com.dranevo.api.sdk.model.passanger.Return.UsableSale;
import com.dranevo.api.util.LogUtils;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Activity.Menu.MyOrderActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.Publisher;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.LeadStopsGetNearbysTask;
import com.dranevo.taxi.client.Util.CouponUtils;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.NetworkDetector;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.emoji.MyConvertToMsg;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.example.loadview.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter holding the main screen's mutable state; several values are kept in separate fields
 * per tab (suffixes sn, cj, kj, bc) and chosen through getViewId(), so the same getter gives
 * different results after a tab switch.
 */
public class MainPresenter implements IMainContract.Presenter {

    private Activity context;
    private IMainContract.ViewMain mainview;
    private MyApplication mApplication;
    private MainAttribute main;
    /**
     * Public loading dialog that getLoadView hands out; setRecommend checks whether it is showing
     * before deciding if the nearby-stop request may show its own progress.
     */
    public LoadingDialog loaddialog;
    /**
     * Local store of in-progress orders, read by showOrderListIng and written by onWriteDB_ing.
     */
    private MyOrderingDB db_myordering;
    /**
     * Local store of all orders; onWriteDB_ing writes each newly submitted order here as well as
     * into the in-progress store.
     */
    private MyOrderDB db_myorder;
    /**
     * Local store of used addresses; onWriteDB_ing records the start and end of every submitted
     * order here.
     */
    private AddressDB db_address;

    /**
     * Takes the singletons once and builds the DB helpers; elements starts as an empty list so
     * getElements and onWriteDB_ing see a list and not null before setElements has run.
     */
    public MainPresenter(Activity context, IMainContract.ViewMain mainview) {
        this.context = context;
        this.mainview = mainview;
        this.mApplication = MyApplication.getInstance();
        this.main = MainAttribute.getInstance();
        this.loaddialog = new LoadingDialog(context, true);
        this.db_myordering = new MyOrderingDB();
        this.db_myorder = new MyOrderDB();
        this.db_address = new AddressDB();
        this.elements = new ArrayList<Elements>();
    }


    /**
     * Resets the whole form for a fresh location fix: it reloads the singletons if lost, restores
     * MainAttribute defaults, then marks every section of every tab for refresh through
     * shareView(all, all). After that it turns location mode on, which also calls
     * onChangeLocation(1000) through setIsLocation, and clears the map markers.
     */
    @Override
    public void onStartLocation() {
        if (main == null) {
            main = MainAttribute.getInstance();
        }
        if (mApplication == null) {
            mApplication = MyApplication.getInstance();
        }
        main.onRestoreAttribute();
        shareView(IMainContract.SHAREVIEW_TYPE.all, IMainContract.SHAREVIEW_TYPE2.all);
        setIsLocation(true);
        mainview.clearMarker(true);
    }

    /**
     * Clears only the start point; the city tab (viewId 0) refreshes through the sn list, while
     * the other tabs refresh through the shared pc and kj lists.
     */
    @Override
    public void clearStart() {
        main.onRestoreStart();
        if (isCity()) {
            shareView(IMainContract.SHAREVIEW_TYPE.sn, IMainContract.SHAREVIEW_TYPE2.start);
        } else {
            shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
        }
        mainview.clearMarker(true);
    }

    /**
     * Mirror of clearStart for the end point, with the same city/non-city split between the sn
     * list and the shared lists.
     */
    @Override
    public void clearEnd() {
        main.onRestoreEnd();
        if (isCity()) {
            shareView(IMainContract.SHAREVIEW_TYPE.sn, IMainContract.SHAREVIEW_TYPE2.end);
        } else {
            shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.end);
        }
        mainview.clearMarker(true);
    }


    /**
     * Applies the extras of the Intent that opened the screen. It always empties the Publisher
     * singleton first, even when there are no extras. A notification extra of 1 makes it look up
     * that order in the local order store and, if found, report its status to the view.
     */
    @Override
    public void setNotifiExtras(Intent intent) {
        Publisher.getInstance().clear();
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        // Its own MyOrderDB instance is used here, captured by the background task below.
        final MyOrderDB db_myorder = new MyOrderDB();
        if (intent.getExtras().getInt("extra_notification") == 1) {
            final String order_id = intent.getExtras().getString("extra_notification_orderid");
            new AsyncTask<Void, Void, Void>() {
                MyOrderList mMyOrderList;

                @Override
                protected Void doInBackground(Void... arg0) {
                    // The database read runs off the UI thread; onPostExecute then does nothing
                    // when the order id is not in the local store.
                    mMyOrderList = db_myorder.onReadDB(order_id);
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    if (mMyOrderList != null) {
                        int order_status = mMyOrderList.getOrder_status();
                        mainview.notifiExtras(order_status, order_id);
                    }
                    super.onPostExecute(result);
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        if (intent.getExtras() != null) {
            // The current tab is passed as the default, so a missing extra_viewpageId keeps the
            // tab and a negative id is ignored; for example an extra of 2 switches to tab 2.
            int id = intent.getExtras().getInt("extra_viewpageId", MainPresenter.this.getViewId());
            if (id >= 0) {
                MainPresenter.this.setViewId(id);
            }
            // The static MainActivity.isNoLoad takes extra_success (false when absent); only when
            // it is true, and the isLoadOrder_ing preference is true or unset, is a refresh
            // started through RequestUtils.requestInfo.
            MainActivity.isNoLoad = intent.getExtras().getBoolean("extra_success");
            if (MainActivity.isNoLoad) {
                if (SharedPreUtil.getBooleanValue(context, SharedPreEncryptUtil.isLoadOrder_ing, true)) {
                    //主页刷新
                    RequestUtils.requestInfo(context);
                }
            }
        }
    }

    /**
     * Shows or hides the "orders in progress" banner. Without a network or a login it always
     * hides. With isNet true it takes the given list; otherwise it reads up to
     * MyOrderActivity.num_ing rows from the in-progress store in the background. A non-empty
     * result shows the count after a 2 s delay, and an empty one hides the banner at once.
     */
    @Override
    public void showOrderListIng(boolean isNet, final ArrayList<MyOrderList> list) {
        if (NetworkDetector.detect(context) && mApplication.isLogin()) {
            if (isNet) {
                // A null or empty list from the network hides the banner but leaves list_ing as it
                // was, so the old count still limits onOrderSubmit.
                if (list != null && list.size() > 0) {
                    getOrderListIng().clear();
                    getOrderListIng().addAll(list);
                    if (list.size() > 0) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The count comes from the captured list, so three orders format
                                // R.string.prompt_ordering with 3 even if list_ing changes during
                                // the 2 s wait.
                                mainview.showOrderListIng(View.VISIBLE, String.format(MainPresenter.this.context.getResources().getString(R.string.prompt_ordering), list.size()));
                            }
                        }, 2000);
                    }

                } else {
                    mainview.showOrderListIng(View.GONE, "");
                }
            } else {
                new AsyncTask<Void, Void, Void>() {
                    final List<MyOrderList> list_db = new ArrayList<MyOrderList>();

                    @Override
                    protected Void doInBackground(Void... arg0) {
                        // false is passed as the second argument of onReadDB_ing together with the
                        // row limit from MyOrderActivity; the rows found replace list_ing on the
                        // UI thread below.
                        list_db.addAll(db_myordering.onReadDB_ing(MyOrderActivity.num_ing, false));
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        getOrderListIng().clear();
                        getOrderListIng().addAll(list_db);
                        if (getOrderListIng() != null) {
                            if (getOrderListIng().size() > 0) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // Unlike the network branch, this reads
                                        // getOrderListIng().size() when the delayed post runs, so
                                        // a later refresh within the 2 s is what is shown.
                                        mainview.showOrderListIng(View.VISIBLE, String.format(MainPresenter.this.context.getResources().getString(R.string.prompt_ordering), getOrderListIng().size()));
                                    }
                                }, 2000);
                            } else {
                                mainview.showOrderListIng(View.GONE, "");
                            }
                        } else {
                            mainview.showOrderListIng(View.GONE, "");
                        }
                        super.onPostExecute(result);
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            mainview.showOrderListIng(View.GONE, "");
        }
    }


    //元素列表//

    private List<Elements> elements;

    /**
     * Rebuilds elements from MainAttribute for the current tab. Tab 0 reads the city-specific
     * start/end fields through isCity, and the other tabs read the non-city ones. The start name
     * falls back to R.string.i when empty and goes through emoji parsing. The end name and phone
     * are set only on tab 2, together with goods weight and volume.
     */
    @Override
    public void setElements() {
        boolean isCity = viewId == 0 ? true : false;
        elements = new ArrayList<>();
        elements.clear();
        Elements mElements = new Elements();
        Start start = new Start();
        start.setAddress(main.getStartName(isCity));
        String name = main.getName();
        if (name == null || name.equals("")) {
            name = context.getString(R.string.i);
        }
        start.setName(new MyConvertToMsg().parseEmoji(context, name));
        start.setPhone(main.getTel());
        Location mLocation = new Location();
        mLocation.setLat(main.getStartLatitude(isCity));
        mLocation.setLng(main.getStartLongitude(isCity));
        start.setLocation(mLocation);
        End end = new End();
        end.setAddress(main.getEndName(isCity));
        if (viewId == 2) {
            end.setName(main.getName2());
            end.setPhone(main.getTel2());
        }
        Location mLocation_end = new Location();
        mLocation_end.setLat(main.getEndLatitude(isCity));
        mLocation_end.setLng(main.getEndLongitude(isCity));
        end.setLocation(mLocation_end);

        // Count rules per tab: tab 2 ships one item with weight and volume; tab 1 uses the
        // passenger count for PC and SF and otherwise sends 1 plus the is_mutiple_oncar flag; tab
        // 0 sends 1.
        if (viewId == 2) {
            mElements.weight = main.getGoodsWeight();
            mElements.volume = main.getGoodsVolume();
            mElements.count = 1;
        } else if (viewId == 1) {
            if (main.getCjType() == MainAttribute.CjType.PC || main.getCjType() == MainAttribute.CjType.SF) {
                mElements.count = main.getCount();
            } else {
                mElements.count = 1;
                mElements.is_mutiple_oncar = main.getIs_mutiple_oncar();
            }
        } else if (viewId == 0) {
            mElements.count = 1;
        }
        mElements.start = start;
        mElements.end = end;
        elements.add(mElements);
    }

    /**
     * Never returns null; a null field yields a new empty list, which callers may read but whose
     * changes are not kept.
     */
    @Override
    public List<Elements> getElements() {
        return elements != null ? elements : new ArrayList<Elements>();
    }


    //订单列表//

    private ArrayList<MyOrderList> list_ing = new ArrayList<MyOrderList>();

    @Override
    public List<MyOrderList> getOrderListIng() {
        return list_ing != null ? list_ing : new ArrayList<MyOrderList>();
    }


    //优惠券列表//

    public List<Coupons> list_available = new ArrayList<Coupons>();

    @Override
    public List<Coupons> getCouponsList() {
        return list_available != null ? list_available : new ArrayList<Coupons>();
    }


    //订单类型//

    @Override
    public void getLastOrderType() {
        if (Value.isLocationHuhehaote(context)) {
            viewId = 0;
            return;
        }
        String ordertype = SharedPreUtil.getStringValue(context, SharedPreEncryptUtil.order_type, "");
        try {
            main = MainAttribute.getInstance();
            int order_type = Integer.parseInt(ordertype);
            switch (order_type) {
                case 0:
                    viewId = 1;
                    main.setCjType(MainAttribute.CjType.PC);
                    mainview.showCjType();
                    break;
                case 1:
                    viewId = 1;
                    main.setCjType(MainAttribute.CjType.BC);
                    mainview.showCjType();
                    break;
                case 2:
                    viewId = 2;
                    break;
                case 3:
                    viewId = 0;
                    break;
                case 98:
                    viewId = 1;
                    main.setCjType(MainAttribute.CjType.SF);
                    mainview.showCjType();
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean getIsBC() {
        // Same test as isBC but without reloading main, so it relies on main already being set.
        return viewId == 1 && main.getCjType() == MainAttribute.CjType.BC;
    }

    /**
     * Maps the current tab and ride type to the order_type string the server uses: tab 0 gives
     * "3"; tab 1 gives "0" for PC, "1" for BC, "98" for SF and "2" for any other ride type; tab 2
     * gives "2". Any other viewId falls back to the stored preference, which may be "".
     */
    @Override
    public String getOrderType() {
        String ordertype;
        switch (viewId) {
            case 0:
                ordertype = "3";
                break;
            case 1:
                if (main.getCjType() == MainAttribute.CjType.PC) {
                    ordertype = "0";
                } else if (main.getCjType() == MainAttribute.CjType.BC) {
                    ordertype = "1";
                } else if (main.getCjType() == MainAttribute.CjType.SF) {
                    ordertype = "98";
                } else {
                    ordertype = "2";
                }
                break;
            case 2:
                ordertype = "2";
                break;
            default:
                ordertype = SharedPreUtil.getStringValue(context, SharedPreEncryptUtil.order_type, "");
                break;
        }
        return ordertype;
    }


    //线路ID//

    private String line_id = "";

    @Override
    public void setLineId(String line_id) {
        this.line_id = line_id;
    }

    @Override
    public String getLineId() {
        return this.line_id != null ? this.line_id : "";
    }


    //优惠券ID//

    private int coupon_id = 0;

    @Override
    public void setCouponId(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    @Override
    public int getCouponId() {
        return coupon_id;
    }


    //车型ID//

    public String car_class_id;

    @Override
    public void setCarClassId(String car_class_id) {
        this.car_class_id = car_class_id;
    }

    @Override
    public String getCarClassId() {
        return (car_class_id == null ? "allcarclass" : car_class_id);
    }


    //车型序号//

    private int CarType_id_sn;
    private int CarType_id_bc;

    /**
     * Writes are dropped unless the tab is 0, or tab 1 in BC mode; for example calling it on tab 2
     * changes nothing and getCarTypeId then returns 0.
     */
    @Override
    public void setCarTypeId(int CarType_id) {
        switch (getViewId()) {
            case 0:
                this.CarType_id_sn = CarType_id;
                break;
            case 1:
                if (isBC()) {
                    this.CarType_id_bc = CarType_id;
                }
                break;
        }
    }

    @Override
    public int getCarTypeId() {
        int carTypeId = 0;
        switch (getViewId()) {
            case 0:
                carTypeId = this.CarType_id_sn;
                break;
            case 1:
                if (isBC()) {
                    carTypeId = this.CarType_id_bc;
                }
                break;
        }
        return carTypeId;
    }


    //租期ID//

    private int rent_id_sn;
    private int rent_id_bc;

    @Override
    public void setRentId(int rent_id) {
        switch (getViewId()) {
            case 0:
                this.rent_id_sn = rent_id;
                break;
            case 1:
                if (isBC()) {
                    this.rent_id_bc = rent_id;
                }
                break;
        }
    }

    @Override
    public int getRentId() {
        int rentId = 0;
        switch (getViewId()) {
            case 0:
                rentId = this.rent_id_sn;
                break;
            case 1:
                if (isBC()) {
                    rentId = this.rent_id_bc;
                }
                break;
        }
        return rentId;
    }


    //价格ID//

    public String price_id;

    @Override
    public void setPriceId(String price_id) {
        this.price_id = price_id;
    }

    @Override
    public String getPriceId() {
        return price_id;
    }


    //价格//

    private long price;

    /**
     * Also copies the value into discount_price through setDiscountPrice, so the two fields stay
     * equal after every call.
     */
    @Override
    public void setPrice(long price) {
        this.price = price;
        setDiscountPrice();
    }

    @Override
    public long getPrice() {
        return price;
    }


    //优惠金额//

    double coupon_sum;

    @Override
    public void setCouponSum(double coupon_sum) {
        this.coupon_sum = coupon_sum;
    }

    @Override
    public double getCouponSum() {
        return coupon_sum;
    }


    //实付价格//

    double actual_price;

    /**
     * Computes the amount to pay. For sale types 1 and 2 the sale amount replaces the coupon_sum
     * argument. The thanks fee is added only on the city tab, and a negative result is clamped to
     * 0. For example price 30, coupon 5 and thanks fee 2 give 27 on tab 0 and 25 elsewhere; price
     * 3 with coupon 5 gives 0.
     */
    @Override
    public void setActualprice(double price, double coupon_sum, double thanksfee) {
        switch (this.getSaleType()) {
            case 1:
                coupon_sum = this.getSaleAmount();
                break;
            case 2:
                coupon_sum = this.getSaleAmount();
                break;
        }
        actual_price = price - coupon_sum + (!isCity() ? 0 : thanksfee);
        if (actual_price < 0) {
            actual_price = 0;
        }
    }

    @Override
    public double getActualprice() {
        return actual_price;
    }


    //一口价//

    long combo_price, night_combo_price;

    @Override
    public void setComboPrice(long combo_price, long night_combo_price) {
        this.combo_price = combo_price;
        this.night_combo_price = night_combo_price;
    }

    /**
     * Picks the fixed price for the chosen car and rent option. It looks up
     * getCarType().getList().get(getCarTypeId()).getList().get(getRentId()) and asks that CarData
     * whether the order time falls in its night period, taking the night price if so. Any
     * exception, such as no car types loaded or an index out of range, falls back to the day
     * price.
     */
    @Override
    public long getComboPrice() {
        long currPrice;
        try {
            CarData mCarData = getCarType().getList().get(getCarTypeId()).getList().get(getRentId());
            boolean isCartTypeNight = mCarData.getCartTypeNight(DateFormat.onDate_Long(main.getTime(this.isCity())));
            currPrice = isCartTypeNight ? night_combo_price : combo_price;
        } catch (Exception e) {
            currPrice = combo_price;
        }
        return currPrice;
    }


    //折扣//

    double base_discount;

    /**
     * Stores the discount as a fraction, so a server value of 85 becomes 0.85, then asks the view
     * to redraw the discount text.
     */
    @Override
    public void setBaseDiscount(double base_discount) {
        this.base_discount = base_discount / 100;
        mainview.setBaseDiscountText();
    }

    @Override
    public double getBaseDiscount() {
        return base_discount;
    }


    //折扣价//

    private long discount_price;

    /**
     * Copies the current price; setPrice calls this, so discount_price follows every price change.
     */
    @Override
    public void setDiscountPrice() {
        this.discount_price = getPrice();
    }

    @Override
    public long getDiscountPrice() {
        return discount_price;
    }


    //基础价//

    private double base_price;

    @Override
    public void setBasePrice(double base_price) {
        this.base_price = base_price;
    }

    @Override
    public double getBasePrice() {
        return base_price;
    }


    //优惠活动//

    private UsableSale mUsableSale;

    //优惠类型//
    private int sale_type;

    /**
     * Sale type; 0 means no sale, which is what getIsSale tests, and setActualprice treats types 1
     * and 2 as using the sale amount instead of a coupon.
     */
    @Override
    public void setSaleType(int sale_type) {
        this.sale_type = sale_type;
    }

    @Override
    public int getSaleType() {
        return sale_type;
    }

    //优惠金额
    private double sale_amount;

    @Override
    public void setSaleAmount(double sale_amount) {
        this.sale_amount = sale_amount;
    }

    @Override
    public double getSaleAmount() {
        return sale_amount;
    }

    //现场码ID或优惠券ID//

    private String sale_id = "DEFAULT_VALUE";

    @Override
    public void setSaleId(String sale_id) {
        this.sale_id = sale_id;
    }

    @Override
    public String getSaleId() {
        return sale_id;
    }


    //优惠活动//

    @Override
    public void setUsableSale(UsableSale mUsableSale) {
        this.mUsableSale = mUsableSale;
    }

    @Override
    public UsableSale getUsableSale() {
        return mUsableSale;
    }

    private boolean isSale = false;

    /**
     * Derived from sale_type alone; any non-zero type counts as an active sale and makes
     * setCouponInfo skip the coupon.
     */
    @Override
    public boolean getIsSale() {
        return sale_type != 0;
    }

    /**
     * Wipes every price, coupon and sale value before a new price request. setPrice(0) also zeroes
     * discount_price. The view is told to blank the coupon, show the price spinner, disable the
     * submit button and hide the price detail; finishPriceInfo later re-enables the button.
     */
    @Override
    public void clearPriceInfo() {
        setActualprice(0, 0, 0);
        setCouponSum(0);
        setPrice(0);
        setBasePrice(0);
        setCouponId(0);
        setSaleType(0);
        setSaleAmount(0);
        setSaleId("DEFAULT_VALUE");
        setUsableSale(null);
        mainview.setCouponInfo(0, 0, 0);
        mainview.setPriceProgressBar(true);
        mainview.setEnabled(false);
        mainview.hidePriceDetail();
    }


    //完成取价三件套
    @Override
    public void finishPriceInfo(final boolean isSuccess) {
        if (isSuccess) {
            mainview.showPriceRemind(false, null);
        }
        mainview.setCouponInfo(0, 0, 0);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mainview.setPriceProgressBar(false);
                mainview.setEnabled(isSuccess ? true : false);
            }
        }, 200);

    }

    /**
     * Gate that lets setPriceInfo start a request; the non-metered path closes it before asking,
     * and onRecommend or onNoRecommend for an end point opens it again.
     */
    private boolean isPrice = true;

    @Override
    public void setIsPrice(boolean isPrice) {
        this.isPrice = isPrice;
    }

    @Override
    public boolean getIsPrice() {
        return isPrice;
    }

    /**
     * Price detail from the price reply; setOrderSubmit uses it as the base of the order's
     * price_detail and fills in a placeholder when it is missing.
     */
    Price.Pricedetail price_detail;

    @Override
    public void setPriceDetail(Price.Pricedetail price_detail) {
        this.price_detail = price_detail;
    }

    @Override
    public Price.Pricedetail getPriceDetail() {
        return price_detail;
    }


    //页数ID//

    public static int viewId = 1;

    @Override
    public void setViewId(int viewId) {
        MainPresenter.viewId = viewId;
    }

    @Override
    public int getViewId() {
        return viewId;
    }


    /**
     * Last zoom per tab; 0 means none recorded, and getZoom then returns zoom_default.
     */
    int zoom_cj, zoom_kj, zoom_sn;

    int zoom_default = 18;

    /**
     * Returns the stored zoom for the current tab or 18 when none is stored; an unknown tab also
     * returns 18.
     */
    @Override
    public int getZoom() {
        int zoom = 18;
        switch (getViewId()) {
            case 0:
                zoom = this.zoom_sn == 0 ? zoom_default : this.zoom_sn;
                break;
            case 1:
                zoom = this.zoom_cj == 0 ? zoom_default : this.zoom_cj;
                break;
            case 2:
                zoom = this.zoom_kj == 0 ? zoom_default : this.zoom_kj;
                break;
        }
        return zoom;
    }


    /**
     * Last map centre per tab, set when showStartAndEnd frames a route and cleared by
     * resetCenterPoint.
     */
    LatLng centll_SN = null, centll_CJ = null, centll_KJ = null;

    /**
     * Stores centre and zoom for the current tab only; calls with any other viewId are ignored.
     */
    @Override
    public void setCenterPoint(LatLng center, int zoom) {
        Log.e("xxxx", center + "?????" + zoom);
        switch (getViewId()) {
            case 0:
                this.centll_SN = center;
                this.zoom_sn = zoom;
                break;
            case 1:
                this.centll_CJ = center;
                this.zoom_cj = zoom;
                break;
            case 2:
                this.centll_KJ = center;
                this.zoom_kj = zoom;
                break;
        }
    }

    /**
     * Returns null when the current tab has no stored centre yet or the tab is unknown.
     */
    @Override
    public LatLng getCenterPoint() {
        LatLng centll = null;
        switch (getViewId()) {
            case 0:
                centll = centll_SN;
                break;
            case 1:
                centll = centll_CJ;
                break;
            case 2:
                centll = centll_KJ;
                break;
        }
        return centll;
    }

    /**
     * Forgets the centres and zooms of all three tabs, so getZoom falls back to 18 and
     * getCenterPoint to null.
     */
    @Override
    public void resetCenterPoint() {
        this.centll_SN = null;
        this.centll_CJ = null;
        this.centll_KJ = null;
        this.zoom_sn = 0;
        this.zoom_cj = 0;
        this.zoom_kj = 0;
    }


    //获取可用优惠//

    @Override
    public void getCouponUsable(final long mPrice) {
        finishPriceInfo(true);
        new AsyncTask<Void, Void, Void>() {

            private CouponUsableBulid mCouponUsableBulid;

            @Override
            protected Void doInBackground(Void... arg0) {
                mCouponUsableBulid = new CouponUsableBulid(context);
                if (isBC() || isCity()) {
                    mCouponUsableBulid.business_type = main.getBusinessType(getViewId());
                }
                mCouponUsableBulid.car_class_id = getCarClassId();
                mCouponUsableBulid.uid = mApplication.getUid();
                mCouponUsableBulid.access_token = mApplication.getToken();
                mCouponUsableBulid.ordertime = DateFormat.onDate_Long(main.getTime(viewId == 0)) / 1000;
                mCouponUsableBulid.ordersum = mPrice / 100;
                switch (viewId) {
                    case 0:
                        mCouponUsableBulid.ordertype = 3;//接口参数,order_type
                        break;
                    case 1:
                        if (main.getCjType() == MainAttribute.CjType.PC || main.getCjType() == MainAttribute.CjType.SF) {
                            mCouponUsableBulid.ordertype = 0;//接口参数,order_type
                            // SF orders are sent as order_type 0 with origin_type and order_origin
                            // 98, the same marking used in setOrderSubmit, setPriceInfo and
                            // onWriteDB_ing.
                            if (main.getCjType() == MainAttribute.CjType.SF) {//方便，定义为98
                                mCouponUsableBulid.origin_type = 98;
                                mCouponUsableBulid.order_origin = 98;
                            }
                        } else {
                            mCouponUsableBulid.ordertype = 1;//接口参数,order_type
                        }
                        break;
                    case 2:
                        mCouponUsableBulid.ordertype = 2;//接口参数,order_type
                        break;
                }
                mCouponUsableBulid.lineid = getLineId();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The build is stored first, so the delayed request below reads it through
                // getCouponUsableBulid.
                setCouponUsableBulid(mCouponUsableBulid);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mainview.setCouponProgressBar(true);
                        RequestUtils.requestCouponUsable(context, getCouponUsableBulid(), false);
                        // setOrderSubmit must run before requesUsableSale, because the sale
                        // request sends the mOrderSubmitBuild field that it fills.
                        setOrderSubmit();
                        RequestUtils.requesUsableSale(context, mOrderSubmitBuild);
                    }
                }, 200);
                super.onPostExecute(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    //优惠数据//

    private CouponUsableBulid mCouponUsableBulid;

    @Override
    public void setCouponUsableBulid(CouponUsableBulid mCouponUsableBulid) {
        this.mCouponUsableBulid = mCouponUsableBulid;
    }

    @Override
    public CouponUsableBulid getCouponUsableBulid() {
        return mCouponUsableBulid;
    }


    //获取优惠券信息//

    @Override
    public void setCouponInfo(final Object object) {
        mainview.setCouponProgressBar(false);
        if (object == null) {
            synchronized (list_available) {
                list_available.clear();
            }
            mainview.setHandler(DIALOG_DISMISS);
            mainview.setCouponInfo(0, 0, 0);
        } else {
            new AsyncTask<Void, Void, Void>() {
                CouponList mCouponList;

                @Override
                protected Void doInBackground(Void... arg0) {
                    if (object != null) {
                        mCouponList = new CouponList();
                        try {
                            List<Coupons> coupons_list = new ArrayList<Coupons>();
                            // The reply must be a JSON string with a "coupons" array; a
                            // JSONException anywhere outside the per-field tries stops the loop
                            // and leaves the coupon list unset, which the UI step treats as no
                            // coupons.
                            JSONObject json = new JSONObject((String) object);
                            JSONArray ja_CouponList = json.getJSONArray("coupons");
                            for (int i = 0; i < ja_CouponList.length(); i++) {
                                Coupons mCoupons = new Coupons();
                                JSONObject jo = new JSONObject(ja_CouponList.get(i).toString());
                                // Each scalar field has its own try, so a missing or non-numeric
                                // value leaves that Coupons field at its default while the coupon
                                // is still kept.
                                try {
                                    mCoupons.setId(Integer.parseInt(jo.getString("id")));
                                } catch (Exception e) {
                                }
                                try {
                                    mCoupons.setSum(Integer.parseInt(jo.getString("sum")));
                                } catch (Exception e) {
                                }
                                try {
                                    mCoupons.setTag(jo.getString("tag"));
                                } catch (Exception e) {
                                }
                                try {
                                    mCoupons.setType(Integer.parseInt(jo.getString("type")));
                                } catch (Exception e) {
                                }
                                try {
                                    mCoupons.setExpire_time(jo.getString("expire_time"));
                                } catch (Exception e) {
                                }
                                try {
                                    mCoupons.setEnable_time(jo.getString("enable_time"));
                                } catch (Exception e) {
                                }
                                try {
                                    mCoupons.setUseLimit(jo.getString("use_limit"));
                                } catch (Exception e) {
                                }
                                // metadata and its usableline array have no local try: a coupon
                                // without them throws JSONException, which ends parsing for all
                                // coupons and leaves the list unset.
                                JSONObject jo_metadata = new JSONObject(jo.getString("metadata"));

                                Metadata mMetadata = new Metadata();
                                JSONArray ja_line = new JSONArray(jo_metadata.getString("usableline"));
                                List<String> list_line = new ArrayList<String>();
                                for (int j = 0; j < ja_line.length(); j++) {
                                    String str_line = ja_line.get(j).toString();
                                    list_line.add(str_line);
                                }
                                mMetadata.setUsableline(list_line);
                                try {
                                    mMetadata.setUsabletype(jo_metadata.getString("usabletype"));
                                } catch (Exception e) {
                                }
                                try {
                                    mMetadata.setUsableorder(jo_metadata.getString("usableorder"));
                                } catch (Exception e) {
                                }
                                try {
                                    mMetadata.setUsabletime(jo_metadata.getString("usabletime"));
                                } catch (Exception e) {
                                }
                                try {
                                    mMetadata.setPaymode(jo_metadata.getString("paymode"));
                                } catch (Exception e) {
                                }
                                try {
                                    mMetadata.setSum_low_limit(jo_metadata.getString("sum_low_limit"));
                                } catch (Exception e) {
                                }
                                try {
                                    mMetadata.setBusinessType(jo_metadata.getString("business_type"));
                                } catch (Exception e) {
                                }
                                try {
                                    JSONArray ja_car = new JSONArray(jo_metadata.getString("car_class"));
                                    List<Metadata.CarClass> list_car = new ArrayList<Metadata.CarClass>();
                                    // Any "*" in the car_class text yields one CarClass named "*";
                                    // otherwise each element must be an object with id and name,
                                    // and any failure leaves the metadata's car class list unset.
                                    if (ja_car.toString().contains("*")) {
                                        Metadata.CarClass carclass = new Metadata().new CarClass();
                                        carclass.setName("*");
                                        list_car.add(carclass);
                                    } else {
                                        for (int j = 0; j < ja_car.length(); j++) {
                                            JSONObject jo_car = new JSONObject(ja_car.get(j).toString());
                                            Metadata.CarClass carclass = new Metadata().new CarClass();
                                            carclass.setId(jo_car.getString("id"));
                                            carclass.setName(jo_car.getString("name"));
                                            list_car.add(carclass);
                                        }
                                    }
                                    mMetadata.setCarClass(list_car);
                                } catch (Exception e) {
                                }

                                mCoupons.setMetadata(mMetadata);
                                coupons_list.add(mCoupons);
                            }
                            mCouponList.setCouponList(coupons_list);
                        } catch (JSONException e) {
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // Replaces the list under its lock, then resets the chosen coupon to 0 and
                    // picks the first coupon's id only when no sale is active; with a sale the
                    // coupon id stays 0.
                    synchronized (list_available) {
                        list_available.clear();
                        if (mCouponList == null || mCouponList.getCouponList() == null || mCouponList.getCouponList().isEmpty()) {
                        } else {
                            list_available.addAll(mCouponList.getCouponList());
                        }
                        setCouponId(0);
                        if (!getIsSale()) {//当前不应用优惠干
                            if (list_available != null && !list_available.isEmpty()) {
                                setCouponId(list_available.get(0).getId());
                            }
                        }
                    }
                    // After 500 ms the coupon line shows the first coupon's sum, type and id, or
                    // zeros when a sale is active or the list is empty. The static listener gets
                    // the first sum; with an empty list that get throws, and the outer catch drops
                    // it.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                if (getIsSale()) {//当前不应用优惠干
                                    mainview.setCouponInfo(0, 0, 0);
                                } else {
                                    try {
                                        mainview.setCouponInfo(list_available.get(0).getSum(), list_available.get(0).getType(), getCouponId());   //优惠券
                                    } catch (Exception e) {
                                        mainview.setCouponInfo(0, 0, 0);
                                    }
                                    if (mOnCouponFinish != null) {
                                        mOnCouponFinish.onCouponFinish(list_available.get(0).getSum());
                                    }
                                }
                            } catch (Exception e) {
                            }

                        }
                    }, 500);
                    // The loading dialog is dismissed right away, before the delayed coupon
                    // display runs.
                    mainview.setHandler(DIALOG_DISMISS);
                    super.onPostExecute(result);
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    /**
     * Callback fired with the first usable coupon's sum after setCouponInfo shows it; it is not
     * fired when a sale is active.
     */
    public interface OnCouponFinish {
        public void onCouponFinish(double sum);
    }

    /**
     * Static, so the listener outlives this presenter; setting null turns the callback off.
     */
    public static OnCouponFinish mOnCouponFinish;

    public static void setOnCouponFinish(OnCouponFinish m) {
        mOnCouponFinish = m;
    }


    //提单前封装参数//

    private OrderSubmitBuild mOrderSubmitBuild;

    /**
     * Fills mOrderSubmitBuild from the current price, sale, user and tab state; onOrderSubmit
     * sends it, getCouponUsable passes it to the sale request, and onWriteDB_ing copies it into
     * the local order.
     */
    @Override
    public void setOrderSubmit() {
        mOrderSubmitBuild = new OrderSubmitBuild(context);

        mOrderSubmitBuild.price_detail = getPriceDetail();


        /**
         * 结构完整性保护
         * 如果没有取价接口，价格中间结构保留
         */
        if (mOrderSubmitBuild.price_detail == null || mOrderSubmitBuild.price_detail.price_id == null || mOrderSubmitBuild.price_detail.price_id.equals("null")) {
            if (mOrderSubmitBuild.price_detail == null) {
                Price mPrice = new Price();
                Price.Pricedetail mPricedetail = mPrice.new Pricedetail();
                mPricedetail.base_discount = 100;//防止base_discount成为1
                mOrderSubmitBuild.price_detail = mPricedetail;
            }
            mOrderSubmitBuild.price_detail.price_id = "DEFAULT_VALUE";
        }
        // Sale fields always overwrite whatever the price reply carried, so clearPriceInfo's zeros
        // go out when no sale was found.
        mOrderSubmitBuild.price_detail.sale_type = getSaleType();
        mOrderSubmitBuild.price_detail.sale_amount = getSaleAmount();
        mOrderSubmitBuild.price_detail.sale_id = getSaleId();
        mOrderSubmitBuild.uid = mApplication.getUid();
        mOrderSubmitBuild.access_token = mApplication.getToken();
        mOrderSubmitBuild.order_name = "test";
        mOrderSubmitBuild.price = getPrice();
        if (viewId == 0) {
            // The thanks fee is scaled by 100 for tab 0 only; for example 5 becomes 500.
            mOrderSubmitBuild.schedule_fee = (main.getThanksfee() * 100);
        }
        mOrderSubmitBuild.tel = mApplication.user_phone;
        switch (viewId) {
            case 0:
                mOrderSubmitBuild.order_type = 3;//接口参数,order_type
                mOrderSubmitBuild.car_type = main.getCarType(getViewId());
                mOrderSubmitBuild.car_type_name = main.getCarTypeName(getViewId());
                mOrderSubmitBuild.seat_num = main.getSeatNum(getViewId());
                mOrderSubmitBuild.car_level = main.getCarLevel(getViewId());
                mOrderSubmitBuild.business_type = main.getBusinessType(getViewId());
                mOrderSubmitBuild.car_class_id = getCarClassId();
                mOrderSubmitBuild.calc_type = main.getCalcType(getViewId());

                // When the calc type equals CarType.CALC_TYPE_jifei, the flat price goes out as 0
                // and the combo price, formula price and price id travel inside price_detail; any
                // other calc type only forces base_discount to 100.
                if (mOrderSubmitBuild.calc_type == CarType.CALC_TYPE_jifei) {//计费模式，根据计费类型上送参数
                    mOrderSubmitBuild.price = 0;
                    mOrderSubmitBuild.price_detail.combo_price = getComboPrice();
                    mOrderSubmitBuild.price_detail.formula_price = getPrice();
                    mOrderSubmitBuild.price_detail.price_id = getPriceId();
                } else {
                    mOrderSubmitBuild.price_detail.base_discount = 100;//防止base_discount成为1
                }
                break;
            case 1:
                if (main.getCjType() == MainAttribute.CjType.PC || main.getCjType() == MainAttribute.CjType.SF) {
                    mOrderSubmitBuild.order_type = 0;//接口参数,order_type
                    mOrderSubmitBuild.order_message = new MyConvertToMsg().parseEmoji(context, main.getMessage_PC());
                    if (main.getCjType() == MainAttribute.CjType.SF) {//方便，定义为98
                        mOrderSubmitBuild.origin_type = 98;
                        mOrderSubmitBuild.order_origin = 98;
                    }
                } else {
                    mOrderSubmitBuild.order_type = 1;//接口参数,order_type
                    mOrderSubmitBuild.order_message = new MyConvertToMsg().parseEmoji(context, main.getMessage_PC());
                    mOrderSubmitBuild.car_type = main.getCarType(getViewId());
                    mOrderSubmitBuild.car_type_name = main.getCarTypeName(getViewId());
                    mOrderSubmitBuild.seat_num = main.getSeatNum(getViewId());
                    mOrderSubmitBuild.car_level = main.getCarLevel(getViewId());
                    mOrderSubmitBuild.business_type = main.getBusinessType(getViewId());
                    mOrderSubmitBuild.car_class_id = getCarClassId();

                    // For BC cars whose business type differs from CarType.BUSUNESS_TYPE_dan, the
                    // price is moved into price_detail the same way as on tab 0; otherwise the
                    // flat price is kept.
                    if (mOrderSubmitBuild.business_type != CarType.BUSUNESS_TYPE_dan) {
                        mOrderSubmitBuild.price = 0;
                        mOrderSubmitBuild.calc_type = main.getCalcType(getViewId());
                        mOrderSubmitBuild.price_detail.combo_price = getComboPrice();
                        mOrderSubmitBuild.price_detail.formula_price = getPrice();
                        mOrderSubmitBuild.price_detail.price_id = getPriceId();
                    }
                }
                break;
            case 2:
                mOrderSubmitBuild.order_type = 2;//接口参数,order_type
                mOrderSubmitBuild.order_message = new MyConvertToMsg().parseEmoji(context, main.getMessage_KJ());
                break;
        }

        mOrderSubmitBuild.time = DateFormat.onDateAdd_ss(DateFormat.getCurrentTime());
        mOrderSubmitBuild.line_id = getLineId();
        // appoint_type is 0 when the chosen time equals Value.now_time and 1 for any other time;
        // the same time, with seconds added, is sent as appoint_time.
        if (main.getTime(viewId == 0 ? true : false).equals(Value.now_time)) {
            mOrderSubmitBuild.appoint_type = 0;
        } else {
            mOrderSubmitBuild.appoint_type = 1;
        }
        mOrderSubmitBuild.travel_type = 0;
        mOrderSubmitBuild.appoint_time = DateFormat.onDateAdd_ss(main.getTime(viewId == 0 ? true : false));
        mOrderSubmitBuild.coupon_id = getCouponId();

        // car_count is sent only for BC, and is_mutiple_oncar is copied into element 0 so the
        // elements sent match the latest form value.
        if (getIsBC()) {
            mOrderSubmitBuild.car_count = main.getCount_BC();
        }
        if (getElements().size() > 0) {
            getElements().get(0).is_mutiple_oncar = main.getIs_mutiple_oncar();
        }
        mOrderSubmitBuild.elements = getElements();
    }


    //取价//

    @Override
    public void setPriceInfo(final String car_class_id, final boolean isMeteredFee) {
        clearPriceInfo();
        final int viewid = getViewId();
        if (!getIsPrice()) {
            return;
        }
        LogUtils.e("xxxx", "请求价格");
        setElements();
        //地图控件移动
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showStartAndEnd();
            }
        }, 1000);
        mainview.setHandler(DIALOG_SHOW);
        if (isMeteredFee && (isBC() || isCity())) {//计费类型
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... arg0) {
                    // The line lookup starts from the start city; the city tab resolves a line to
                    // its own start city, while other tabs resolve to the end city.
                    ArrayList<To_Cities> to_citylist = ToCity.getToCity(context, main.getStartCity(isCity()), isCity());
                    setLineId(ToCity.getLine(to_citylist, isCity() ? main.getStartCity(isCity()) : main.getEndCity(isCity())));
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    LatLng _start = new LatLng(main.getStartLatitude(MainPresenter.this.isCity()), main.getStartLongitude(MainPresenter.this.isCity()));
                    LatLng _end = new LatLng(main.getEndLatitude(MainPresenter.this.isCity()), main.getEndLongitude(MainPresenter.this.isCity()));
                    // The car-type request is skipped if the user switched tabs while the line was
                    // being resolved; the tab argument is 3 for the city tab and 1 otherwise.
                    if (viewid == getViewId()) {
                        RequestUtils.requesCarType(context, mainview, isCity() ? 3 : 1, _start, _end, getLineId(), isCity(), viewId, main.getCjType());
                    }
                    super.onPostExecute(result);
                }

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    // Closing the gate here stops a second price request until a recommend
                    // callback or another setIsPrice(true) opens it again.
                    setIsPrice(false);
                    mainview.hideCouponAndPriceInVisible();
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... arg0) {

                    // This task's own isCity field shadows the presenter's method and is taken
                    // from viewId when the background step runs.
                    isCity = viewId == 0 ? true : false;
                    mPriceBuild = new PriceBuild(context);
                    mPriceBuild.appoint_time = DateFormat.onDateAdd_ss(main.getTime(MainPresenter.this.isCity()));
                    // A null car class is sent as "allcarclass", the same default that
                    // getCarClassId uses.
                    if (car_class_id != null) {
                        mPriceBuild.car_class_id = car_class_id;
                    } else {
                        mPriceBuild.car_class_id = "allcarclass";
                    }
                    mPriceBuild.uid = mApplication.getUid();

                    mPriceBuild.access_token = mApplication.getToken();
                    mPriceBuild.elements = getElements();

                    switch (viewId) {
                        case 0:
                            mPriceBuild.order_type = 3;//接口参数,order_type
                            break;
                        case 1:
                            if (main.getCjType() == MainAttribute.CjType.PC || main.getCjType() == MainAttribute.CjType.SF) {
                                mPriceBuild.order_type = 0;//接口参数,order_type
                                if (main.getCjType() == MainAttribute.CjType.SF) {//方便，定义为98
                                    mPriceBuild.origin_type = 98;
                                    mPriceBuild.order_origin = 98;
                                }
                            } else {
                                mPriceBuild.order_type = 1;//接口参数,order_type
                            }
                            break;
                        case 2:
                            mPriceBuild.order_type = 2;//接口参数,order_type
                            break;
                    }
                    // Only the city tab resolves its line here; other tabs send the price request
                    // with whatever line id was set before.
                    if (isCity) {
                        ArrayList<To_Cities> to_citylist = ToCity.getToCity(context, main.getStartCity(isCity), isCity);
                        setLineId(ToCity.getLine(to_citylist, isCity ? main.getStartCity(isCity) : main.getEndCity(isCity)));
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    // On the city tab no price request is made. Without a line the user sees
                    // R.string.no_line and submit stays disabled; with a line the price becomes 0
                    // and the coupon lookup starts at once.
                    if (MainPresenter.this.isCity()) {
                        if (getLineId() == null || getLineId().equals("")) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_line), Toast.LENGTH_SHORT).show();
                            mainview.setEnabled(false);
                        } else {
                            setPrice(0);
                            getCouponUsable(getPrice());
                        }
                    } else {
                        setIsPrice(false);
                        RequestUtils.requestPrice(context, mPriceBuild, viewId, main.getCjType());
                    }
                    super.onPostExecute(result);
                }

                private PriceBuild mPriceBuild;
                private boolean isCity;

            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    //提交订单//

    @Override
    public void onOrderSubmit() {
        if (getPrice() <= 0 && getCouponId() == 0 && !isCity()) {
            ToastUtil.showToast(context, "提单失败，获取不到价格");
            return;
        }
        if (getOrderListIng().size() >= Value.maxorder || (getIsBC() && (getOrderListIng().size() + main.getCount_BC() > Value.maxorder))) {
            ToastUtil.showToast(context, String.format(context.getResources().getString(R.string.max_order), Value.maxorder));
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                setOrderSubmit();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                RequestUtils.requestOrderSubmit(context, mOrderSubmitBuild);
                super.onPostExecute(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //本地存储正在执行的订单
    @Override
    public void onWriteDB_ing(final ArrayList<String> orderIdList) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                for (int i = 0; i < orderIdList.size(); i++) {
                    MyOrderList mMyOrderList = new MyOrderList();
                    mMyOrderList.setOrder_id(orderIdList.get(i));
                    switch (viewId) {
                        case 0:
                            mMyOrderList.setOrder_type(3);
                            break;
                        case 1:
                            if (main.getCjType() == MainAttribute.CjType.PC || main.getCjType() == MainAttribute.CjType.SF) {
                                mMyOrderList.setOrder_type(0);
                                if (main.getCjType() == MainAttribute.CjType.SF) {//方便，定义为98
                                    mMyOrderList.setOrigin_type(98);
                                    mMyOrderList.setOrder_origin(98);
                                }
                            } else {
                                mMyOrderList.setOrder_type(1);
                            }
                            break;
                        case 2:
                            mMyOrderList.setOrder_type(2);
                            break;
                    }
                    mMyOrderList.setAppoint_time(DateFormat.onDateAdd_ss(main.getTime(viewId == 0 ? true : false)));
                    mMyOrderList.setOrder_time(DateFormat.onDateAdd_ss(DateFormat.getCurrentTime()));
                    mMyOrderList.setLine_id(getLineId());
                    mMyOrderList.setTravel_type(mOrderSubmitBuild.travel_type);
                    mMyOrderList.setCoupon_id(String.valueOf(getCouponId()));
                    mMyOrderList.setOrder_status(0);
                    mMyOrderList.setPrice(getPrice());
                    // The price detail is copied inside a try; if the build has no price_detail
                    // the record keeps an empty PriceDetail and the rest is still written.
                    try {
                        mMyOrderList.price_detail = new PriceDetail();
                        mMyOrderList.price_detail.pay_mode = mOrderSubmitBuild.price_detail.pay_mode;
                        mMyOrderList.price_detail.base_discount = String.valueOf(mOrderSubmitBuild.price_detail.base_discount);
                        mMyOrderList.price_detail.base_price = mOrderSubmitBuild.price_detail.base_price;
                        mMyOrderList.price_detail.formula_price = mOrderSubmitBuild.price_detail.formula_price;
                        mMyOrderList.price_detail.combo_price = mOrderSubmitBuild.price_detail.combo_price;
                        mMyOrderList.price_detail.price_id = mOrderSubmitBuild.price_detail.price_id;
                        mMyOrderList.price_detail.sale_type = mOrderSubmitBuild.price_detail.sale_type;
                        mMyOrderList.price_detail.sale_amount = mOrderSubmitBuild.price_detail.sale_amount;
                        mMyOrderList.price_detail.sale_id = mOrderSubmitBuild.price_detail.sale_id;
                    } catch (Exception e) {
                    }

                    synchronized (list_available) {
                    if (list_available != null && !list_available.isEmpty()) {
                        Discount mDiscount = new Discount();
                        // Searches for the applied coupon; entries before a match set the total to
                        // the full price, and a match overwrites it and stops the search. With no
                        // match, or no coupons at all, the total stays the price.
                        for (int z = 0; z < list_available.size(); z++) {
                            if (list_available.get(z).getId() == getCouponId()) {
                                mDiscount.setSum(list_available.get(z).getSum());
                                mDiscount.setType(String.valueOf(list_available.get(z).getType()));
                                mMyOrderList.setDiscount(mDiscount);
                                double coupon_sum = list_available.get(z).getSum();
                                int coupon_type = list_available.get(z).getType();
                                // Coupon types 0 and 3 subtract 100 times the sum, type 1 first
                                // turns its sum into an amount through CouponUtils.getZhekouSum,
                                // and type 2 sets the total to 100 times the sum; for example a
                                // price of 3000 with a type 0 sum of 5 gives 2500.
                                switch (coupon_type) {
                                    case 0:
                                        mMyOrderList.setTotal_price(getPrice() - (100 * coupon_sum));
                                        break;
                                    case 1:
                                        coupon_sum = CouponUtils.getZhekouSum(getPrice(), coupon_sum);
                                        mMyOrderList.setTotal_price(getPrice() - (100 * coupon_sum));
                                        break;
                                    case 2:
                                        mMyOrderList.setTotal_price(100 * coupon_sum);
                                        break;
                                    case 3:
                                        mMyOrderList.setTotal_price(getPrice() - (100 * coupon_sum));
                                        break;
                                }
                                break;
                            } else {
                                mMyOrderList.setTotal_price(getPrice());
                            }
                        }
                    } else {
                        mMyOrderList.setTotal_price(getPrice());
                    }
                    }
                    mMyOrderList.setValuate_status(String.valueOf(1));
                    // Only tabs 1 and 2 carry a message; tab 0 orders are stored without one.
                    switch (viewId) {
                        case 1:
                            mMyOrderList.setMessage(main.getMessage_PC());
                            break;
                        case 2:
                            mMyOrderList.setMessage(main.getMessage_KJ());
                            break;
                    }
                    Locations mLocations = new Locations();
                    Start mStart = new Start();
                    // Start and end are copied field by field from elements index 0, so an empty
                    // elements list throws here and stops the task.
                    mStart.setAddress(getElements().get(0).getStart().getAddress());
                    mStart.setName(getElements().get(0).getStart().getName());
                    mStart.setPhone(getElements().get(0).getStart().getPhone());
                    Location mLocation_start = new Location();
                    mLocation_start.setLat(getElements().get(0).getStart().getLocation().getLat());
                    mLocation_start.setLng(getElements().get(0).getStart().getLocation().getLng());
                    mStart.setLocation(mLocation_start);

                    End end = new End();
                    end.setAddress(getElements().get(0).getEnd().getAddress());
                    end.setName(getElements().get(0).getEnd().getName());
                    end.setPhone(getElements().get(0).getEnd().getPhone());
                    Location mLocation_end = new Location();
                    mLocation_end.setLat(getElements().get(0).getEnd().getLocation().getLat());
                    mLocation_end.setLng(getElements().get(0).getEnd().getLocation().getLng());
                    end.setLocation(mLocation_end);

                    mLocations.setStart(mStart);
                    mLocations.setEnd(end);
                    mLocations.setCount(getElements().get(0).getCount());
                    mLocations.setVolume(String.valueOf(getElements().get(0).getVolume()));
                    mLocations.setWeight(String.valueOf(getElements().get(0).getWeight()));
                    mLocations.setIs_mutiple_oncar(getElements().get(0).getIs_mutiple_oncar());

                    mMyOrderList.setLocations(mLocations);
                    db_myordering.onWriteDB_ing(mMyOrderList);
                    db_myorder.onWriteDB(mMyOrderList);

                    boolean isCity = viewId == 0 ? true : false;
                    // Both addresses use the city-tab fields on tab 0 and the non-city fields
                    // elsewhere; they are written again for each order id in the list.
                    db_address.onWrite(
                            main.getStartName(isCity),
                            main.getStartCity(isCity),
                            main.getStartAddress(isCity),
                            main.getStartLongitude(isCity),
                            main.getStartLatitude(isCity),
                            "0");
                    db_address.onWrite(
                            main.getEndName(isCity),
                            main.getEndCity(isCity),
                            main.getEndAddress(isCity),
                            main.getEndLongitude(isCity),
                            main.getEndLatitude(isCity),
                            "0");
                }
                return null;

            }

            @Override
            protected void onPostExecute(Void result) {
                mainview.onOrderSubmitFinish();
                super.onPostExecute(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Codes passed to mainview.setHandler to show or dismiss the loading dialog.
     */
    public static final int DIALOG_SHOW = 10, DIALOG_DISMISS = 11;

    public static final int CONFIRM_CLICK = 12, CONFIRM_NOCLICK = 13;


    /**
     * Snaps the start or end point to the nearest pick-up stop. The request shows its own progress
     * only when the shared dialog is not already showing. It uses the non-city coordinates and
     * sends the chosen time in seconds. A coordinate of 0 skips the request and runs onNoRecommend
     * directly.
     */
    @Override
    public void setRecommend(final boolean isStart) {
        boolean isShow = getLoadView() != null && getLoadView().isShowing() ? false : true;
        main = MainAttribute.getInstance();
        double lng = isStart ? main.getStartLongitude() : main.getEndLongitude();
        double lat = isStart ? main.getStartLatitude() : main.getEndLatitude();
        if (isNoNull(lng) && isNoNull(lat)) {
            LeadStopsGetNearbysBuild build = new LeadStopsGetNearbysBuild(context);
            build.lat = "" + lat;
            build.lng = "" + lng;
            build.time = DateFormat.onDate_Long(MainAttribute.getInstance().getTime(getViewId() == 0 ? true : false)) / 1000;
            new LeadStopsGetNearbysTask(context, build, isShow, new LeadStopsGetNearbysTask.Back() {
                @Override
                public void success(Object object) {
                    // A missing, wrong-typed or empty reply falls back to onNoRecommend and closes
                    // the dialog, so the form still refreshes without a stop.
                    if (object == null || !(object instanceof LeadStopsGetNearbys)) {
                        onNoRecommend(isStart);
                        if (getLoadView() != null) {
                            getLoadView().dismiss();
                        }
                        return;
                    }
                    LeadStopsGetNearbys mNearbys = (LeadStopsGetNearbys) object;
                    if (mNearbys == null || mNearbys.points == null || mNearbys.points.isEmpty()) {
                        onNoRecommend(isStart);
                        if (getLoadView() != null) {
                            getLoadView().dismiss();
                        }
                        return;
                    }
                    // Sorting by distance ascending makes index 0 the nearest stop, which every
                    // step below uses.
                    Collections.sort(mNearbys.points, mComparator);
                    for (GetNearbysPoints mGetPoint : mNearbys.points) {
                        if (mGetPoint.exclusive == 1) {//记录排他点
                            break;
                        }
                    }
                    // da_point holds longitude at index 0 and latitude at index 1; a one-element
                    // point moves only the longitude.
                    if (mNearbys.points.get(0).da_point != null && !mNearbys.points.get(0).da_point.isEmpty()) {
                        if (isStart) {
                            if (mNearbys.points.get(0).da_point.size() > 1) {
                                main.setStartLatitude(mNearbys.points.get(0).da_point.get(1));
                            }
                            main.setStartLongitude(mNearbys.points.get(0).da_point.get(0));
                        } else {
                            if (mNearbys.points.get(0).da_point.size() > 1) {
                                main.setEndLatitude(mNearbys.points.get(0).da_point.get(1));
                            }
                            main.setEndLongitude(mNearbys.points.get(0).da_point.get(0));
                        }
                    }
                    onRecommend(mNearbys, isStart);
                    if (getLoadView() != null) {
                        getLoadView().dismiss();
                    }
                }

                @Override
                public void fail(int status, String msg) {
                    onNoRecommend(isStart);
                    if (getLoadView() != null) {
                        getLoadView().dismiss();
                    }
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            onNoRecommend(isStart);
        }
    }

    //下单时间改变后重新推荐上车点
    boolean isChanged = false;

    /**
     * Reports a changed order time only outside the city tab, matching
     * setRecommendForOrderTimeChanged, which does nothing on the city tab.
     */
    @Override
    public boolean getIsTimeChanged() {
        return isChanged && !isCity();
    }

    @Override
    public void setIsTimeChanged(boolean isChanged) {
        this.isChanged = isChanged;
    }

    /**
     * After the order time changes, checks for a stop near the start. It proceeds only when at
     * least one returned point has exclusive == 1. It then moves the start to the nearest point
     * and asks the user in a dialog. Cancel resets the whole view and Confirm refreshes the start
     * section; both clear the time-changed flag. A failed request is ignored.
     */
    @Override
    public void setRecommendForOrderTimeChanged() {
        if (isCity()) {
            return;
        }
        boolean isShow = true;
        main = MainAttribute.getInstance();
        double lng = main.getStartLongitude();
        double lat = main.getStartLatitude();
        if (isNoNull(lng) && isNoNull(lat)) {
            LeadStopsGetNearbysBuild build = new LeadStopsGetNearbysBuild(context);
            build.lat = "" + lat;
            build.lng = "" + lng;
            build.time = DateFormat.onDate_Long(MainAttribute.getInstance().getTime(false)) / 1000;
            new LeadStopsGetNearbysTask(context, build, isShow, new LeadStopsGetNearbysTask.Back() {
                @Override
                public void success(Object object) {
                    if (object == null || !(object instanceof LeadStopsGetNearbys)) {
                        return;
                    }
                    LeadStopsGetNearbys mNearbys = (LeadStopsGetNearbys) object;
                    if (mNearbys == null || mNearbys.points == null || mNearbys.points.isEmpty()) {
                        return;
                    }
                    Collections.sort(mNearbys.points, mComparator);
                    boolean isExclusive = false;//记录排他点
                    for (GetNearbysPoints mGetPoint : mNearbys.points) {
                        if (mGetPoint.exclusive == 1) {//记录排他点
                            isExclusive = true;
                            break;
                        }
                    }
                    if (!isExclusive) {
                        return;
                    }
                    if (mNearbys.points.get(0).da_point != null && !mNearbys.points.get(0).da_point.isEmpty()) {
                        if (mNearbys.points.get(0).da_point.size() > 1) {
                            main.setStartLatitude(mNearbys.points.get(0).da_point.get(1));
                        }
                        main.setStartLongitude(mNearbys.points.get(0).da_point.get(0));
                    }
                    // The start is overwritten before the dialog appears, so Cancel relies on
                    // resetView(all) to drop it.
                    main.isStartRecommend = true;
                    main.setStartAddress(mNearbys.points.get(0).da_address);
                    main.setStartName(main.getStartCity() + " " + mNearbys.points.get(0).da_name);
                    final MyAlertDailog dialog = new MyAlertDailog(context);
                    dialog.setTitle("温馨提示");
                    dialog.setContent(Html.fromHtml("您所选出发点路况拥堵，推荐到附近站点上车。<font color=\"#00aaee\">站点：" + main.getStartName() + "</font>"), 3);
                    dialog.setLeftButtonText("取消");
                    dialog.setRightButtonText("确定");
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    dialog.setOnClickLeftListener(new MyAlertDailog.onClickLeftListener() {

                        @Override
                        public void onClickLeft() {
                            dialog.dismiss();
                            mainview.resetView(IMainContract.RESETVIEW.all);
                            setIsTimeChanged(false);
                        }
                    });
                    dialog.setOnClickRightListener(new MyAlertDailog.onClickRightListener() {

                        @Override
                        public void onClickRight() {
                            dialog.dismiss();
                            setIsTimeChanged(false);
                            shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
                        }
                    });
                }

                @Override
                public void fail(int status, String msg) {

                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    /**
     * Refreshes the start or end section without a recommended stop; an empty name also clears the
     * matching recommend flag. For the end point the price gate is opened first, so a price can
     * still be requested after a failed lookup.
     */
    private void onNoRecommend(boolean isStart) {//无推荐
        if (isStart) {
            if (!TextUtils.isEmpty(main.getStartName())) {
                shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
            } else {
                shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
                main.isStartRecommend = false;
            }
        } else {
            setIsPrice(true);//一定设置成可以取价，就算获取优先信息失败
            if (!TextUtils.isEmpty(main.getEndName())) {
                shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.end);
            } else {
                shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.end);
                main.isEndRecommend = false;
            }
        }
    }

    /**
     * Orders nearby points by their dis field ascending, returning 0 for equal distances; raw and
     * static, so callers must pass lists of GetNearbysPoints.
     */
    public static Comparator mComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            return ((GetNearbysPoints) o1).dis > ((GetNearbysPoints) o2).dis ? 1 :
                    ((((GetNearbysPoints) o1).dis < ((GetNearbysPoints) o2).dis) ? -1 : 0);
        }
    };

    /**
     * Copies the nearest stop's address and builds the name as city, a space and the stop name;
     * for example city "A" and stop "Gate 2" give "A Gate 2". For the end point it also reopens
     * the price gate before refreshing.
     */
    private void onRecommend(LeadStopsGetNearbys mNearbys, boolean isStart) {
        if (isStart) {
            main.isStartRecommend = true;
            main.setStartAddress(mNearbys.points.get(0).da_address);
            main.setStartName(main.getStartCity() + " " + mNearbys.points.get(0).da_name);
            shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.start);
        } else {
            main.isEndRecommend = true;
            main.setEndAddress(mNearbys.points.get(0).da_address);
            main.setEndName(main.getEndCity() + " " + mNearbys.points.get(0).da_name);
            setIsPrice(true);
            shareView(IMainContract.SHAREVIEW_TYPE.share, IMainContract.SHAREVIEW_TYPE2.end);
        }
    }


    /**
     * Marker icons built once per presenter and reused by every showStartAndEnd call.
     */
    BitmapDescriptor bd_start = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_start),
            bd_end = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_end);

    private List<Marker> list_near_marker = new ArrayList<Marker>();

    /**
     * Frames the route on the map. On the UI thread it clears markers and recomputes the map's
     * centre height. The background step builds both markers and the midpoint, and measures the
     * straight-line distance, the north-south extent and the east-west extent in kilometres. If
     * any coordinate is 0 the centre stays null and nothing is drawn.
     */
    @Override
    public void showStartAndEnd() {
        final boolean isInCity = isCity();
        new AsyncTask<Void, Void, Void>() {
            OverlayOptions oo_start, oo_end;
            LatLng centll;
            double distance, tb_distance, lr_distance;

            protected void onPreExecute() {
                list_near_marker.clear();
                mainview.clearMarker(false);
                mainview.calculateMapCenterHeight();
                mainview.setMapCenterHeight();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                if (main.getStartLatitude(isInCity) == 0 || main.getStartLongitude(isInCity) == 0 || main.getEndLatitude(isInCity) == 0 || main.getEndLongitude(isInCity) == 0) {
                    return null;
                }
                LatLng ll_start = new LatLng(main.getStartLatitude(isInCity), main.getStartLongitude(isInCity));
                oo_start = new MarkerOptions().position(ll_start).icon(bd_start).draggable(false);

                LatLng ll_end = new LatLng(main.getEndLatitude(isInCity), main.getEndLongitude(isInCity));
                // zIndex 9 draws the end marker above the start marker when they overlap.
                oo_end = new MarkerOptions().position(ll_end).icon(bd_end).zIndex(9).draggable(false);
                centll = new LatLng((ll_start.latitude + ll_end.latitude) / 2, (ll_start.longitude + ll_end.longitude) / 2);

                distance = (DistanceUtil.getDistance(ll_start, ll_end) / 1000);
                // Holding longitude at 0 measures only the north-south span; the next line holds
                // latitude at 0, measuring the east-west span along the equator.
                tb_distance = DistanceUtil.getDistance(new LatLng(ll_start.latitude, 0), new LatLng(ll_end.latitude, 0)) / 1000;
                lr_distance = DistanceUtil.getDistance(new LatLng(0, ll_start.longitude), new LatLng(0, ll_end.longitude)) / 1000;
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (centll != null) {
                    mainview.showStartAndEnd(oo_start, oo_end);
                    int zoom;
                    for (int i = 0; i < Map_Level.length; i++) {
                        if (i + 1 < Map_Level.length) {
                            // Finds bracket i where Map_Level[i] >= distance >= Map_Level[i + 1];
                            // for example 30 km falls between 50 (i = 8) and 25 (i = 9).
                            if (distance <= Map_Level[i] && distance >= Map_Level[i + 1]) {
                                double diff_lr = Math.abs(lr_distance - distance);
                                double diff_tb = Math.abs(tb_distance - distance);
                                // When the straight distance is much closer to the east-west span
                                // than to the north-south span, the zoom is i + 3, or i + 2 beyond
                                // 700 km, or i + 1 below 10 km.
                                if (diff_tb > diff_lr * 2) {
                                    zoom = i + 3;
                                    if (distance > 700) {
                                        zoom = i + 2;
                                    } else if (distance < 10) {
                                        zoom = i + 1;
                                    }
                                    LogUtils.e("zoom", "第一种，宽度特别长");
                                } else if (diff_lr > diff_tb * 2) {
                                    zoom = i;

                                    if (i + 2 < Map_Level.length && distance > 1 && !isBC()) {
                                        zoom = i + 2;
                                    }

                                    if (distance > 1000) {
                                        zoom = 4;
                                    }

                                    if (distance > 2000) {
                                        zoom = 3;
                                    }
                                    LogUtils.e("zoom", "第二种，高度特别长");
                                } else {//正常情况
                                    zoom = i + 2;
                                    if (isBC()) {
                                        zoom = i;
                                    }
                                    LogUtils.e("zoom", "第三种");
                                }
                                LogUtils.e("zoom", "距离：" + distance + ",," + "当前比例尺" + zoom + ",,当前比例尺的具体指" + Map_Level[zoom]);
                                // Centre and zoom go both to the view and into this tab's stored
                                // centre, so getZoom and getCenterPoint return them later.
                                mainview.setCenterPoint(centll, zoom);
                                setCenterPoint(centll, zoom);
                                break;
                            }
                        } else if (distance < 0.1) {
                            zoom = 20;
                            mainview.setCenterPoint(centll, zoom);
                            setCenterPoint(centll, zoom);
                            break;
                        }
                    }
                }
                super.onPostExecute(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Distance thresholds in kilometres, compared with the route length in showStartAndEnd; the
     * index of the matching bracket is the base for the zoom.
     */
    public static double[] Map_Level = new double[]{2000, 2000, 2000, 2000, 1000, 500, 200, 100, 50, 25, 20, 10, 5, 2, 1, .5, .2, .1, 0.05, 0.02, 0.1};


    /**
     * Never returns null; when the field is null a new dialog is created but not stored, so later
     * calls get different dialogs.
     */
    @Override
    public LoadingDialog getLoadView() {
        return loaddialog != null ? loaddialog : new LoadingDialog(context, true);
    }

    //功能参数//

    @Override
    public boolean isNoNullSn() {
        return isNoNull(main.getTime(getViewId() == 0 ? true : false)) && isNoNull(main.getTel()) && isNoNull(main.getStartName(true)) && isNoNull(main.getStartLatitude(true)) && isNoNull(main.getStartLongitude(true)) && isNoNull(main.getEndName(true)) && isNoNull(main.getEndLatitude(true)) && isNoNull(main.getEndLongitude(true));
    }

    @Override
    public boolean isNoNullPc() {
        // Required-field check for the PC ride type, using the non-city fields and a non-zero
        // passenger count.
        return isNoNull(main.getTime(getViewId() == 0 ? true : false)) && isNoNull(main.getTel()) && isNoNull(main.getStartName()) && isNoNull(main.getStartLatitude()) && isNoNull(main.getStartLongitude()) && isNoNull(main.getEndName()) && isNoNull(main.getEndLatitude()) && isNoNull(main.getEndLongitude()) && isNoNull(main.getCount());
    }

    @Override
    public boolean isNoNullBc() {
        // Same as the PC check but requires the BC car count instead of the passenger count.
        return isNoNull(main.getTime(getViewId() == 0 ? true : false)) && isNoNull(main.getTel()) && isNoNull(main.getStartName()) && isNoNull(main.getStartLatitude()) && isNoNull(main.getStartLongitude()) && isNoNull(main.getEndName()) && isNoNull(main.getEndLatitude()) && isNoNull(main.getEndLongitude()) && isNoNull(main.getCount_BC());
    }

    @Override
    public boolean isNoNullKj() {
        // Tab 2 check: also requires the getIsCBclause flag and the receiver's name and phone.
        return isNoNull(main.getTime(getViewId() == 0 ? true : false)) && main.getIsCBclause() && isNoNull(main.getTel()) && isNoNull(main.getStartName()) && isNoNull(main.getStartLatitude()) && isNoNull(main.getStartLongitude()) && isNoNull(main.getName2()) && isNoNull(main.getTel2()) && isNoNull(main.getEndName()) && isNoNull(main.getEndLatitude()) && isNoNull(main.getEndLongitude());
    }

    /**
     * Empty or null strings count as missing.
     */
    @Override
    public boolean isNoNull(String s) {
        return s != null && !s.equals("");
    }

    @Override
    public boolean isNoNull(Double s) {
        // Zero counts as missing, so a real coordinate or count of 0 is rejected like null.
        return s != null && !(s == 0);
    }

    @Override
    public boolean isNoNull(Integer s) {
        return s != null && !(s == 0);
    }

    @Override
    public boolean isNoStartNull() {
        String start = main.getStartName(isCity());
        return start != null && !start.equals("");
    }

    @Override
    public boolean isNoEndNull() {
        String end = main.getEndName(isCity());
        return end != null && !end.equals("");
    }

    @Override
    public boolean isNoEndName() {
        return main.getName2() != null && !main.getName2().equals("") && main.getTel2() != null && !main.getTel2().equals("");
    }

    /**
     * Tabs 0 and 1 can be priced once both start and end names are set; tab 2 also needs the
     * receiver's name and phone; any other tab returns false.
     */
    @Override
    public boolean isPriceInfo() {
        boolean isPrice = false;
        switch (getViewId()) {
            case 0:
            case 1:
                if (isNoStartNull() && isNoEndNull()) {
                    isPrice = true;
                }
                break;
            case 2:
                if (isNoStartNull() && isNoEndNull() && isNoEndName()) {
                    isPrice = true;
                }
                break;
        }

        return isPrice;
    }

    /**
     * Per-tab flag for whether contact details are filled, read and written for the current tab
     * through isContactInfo and setContactInfo.
     */
    private boolean isContactInfo_SN = false, isContactInfo_CJ = false, isContactInfo_KJ = false;

    @Override
    public boolean isContactInfo() {
        boolean isContactInfo = false;
        switch (getViewId()) {
            case 0:
                isContactInfo = isContactInfo_SN;
                break;
            case 1:
                isContactInfo = isContactInfo_CJ;
                break;
            case 2:
                isContactInfo = isContactInfo_KJ;
                break;
        }
        return isContactInfo;
    }

    @Override
    public void setContactInfo(boolean isContactInfo) {
        switch (getViewId()) {
            case 0:
                this.isContactInfo_SN = isContactInfo;
                break;
            case 1:
                this.isContactInfo_CJ = isContactInfo;
                break;
            case 2:
                this.isContactInfo_KJ = isContactInfo;
                break;
        }
    }

    @Override
    public void setContactInfoAll(boolean isContactInfo) {
        this.isContactInfo_SN = isContactInfo;
        this.isContactInfo_CJ = isContactInfo;
        this.isContactInfo_KJ = isContactInfo;
    }

    //功能界面//

    List<IMainContract.SHAREVIEW_TYPE2> list_sharepc = new ArrayList<IMainContract.SHAREVIEW_TYPE2>(),
            list_sharekj = new ArrayList<IMainContract.SHAREVIEW_TYPE2>(),
            list_sharesn = new ArrayList<IMainContract.SHAREVIEW_TYPE2>();

    /**
     * Fixed set of six sections (start, end, time, name, taxi, pcbc) that a shareall request
     * copies into the pc and kj lists.
     */
    List<IMainContract.SHAREVIEW_TYPE2> list_shareall = new ArrayList<IMainContract.SHAREVIEW_TYPE2>();

    {
        list_shareall.add(IMainContract.SHAREVIEW_TYPE2.start);
        list_shareall.add(IMainContract.SHAREVIEW_TYPE2.end);
        list_shareall.add(IMainContract.SHAREVIEW_TYPE2.time);
        list_shareall.add(IMainContract.SHAREVIEW_TYPE2.name);
        list_shareall.add(IMainContract.SHAREVIEW_TYPE2.taxi);
        list_shareall.add(IMainContract.SHAREVIEW_TYPE2.pcbc);
    }

    /**
     * Shorthand that always asks the view to fill content.
     */
    @Override
    public void shareView(IMainContract.SHAREVIEW_TYPE type, IMainContract.SHAREVIEW_TYPE2 type2) {
        shareView(type, type2, true);
    }

    /**
     * Marks sections for refresh, then tells the view for the current tab. The AsyncTask only
     * orders two UI-thread steps, since the background step does nothing. First, type2 shareall
     * resets the pc and kj lists to the six-section set, and type2 all refills the lists named by
     * type with every enum value. Then type2 is added to the lists for type, without duplicates.
     */
    @Override
    public void shareView(final IMainContract.SHAREVIEW_TYPE type, final IMainContract.SHAREVIEW_TYPE2 type2, final boolean isContentFilling) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                if (type2 == IMainContract.SHAREVIEW_TYPE2.shareall) {
                    list_sharepc.clear();
                    list_sharekj.clear();
                    list_sharepc.addAll(list_shareall);
                    list_sharekj.addAll(list_shareall);
                } else if (type2 == IMainContract.SHAREVIEW_TYPE2.all) {
                    switch (type) {
                        case all:
                            list_sharepc.clear();
                            list_sharekj.clear();
                            list_sharesn.clear();
                            for (int i = 0; i < IMainContract.SHAREVIEW_TYPE2.values().length; i++) {
                                list_sharepc.add(IMainContract.SHAREVIEW_TYPE2.values()[i]);
                                list_sharekj.add(IMainContract.SHAREVIEW_TYPE2.values()[i]);
                                list_sharesn.add(IMainContract.SHAREVIEW_TYPE2.values()[i]);
                            }
                            break;
                        case pc:
                            list_sharepc.clear();
                            for (int i = 0; i < IMainContract.SHAREVIEW_TYPE2.values().length; i++) {
                                list_sharepc.add(IMainContract.SHAREVIEW_TYPE2.values()[i]);
                            }
                            break;
                        case kj:
                            list_sharekj.clear();
                            for (int i = 0; i < IMainContract.SHAREVIEW_TYPE2.values().length; i++) {
                                list_sharekj.add(IMainContract.SHAREVIEW_TYPE2.values()[i]);
                            }
                            break;
                        case sn:
                            list_sharesn.clear();
                            for (int i = 0; i < IMainContract.SHAREVIEW_TYPE2.values().length; i++) {
                                list_sharesn.add(IMainContract.SHAREVIEW_TYPE2.values()[i]);
                            }
                            break;
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                switch (type) {
                    case all:
                        if (!list_sharepc.contains(type2)) {
                            list_sharepc.add(type2);
                        }
                        if (!list_sharekj.contains(type2)) {
                            list_sharekj.add(type2);
                        }
                        if (!list_sharesn.contains(type2)) {
                            list_sharesn.add(type2);
                        }
                        if (viewId == 1) {
                            mainview.shareViewCJ(isContentFilling);
                        }
                        if (viewId == 2) {
                            mainview.shareViewKJ(isContentFilling);
                        }
                        if (viewId == 0) {
                            mainview.shareViewSN(isContentFilling);
                        }
                        break;
                    // share touches the pc and kj lists but never sn, so a city-tab refresh needs
                    // type sn or all; for example share with start on tab 1 adds start to both
                    // lists and calls shareViewCJ.
                    case share:
                        if (!list_sharepc.contains(type2)) {
                            list_sharepc.add(type2);
                        }
                        if (viewId == 1) {
                            mainview.shareViewCJ(isContentFilling);
                        }
                        if (!list_sharekj.contains(type2)) {
                            list_sharekj.add(type2);
                        }
                        if (viewId == 2) {
                            mainview.shareViewKJ(isContentFilling);
                        }
                        break;
                    case pc:
                        if (!list_sharepc.contains(type2)) {
                            list_sharepc.add(type2);
                        }
                        if (viewId == 1) {
                            mainview.shareViewCJ(isContentFilling);
                        }
                        break;
                    case kj:
                        if (!list_sharekj.contains(type2)) {
                            list_sharekj.add(type2);
                        }
                        if (viewId == 2) {
                            mainview.shareViewKJ(isContentFilling);
                        }
                        break;
                    case sn:
                        if (!list_sharesn.contains(type2)) {
                            list_sharesn.add(type2);
                        }
                        if (viewId == 0) {
                            mainview.shareViewSN(isContentFilling);
                        }
                        break;
                }
                super.onPostExecute(result);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The three list getters never return null and hand out the live lists, so the view sees later
     * shareView edits.
     */
    @Override
    public List<IMainContract.SHAREVIEW_TYPE2> getShareListPc() {
        return list_sharepc != null ? list_sharepc : new ArrayList<IMainContract.SHAREVIEW_TYPE2>();
    }

    @Override
    public List<IMainContract.SHAREVIEW_TYPE2> getShareListKj() {
        return list_sharekj != null ? list_sharekj : new ArrayList<IMainContract.SHAREVIEW_TYPE2>();
    }

    @Override
    public List<IMainContract.SHAREVIEW_TYPE2> getShareListSn() {
        return list_sharesn != null ? list_sharesn : new ArrayList<IMainContract.SHAREVIEW_TYPE2>();
    }

    //页数ID//

    @Override
    public boolean isCity() {
        return getViewId() == 0 ? true : false;
    }

    @Override
    public boolean isCJ() {
        return getViewId() == 1 ? true : false;
    }

    @Override
    public boolean isPC() {
        if (main == null) {
            main = MainAttribute.getInstance();
        }
        return isCJ() ? (main.getCjType() == MainAttribute.CjType.PC ? true : false) : false;
    }

    @Override
    public boolean isBC() {
        if (main == null) {
            main = MainAttribute.getInstance();
        }
        return isCJ() ? (main.getCjType() == MainAttribute.CjType.BC ? true : false) : false;
    }

    @Override
    public boolean isSF() {
        if (main == null) {
            main = MainAttribute.getInstance();
        }
        return isCJ() ? (main.getCjType() == MainAttribute.CjType.SF ? true : false) : false;
    }

    @Override
    public boolean isKJ() {
        return getViewId() == 2 ? true : false;
    }

    //判断是否是定位
    public boolean isLocation = true;

    /**
     * 是否是定位
     *
     * @return
     */
    @Override
    public boolean getIsLocation() {
        return isLocation;
    }

    /**
     * Passes 1000 to onChangeLocation when location mode is switched on and 2000 when it is
     * switched off, then stores the flag.
     */
    @Override
    public void setIsLocation(boolean isLocation) {
        if (isLocation) {
            mApplication.onChangeLocation(1000);
        } else {
            mApplication.onChangeLocation(2000);
        }
        this.isLocation = isLocation;
    }

    /**
     * UI,.起点终点
     *
     * @return
     */
    @Override
    public LayoutTransition getLayoutTransition() {
        LayoutTransition mTransitioner = new LayoutTransition();
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        mTransitioner.setAnimator(LayoutTransition.APPEARING, set);
        ObjectAnimator animout = ObjectAnimator.ofFloat(null, "translationY",
                new float[]{0f, 100, 0f});
        ObjectAnimator animout2 = ObjectAnimator.ofFloat(null, "alpha", .5f, 0);

        AnimatorSet set2 = new AnimatorSet();
        set2.play(animout).with(animout2);

        mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, set2);

        /** 界面布局变化的时间。例如View出现与消失前后的时间间隙 */
        mTransitioner.setDuration(300);
        return mTransitioner;
    }

    /**
     * 现场码,优惠券
     *
     * @return
     */
    @Override
    public LayoutTransition getCurrencyLayoutTransition() {
        //透明度
        LayoutTransition mTransitioner = new LayoutTransition();
        ObjectAnimator animIn = ObjectAnimator.ofFloat(null, "alpha", 0f, 1f).setDuration(200);
        mTransitioner.setAnimator(LayoutTransition.APPEARING, animIn);
        animIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        ObjectAnimator animOut = ObjectAnimator.ofFloat(null, "alpha", 1f, 0f).setDuration(200);
        mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, animOut);
        animOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        // 改变的组件原始状态不变
        mTransitioner.setAnimator(LayoutTransition.CHANGE_APPEARING, mTransitioner.getAnimator(LayoutTransition.CHANGE_APPEARING));
        mTransitioner.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, mTransitioner.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));

        return mTransitioner;
    }

    /**
     * Keeps every default animator of a new LayoutTransition and only sets a 200 ms duration for
     * all of them.
     */
    @Override
    public LayoutTransition getDefaultLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING, transition.getAnimator(LayoutTransition.CHANGE_APPEARING));
        transition.setAnimator(LayoutTransition.APPEARING, transition.getAnimator(LayoutTransition.APPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING, transition.getAnimator(LayoutTransition.DISAPPEARING));
        // 改变的组件原始状态不变
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, transition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));
        transition.setDuration(200);

        return transition;
    }

    /**
     * Handles a car-type reply, but only on BC or the city tab. It first clears the chosen class
     * and price id. A null reply ends pricing as a failure, shows MainActivity.remind_price,
     * stores default car values in main and disables submit. Otherwise the entries are grouped by
     * car class in the background.
     */
    @Override
    public void dealCarType(int status, Object object) {
        if (isBC() || isCity()) {
            setCarClassId(null);
            setPriceId(null);
            final CarType mCarType = (CarType) object;
            if (mCarType == null) {
                finishPriceInfo(false);
                mainview.showPriceRemind(true, MainActivity.remind_price);
                setCarType(null);
                // Fallback car values: type 1, 5 seats, level 0, business type 0 and calc type
                // CarType.CALC_TYPE_dabiao, so later requests still have car fields.
                main.setCarType(getViewId(), 1);
                main.setCarTypeName(getViewId(), "出租车");
                main.setSeatNum(getViewId(), 5);
                main.setCarLevel(getViewId(), 0);
                main.setBusinessType(getViewId(), 0);
                main.setCalcType(getViewId(), CarType.CALC_TYPE_dabiao);
                mainview.hideCarType(false);
                if (isCity() && status != -17) {
                }
                mainview.setEnabled(false);
            } else {
                new AsyncTask<Void, Void, Void>() {
                    List<CarData> list = mCarType.getList();
                    List<NewData> newlist = new ArrayList<NewData>();
                    NewCarType newCarType;

                    @Override
                    protected Void doInBackground(Void... arg0) {
                        try {
                            if (list != null) {
                                // Groups CarData by car_class_id, keeping the first entry's
                                // line_id and collecting each entry's business_type; for example
                                // classes A, B, A with types 2, 1, 0 give A with [0, 2] after
                                // sorting and B with [1].
                                for (CarData data : list) {
                                    String class_id = data.car_class_id;
                                    String line_id = data.line_id;
                                    int business_type = data.business_type;
                                    setCarName(data);
                                    boolean isExist = false;
                                    for (NewData newdata : newlist) {
                                        List<CarData> list_data = newdata.getList();
                                        List<Integer> lits_bussiness = newdata.lits_bussiness;
                                        if (class_id.equals(newdata.class_id)) {
                                            isExist = true;
                                            list_data.add(data);
                                            newdata.setList(list_data);
                                            lits_bussiness.add(business_type);
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        NewData mNewData = new NewData();
                                        mNewData.class_id = class_id;
                                        mNewData.line_id = line_id;
                                        List<CarData> list_data = new ArrayList<CarData>();
                                        List<Integer> lits_bussiness = new ArrayList<Integer>();
                                        list_data.add(data);
                                        lits_bussiness.add(business_type);
                                        mNewData.setList(list_data);
                                        mNewData.lits_bussiness = lits_bussiness;
                                        newlist.add(mNewData);
                                    }
                                }

                                for (NewData newdata : newlist) {
                                    Collections.sort(newdata.lits_bussiness);
                                }
                                newCarType = new NewCarType();
                                newCarType.setList(newlist);
                            }
                        } catch (Exception e) {
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // setCarType files the result under the tab current at this moment; the
                        // view is refreshed only while the tab is still BC or city.
                        setCarType(newCarType);
                        if (isBC() || isCity()) {
                            mainview.loadCarType(newCarType, true);
                        }
                        super.onPostExecute(result);
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public boolean getCartTypeNight(NewCarType newCarType) {
        boolean cartypenight = false;
        return cartypenight;
    }


    //按车型加载的车型数据
    private NewCarType mCarType_sn, mCarType_cj;

    /**
     * Builds the display name: the part before the first "/", then for up to 7 seats a level
     * suffix for levels 1 and 2 only, otherwise the seat count in brackets. For example "A/B" with
     * 12 seats becomes "A" plus a bracketed 12 and the seat suffix. Any exception leaves car_name
     * unchanged.
     */
    @Override
    public void setCarName(CarData data) {
        try {
            String name = data.class_name;
            int car_seats = data.car_seats;
            if (name != null && name.contains("/")) {//第一个作为车型展示名称
                name = name.split("/")[0];
            }
            if (car_seats <= 7) {
                int car_level = data.car_level;
                switch (car_level) {
                    case 1:
                        name = name + "(舒适)";
                        break;
                    case 2:
                        name = name + "(豪华)";
                        break;
                }
            } else {
                name = name + "(" + data.car_seats + "座)";//车座
            }

            data.car_name = name;
        } catch (Exception e) {
        }
    }


    /**
     * Returns the city list on tab 0, the BC list on tab 1 in BC mode, and null in every other
     * case.
     */
    @Override
    public NewCarType getCarType() {
        return isCity() ? mCarType_sn : (isBC() ? mCarType_cj : null);
    }

    /**
     * Ignored outside the city tab and BC, so a reply arriving after a switch to tab 2 is dropped.
     */
    @Override
    public void setCarType(NewCarType mCarType) {
        if (isCity()) {
            this.mCarType_sn = mCarType;
        } else if (isBC()) {
            this.mCarType_cj = mCarType;
        }
    }

    /**
     * Last city seen, kept apart for the city tab and for the other tabs, which share one value.
     */
    private String oldcity = "", oldcity_sn = "";

    @Override
    public void setOldCity(String city) {
        if (isCity()) {
            oldcity_sn = city;
        } else {
            oldcity = city;
        }
    }

    @Override
    public String getOldCity() {
        return isCity() ? oldcity_sn : oldcity;
    }

    /**
     * Anchor text, split the same way as the old city; getAnchorIsYichu compares it with
     * R.string.remove_position.
     */
    private String anchortext = "", anchortext_sn = "";

    @Override
    public void setAnchorText(String anchortext) {
        if (isCity()) {
            anchortext_sn = anchortext;
        } else {
            this.anchortext = anchortext;
        }
    }

    @Override
    public String getAnchorText() {
        return isCity() ? anchortext_sn : anchortext;
    }

    @Override
    public boolean getAnchorIsYichu() {
        String yichu = context.getString(R.string.remove_position);
        return getAnchorText().equals(yichu);
    }

    private double startthanlsfee;

    @Override
    public void setStartThanksFee(double startthanlsfee) {
        this.startthanlsfee = startthanlsfee;
    }

    @Override
    public double getStartThanksFee() {
        return startthanlsfee;
    }


    /**
     * Last address record per tab, read and written for the current tab; unknown tabs read null
     * and drop writes.
     */
    public IMainContract.LastAddr mLastAddr_sn, mLastAddr_cj, mLastAddr_kj;

    @Override
    public void setRecordLastAddr(IMainContract.LastAddr mLastAddr) {
        switch (getViewId()) {
            case 0:
                this.mLastAddr_sn = mLastAddr;
                break;
            case 1:
                this.mLastAddr_cj = mLastAddr;
                break;
            case 2:
                this.mLastAddr_kj = mLastAddr;
                break;
        }
    }

    @Override
    public IMainContract.LastAddr getRecordLastAddr() {
        IMainContract.LastAddr mlastAddr = null;
        switch (getViewId()) {
            case 0:
                mlastAddr = mLastAddr_sn;
                break;
            case 1:
                mlastAddr = mLastAddr_cj;
                break;
            case 2:
                mlastAddr = mLastAddr_kj;
                break;
        }
        return mlastAddr;
    }

}
