package com.dranevo.taxi.client.Activity.Main;
import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;
import butterknife.OnClick;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.MeteredFee;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.taxi.client.Activity.Address.EditAddressActivity;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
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
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Extra.UseCouponMsg;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.ClickFilter;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;
import com.example.mydatepicker.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

public class MainActivity extends BaseMapMainActivity implements
        View.OnClickListener,
        CategoryTabStrip.OnTabStripPageChangeListener,
        MainAttribute.OnContentFillingListener,
        DatePicker.OnPoPViewStateListener,
        MyApplication.OnLocationResultListener, MyOrderingTask.OnOrderingFinishListener, ObserverListener, SensorEventListener, OnGetGeoCoderResultListener, CollecteAddressPop.OnAddressPoPViewStateListener, MyHorizontalScrollView.ScrollViewListener,
        //mvp
        IMainContract.ViewMain {

    // maps VersionType ordinals to switch case indexes
    private static int[] $SWITCH_TABLE$com$bbx$taxi$client$Util$VersionUtils$VersionType;
    public static List<Coupons> list_available = new ArrayList<Coupons>();
    // left menu
    @InjectView(R.id.iv_left)
    ImageView iv_left;
    @InjectView(R.id.tv_title)
    TextView tv_title;
    @InjectView(R.id.tv_left_title)
    TextView tv_left_title;
    // right
    @InjectView(R.id.confirm)
    RelativeLayout confirm;
    TextView tv_car_count, tv_thanks_fee;
    RelativeLayout cj_layout_cartype, cj_layout_rent;
    // bottom
    public RelativeLayout iv_tel;
    String xiadanTel = "";
    // notice
    @InjectView(R.id.tv_kftel)
    TextView tv_kftel;
    @InjectView(R.id.iv_prompt_exit)
    ImageView iv_prompt_exit;
    @InjectView(R.id.layout_prompt)
    public RelativeLayout layout_prompt;
    @InjectView(R.id.tv_prompt)
    public TextView tv_prompt;
    @InjectView(R.id.layout_confirm)
    RelativeLayout layout_confirm;
    private MyApplication mApplication;
    public static MenuDrawer mMenuDrawer;
    private MainAttribute main;
    public static Activity context;
    MeteredFee mMeteredFee;

    //mvp
    public IMainContract.Presenter mPresenter;
    boolean isCjNotOpened = false;//城际线路是否未开通
    public boolean IsCjNotOpened(){ return  isCjNotOpened;}
    @Override
    public void onContentFilling() {
        // Each view id checks its own required fields. If they are filled, the cached metered fee
        // is dropped and a fresh price is requested; otherwise the confirm action is disabled. Any
        // view id other than 0, 1 or 2 changes nothing.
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
                // View 1 checks the BC fields or the PC fields, depending on which type isBC()
                // reports.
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
        switch (v.getId()) {
            case R.id.iv_prompt_exit:
                layout_prompt.setVisibility(View.GONE);
                break;
            // 确定
            case R.id.confirm:
                // The whole submit path runs only when ClickFilter.filter() returns true. A user
                // who is not logged in is sent to login instead.
                if (ClickFilter.filter()) {
                    if (mApplication.isLogin()) {
                        // A base discount above 1.0 shows the add-fee dialog first. At exactly 1.0
                        // or below, the order is submitted directly.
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
                    // While location is pending in city mode, the address cannot be edited.
                    // Request codes 12 (start) and 13 (end) must match the result handling. Only
                    // the start address passes extra_cityopend.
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
                        // The coupon picker opens only with a non-empty coupon list and a confirm
                        // button that is both visible and enabled.
                        if (mPresenter.getCouponsList() == null || mPresenter.getCouponsList().isEmpty() || !confirm.isEnabled() ||
                                confirm.getVisibility() != View.VISIBLE) {
                            ToastUtil.showToast(context, R.string.no_usbcoupon);
                            return;
                        }
                        // UseCouponActivity reads these statics, so they must be set before it
                        // starts. The result comes back under request code 1000.
                        list_available = mPresenter.getCouponsList();
                        UseCouponMsg.mCouponUsableBulid = mPresenter.getCouponUsableBulid();
                        onStartActivityForResult(new Intent(this, UseCouponActivity.class).putExtra("coupon_id", mPresenter.getCouponId()), 1000);
                    } else {
                        // The confirm layout is hidden here. On view 0 with all fields filled,
                        // that means the route is not opened, so a different message is shown.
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
                    // While the price info is showing, the left icon acts as a back action and
                    // resets the view instead of opening the menu.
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
                        // The fee is held in hundredths and cut to whole units, so 1599 gives 15.
                        // At or above Value.ThanksFeeMax the picker never opens.
                        int thanks_max = (int) (mPresenter.getStartThanksFee() / 100.0);
                        if (thanks_max >= Value.ThanksFeeMax) {
                            /** 设置打赏 **/
                            switch ($SWITCH_TABLE$com$bbx$taxi$client$Util$VersionUtils$VersionType()[VersionUtils.getVersionType(context).ordinal()]) {
                                case 1:
                                    ToastUtil.showToast(context, context.getString(R.string.thanks_fee_max));
                                    break;
                                case 2:
                                    ToastUtil.showToast(context, context.getString(R.string.thanks_fee_max2));
                                    break;
                            }
                            return;
                        }
                        int resMin = 0;
                        switch ($SWITCH_TABLE$com$bbx$taxi$client$Util$VersionUtils$VersionType()[VersionUtils.getVersionType(context).ordinal()]) {
                            case 1:
                                resMin = R.string.thanks_fee_jine;
                                break;
                            case 2:
                                resMin = R.string.thanks_fee_jine2;
                                break;
                        }
                        // The picker starts at the current fee in whole units and runs up to
                        // Value.ThanksFeeMax.
                        DatePicker.getInstance(this).onShowPeople(v,
                                (int) (mPresenter.getStartThanksFee() / 100.0), Value.ThanksFeeMax,
                                getString(resMin), null);
                        DatePicker.getInstance(this).setOnConfirmListener(new DatePicker.OnConfirmListener() {

                            @Override
                            public void onConfirm(List<String> weekList,
                                                  WheelView wheelWeek) {
                                // The selected wheel label is parsed as an integer, so every label
                                // must be numeric.
                                main.setThanksfee(Integer.parseInt(weekList.get(wheelWeek
                                        .getCurrentItem())));
                                MainActivity.this.setThanks_fee();
                            }
                        });
                        break;
                    case 1:
                        if (main.getCjType() == MainAttribute.CjType.PC || main.getCjType() == MainAttribute.CjType.SF) {
                            // The seat picker runs from 1 to 6 when Value.isChengDu() holds,
                            // otherwise from 1 to 4. CJ types other than PC and SF get no picker.
                            DatePicker.getInstance(this).onShowPeople(v, 1, Value.isChengDu() ? 6 : 4, null, getString(R.string.num_rule));
                            DatePicker.getInstance(this).setOnConfirmListener(new DatePicker.OnConfirmListener() {

                                @Override
                                public void onConfirm(List<String> weekList,
                                                      WheelView wheelWeek) {
                                    // The wheel index starts at 0, so index 0 means 1 seat.
                                    main.setCount(wheelWeek.getCurrentItem() + 1);
                                    tv_car_count.setText(Html.fromHtml(String.format(context.getString(R.string.num), "<font color=\"#ff0000\">" + main.getCount() + "</font>")));
                                    // Changing the seat count changes the price, so the content is
                                    // filled again.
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
                // Only version cases 1 and 2 map to a number to dial. Any other version type dials
                // nothing.
                switch ($SWITCH_TABLE$com$bbx$taxi$client$Util$VersionUtils$VersionType()[VersionUtils.getVersionType(context).ordinal()]) {
                    case 1:
                        onStartActivity(new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + Value.TEL_KF)));
                        break;
                    case 2:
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

                    // The service screen opens only for exactly one ongoing order whose status is
                    // not 10. Every other case, including no orders, goes to the order list.
                    if (mPresenter.getOrderListIng() != null && mPresenter.getOrderListIng().size() == 1 && ((MyOrderList) mPresenter.getOrderListIng().get(0)).getOrder_status() != 10) {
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
                    // The swap runs first, and then both ends are shared from the swapped values.
                    // The recommendation is refreshed only if the new start is not itself a
                    // recommendation and has a name.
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
                    // Request code 11 is used for the end contact and 10 for the start contact
                    // (below). The current name and phone are prefilled.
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
                // Returning early on the same type avoids a redundant price request.
                if (main.getCjType() == MainAttribute.CjType.PC) return;
                main.setCjType(MainAttribute.CjType.PC);
                // With the car-type or rent layout showing, the refill is delayed 800 ms after
                // showCjType. Otherwise it is posted with no delay, but still runs after this
                // click returns.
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
                if (main.getCjType() == MainAttribute.CjType.BC) return;
                main.setCjType(MainAttribute.CjType.BC);
                // For BC, the content is filled synchronously right after showCjType.
                showCjType();
                onContentFilling();
                break;
            case R.id.lable_sf:
                if (main.getCjType() == MainAttribute.CjType.SF) return;
                main.setCjType(MainAttribute.CjType.SF);
                int time1 = 0;
                // For SF, only the car-type layout visibility affects the delay.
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
                // Rent indexes 0, 1 and 2 stand for the one-, two- and three-day options.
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

    /**
     * The left title always shows the app name, or the fixed alternative name when
     * Value.isLocationXinJiang holds. The main title switches to the confirm text while the price
     * info is showing.
     */
    public void setTitle() {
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


}
