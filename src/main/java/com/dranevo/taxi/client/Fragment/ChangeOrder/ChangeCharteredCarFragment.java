/*
 * Lets the user edit a chartered-car order, reading and writing every field through the shared
 * ChangeAttribute singleton, so values set here are seen by anything else that reads that
 * instance. init binds views and listeners, then initView copies the singleton's current values
 * into the views. initView runs again after some activity results and on a ChangeOrderActivity
 * menu click. Taps open pickers, popups or child activities whose callbacks or results update the
 * singleton first and the matching view second. Location callbacks fill the start address and then
 * unregister the fragment; onDestroy also unregisters it.
 */
package com.dranevo.taxi.client.Fragment.ChangeOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dranevo.taxi.client.Activity.Address.EditAddressActivity;
import com.dranevo.taxi.client.Activity.Base.BaseFragment;
import com.dranevo.taxi.client.Activity.ContactPersonActivity;
import com.dranevo.taxi.client.Activity.LeaveMessageActivity;
import com.dranevo.taxi.client.Activity.Order.ChangeOrderActivity;
import com.dranevo.taxi.client.Bean.Attribute.ChangeAttribute;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;
import com.example.mydatepicker.wheelview.WheelView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as click handler for its own rows, as a location result listener for MyApplication and as
 * the menu listener registered through ChangeOrderActivity.
 */
