package com.dranevo.taxi.client.Activity.Main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.dranevo.api.sdk.model.comm.returns.line.Cities;
import com.dranevo.api.sdk.model.comm.returns.line.To_Cities;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.ToCity;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件主页
 */
public class MainActivity extends BaseMapMainActivity implements View.OnClickListener, CategoryTabStrip.OnTabStripPageChangeListener,
        MainAttribute.OnContentFillingListener, DatePicker.OnPoPViewStateListener, CollecteAddressPop.OnAddressPoPViewStateListener,
        MyApplication.OnLocationResultListener, MyOrderingTask.OnOrderingFinishListener, ObserverListener, OnGetGeoCoderResultListener, MyHorizontalScrollView.ScrollViewListener, SensorEventListener, IMainContract.ViewMain {

    ImageView sn_content_open, cj_content_open, kj_content_open;//伸出更多的联系方式图标
    View cj_open_padding, kj_open_padding, sn_open_padding;//联系方式填充

    TextView tv_sn_telephone, tv_cj_telephone, tv_kj_telephone;//电话

    TextView tv_sn_coupon, tv_cj_coupon, tv_kj_coupon;//优惠卷
    ProgressBar pb_sn_coupon, pb_cj_coupon, pb_kj_coupon;//优惠卷进度



    TextView cj_label_pc, cj_label_bc, cj_label_sf;//城际类型(拼车，包车，顺风车)的三个标签
    RelativeLayout cj_layout_cartype, cj_layout_rent;//车型和租车两个布局
    RelativeLayout layout_pb_sn_price, layout_pb_cj_price, layout_pb_kj_price;//价格进度布局
    ProgressBar pb_sn_price, pb_cj_price, pb_kj_price;//价格进度


    /**
     * Static reference, which showCjType uses for the count format strings.
     */
    public static Activity context;//上下文

    private MainAttribute main;//界面属性相关
    private MyApplication mApplication;
    private LineDB db_line;


    View view_price_info,
            view_sn_contact_info, view_cj_contact_info, view_kj_contact_info,
            view_sn_price_info, view_cj_price_info, view_kj_price_info, view_sn, view_cj, view_kj;

    //联系方式布局中的留言
    TextView tv_cj_message, tv_kj_message, tv_sn_message;

    LinearLayout layout_cj_label;


    ImageView content_open;
    TextView tv_car_count;
    /**
     * Set from the matching city's incity_phone when showCityType finds the phone type.
     */
    String xiadanTel = "";//城际接送的下单电话



    public IMainContract.Presenter mPresenter;

    /**
     * Holds the open state of the current panel's contact info after the last toggle. It picks the
     * direction of the arrow rotation.
     */
    boolean isOpen = false;


    @Override
    public void hidePriceInfo(boolean all) {
        if (all) {

            if (view_sn_price_info != null && view_sn_price_info.getVisibility() == View.VISIBLE) {
                view_sn_price_info.setVisibility(View.GONE);
            }
            if (view_cj_price_info != null && view_cj_price_info.getVisibility() == View.VISIBLE) {
                // In the all case, the cj extra layouts are hidden only together with a visible cj
                // price block.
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
            // getViewId selects the panel: 0 sn, 1 cj, 2 kj. Any other value leaves
            // view_price_info null, and nothing is hidden.
            switch (mPresenter.getViewId()) {
                case 0://sn
                    view_price_info = view_sn_price_info;
                    break;
                case 1://cj
                    view_price_info = view_cj_price_info;
                    // The cj car type and rent layouts are hidden whenever cj is the current
                    // panel, even if its price block is already gone.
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
        // Confirm is turned off in both branches, whatever was hidden.
        setConfirm(false);

    }

    @Override
    public void showContactInfo() {
        switch (mPresenter.getViewId()) {
            case 0:
                //sn面板的联系方式
                if (view_sn_contact_info == null) {
                    ViewStub stub_contact_info = (ViewStub) view_sn.findViewById(R.id.stub_contact_info);
                    view_sn_contact_info = stub_contact_info.inflate();
                    tv_sn_telephone = (TextView) view_sn_contact_info.findViewById(R.id.tv_telephone);
                    tv_sn_telephone.setOnClickListener(this);
                    tv_sn_message = (TextView) view_sn_contact_info.findViewById(R.id.tv_leave_message);
                    // In the sn panel the leave-message entry is hidden and gets no click
                    // listener, unlike the cj and kj panels.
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


        // Opening turns the arrow from 0 to 180 degrees and closing turns it from 180 to 360. Each
        // toggle is a half-turn, and the closed end state of 360 looks the same as the starting 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(content_open, "rotation", (isOpen ? 0 : 180), (isOpen ? 180 : 360));
        animator.setDuration(300);
        animator.start();

    }

    @Override
    public void hideContactInfo(boolean all) {
        if (all) {
            // Presenter state is cleared for every panel before any view is hidden.
            mPresenter.setContactInfoAll(false);
            if (view_sn_contact_info != null && view_sn_contact_info.getVisibility() == View.VISIBLE) {
                view_sn_contact_info.setVisibility(View.GONE);
                sn_open_padding.setVisibility(View.VISIBLE);
                // A rotation from 0 to 0 with zero duration snaps the arrow straight back to
                // closed, with no half-turn animation.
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

            // Closing goes through showContactInfo, whose visible branch hides the block, updates
            // the presenter and runs the arrow animation. It is called only when the block is
            // visible, because on a hidden block the same call would open it.
            if (view_contact_info != null && view_contact_info.getVisibility() == View.VISIBLE) {
                showContactInfo();
            }
        }

    }

    @Override
    public void setCouponProgressBar(boolean isVisible) {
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

        // A null bar makes the call do nothing. When the bar exists, its text view is used too.
        // Bar and text swap, so one is visible while the other is gone.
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

        // The bar and its layout are always shown or hidden together.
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
        // This acts only when the presenter reports cj.
        if (mPresenter.isCJ()) {
            try {
                setEnabled(false);

                // Open contact info of the current panel is closed before the type labels change.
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
                            // The count is wrapped in a red font tag before it goes into the
                            // R.string.num format. For example, a count of 3 becomes <font
                            // color="#ff0000">3</font>, which Html.fromHtml renders in colour.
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
                    // BC leaves cj_layout_cartype and cj_layout_rent as they are, while PC and SF
                    // hide both. The chosen label turns blue and the other two turn black.
                    case BC:
                        drawable = MainActivity.this.getResources().getDrawable(R.drawable.icon_car);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                        layout_cj_label.setBackgroundDrawable(MainActivity.this.getResources().getDrawable(R.drawable.label_bg_bc));
                        //显示包车
                        if (tv_car_count != null) {
                            tv_car_count.setCompoundDrawables(drawable, null, null, null);
                            // BC shows getCount_BC through R.string.num_car instead of getCount.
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
            // This runs even when the label update above threw, since the catch drops every
            // exception.
            main.setCjType(main.getCjType());
        }
    }

    @Override
    public void showCityType() {

        // The task runs on the thread pool executor, so it can run alongside other AsyncTasks
        // instead of queuing behind them. The city table is read in doInBackground, off the UI
        // thread.
        new AsyncTask<Void, Void, Void>() {

            List<com.dranevo.api.sdk.model.comm.returns.line.Cities> citieslist = new ArrayList<Cities>();

            @Override
            protected Void doInBackground(Void... params) {
                citieslist.addAll(db_line.readAllDB(true));

                // With no located city, an empty one or the default city name, nothing is reported
                // at all, not even NOCITY.
                if (mApplication.loctionSnCity == null
                        || mApplication.loctionSnCity.equals("")
                        || mApplication.loctionSnCity
                        .equals(getString(R.string.default_city))) {
                    return null;
                }
                // An empty city table reports NOCITY.
                if (citieslist == null || citieslist.size() <= 0) {
                    // The showCityType calls in this method run inside doInBackground, off the UI
                    // thread.
                    showCityType(IMainContract.ViewMain.CITYTYPE.NOCITY);
                    return null;
                }


                boolean iscity = false;
                for (int i = 0; i < citieslist.size(); i++) {
                    // Both names are trimmed and passed through ToCity.getCityName before
                    // comparing. This lets differing forms of the same city name match.
                    String str_city = citieslist.get(i).getCn_Name().trim();
                    str_city = ToCity.getCityName(str_city);
                    String str_location_city = mApplication.loctionSnCity
                            .trim();
                    str_location_city = ToCity.getCityName(str_location_city);
                    if (str_city.equals(str_location_city)) {
                        // A matching city whose destination list is null or empty is skipped, and
                        // the search goes on.
                        if (citieslist.get(i).getTo_CityList() != null
                                && !citieslist.get(i).getTo_CityList().isEmpty()) {
                            // Only the first To_Cities entry of the matching city decides the
                            // type.
                            String incity_type = ((To_Cities) citieslist.get(i)
                                    .getTo_CityList().get(0)).getIncity_type();
                            String is_show = ((To_Cities) citieslist.get(i)
                                    .getTo_CityList().get(0)).getIsShow();
                            // incity_type "1" with isShow "0" means APP ordering, and "2" with
                            // isShow "0" means phone ordering. Any other combination sets nothing
                            // and ends in NOCITY below.
                            if (incity_type.trim().equals("1") && is_show.equals("0")) {
                                //返回APP下单布局
                                iscity = true;
                                showCityType(IMainContract.ViewMain.CITYTYPE.APP);
                            } else if (incity_type.trim().equals("2") && is_show.equals("0")) {
                                iscity = true;
                                // xiadanTel is written here on the background thread, before TEL
                                // is reported.
                                xiadanTel = ((To_Cities) citieslist.get(i).getTo_CityList().get(0)).getIncity_phone();

                                //返回电话布局
                                showCityType(IMainContract.ViewMain.CITYTYPE.TEL);
                            }
                            // The first matching city with a non-empty destination list ends the
                            // search, whether or not it set a type.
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

}
