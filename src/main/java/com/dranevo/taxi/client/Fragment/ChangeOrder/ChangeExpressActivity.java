/*
 * Lets a passenger edit an existing express order (order type 2) and resubmit it as a replacement
 * for the old one. The screen shows and edits the shared ChangeAttribute singleton: it opens
 * contact, address and goods screens and a date picker, and it enables the confirm button only
 * once every required value is present. Confirming runs a fixed chain: isChange refuses unchanged
 * or too-advanced orders, PriceTask prices the resolved line, CouponUsableTask fetches coupons,
 * and ChangeOrderSubmitTask sends the change with the old order id. On success the new order
 * replaces the old one in the local order tables and the service screen opens.
 */
package com.dranevo.taxi.client.Fragment.ChangeOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.api.sdk.model.passanger.CouponUsable;
import com.dranevo.api.sdk.model.passanger.Order;
import com.dranevo.api.sdk.model.passanger.OrderSubmit;
import com.dranevo.api.sdk.model.passanger.PriceBuild;
import com.dranevo.api.sdk.model.passanger.Return.ChangeOrderId;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.CouponList;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Metadata;
import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.End;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Locations;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Start;
import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.api.sdk.net.passeger.conn.ChangeOrderSubmitNet;
import com.dranevo.api.sdk.net.passeger.conn.CouponUsableNet;
import com.dranevo.api.sdk.net.passeger.conn.PriceNet;
import com.dranevo.taxi.client.Activity.Address.EditAddressActivity;
import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Activity.ContactPersonActivity;
import com.dranevo.taxi.client.Activity.DetailsOfGoodsActivity;
import com.dranevo.taxi.client.Activity.Menu.ClauseActivity;
import com.dranevo.taxi.client.Activity.Order.StartServiceActivity;
import com.dranevo.taxi.client.Bean.Attribute.ChangeAttribute;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.DB.AddressDB;
import com.dranevo.taxi.client.DB.JmsgDB;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderLocationsDB;
import com.dranevo.taxi.client.DB.MyOrder.MyOrderingDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.BaseAsyncTask;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.NetworkDetector;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.widget.pop.DatePicker;
import com.example.loadview.LoadingDialog;
import com.example.mydatepicker.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the fill listener for ChangeAttribute, re-checking the confirm button on each change.
 * Also receives DatePicker open and close events, which show or hide the dimming background.
 */
public class ChangeExpressActivity extends BaseBBXActivity implements ChangeAttribute.OnContentFillingListener, DatePicker.OnPoPViewStateListener {

    @InjectView(R.id.tv_start_person)
    TextView tv_start_person;
    @InjectView(R.id.tv_end_person)
    TextView tv_end_person;
    @InjectView(R.id.layout_start_person)
    RelativeLayout layout_start_person;
    @InjectView(R.id.layout_end_person)
    RelativeLayout layout_end_person;
    @InjectView(R.id.tv_start_address)
    TextView tv_start_address; //始发地
    @InjectView(R.id.tv_end_address)
    TextView tv_end_address;//目的地
    @InjectView(R.id.layout_start_address)
    RelativeLayout layout_start_address;
    @InjectView(R.id.layout_end_address)
    RelativeLayout layout_end_address;
    @InjectView(R.id.tv_time)
    TextView tv_time;//时间
    @InjectView(R.id.timelayout)
    RelativeLayout timelayout;
    @InjectView(R.id.tv_goods)
    TextView tv_goods;//物品
    @InjectView(R.id.layout_goods)
    RelativeLayout layout_goods;
    @InjectView(R.id.tv_message)
    TextView tv_message;//留言
    @InjectView(R.id.cb_clause)
    CheckBox cb_clause;//条款
    @InjectView(R.id.tv_clause)
    TextView tv_clause;//条款
    @InjectView(R.id.btn_confirm)
    Button btn_confirm;//提交按钮

    /**
     * Backdrop that is visible only while the date picker popup is open; onPopViewState toggles
     * it.
     */
    @InjectView(R.id.pop_background)
    View pop_background;

    private MyApplication mApplication;
    /**
     * Address history table; both endpoints of a successfully changed order are added to it.
     */
    private AddressDB db_address;

    private LineDB db_line;

    /**
     * History order table. isChange reads the original order from it, and onWriteDB_ing writes the
     * new order into it.
     */
    private MyOrderDB db_myorder;

    /**
     * Ongoing order table; it receives the new order and loses the old one after a successful
     * change.
     */
    private MyOrderingDB db_myordering;

