package com.dranevo.taxi.client.Activity.Main;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.dranevo.taxi.client.widget.Drag.AddFareDragLayout;
import com.dranevo.taxi.client.widget.Drag.FareDetailDragLayout;
import com.dranevo.taxi.client.widget.Drag.ThanksFeeDragLayout;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;

/**
 * @function 首页
 */
public class MainActivity extends BaseMapMainActivity implements
        View.OnClickListener, CategoryTabStrip.OnTabStripPageChangeListener,
        MainAttribute.OnContentFillingListener, DatePicker.OnPoPViewStateListener,
        CollecteAddressPop.OnAddressPoPViewStateListener, MyApplication.OnLocationResultListener,
        MyOrderingTask.OnOrderingFinishListener, ObserverListener, OnGetGeoCoderResultListener,
        MyHorizontalScrollView.ScrollViewListener, SensorEventListener, IMainContract.ViewMain {

    /**
     * Static, so any code can reach it. initPriceInfo and showPriceInfo read it for the version
     * type and the seat-count string.
     */
    public static Activity context;

    View view_sn, view_cj, view_kj;

    ImageView sn_content_open, cj_content_open, kj_content_open;

    View view_price_info,view_sn_price_info, view_cj_price_info, view_kj_price_info;

    TextView sn_iv_base_discount, cj_iv_base_discount, kj_iv_base_discount;
    TextView tv_sn_remind, tv_cj_remind, tv_kj_remind;
    View view_sn_time, view_kj_time;

    RelativeLayout sn_layout_cartype, cj_layout_cartype;
    View sn_open_padding, kj_open_padding, cj_open_padding;
    RelativeLayout layout_sn_remind, layout_cj_remind,
            layout_kj_remind;
    RelativeLayout layout_sn_price, layout_cj_price,
            layout_kj_price;
    RelativeLayout layout_cj_pay, layout_sn_pay;
    RelativeLayout layout_kj_pay;
    TextView tv_sn_coupon, tv_cj_coupon, tv_kj_coupon;
    TextView tv_kj_clause, tv_car_count;
    TextView tv_sn_pay, tv_cj_pay, tv_kj_pay;

    TextView sn_tv_usablesale, cj_tv_usablesale, kj_tv_usablesale;


    ProgressBar pb_cj_price, pb_cj_coupon;
    // 实时价格
    // layout_price->layout_pb_price->[pb_cj_price/pb_sn_price/pb_kj_price]
    // [layout_sn_price/layout_cj_price/layout_kj_price]
    RelativeLayout layout_pb_cj_price;
    ProgressBar pb_sn_price, pb_sn_coupon;
    RelativeLayout layout_pb_sn_price;
    ProgressBar pb_kj_coupon, pb_kj_price;
    RelativeLayout layout_pb_kj_price;
    // 感谢费
    TextView tv_thanks_fee;
    RelativeLayout layout_thanks_fee;

    RelativeLayout sn_layout_rent, cj_layout_rent;
    LinearLayout sn_layout_scroll, cj_layout_scroll;
    LinearLayout sn_layout_scroll2, cj_layout_scroll2, layout_sn_label, layout_kj_label;
    TextView sn_label_now, sn_label_yuyue, kj_label_now, kj_label_yuyue;
    ImageView sn_iv_more_left, cj_iv_more_left, sn_iv_more_right, cj_iv_more_right;
    Button sn_btn_rent_1, sn_btn_rent_2, sn_btn_rent_3, cj_btn_rent_1,
            cj_btn_rent_2, cj_btn_rent_3;

    /**
     * These initialisers run while the button fields are still null, so the arrays hold nulls
     * until initPriceInfo builds new arrays from the found buttons.
     */
    Button[] list_sn_rent_btn = { sn_btn_rent_1, sn_btn_rent_2,
            sn_btn_rent_3},
            list_cj_rent_btn = { cj_btn_rent_1, cj_btn_rent_2,
                    cj_btn_rent_3 };;

    // 添加附加费
    View view_add_fare;
    AddFareDragLayout add_dragLayout;
    // 费用描述
    View view_fare_detail;
    FareDetailDragLayout dragLayout;
    ThanksFeeDragLayout thanks_dragLayout;
    View view_thanks_fee;

    MyHorizontalScrollView sn_horizontalScrollView, cj_horizontalScrollView;

    private MainAttribute main;

    public IMainContract.Presenter mPresenter;

    @Override
    public void showSnOrKjTime(boolean isShow, boolean all) {
        // With all set, both the sn and kj labels switch together. If the sn label or sn time view
        // is missing, the method returns before the kj label is touched. The kj part runs only
        // when both of its own views exist.
        if(all) { //都改变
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
                    // Switching to "now" resets the chosen time to Value.now_time and asks the
                    // presenter to refresh the shared time view: the sn type in city mode, the
                    // share type otherwise. With all set, this can run once for sn and again for
                    // kj.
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
            // Only view ids 0 (sn) and 2 (kj) have a time label. Any other id leaves the views
            // null and returns below without changing anything.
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
                    // In single-tab "now" mode the view is disabled first, and the shared time
                    // view is refreshed 800 ms later on mHandler, not at once as in the all-tabs
                    // branch.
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
        // Each tab's price layout is inflated lazily from its own ViewStub and only while its
        // field is null. Listeners are therefore attached once per layout and are never stacked on
        // repeated calls.
        switch (mPresenter.getViewId()) {
            case 0:
                if (view_sn_price_info == null) {
                    ViewStub stub_price_info = (ViewStub) view_sn
                            .findViewById(R.id.stub_price_info);
                    view_sn_price_info = stub_price_info.inflate();
                    view_price_info = view_sn_price_info;
                    //价格布局出现消失修改动画
                    ((LinearLayout) view_price_info).setLayoutTransition(mPresenter.getCurrencyLayoutTransition());
                    // The layout starts hidden, and showPriceInfo is what makes it visible.
                    view_price_info.setVisibility(View.GONE);
                    sn_content_open = (ImageView) view_price_info
                            .findViewById(R.id.iv_content_open);
                    sn_open_padding = view_price_info
                            .findViewById(R.id.open_padding);
                    tv_thanks_fee = (TextView) view_price_info
                            .findViewById(R.id.tv_thanks_fee);

                    // The version type is mapped through the switch table. Only results 1 and 2
                    // set the thanks-fee text, and any other value keeps the text from the layout.
                    switch ($SWITCH_TABLE$com$bbx$taxi$client$Util$VersionUtils$VersionType()[VersionUtils
                            .getVersionType(context).ordinal()]) {
                        case 1:
                            tv_thanks_fee.setText(getString(R.string.schedule_fee));
                            break;
                        case 2:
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
                    // INVISIBLE rather than GONE, so the pay area keeps its space in the layout
                    // while hidden.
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

                    // Rebuilt here because the field initialiser captured only nulls.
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
                // Tabs 1 and 2 both inflate the cj and the kj layouts together, each at most once.
                // So after either tab is first shown, view_cj_price_info and view_kj_price_info
                // are both non-null, which is what ends the recursion in showPriceInfo for case 2
                // as well as case 1.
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
                    // The cj layout uses the view with id tv_thanks_fee as the seat-count label,
                    // while the sn layout uses the same id as the thanks-fee label. The id names a
                    // position in the shared layout, not a role.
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
                    // Called after every cj view has been found, because it is the first use of
                    // this layout after inflation.
                    showCjType();
                }

                if (view_kj_price_info == null) {
                    ViewStub stub_price_info = (ViewStub) view_kj
                            .findViewById(R.id.stub_price_info);
                    view_kj_price_info = stub_price_info.inflate();
                    // When both layouts inflate in one call, view_price_info ends up pointing at
                    // the kj layout, not the cj one. Code that reads view_price_info after this
                    // method must not assume it matches the current tab.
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
                    // The kj layout hides the thanks-fee row, removes the coupon padding and shows
                    // the clause text, which the other layouts do not.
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

        // For an id with no layout yet, initPriceInfo is called and the method recurses. That
        // recursion ends because initPriceInfo always sets the field for ids 0, 1 and 2.
        switch (mPresenter.getViewId()) {
            case 0:
                if (view_sn_price_info != null) {
                    // A layout that is already visible only refreshes the confirm state (and, for
                    // sn, the thanks fee) and returns early. The stub inflation, setTitleLeft,
                    // fullScroll and setHandler below run only on a show that changes visibility.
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
                    // When this show first inflates the layout, the nested call runs to the end of
                    // the method, and then this outer call continues past the switch. Any code
                    // after the switch therefore runs twice on that first show. The fare stubs
                    // below are guarded by null checks, so they still inflate only once.
                    showPriceInfo();
                }
                break;
            case 1:
                // 默认选择4座,并不允许超出
                if (!Value.isChengDu() && main.getCount() > 4) {
                    // Cut back to 4 seats everywhere except Chengdu, before the layout is shown.
                    main.setCount(4);
                    if (tv_car_count != null) {
                        // The count is wrapped in a red font tag and passed into the R.string.num
                        // format, for example a count of 6 is cut to 4 and shown as a red 4.
                        // tv_car_count is null until the cj layout has been inflated, so on the
                        // very first show the count is capped but this label is not set here.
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

        // Once a ViewStub is inflated it is no longer in the hierarchy, so a second findViewById
        // for it would find nothing. The null check on the inflated view is what keeps each stub
        // to a single inflate across repeated shows.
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


}
