package com.dranevo.taxi.client.Activity.Main;
import android.app.Activity;
import android.hardware.SensorEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarData;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarType;
import com.dranevo.api.sdk.model.passanger.Return.CarType.NewData;
import com.dranevo.api.sdk.model.passanger.Return.MeteredFee;
import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.net.base.JsonBuild;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Task.MyPriceTask;
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.ImageLoad.ImageLoader;
import com.dranevo.taxi.client.Util.RequestUtils;
import com.dranevo.taxi.client.Util.Tel;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.widget.Dailog.MyAlertDailog;
import com.dranevo.taxi.client.widget.Dailog.MyLineNotDialog;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseMapMainActivity implements View.OnClickListener, CategoryTabStrip.OnTabStripPageChangeListener, MainAttribute.OnContentFillingListener, DatePicker.OnPoPViewStateListener, CollecteAddressPop.OnAddressPoPViewStateListener, MyApplication.OnLocationResultListener, MyOrderingTask.OnOrderingFinishListener, ObserverListener, OnGetGeoCoderResultListener, MyHorizontalScrollView.ScrollViewListener, SensorEventListener, IMainContract.ViewMain {
    public static Activity context;
    private List<View> list_layout = new ArrayList<>();
    public IMainContract.Presenter mPresenter;
    private MainAttribute main;
    public ImageLoader imageLoader;
    /**
     * Width of one car-type card in pixels; chooseCarType scrolls in whole multiples of it.
     */
    private int layout_car_width;

    MyHorizontalScrollView sn_horizontalScrollView;
    MyHorizontalScrollView cj_horizontalScrollView;
    RelativeLayout sn_layout_cartype;
    RelativeLayout sn_layout_rent;
    RelativeLayout cj_layout_cartype;
    RelativeLayout cj_layout_rent;
    TextView cj_label_bc;

    Integer[] list_rent = {0, 1, 2};
    /**
     * Index i of each button array stands for business type list_rent[i], and chooseRent matches a
     * button index directly against CarData.business_type.
     */
    Button[] list_sn_rent_btn = {sn_btn_rent_1, sn_btn_rent_2, sn_btn_rent_3}, list_cj_rent_btn = {cj_btn_rent_1, cj_btn_rent_2, cj_btn_rent_3};


    /**
     * 隐藏车型价格
     */
    @Override
    public void hideCarType(boolean isAll) {
        // Only view ids 0 and 1 have these layouts; any other id leaves both null and nothing is
        // hidden, even when isAll is set.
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

    ImageView sn_iv_more_left, sn_iv_more_right, cj_iv_more_left, cj_iv_more_right;

    @Override
    public void onScrollChanged(int fangxiang) {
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
                // Direction 1 hides the left arrow and shows the right one after 200 ms; direction
                // 2 does the reverse. The delayed show is skipped when the arrow is already
                // visible.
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
        MyHorizontalScrollView horizontalScrollView = null;
        switch (mPresenter.getViewId()) {
            case 0:
                horizontalScrollView = sn_horizontalScrollView;
                break;
            case 1:
                horizontalScrollView = cj_horizontalScrollView;
                break;
        }
        // Input is disabled before the mode check, so it is disabled even when not in BC or city
        // mode or when id is out of range.
        setEnabled(false);
        if (mPresenter.isBC() || mPresenter.isCity())
            if (id <= list_layout.size() - 1)
                for (int i = 0; i < list_layout.size(); i++) {
                    if (id == i) {
                        mPresenter.setCarTypeId(id);
                        try {
                            // The selected card gets the bottom cut of its first car's icon and
                            // the others get the top cut; a card without car data just keeps its
                            // old icon.
                            imageLoader.cut(MainActivity.this, (ImageView) list_layout.get(i).findViewById(R.id.iv_icon), mPresenter.getCarType().getList().get(i).getList().get(0).class_url, ImageLoader.CUT.BOTTOM);
                        } catch (Exception e) {
                        }
                        // The icon above indexes the list inside a try, but showRent needs this
                        // check because it is not guarded.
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

    /**
     * Last non-empty business list passed to showRent; an empty or null list leaves it unchanged.
     */
    List<Integer> lits_bussiness;

    @Override
    public void showRent(List<Integer> lits_bussiness, boolean isThanksfee) {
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
            // An empty or null list returns before any button or row visibility changes, and no
            // business type is chosen.
            if (lits_bussiness == null || lits_bussiness.isEmpty()) {
                return;
            }
            this.lits_bussiness = lits_bussiness;
            // A button is visible only if its business type appears in the list; order in the list
            // does not matter here.
            for (int i = 0; i < list_rent.length; i++) {
                if (lits_bussiness.contains(list_rent[i])) {
                    list_rent_btn[i].setVisibility(View.VISIBLE);
                } else {
                    list_rent_btn[i].setVisibility(View.GONE);
                }
            }
            // The base delay is 350 ms. It doubles to 700 ms when the rent row is about to change
            // visibility, so the row settles before the first business type is chosen.
            int delayMillis = 350;
            int visible = layout_cartype == null ? 0 : layout_cartype.getVisibility();
            // The rent row is hidden unless the list holds the banri or ri business type.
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
                    // This uses the parameter, not the field, so a later showRent call does not
                    // change what this pending call picks. The first entry must be 0 to 2 to match
                    // a button; otherwise chooseRent marks every button unselected.
                    chooseRent(lits_bussiness.get(0), isThanksfee);
                }
            }, delayMillis);
        }
    }

    @Override
    public void chooseRent(int id, boolean isThanksfee) {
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
                        // The first CarData whose business_type equals i wins, and its list index
                        // becomes the rent id that onMeteredFee reads back.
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
                        // With no matching CarData the method returns at once. Buttons after index
                        // i keep their previous styling and no price request is made.
                        if (mCarData == null) {
                            return;
                        }
                        // The car type, name, seats, level, calc type and business type are stored
                        // per view id, so the two tabs keep separate selections.
                        main.setCarType(mPresenter.getViewId(), mCarData.car_type);
                        main.setCarTypeName(mPresenter.getViewId(), mCarData.class_name);
                        main.setSeatNum(mPresenter.getViewId(), mCarData.car_seats);
                        main.setCarLevel(mPresenter.getViewId(), mCarData.car_level);
                        main.setCalcType(mPresenter.getViewId(), mCarData.calc_type);
                        main.setBusinessType(mPresenter.getViewId(), id);
                        mPresenter.setComboPrice((long) mCarData.combo_price, (long) mCarData.night_combo_price);
                        mPresenter.setCarClassId(mCarData.car_class_id);
                        mPresenter.setPriceId(mCarData.price_id);
                        if (mPresenter.isCity()) {
                            // The thanks fee is stored as the schedule price divided by 100 and
                            // cut to int, so 1550 becomes 15. The start thanks fee keeps the raw
                            // value.
                            main.setThanksfee((int) (mCarData.getSchedulePrice(DateFormat.onDate_Long(main.getTime(mPresenter.isCity()))) / 100));
                            setThanks_fee();
                            mPresenter.setStartThanksFee(mCarData.getSchedulePrice(DateFormat.onDate_Long(main.getTime(mPresenter.isCity()))));
                        }
                        // The drag-thanks view appears only for a positive schedule price and only
                        // when the caller asked for it.
                        if (mCarData.getSchedulePrice(DateFormat.onDate_Long(main.getTime(mPresenter.isCity()))) > 0&&isThanksfee) {
                            showDragThanks();
                        }
                        // In BC mode every business type except dan is forced to the jifei calc
                        // type. This overrides the calc type copied from the car data just above.
                        if (mPresenter.isBC() && main.getBusinessType(mPresenter.getViewId()) != CarType.BUSUNESS_TYPE_dan) {
                            main.setCalcType(mPresenter.getViewId(), CarType.CALC_TYPE_jifei);
                        }
                        list_rent_btn[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rent));
                        list_rent_btn[i].setTextColor(getResources().getColor(R.color.blue));
                        LatLng ll_start = new LatLng(main.getStartLatitude(mPresenter.isCity()), main.getStartLongitude(mPresenter.isCity())), ll_end = new LatLng(main.getEndLatitude(mPresenter.isCity()), main.getEndLongitude(mPresenter.isCity()));
                        // Straight-line distance in metres between start and end, truncated to
                        // int; it is sent to the metered fee request instead of a route length.
                        int distance = (int) DistanceUtil.getDistance(ll_start, ll_end);
                        // Dan in BC mode, or dabiao calc type in city mode, uses the fixed price
                        // lookup. Every other case requests a metered fee, with request type 1 for
                        // BC and 3 for city.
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

    /**
     * Last metered fee received; onMeteredFee only replaces it with a non-null result.
     */
    MeteredFee mMeteredFee;

    @Override
    public void onPrice(DATA_STATUS STATUS, Object object) {
        // This check runs before the status is looked at, so a listed start or end city always
        // shows the no-SF dialog. Price info is finished 500 ms later, even when the request
        // succeeded.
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
                    // A detail without a line id means no line serves this trip, so the view is
                    // reset and the price is finished as failed.
                    if (price.getDetail().getLine_id() != null) {
                        try {
                            // A missing price detail falls back to a base discount of 100.
                            mPresenter.setBaseDiscount(price.getPrice_detail().base_discount);
                        } catch (Exception e) {
                            mPresenter.setBaseDiscount(100);
                        }
                        mPresenter.setPriceDetail(price.getPrice_detail());
                        mPresenter.setLineId(price.getDetail().getLine_id());
                        mPresenter.setPrice(price.getPrice());
                        // A missing price detail leaves the previous base price in place.
                        try {
                            mPresenter.setBasePrice(price.price_detail.base_price);
                        } catch (Exception e) {
                        }
                        mPresenter.getCouponUsable(price.getPrice());

                    } else {
                        showPriceRemind(true, remind_line);
                        mPresenter.finishPriceInfo(false);
                        resetView(IMainContract.RESETVIEW.end);
                        // Message 11 is sent on every failed success-path result, before the
                        // view-id check.
                        mHandler.sendEmptyMessage(11);
                        // View id 0 gets no dialog or toast here; only the other views tell the
                        // user.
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
                // Status -10 means the failure body in MyPriceTask.msg may carry a note. If it
                // does not parse as Price, the generic no-price dialog is shown.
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
                        // A note with a price offers the chartered tab instead. The right button
                        // switches by clicking the chartered label.
                        if (note.getPrice() != null && !note.getPrice().equals("")) {
                            mylinedialog.setContent(note.getMsg());

                            int price = 0;
                            try {
                                // Integer text is tried first; a decimal such as "35.8" falls back
                                // to a double and is truncated to 35.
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
                            // An incity value of "1" replaces the server message with the
                            // call-to-order text, and the same flag is passed to the customer
                            // service call.
                            if (note.getIncity() != null && note.getIncity().equals("1")) {
                                content = "您该次出行需拨打客服电话下单";
                            }
                            // Only a note with a line id can offer a call to customer service for
                            // that line. Without one, the generic no-price dialog is shown and the
                            // view is reset.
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
        // A null result or a failed cast both end price info as failed and show the
        // consult-service reminder.
        if (object == null) {
            mPresenter.finishPriceInfo(false);
            showPriceRemind(true, remind_price);
        } else {
            MeteredFee mMeteredFee = (MeteredFee) object;
            if (mMeteredFee != null) {
                this.mMeteredFee = mMeteredFee;
                try {
                    // A missing price detail leaves the previous base discount in place; the price
                    // below then uses that older discount.
                    mPresenter.setBaseDiscount(mMeteredFee.price_detail.base_discount);
                } catch (Exception e) {
                }
                try {
                    // Uses the car type id and rent id stored by chooseRent. If they no longer
                    // index the lists, the previous line id is kept.
                    CarData mCarData = mPresenter.getCarType().getList().get(mPresenter.getCarTypeId()).getList().get(mPresenter.getRentId());
                    mPresenter.setLineId(mCarData.line_id);
                } catch (Exception e) {

                }
                // Price is the total price times the base discount, truncated to long; the base
                // price keeps the undiscounted total.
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

    private String remind_line = "线路暂未开通";
    /**
     * Public and static so code outside this activity can show the same reminder text.
     */
    public static String remind_price = "价格请咨询客服";

}