    private MyOrderLocationsDB db_locations;
    /**
     * Shared singleton holding every editable order value. The views read from it, the editing
     * screens and listeners write into it, and both the request and the local DB write take their
     * data from it.
     */
    private ChangeAttribute change_attribute;
    private LoadingDialog dialog;
    /**
     * Coupons from the last coupon query; cleared and refilled each time CouponUsableTask
     * succeeds.
     */
    private List<Coupons> list_available = new ArrayList<>();
    private boolean isOpenAvailable = false;
    /**
     * Id of the order being changed, taken from the change_old_order_id extra. It is used to load
     * the original for comparison, is sent as old_order_id, and is deleted locally after success.
     */
    private String old_order_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_express);
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the DB helpers and click listeners, then fills the views from change_attribute. The
     * fill listener is registered last; initAttribute has already run one explicit
     * onContentFilling check by then.
     */
    @Override
    protected void initView() {
        setTitle(context.getString(R.string.change_title));
        dialog = new LoadingDialog(context);
        // Static registration, so the picker reports its open and close state to this activity
        // through onPopViewState.
        DatePicker.setOnPoPViewStateListener(this);
        db_myordering = new MyOrderingDB(this);
        db_myorder = new MyOrderDB(this);
        db_locations = new MyOrderLocationsDB(this);
        db_line = new LineDB(this);
        mApplication = MyApplication.getInstance();
        db_address = new AddressDB(this);
        change_attribute = ChangeAttribute.getInstance();
        layout_start_address.setOnClickListener(this);
        layout_end_address.setOnClickListener(this);
        layout_start_person.setOnClickListener(this);
        layout_end_person.setOnClickListener(this);
        timelayout.setOnClickListener(this);
        layout_goods.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_clause.setOnClickListener(this);
        tv_time.setText(change_attribute.getTime());
        // The checkbox only stores its state in change_attribute. onContentFilling requires that
        // state to be true before confirm is enabled.
        cb_clause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
                change_attribute.setIsCBclause(isCheck);
            }
        });
        // Must be set before any confirm, since isChange and onOrderSubmit both rely on it. A
        // missing extra leaves it null.
        old_order_id = getIntent().getStringExtra("change_old_order_id");
        initAttribute();
        change_attribute.setOnContentFillingListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Copies values from change_attribute into the views and then re-evaluates the confirm button.
     * The end address, the two contacts and the goods keep their current text when the stored
     * value is empty. Runs again when the goods screen returns.
     */
    private void initAttribute() {
        //始发地
        if (null != change_attribute.getStartName() && !change_attribute.getStartName().equals("")) {
            tv_start_address.setText(change_attribute.getStartName());
        }
        tv_start_address.setText(change_attribute.getStartName());
        //目的地
        if (null != change_attribute.getEndName() && !change_attribute.getEndName().equals("")) {
            tv_end_address.setText(change_attribute.getEndName());//目的地
        }

        //始发地联系人
        if (null != change_attribute.getName() && null != change_attribute.getTel()&& !change_attribute.getTel().equals("")) {
            // The start contact is shown only when a phone exists; an empty name is replaced by
            // the R.string.i text. E.g. name "" with a phone gives "<i text>-<formatted phone>".
            tv_start_person.setText((change_attribute.getName().equals("") ? context.getString(R.string.i) : change_attribute.getName()) + "-"
                    + FormatUtil.onFormatTelephone((change_attribute.getTel())));
        }
        //目的地联系人
        if (null != change_attribute.getName2() && !change_attribute.getName2().equals("")) {
            // The end contact is shown whenever a name exists; its phone is formatted whatever
            // value it holds.
            tv_end_person.setText(change_attribute.getName2() + "-"
                    + FormatUtil.onFormatTelephone(change_attribute.getTel2()));
        }
        //货物
        if (change_attribute.getGoodsWeight() != 0 && change_attribute.getGoodsVolume() != 0) {
            String weight = "";
            String volume = "";
            switch (change_attribute.getGoodsVolume()) {
                case 1:// 小
                    volume = getString(R.string.goods_small);
                    break;
                case 2:// 中
                    volume = getString(R.string.goods_middle);
                    break;
                case 3:// 大
                    volume = getString(R.string.goods_big);
                    break;
            }
            if (change_attribute.getGoodsWeight() == 1) {
                weight = getString(R.string.kg_0_5);
            } else if (change_attribute.getGoodsWeight() == 2) {
                weight = getString(R.string.kg_6_10);
            } else if (change_attribute.getGoodsWeight() == 3) {
                weight = getString(R.string.kg_11_15);
            }
            tv_goods.setText(weight + ";" + volume + ";");
        }
        //货物留言
        if (change_attribute.getGoodsWeight() != 0 && change_attribute.getGoodsVolume() != 0 && !change_attribute.getMessage_KJ().equals("")) {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(change_attribute.getMessage_KJ());
        } else {
            tv_message.setVisibility(View.GONE);
        }
        onContentFilling();
    }

    /**
     * Routes taps on the screen. Confirm starts the price chain, the time row opens the date
     * picker, and the other rows open editing screens. Their results arrive in onActivityResult
     * under request codes 0, 1, 2, 3 and 6.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                getPrice(v);
                break;
            case R.id.timelayout://时间
                // Opens picker mode 2. The scroll and confirm listeners are set again on the
                // shared picker instance each time it opens.
                DatePicker.getInstance(this).onShow(v, 2);
                DatePicker.getInstance(this).setOnDateScrollResultListener(new DatePicker.OnDateScrollResultListener() {
                    @Override
                    public void OnDateScrollResult(List<String> list, WheelView wl_day, WheelView wl_hour, WheelView wl_min) {
                        // Keeps the wheels consistent with the chosen day. Hour and minute items
                        // sit one above the value they stand for, which is why onDateConfirm
                        // subtracts one. Day item 0 resets both wheels to their first item.
                        switch (wl_day.getCurrentItem()) {
                            case 0:
                                wl_hour.setCurrentItem(0, true);
                                wl_min.setCurrentItem(0, true);
                                break;
                            case 1:
                                // Day item 1 pushes the hour forward to the time 1,200,000 ms (20
                                // minutes) past DateFormat.getTime() when the picked hour is at or
                                // before it. E.g. if that time is 15:10, then h = 15 and m = 10.
                                // An hour item of 10 (hour 9) passes 9 <= 15 and moves to item 16
                                // (hour 15). A minute item of 5 (minute 4) then moves to item 11
                                // (minute 10).
                                long Time = DateFormat.getTime() + 1200000;
                                Calendar mCalendar = Calendar.getInstance();
                                mCalendar.setTimeInMillis(Time);
                                int h = mCalendar.get(Calendar.HOUR_OF_DAY);
                                int m = mCalendar.get(Calendar.MINUTE);

                                if ((wl_hour.getCurrentItem() - 1) <= h) {
                                    wl_hour.setCurrentItem(h + 1, true);
                                    if ((wl_min.getCurrentItem() - 1) <= m) {
                                        wl_min.setCurrentItem(m + 1, true);
                                    }
                                }
                                break;
                            default:
                                // For later days, either wheel left on item 0 is moved to item 1,
                                // which is value 0.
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
                DatePicker.getInstance(this).setOnDateConfirmListener(new DatePicker.OnDateConfirmListener() {
                    @Override
                    public void onDateConfirm(List<String> list, WheelView wl_day, WheelView wl_hour, WheelView wl_min) {
                        // Day item 0 is stored as its list text unchanged. Any other day is
                        // formatted together with the hour and minute, each item reduced by one.
                        // The stored time later drives isChange, appoint_type and appoint_time.
                        if (wl_day.getCurrentItem() == 0) {
                            change_attribute.setTime(list.get(wl_day.getCurrentItem()));
                            tv_time.setText(change_attribute.getTime());
                        } else {
                            change_attribute.setTime(DatePicker.getInstance(ChangeExpressActivity.this).onTimeFormat(list.get(wl_day.getCurrentItem()),
                                    wl_hour.getCurrentItem() - 1, wl_min.getCurrentItem() - 1));
                            tv_time.setText(change_attribute.getTime());
                        }
                    }
                });
                break;
            case R.id.layout_start_person:
                // Request 0 passes the current start contact in for editing. Request 1 below does
                // the same for the end contact.
                startActivityForResult(new Intent(this, ContactPersonActivity.class)
                        .putExtra("extra_contact_name", change_attribute.getName())
                        .putExtra("extra_contact_phone", change_attribute.getTel()), 0);//始发地联系人
                break;
            case R.id.layout_start_address://始发地
                // The start address uses extra 3 and request 2; the end address uses extra 4 and
                // request 3.
                startActivityForResult(new Intent(this, EditAddressActivity.class).putExtra("extra_editaddress", 3), 2);
                break;
            case R.id.layout_end_person://目的地联系人
                startActivityForResult(new Intent(this, ContactPersonActivity.class)
                        .putExtra("extra_contact_name", change_attribute.getName2())
                        .putExtra("extra_contact_phone", change_attribute.getTel2()), 1);
                break;
            case R.id.layout_end_address://目的地
                startActivityForResult(new Intent(this, EditAddressActivity.class).putExtra("extra_editaddress", 4), 3);
                break;
            case R.id.layout_goods://货物留言
                // Request 6; on return the whole screen is re-rendered from change_attribute.
                startActivityForResult(new Intent(this, DetailsOfGoodsActivity.class).putExtra("extra_message", 4), 6);
                break;
            case R.id.tv_clause:
                startActivity(new Intent(this, ClauseActivity.class).putExtra("extra_clause", 1));
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 判断需要变更的数据与原数据是否一样
     *
     * @return String
     */
    public String isChange() {
        // Starts from the order_no_change text and clears it to "" as soon as any field differs
        // from the stored original. An order status of 4 or more overrides the result with
        // order_status_no_change. getPrice treats any non-empty result as a refusal and shows it
        // as a toast.
        String no_change = getResources().getString(R.string.order_no_change);
        String tixing = no_change;
        // Loads the original order from the history table by old_order_id. The comparisons below
        // call methods on its locations and string fields.
        MyOrderList mMyOrderList = db_myorder.onReadDB(context, old_order_id);
        Locations mLocations = mMyOrderList.getLocations();
        // Picking the now_time value always counts as a change.
        if (change_attribute.getTime().equals(Value.now_time)) {
            tixing = "";
        }
        // Appointment times within one minute (60,000 ms) of each other count as equal. E.g.
        // 10:00:00 against 10:00:45 differ by 45,000 ms, which is not a change.
        if (Math.abs(DateFormat.onDate_Long(mMyOrderList.getAppoint_time()) - DateFormat
                .onDate_Long(change_attribute.getTime())) > 60000) {
            tixing = "";
        }
        if (!mLocations.getStart().getAddress().equals(change_attribute.getStartName())) {
            tixing = "";
        }
        if (!mLocations.getEnd().getAddress().equals(change_attribute.getEndName())) {
            tixing = "";
        }
        if (!mLocations.getStart().getName().equals(change_attribute.getName())) {
            tixing = "";
        }
        if (!mLocations.getStart().getPhone().equals(change_attribute.getTel())) {
            tixing = "";
        }
        if (!mLocations.getEnd().getName().equals(change_attribute.getName2())) {
            tixing = "";
        }
        if (!mLocations.getEnd().getPhone().equals(change_attribute.getTel2())) {
            tixing = "";
        }
        if (mLocations.getCount() != change_attribute.getCount()) {
            tixing = "";
        }
        if (!mMyOrderList.getMessage().equals(change_attribute.getMessage_KJ())) {
            tixing = "";
        }
        // Stored volume and weight are strings and are parsed before comparing with the integer
        // codes; a non-numeric value throws NumberFormatException.
        if (Integer.parseInt(mLocations.getVolume()) != change_attribute.getGoodsVolume()) {
            tixing = "";
        }
        if (Integer.parseInt(mLocations.getWeight()) != change_attribute.getGoodsWeight()) {
            tixing = "";
        }
        // Checked last so the status message wins over any detected change.
        if (mMyOrderList.getOrder_status() >= 4) {
            tixing = getResources().getString(R.string.order_status_no_change);
        }
        return tixing;
    }

    /**
     * Line id resolved in getPrice from the start and end cities. The coupon query, the submit
     * request and the local DB write reuse it, so all three depend on getPrice having run first.
     */
    String line_id = "";

    /**
     * Entry point of the confirm chain. It refuses with a toast when isChange returns text, when
     * there is no network, or when no line links the two cities. Otherwise it builds the elements,
     * shows the loading dialog and launches PriceTask, whose result continues in getCouponUsable.
     */
    public void getPrice(View v) {
        if (!isChange().equals("")) {
            ToastUtil.showToast(context, isChange());
        } else {
            if (NetworkDetector.detect(this)) {
                boolean is_line = false;//判断是否支持此线路
                // Gets the destinations reachable from the start city, then the line to the end
                // city. A null line id means the route is not supported.
                ArrayList<To_Cities> to_citylist = ToCity.getToCity(context,
                        change_attribute.getStartCity(), false);
                line_id = ToCity.getLine(to_citylist,
                        change_attribute.getEndCity());
                if (line_id != null) {
                    is_line = true;
                }
                if (is_line) {
                    // setElements must run before the price request because the same elements list
                    // is later sent with the order.
                    setElements();
                    PriceBuild mPriceBuild = new PriceBuild(context);
                    mPriceBuild.uid = mApplication.getUid();
                    mPriceBuild.access_token = mApplication.getToken();
                    mPriceBuild.line_id = line_id;
                    mPriceBuild.order_type = 2;
                    mPriceBuild.elements = elements;
                    // The dialog stays up across PriceTask and CouponUsableTask. It is dismissed
                    // when the coupon step ends, or earlier if pricing fails.
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                    mPriceTask = new PriceTask(this, mPriceBuild, v);
                    mPriceTask.execute();
                } else {
                    ToastUtil.showToast(context, R.string.no_support_line);
                }
            } else {
                ToastUtil.showToast(context, getResources().getString(R.string.no_network));
            }
        }
    }

    /**
     * 优惠券
     *
     * @param price
     * @param v
     */
    public void getCouponUsable(int price, View v) {
        // Queries the coupons usable for this order. price is not part of the query; the task
        // carries it through to the submit step.
        CouponUsable mCouponUsable = new CouponUsable(context);
        mCouponUsable.uid = mApplication.getUid();
        mCouponUsable.access_token = mApplication.getToken();
        Date now = new Date();
        // Integer division by 1000 converts milliseconds to seconds and drops the remainder:
        // 1,234,567,890 ms becomes 1,234,567.
        mCouponUsable.ordertime = DateFormat.onDate_Long(change_attribute.getTime()) / 1000;
        // The order sum is sent as 0, and the order type is 2, the same express type used by the
        // price and submit requests.
        mCouponUsable.ordersum = 0;
        mCouponUsable.ordertype = 2;
        mCouponUsable.lineid = line_id;
        mCouponUsableTask = new CouponUsableTask(context, mCouponUsable, price, v);
        mCouponUsableTask.execute();
    }

    private void onShowSubmitPopView(int price, View v) {
        // Hands the priced amount on to submission; every outcome of the coupon query arrives
        // here.
        onOrderSubmit(price);
    }

    /**
     * Applies results from the editing screens by request code. Only data being non-null is
     * checked; resultCode is not consulted. Contact results also record the need_sms flag, which
     * defaults to 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                if (data != null) {
                    change_attribute.setStart_need_sms(data.getIntExtra("need_sms", 1));
                    String name = data.getStringExtra("name");
                    String tel = data.getStringExtra("telephone");
                    // Name and phone are applied only when both are non-empty, so a partial result
                    // keeps the previous contact.
                    if (null != name && null != tel && !name.equals("") && !tel.equals("")) {
                        change_attribute.setTel(tel);//返回始发地联系人电话
                        change_attribute.setName(name);
                        tv_start_person.setText(change_attribute.getName() + "-"
                                + FormatUtil.onFormatTelephone(change_attribute.getTel()));
                    }
                }

                break;
            case 1:
                if (data != null) {
                    change_attribute.setEnd_need_sms(data.getIntExtra("need_sms", 1));
                    String name = data.getStringExtra("name");
                    String tel = data.getStringExtra("telephone");
                    if (null != name && null != tel && !name.equals("") && !tel.equals("")) {
                        change_attribute.setTel2(tel);//返回目的地联系人电话
                        change_attribute.setName2(name);
                        tv_end_person.setText(change_attribute.getName2() + "-"
                                + FormatUtil.onFormatTelephone(change_attribute.getTel2()));
                        tv_end_person.setTextColor(0xff000000);
                    }
                }
                break;
            case 2:
                if (data != null) {
                    // The start address fields are overwritten together. Missing coordinates
                    // default to 0, which onContentFilling treats as not filled.
                    change_attribute.setStartName(data.getStringExtra("address_name"));//始发地名称
                    change_attribute.setStartCity(data.getStringExtra("address_city"));
                    change_attribute.setStartAddress(data.getStringExtra("address_address"));
                    change_attribute.setStartLongitude(data.getDoubleExtra("address_longitude", 0));
                    change_attribute.setStartLatitude(data.getDoubleExtra("address_latitude", 0));
                    // The label changes only for a non-empty name.
                    if (!change_attribute.getStartName().equals("")) {
                        tv_start_address.setText(change_attribute.getStartName());
                    }
                }
                break;
            case 3:
                if (data != null) {
                    change_attribute.setEndName(data.getStringExtra("address_name"));//目的地名称
                    change_attribute.setEndCity(data.getStringExtra("address_city"));
                    change_attribute.setEndAddress(data.getStringExtra("address_address"));
                    change_attribute.setEndLongitude(data.getDoubleExtra("address_longitude", 0));
                    change_attribute.setEndLatitude(data.getDoubleExtra("address_latitude", 0));
                    if (!change_attribute.getEndName().equals("")) {
                        tv_end_address.setText(change_attribute.getEndName());
                        // The text is set to opaque black (0xff000000), the same colour applied to
                        // a newly chosen end contact.
                        tv_end_address.setTextColor(0xff000000);
                    }
                }
                break;
            case 6:
                if (data != null) {
                    // Goods details are re-read from change_attribute, not from the returned
                    // intent.
                    initAttribute();
                }

                break;
        }
        // The base class still handles every request code after this switch.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Enables confirm only when the time, the clause check, the start phone, both addresses with
     * non-zero coordinates, the end contact and both goods codes are all present. The start
     * contact name is not required. Runs from initAttribute and as the ChangeAttribute fill
     * listener.
     */
    @Override
    public void onContentFilling() {
        if (isNull(change_attribute.getTime()) && change_attribute.getIsCBclause() && isNull(change_attribute.getTel())
                && isNull(change_attribute.getStartName()) && isNull(change_attribute.getStartLatitude()) && isNull(change_attribute.getStartLongitude())
                && isNull(change_attribute.getName2()) && isNull(change_attribute.getTel2()) && isNull(change_attribute.getEndName())
                && isNull(change_attribute.getEndLatitude()) && isNull(change_attribute.getEndLongitude())
                && isNull(change_attribute.getGoodsWeight()) && isNull(change_attribute.getGoodsVolume())) {
            btn_confirm.setEnabled(true);
            btn_confirm.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            btn_confirm.setEnabled(false);
            btn_confirm.setTextColor(context.getResources().getColor(R.color.text_enabled));
        }

    }

    /**
     * Returns true when the string is non-null and non-empty, so true means the value is present.
     */
    public boolean isNull(String s){
        if(null != s && !s.equals("")){
            return true;
        }else{
            return false;
        }
    }
    /**
     * True only for a non-null, non-zero value, so a coordinate of exactly 0 counts as missing.
     */
    public boolean isNull(Double s){
        if(null != s && s.doubleValue() != 0){
            return true;
        }else{
            return false;
        }
    }
    /**
     * True only for a non-null, non-zero code, so 0 counts as not chosen.
     */
    public boolean isNull(Integer s){
        if(null != s && s.intValue() != 0){
            return true;
        }else{
            return false;
        }
    }
    /**
     * 快递
     */
    List<Elements> elements;

    /**
     * Builds a one-item elements list from change_attribute: start and end address, contact and
     * coordinates, plus the weight and volume codes. Each call creates a new list, so repeated
     * confirms do not add up elements.
     */
    public void setElements() {
        elements = new ArrayList<>();
        elements.clear();
        Elements mElements = new Elements();

        Start start = new Start();
        start.address = change_attribute.getStartName();
        start.name = change_attribute.getName();
        start.phone = change_attribute.getTel();
        Location mLocation = new Location();
        mLocation.lat = change_attribute.getStartLatitude();
        mLocation.lng = change_attribute.getStartLongitude();
        start.setLocation(mLocation);

        End end = new End();
        end.address = change_attribute.getEndName();
        end.name = change_attribute.getName2();
        end.phone = change_attribute.getTel2();
        Location mLocation2 = new Location();
        mLocation2.lat = change_attribute.getEndLatitude();
        mLocation2.lng = change_attribute.getEndLongitude();
        end.setLocation(mLocation2);

        mElements.start = start;
        mElements.end = end;

        mElements.weight = change_attribute.getGoodsWeight();
        mElements.volume = change_attribute.getGoodsVolume();
        mElements.count = 1;
        elements.add(mElements);

    }

    /**
     * Builds the change request from the priced amount, old_order_id, line_id, elements and
     * change_attribute, then starts ChangeOrderSubmitTask. It needs getPrice to have set line_id
     * and elements first.
     */
    private void onOrderSubmit(int price) {
        int travel_type = 0;
        OrderSubmit mOrderSubmit = new OrderSubmit(context);
        mOrderSubmit.uid = mApplication.getUid();
        mOrderSubmit.access_token = mApplication.getToken();
        mOrderSubmit.order_name = "test";
        mOrderSubmit.price = price;
        mOrderSubmit.old_order_id = old_order_id;
        mOrderSubmit.tel = mApplication.user_phone;
        mOrderSubmit.order_type = 2;
        // The order time is the current time passed through onDateAdd_ss; the appointment time
        // below goes through the same helper.
        mOrderSubmit.time = DateFormat.onDateAdd_ss(DateFormat.getCurrentTime());
        mOrderSubmit.line_id = line_id;
        // appoint_type 0 marks an immediate order (now_time) and 1 marks an appointment.
        if (change_attribute.getTime().equals(Value.now_time)) {
            mOrderSubmit.appoint_type = 0;
        } else {
            mOrderSubmit.appoint_type = 1;
        }
        mOrderSubmit.travel_type = travel_type;
        mOrderSubmit.appoint_time = DateFormat.onDateAdd_ss(change_attribute.getTime());

        mOrderSubmit.coupon_id = coupon_id;
        mOrderSubmit.origin_type = 0;
        mOrderSubmit.order_message = change_attribute.getMessage_KJ();
        mOrderSubmit.elements = elements;
        mChangeOrderSubmitTask = new ChangeOrderSubmitTask(this, mOrderSubmit, travel_type, coupon_id);
        mChangeOrderSubmitTask.execute();

    }

    /**
     * Coupon id sent with the order and stored locally. Nothing in this class assigns it, so it
     * stays 0.
     */
    int coupon_id = 0;

    /**
     * Runs after a successful change. It saves the new order as a fresh order (status 0) in both
     * the ongoing and history tables and removes the old id from both. It then adds both addresses
     * to the address history, stores a message record of type 202 and opens the service screen.
     */
    private void onWriteDB_ing(String order_id, int travel_type,
                               int coupon_id) {

        MyOrderList mMyOrderList = new MyOrderList();
        mMyOrderList.setOrder_id(order_id);
        mMyOrderList.setOrder_type(2);
        mMyOrderList.setAppoint_time(DateFormat.onDateAdd_ss(change_attribute.getTime()));
        mMyOrderList.setOrder_time(DateFormat.onDateAdd_ss(DateFormat.getCurrentTime()));
        mMyOrderList.setLine_id(line_id);
        mMyOrderList.setTravel_type(travel_type);
        mMyOrderList.setCoupon_id(String.valueOf(coupon_id));
        mMyOrderList.setOrder_status(0);
        mMyOrderList.setValuate_status(String.valueOf(1));
        mMyOrderList.setMessage(change_attribute.getMessage_KJ());
        Locations mLocations = new Locations();
        Start mStart = new Start();
        mStart.setAddress(change_attribute.getStartName());
        mStart.setName(change_attribute.getName());
        mStart.setPhone(change_attribute.getTel());
        Location mLocation_start = new Location();
        mLocation_start.setLat(change_attribute.getStartLatitude());
        mLocation_start.setLng(change_attribute.getStartLongitude());
        mStart.setLocation(mLocation_start);

        End end = new End();
        end.setAddress(change_attribute.getEndName());
        end.setName(change_attribute.getName2());
        end.setPhone(change_attribute.getTel2());
        Location mLocation_end = new Location();
        mLocation_end.setLat(change_attribute.getEndLatitude());
        mLocation_end.setLng(change_attribute.getEndLongitude());
        end.setLocation(mLocation_end);

        mLocations.setStart(mStart);
        mLocations.setEnd(end);
        mLocations.setCount(change_attribute.getCount());
        mLocations.setVolume(String.valueOf(change_attribute.getGoodsVolume()));
        mLocations.setWeight(String.valueOf(change_attribute.getGoodsWeight()));
        mMyOrderList.setLocations(mLocations);
        // 写进正在进行的订单表
        db_myordering.onWriteDB_ing(context, mMyOrderList);

        // 写进历史订单表
        db_myorder.onWriteDB(context, mMyOrderList);
        // The replaced order is deleted from both tables only after the new one has been written.
        db_myordering.onDelete(this, old_order_id);
        db_myorder.onDelete(this, old_order_id);

        // 写进历史地址表
        db_address.onWrite(change_attribute.getStartName(),
                change_attribute.getStartCity(),
                change_attribute.getStartAddress(),
                change_attribute.getStartLongitude(),
                change_attribute.getStartLatitude(), "0");

        db_address.onWrite(change_attribute.getEndName(),
                change_attribute.getEndCity(), change_attribute.getEndAddress(),
                change_attribute.getEndLongitude(),
                change_attribute.getEndLatitude(), "0");
        /**
         * 在消息表保存一条推送
         */

        JmsgDB db_jmsg = new JmsgDB(context);
        db_jmsg.onWrite(mMyOrderList.getOrder_id(), mMyOrderList.getOrder_time(), 202, null);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a StartServiceActivity is already in the task, the
        // activities above it, this one included, are closed.
        Intent intent = new Intent(context, StartServiceActivity.class);
        intent.putExtra("type", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Task handles are kept so that onDestroy can cancel whichever is still active.
     */
    private ChangeOrderSubmitTask mChangeOrderSubmitTask;

    private CouponUsableTask mCouponUsableTask;

    private PriceTask mPriceTask;

    @Override
    public void onDestroy() {
        // Cancels each of the three tasks that has not finished. cancel(true) may also interrupt a
        // worker thread that is running.
        if (mApplication != null
                && mChangeOrderSubmitTask != null
                && mChangeOrderSubmitTask.getStatus() != AsyncTask.Status.FINISHED) {
            mChangeOrderSubmitTask.cancel(true);
        }
        if (mCouponUsableTask != null
                && mCouponUsableTask.getStatus() != AsyncTask.Status.FINISHED) {
            mCouponUsableTask.cancel(true);
        }
        if (mPriceTask != null
                && mPriceTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPriceTask.cancel(true);
        }
        super.onDestroy();

    }

    /**
     * Sends the change request. When an order id comes back, it passes that id to onWriteDB_ing
     * along with the travel type and coupon id captured at construction.
     */
    public class ChangeOrderSubmitTask extends BaseAsyncTask {
        private Activity context;
        private OrderSubmit mOrderSubmit;
        private int travel_type;
        private int coupon_id;

        public ChangeOrderSubmitTask(Activity context,
                                     OrderSubmit mOrderSubmit, int travel_type, int coupon_id) {
            super(context);
            this.context = context;
            this.mOrderSubmit = mOrderSubmit;
            this.travel_type = travel_type;
            this.coupon_id = coupon_id;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Serializes the request model to JSON and returns a ChangeOrderSubmitNet built from
            // it.
            String json = new JsonBuild().setModel(mOrderSubmit).getJson();
            return new ChangeOrderSubmitNet(context, json);
        }

        @Override
        public void onSuccess(int status, Object object) {
            if (object != null) {
                // object is cast to ChangeOrderId. The Order is built only to carry the new id
                // alongside the user credentials.
                ChangeOrderId mChangeOrderId = (ChangeOrderId) object;
                Log.e(
                        "",
                        "提交成功,订单Id为：" + mChangeOrderId.order_id);
                Order mOrder = new Order(context);
                mOrder.uid = mApplication.getUid();
                mOrder.access_token = mApplication.getToken();
                mOrder.order_id = mChangeOrderId.getOrderId();

                onWriteDB_ing(mOrder.order_id, travel_type,
                        coupon_id);
            } else {
                ToastUtil.showToast(context, "失败");
            }
        }

        @Override
        public void onFailed(int status, String msg) {
            // Every failure shows the no-network message, whatever the status is.
            ToastUtil.showToast(context, getResources().getString(R.string.no_network));
        }

    }

    /**
     * Fetches usable coupons as a raw JSON string (setIsReturnString) and parses them into
     * list_available. It then proceeds to submission and dismisses the loading dialog on a result,
     * a null result or a failure alike.
     */
    private class CouponUsableTask extends BaseAsyncTask {

        private CouponUsable mCouponUsable;

        private int price;

        private View v;

        public CouponUsableTask(Activity context,
                                CouponUsable mCouponUsable, int price, View v) {
            super(context, false);
            this.mCouponUsable = mCouponUsable;
            this.v = v;
            this.price = price;
            this.setIsReturnString(true);
        }

        @Override
        public void onSuccess(int status, Object object) {
            if (object != null) {

                String json = (String) object;
                CouponList mCouponList = new CouponList();
                // 逐条解析返回的优惠券
                try {
                    List<Coupons> couponsList = new ArrayList<>();
                    JSONArray couponArray = new JSONObject(json).getJSONArray("coupons");
                    for (int i = 0; i < couponArray.length(); i++) {
                        JSONObject couponJson = new JSONObject(couponArray.get(i).toString());
                        Coupons mCoupons = new Coupons();
                        mCoupons.setId(Integer.parseInt(couponJson.getString("id")));
                        mCoupons.setSum(Integer.parseInt(couponJson.getString("sum")));
                        mCoupons.setExpire_time(couponJson.getString("expire_time"));

                        JSONObject metadataJson = new JSONObject(couponJson.getString("metadata"));
                        Metadata mMetadata = new Metadata();
                        JSONArray lineArray = new JSONArray(metadataJson.getString("usableline"));
                        List<String> lines = new ArrayList<>();
                        for (int j = 0; j < lineArray.length(); j++) {
                            lines.add(lineArray.get(j).toString());
                        }
                        mMetadata.setUsableline(lines);
                        mMetadata.setUsabletype(metadataJson.getString("usabletype"));
                        mMetadata.setUsableorder(metadataJson.getString("usableorder"));
                        mMetadata.setUsabletime(metadataJson.getString("usabletime"));
                        mCoupons.setMetadata(mMetadata);

                        couponsList.add(mCoupons);
                    }
                    mCouponList.setCouponList(couponsList);
                } catch (JSONException e) {
                }
                // list_available is cleared first, so an empty or failed parse leaves no stale
                // coupons behind.
                list_available.clear();
                if (mCouponList != null && mCouponList.getCouponList() != null
                        && !mCouponList.getCouponList().isEmpty()) {
                    list_available.addAll(mCouponList.getCouponList());
                    onShowSubmitPopView(price, v);
                } else {
                    onShowSubmitPopView(price, v);
                }
                if (dialog != null) {
                    dialog.onDismiss();
                }
            } else {
                onShowSubmitPopView(price, v);
                if (dialog != null) {
                    dialog.onDismiss();
                }
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            String json = new JsonBuild().setModel(mCouponUsable).getJson();
            return new CouponUsableNet(context, json);
        }

        @Override
        public void onFailed(int status, String msg) {
            onShowSubmitPopView(price, v);
            if (dialog != null) {
                dialog.onDismiss();
            }
        }
    }

    /**
     * Requests the price for the built elements. On success it passes the amount to
     * getCouponUsable; otherwise it shows the no-network toast and dismisses the loading dialog,
     * which ends the chain.
     */
    private class PriceTask extends BaseAsyncTask {

        private PriceBuild mPriceBuild;

        private View v;

        public PriceTask(Activity context, PriceBuild mPriceBuild, View v) {
            super(context, false);
            this.mPriceBuild = mPriceBuild;
            this.v = v;
        }

        @Override
        public void onSuccess(int status, Object object) {
            if (object != null) {
                Price price = (Price) object;
                getCouponUsable(price.getPrice(), v);
            } else {
                ToastUtil.showToast(context, getResources().getString(R.string.no_network));
                if (dialog != null) {
                    dialog.onDismiss();
                }
            }
        }

        @Override
        protected Object doInBackground(Object... params) {
            String json = new JsonBuild().setModel(mPriceBuild).getJson();
            return new PriceNet(context, json);
        }

        @Override
        public void onFailed(int status, String msg) {
            ToastUtil.showToast(context, getResources().getString(R.string.no_network));
            if (dialog != null) {
                dialog.onDismiss();
            }
        }
    }

    /**
     * Called by DatePicker when its popup opens or closes; the background is visible only while
     * the popup is open.
     */
    @Override
    public void onPopViewState(boolean isOpen) {
        if (isOpen) {
            pop_background.setVisibility(View.VISIBLE);
        } else {
            pop_background.setVisibility(View.GONE);
        }
    }

}