public class ChangeCharteredCarFragment extends BaseFragment implements View.OnClickListener,
        MyApplication.OnLocationResultListener, ChangeOrderActivity.OnMenuClickListener {

    private TextView tv_time, tv_start_address, tv_plane_numble, tv_plane_time, tv_people_number;
    private TextView tv_end_address, tv_telephone, tv_message;
    private RelativeLayout timelayout, personlayout, layout_start_address, layout_end_address, layout_plane, layout_convert,
            layout_people, layout_message;
    private ImageView iv__plane_delete;
    private CheckBox cb_clause;
    private LinearLayout layout_start_collecte, layout_end_collecte;
    /**
     * Notice shown when the user checks cb_clause; built once in init and reused on every check.
     */
    MyAlertDailog dialog;

    private Activity mContext;
    private MyApplication mApplication;
    /**
     * Not owned by this fragment: the same instance is returned to every caller of
     * ChangeAttribute.getInstance, so edits here persist beyond this view.
     */
    private ChangeAttribute change_attribute;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private String old_order_id;

    /**
     * Order matters: mContext and change_attribute must be set before init, which uses both for
     * the dialog and the checkbox, and init must bind the views before initView writes into them.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        setContentView(R.layout.main_charteredcar);
        mApplication = MyApplication.getInstance();
        change_attribute = ChangeAttribute.getInstance();
        init();
        initView();
    }

    public ChangeCharteredCarFragment() {
    }

    public ChangeCharteredCarFragment(String old_order_id) {
        this.old_order_id = old_order_id;
    }


    private void init() {
        // Single-button dialog whose only button just dismisses it.
        dialog = new MyAlertDailog(mContext);
        dialog.setTitle(mContext.getString(R.string.mydailog_title));
        dialog.setContent(mContext.getString(R.string.mydailog_content_diff_oncar));
        dialog.setSingle(mContext.getString(R.string.mydailog_know));
        dialog.setOnClickSingleListener(new MyAlertDailog.onClickSingleListener() {

            @Override
            public void onClickSingle() {
                dialog.dismiss();
            }
        });
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_plane_numble = (TextView) findViewById(R.id.tv_plane_numble);
        tv_plane_time = (TextView) findViewById(R.id.tv_plane_time);
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        tv_people_number = (TextView) findViewById(R.id.tv_people_number);
        tv_message = (TextView) findViewById(R.id.tv_message);
        timelayout = (RelativeLayout) findViewById(R.id.timelayout);
        personlayout = (RelativeLayout) findViewById(R.id.personlayout);
        layout_plane = (RelativeLayout) findViewById(R.id.layout_plane);
        layout_convert = (RelativeLayout) findViewById(R.id.layout_convert);
        layout_people = (RelativeLayout) findViewById(R.id.layout_people);
        layout_start_address = (RelativeLayout) findViewById(R.id.layout_start_address);
        layout_end_address = (RelativeLayout) findViewById(R.id.layout_end_address);
        layout_message = (RelativeLayout) findViewById(R.id.layout_message);
        layout_start_collecte = (LinearLayout) findViewById(R.id.layout_start_collecte);
        layout_end_collecte = (LinearLayout) findViewById(R.id.layout_end_collecte);
        iv__plane_delete = (ImageView) findViewById(R.id.iv__plane_delete);
        cb_clause = (CheckBox) findViewById(R.id.cb_clause);
        timelayout.setOnClickListener(this);
        personlayout.setOnClickListener(this);
        layout_start_address.setOnClickListener(this);
        layout_end_address.setOnClickListener(this);
        layout_convert.setOnClickListener(this);
        layout_people.setOnClickListener(this);
        iv__plane_delete.setOnClickListener(this);
        layout_message.setOnClickListener(this);
        layout_start_collecte.setOnClickListener(this);
        layout_end_collecte.setOnClickListener(this);
        // Registered through a static method, so the callback does not depend on this fragment's
        // own activity reference.
        ChangeOrderActivity.setOnMenuClickListener(this);
        // Seeded before the change listener is attached, so this setChecked triggers nothing; only
        // a flag of exactly 1 checks the box.
        cb_clause.setChecked(change_attribute.getIs_mutiple_oncar() == 1 ? true : false);
        cb_clause.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton v, boolean isCheck) {
                // Only a user touch leaves the button pressed, so programmatic setChecked calls do
                // not write back to the singleton or show the dialog.
                if (v.isPressed()) {
                    change_attribute.setIs_mutiple_oncar(isCheck ? 1 : 0);
                    // Shown only when turning the option on, and never stacked over an already
                    // visible copy.
                    if (isCheck && dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        tv_time.setText(change_attribute.getTime());
        if (change_attribute.getStartName() != null && !change_attribute.getStartName().equals("")) {
            tv_start_address.setText(change_attribute.getStartName());
        }
        // Written without a check, so a null or empty start name clears the view, while an empty
        // end name below leaves the previous text in place.
        tv_start_address.setText(change_attribute.getStartName());
        if (change_attribute.getEndName() != null && !change_attribute.getEndName().equals("")) {
            tv_end_address.setText(change_attribute.getEndName());
        }
        // Needs a non-null name and a non-empty phone; an empty name is replaced by the R.string.i
        // text, giving for example that text, a dash, then the formatted number.
        if (change_attribute.getName() != null && change_attribute.getTel() != null && !change_attribute.getTel().equals("")) {
            tv_telephone.setText(new StringBuilder().append(change_attribute.getName().equals("") ? mContext.getString(R.string.i) : change_attribute.getName()).append("-").append(FormatUtil.onFormatTelephone(change_attribute.getTel()))
                    .toString());
        }
        tv_people_number.setText(String.format(mContext.getString(R.string.num_car), change_attribute.getCount_BC()));
        // A null message leaves the view's existing hint and color untouched.
        if (change_attribute.getMessage_BC() != null) {
            tv_message.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_message.setText(change_attribute.getMessage_BC());
        }
        // Any non-zero plane status locks the end address and time rows, and the flight row shows
        // the order time as the flight time; iv__plane_delete undoes this.
        if (change_attribute.getPlaneStatus() != 0) {
            layout_end_address.setClickable(false);
            timelayout.setClickable(false);
            layout_plane.setVisibility(View.VISIBLE);
            tv_plane_numble.setText(change_attribute.getPlaneNumble());
            tv_plane_time.setText(change_attribute.getTime());
        } else {
            layout_plane.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Request codes used here (0 contact, 2 start, 3 end, 5 message) must match the cases in
        // onActivityResult.
        switch (v.getId()) {
            case R.id.layout_message:
                startActivityForResult(new Intent(mContext, LeaveMessageActivity.class).putExtra("extra_message", 6), 5);
                break;
            case R.id.timelayout:
                // The picker comes from getInstance(mContext), and both listeners are set again on
                // each tap, replacing whatever a previous tap installed.
                DatePicker.getInstance(mContext).onShow(v, 2);
                DatePicker.getInstance(mContext).setOnDateScrollResultListener(new DatePicker.OnDateScrollResultListener() {

                    @Override
                    public void OnDateScrollResult(List<String> list, WheelView wl_day, WheelView wl_hour, WheelView wl_min) {
                        switch (wl_day.getCurrentItem()) {
                            case 0:// 立即用车
                                wl_hour.setCurrentItem(0, true);
                                wl_min.setCurrentItem(0, true);
                                break;
                            // Checks the choice against a moment twenty minutes ahead. Hour and
                            // minute wheels are offset by one, as index 0 is skipped below and
                            // confirm subtracts 1. Example: at 14:50 the bound is 15:10, so an
                            // hour index up to 16 moves to 16 (hour 15) and then a minute index up
                            // to 11 moves to 11 (minute 10).
                            case 1:
                                long Time = DateFormat.getTime() + 20 * 60 * 1000;
                                Calendar mCalendar = Calendar.getInstance();
                                mCalendar.setTimeInMillis(Time);
                                int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                                int minute = mCalendar.get(Calendar.MINUTE);
                                if (wl_hour.getCurrentItem() - 1 <= hour) {
                                    wl_hour.setCurrentItem(hour + 1, true);
                                    if (wl_min.getCurrentItem() - 1 <= minute)
                                        wl_min.setCurrentItem(minute + 1, true);
                                }
                                break;
                            // Later days only push either wheel off index 0, which does not stand
                            // for a real hour or minute.
                            default:
                                if (wl_hour.getCurrentItem() == 0)
                                    wl_hour.setCurrentItem(1, true);
                                if (wl_min.getCurrentItem() == 0)
                                    wl_min.setCurrentItem(1, true);
                                break;
                        }
                    }
                });
                DatePicker.getInstance(mContext).setOnDateConfirmListener(new DatePicker.OnDateConfirmListener() {

                    @Override
                    public void onDateConfirm(List<String> list, WheelView wl_day, WheelView wl_hour, WheelView wl_min) {
                        // Index 0 stores the day label itself; other days pass hour and minute
                        // minus one to onTimeFormat, undoing the wheel offset.
                        if (wl_day.getCurrentItem() == 0) {
                            change_attribute.setTime(list.get(wl_day.getCurrentItem()));
                            tv_time.setText(change_attribute.getTime());
                        } else {
                            change_attribute.setTime(DatePicker.getInstance(mContext).onTimeFormat(list.get(wl_day.getCurrentItem()), wl_hour.getCurrentItem() - 1, wl_min.getCurrentItem() - 1));
                            tv_time.setText(change_attribute.getTime());
                        }
                    }
                });
                break;
            case R.id.layout_start_address:
                // Extra value 3 with request code 2 edits the start; the end row below uses extra
                // 4 with request code 3.
                startActivityForResult(new Intent(mContext, EditAddressActivity.class).putExtra("extra_editaddress", 3),
                        2);
                break;
            case R.id.layout_end_address:
                startActivityForResult(new Intent(mContext, EditAddressActivity.class).putExtra("extra_editaddress", 4),
                        3);
                break;
            // Clearing plane status matters because initView would otherwise lock the end address
            // and time rows again on its next run.
            case R.id.iv__plane_delete:
                layout_plane.setVisibility(View.GONE);
                layout_end_address.setClickable(true);
                timelayout.setClickable(true);
                change_attribute.setPlaneStatus(0);
                break;
            case R.id.layout_convert:
                // onSwap exchanges start and end inside the singleton, so both views are refreshed
                // from it afterwards.
                change_attribute.onSwap();
                tv_start_address.setText(change_attribute.getStartName());
                tv_end_address.setText(change_attribute.getEndName());
                tv_end_address.setTextColor(mContext.getResources().getColor(R.color.black));
                break;
            case R.id.layout_start_collecte:// 上车
                // Saved-address popup; each entry is a map keyed by address_name, address_city,
                // address_address and the two coordinate strings, and a missing or non-numeric
                // coordinate makes parseDouble throw.
                CollecteAddressPop.getInstance(mContext).onShow(v);
                CollecteAddressPop.getInstance(mContext).setOnItemClickListener(new CollecteAddressPop.OnAddressItemClickListener() {

                    @Override
                    public void onItemClick(List<Map<String, String>> list, int position) {
                        change_attribute.setStartName(list.get(position).get("address_name"));
                        change_attribute.setStartCity(list.get(position).get("address_city"));
                        change_attribute.setStartAddress(list.get(position).get("address_address"));
                        change_attribute.setStartLongitude(Double.parseDouble(list.get(position).get("address_longitude")));
                        change_attribute.setStartLatitude(Double.parseDouble(list.get(position).get("address_latitude")));
                        // The singleton takes the new values even when the name is empty; only the
                        // view update is skipped.
                        if (!change_attribute.getStartName().equals("")) {
                            tv_start_address.setText(change_attribute.getStartName());
                        }
                    }
                });
                break;
            case R.id.layout_end_collecte:// 目的地
                // Same flow as the start popup, but unlike the request-code-3 result it leaves the
                // end text color unchanged.
                CollecteAddressPop.getInstance(mContext).onShow(v);
                CollecteAddressPop.getInstance(mContext).setOnItemClickListener(new CollecteAddressPop.OnAddressItemClickListener() {

                    @Override
                    public void onItemClick(List<Map<String, String>> list, int position) {
                        change_attribute.setEndName(list.get(position).get("address_name"));
                        change_attribute.setEndCity(list.get(position).get("address_city"));
                        change_attribute.setEndAddress(list.get(position).get("address_address"));
                        change_attribute.setEndLongitude(Double.parseDouble(list.get(position).get("address_longitude")));
                        change_attribute.setEndLatitude(Double.parseDouble(list.get(position).get("address_latitude")));
                        if (!change_attribute.getEndName().equals("")) {
                            tv_end_address.setText(change_attribute.getEndName());
                        }
                    }
                });
                break;
            case R.id.personlayout:
                // Current name and phone are passed in so the contact screen can start prefilled;
                // result arrives as request code 0.
                startActivityForResult(new Intent(mContext, ContactPersonActivity.class)
                                .putExtra("extra_contact_name", change_attribute.getName())
                                .putExtra("extra_contact_phone", change_attribute.getTel())
                        , 0);
                break;
            case R.id.layout_people:
                DatePicker.getInstance(mContext).onShowPeople(v, 12, null);
                DatePicker.getInstance(mContext).setOnConfirmListener(new DatePicker.OnConfirmListener() {

                    @Override
                    public void onConfirm(List<String> list, WheelView people) {
                        // The wheel index is zero-based, so index 0 stores a count of 1.
                        change_attribute.setCount_BC(people.getCurrentItem() + 1);
                        tv_people_number.setText(String.format(mContext.getString(R.string.num_car), change_attribute.getCount_BC()));
                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any result with non-null data is applied, and a null data
        // Intent leaves the singleton unchanged.
        switch (requestCode) {
            case 0:// 用车人
                if (data != null) {
                    // need_sms falls back to 1 when the result omits it.
                    change_attribute.setStart_need_sms(data.getIntExtra("need_sms", 1));
                    change_attribute.setTel(data.getStringExtra("telephone"));
                    change_attribute.setName(data.getStringExtra("name"));
                    // Unlike initView, both name and phone must be non-empty here, so no
                    // placeholder name is substituted.
                    if (change_attribute.getName() != null && change_attribute.getTel() != null && !change_attribute.getName().equals("") && !change_attribute.getTel().equals("")) {
                        tv_telephone.setText(new StringBuilder().append(change_attribute.getName()).append("-").append(FormatUtil.onFormatTelephone(change_attribute.getTel())).toString());
                    }
                }
                break;
            case 2:// 上车地点
                if (data != null) {
                    change_attribute.setStartName(data.getStringExtra("address_name"));
                    change_attribute.setStartCity(data.getStringExtra("address_city"));
                    change_attribute.setStartAddress(data.getStringExtra("address_address"));
                    // Missing coordinates fall back to 0.
                    change_attribute.setStartLongitude(data.getDoubleExtra("address_longitude", 0));
                    change_attribute.setStartLatitude(data.getDoubleExtra("address_latitude", 0));
                    if (!change_attribute.getStartName().equals("")) {
                        tv_start_address.setText(change_attribute.getStartName());
                    }
                }
                break;
            case 3:// 目的地

                if (data != null) {
                    change_attribute.setEndName(data.getStringExtra("address_name"));
                    change_attribute.setEndCity(data.getStringExtra("address_city"));
                    change_attribute.setEndAddress(data.getStringExtra("address_address"));
                    change_attribute.setEndLongitude(data.getDoubleExtra("address_longitude", 0));
                    change_attribute.setEndLatitude(data.getDoubleExtra("address_latitude", 0));
                    if (!change_attribute.getEndName().equals("")) {
                        tv_end_address.setText(change_attribute.getEndName());
                        tv_end_address.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                }
                break;
            // Flight result sets plane status, time, flight number and end name, then initView
            // locks the rows for a non-zero status or hides the flight row again for status 0.
            case 4:// 航班号
                if (data != null) {
                    layout_plane.setVisibility(View.VISIBLE);
                    change_attribute.setPlaneStatus(data.getIntExtra("plane_status", 0));
                    change_attribute.setTime(data.getStringExtra("plane_time"));
                    change_attribute.setPlaneNumble(data.getStringExtra("plane_numble"));
                    change_attribute.setEndName(data.getStringExtra("plane_end_address"));
                    tv_plane_numble.setText(change_attribute.getPlaneNumble());
                    tv_plane_time.setText(change_attribute.getTime());
                    tv_time.setText(change_attribute.getTime());
                    initView();
                }
                break;
            case 5:
                if (data != null) {
                    change_attribute.setMessage_BC(data.getStringExtra("message"));
                    // initView repaints the message in black along with every other field.
                    initView();
                }
                break;
        }
        // Subclass handling runs first, then the base class sees the same result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Start name becomes city, a dash, then the address with the province-plus-city prefix
     * removed; for province P, city C and address PCRoad 1 it yields C-Road 1. Unregistering
     * afterwards stops later fixes from overwriting the start address.
     */
    @Override
    public void onLocationResult(BDLocation location) {
        change_attribute.setStartName(new StringBuilder()
                .append(location.getCity()).append("-")
                .append(location.getAddrStr().replace(new StringBuilder().append(location.getProvince()).append(location.getCity()).toString(), ""))
                .toString());
        change_attribute.setStartCity(location.getCity());
        change_attribute.setStartAddress(location.getAddrStr());
        change_attribute.setStartLongitude(location.getLongitude());
        change_attribute.setStartLatitude(location.getLatitude());
        tv_start_address.setText(change_attribute.getStartName());
        mApplication.removeOnLocationResultListener(this);
    }

    @Override
    public void onLocationResult(ReverseGeoCodeResult result) {
        // Builds the same city-dash-address start name from a reverse geocode result, then
        // unregisters as the BDLocation path does.
        String city = result.getAddressDetail().city;
        String province = result.getAddressDetail().province;
        String address = result.getAddress();
        change_attribute.setStartName(new StringBuilder()
                .append(city).append("-")
                .append(address.replace(new StringBuilder().append(province).append(city).toString(), "")).toString());
        change_attribute.setStartCity(city);
        change_attribute.setStartAddress(address);
        change_attribute.setStartLongitude(result.getLocation().longitude);
        change_attribute.setStartLatitude(result.getLocation().latitude);
        tv_start_address.setText(change_attribute.getStartName());
        mApplication.removeOnLocationResultListener(this);
    }

    /**
     * A failure changes nothing and does not unregister, so a later location result can still fill
     * the start address.
     */
    @Override
    public void onLocationFail(boolean isnet) {

    }

    @Override
    public void onDestroy() {
        // The null check covers destruction before onCreateView ran; removal comes before
        // super.onDestroy.
        if (mApplication != null)
            mApplication.removeOnLocationResultListener(this);
        super.onDestroy();
    }

    /**
     * A menu click repaints every field from the singleton, picking up changes made elsewhere.
     */
    @Override
    public void OnMenuClick() {
        initView();
    }
}
