package com.dranevo.taxi.client.Activity.Main;
import android.hardware.SensorEventListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.InjectView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.dranevo.taxi.client.Activity.Base.BaseMapMainActivity;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.dranevo.taxi.client.MyApplication;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Task.MyOrderingTask;
import com.dranevo.taxi.client.Util.MeasureViewUtils;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.WaveView.WaveView;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;

/**
 * 功能：主地图
 */
public class MainActivity extends BaseMapMainActivity implements View.OnClickListener, CategoryTabStrip.OnTabStripPageChangeListener, MainAttribute.OnContentFillingListener, DatePicker.OnPoPViewStateListener, CollecteAddressPop.OnAddressPoPViewStateListener, MyApplication.OnLocationResultListener, MyOrderingTask.OnOrderingFinishListener, ObserverListener, OnGetGeoCoderResultListener, MyHorizontalScrollView.ScrollViewListener, SensorEventListener, IMainContract.ViewMain {
    ImageView cj_iv_locate;
    TextView cj_label_bc;
    TextView cj_label_pc;
    TextView cj_label_sf;
    LinearLayout cj_layout_info;
    ScrollView cj_scrollview;
    /**
     * These panel heights are all set back to 0 in resetView.
     */
    int height_content_bc;
    int height_content_kj;
    int height_content_pc;
    int height_content_sn;
    @InjectView(R.id.iv_left)
    ImageView iv_left;
    ImageView kj_iv_locate;
    TextView kj_label_now;
    TextView kj_label_yuyue;
    LinearLayout kj_layout_info;
    ScrollView kj_scrollview;
    RelativeLayout layout_cj_convert;
    RelativeLayout layout_cj_end_address;
    LinearLayout layout_cj_label;
    RelativeLayout layout_cj_start_address;
    LinearLayout layout_cj_time;
    @InjectView(R.id.layout_confirm)
    RelativeLayout layout_confirm;
    RelativeLayout layout_kj_convert;
    RelativeLayout layout_kj_end_address;
    RelativeLayout layout_kj_end_parent;
    LinearLayout layout_kj_label;
    RelativeLayout layout_kj_start_address;
    LinearLayout layout_kj_time;
    public RelativeLayout layout_no_incity;
    RelativeLayout layout_sn_convert;
    RelativeLayout layout_sn_end_address;
    LinearLayout layout_sn_label;
    RelativeLayout layout_sn_start_address;
    LinearLayout layout_sn_time;
    public LinearLayout layout_tel;
    public IMainContract.Presenter mPresenter;
    private WaveView mWaveView;
    ImageView sn_iv_locate;
    TextView sn_label_now;
    TextView sn_label_yuyue;
    LinearLayout sn_layout_info;
    ScrollView sn_scrollview;
    TextView tv_cj_end_address;
    TextView tv_cj_start_address;
    TextView tv_cj_time;
    TextView tv_kj_end_address;
    TextView tv_kj_end_person;
    TextView tv_kj_shou;
    TextView tv_kj_start_address;
    TextView tv_kj_time;
    TextView tv_sn_end_address;
    TextView tv_sn_start_address;
    TextView tv_sn_time;
    View view_cj;
    View view_cj_address;
    View view_cj_lable;
    View view_cj_time;
    View view_kj;
    View view_kj_address;
    View view_kj_lable;
    View view_kj_time;
    View view_sn;
    View view_sn_address;
    View view_sn_lable;
    View view_sn_time;
    /**
     * Citytype stays null until a city type is stored, and showSN reapplies it only when it is not
     * null.
     */
    public IMainContract.ViewMain.CITYTYPE Citytype = null;
    ScrollView scrollview = null;

    @Override
    public void resetView(IMainContract.RESETVIEW reset) {
        // The coupon, map centre height, markers, contact info, price info, confirm panel and
        // price detail are all cleared before the delayed reset is posted.
        clearCouponInfo();
        clearMapCenterHeight();
        height_content_kj = height_content_bc = height_content_sn = height_content_pc = 0;
        clearMarker(true);//清除全部标注
        hideContactInfo(true);//隐藏全部联系人
        hidePriceInfo(true);//隐藏全部车型
        setConfirm(false);
        hidePriceDetail();//隐藏价格详情
        int addtime = 0;
        if (mPresenter.isContactInfo()) {
            addtime = 200;
        }
        if (reset == IMainContract.RESETVIEW.end) {
            addtime = 500;
        }
        // The delay is 0 ms, or 200 ms when contact info is shown, or 500 ms for an end reset,
        // which replaces the 200. Then 800 ms is added for BC and 600 ms otherwise. An end reset
        // in BC waits 500 + 800 = 1300 ms; a reset with no contact info outside BC waits 600 ms.
        // The views are cleared at once, but the presenter state is reset only after this delay.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                mPresenter.resetCenterPoint();
                // Only all, start and end change presenter state here; any other value only
                // recentres the map and refreshes the title and start point.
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
        clearMarker(false);

        // The stored city type is reapplied only once one has been set.
        if (Citytype != null) {
            showCityType(Citytype);
        }
        setAnchor();
        // Unlike showCJ and showKJ, this does not touch layout_no_incity or layout_tel.
        if (view_cj != null) {
            view_cj.setVisibility(View.GONE);
        }


        if (view_kj != null) {
            view_kj.setVisibility(View.GONE);
        }
        int delayMillis = 500;
        // setConfirm(false) is called only when the confirm panel is not already GONE.
        if (layout_confirm.getVisibility() != View.GONE) {
            setConfirm(false);
        }
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so this null
        // check keeps stub_sn from being looked up and inflated a second time.
        if (view_sn == null) {//尚未添加
            ViewStub stub_sn = (ViewStub) findViewById(R.id.stub_sn);
            view_sn = stub_sn.inflate();
            View v = view_sn;
            // The freshly inflated panel starts hidden and is left to showRunnable, which runs 500
            // ms later.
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
                tv_sn_start_address.addTextChangedListener(new startTextWatcher());
                tv_sn_end_address = (TextView) v_add.findViewById(R.id.tv_end_address);//目的地
                layout_sn_convert = (RelativeLayout) v_add.findViewById(R.id.layout_convert);//转换按钮
                // SN hides the convert button but still gives it a click listener.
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

            // The same 500 ms delay is used whether the panel was just inflated or already
            // existed.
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
        clearMarker(false);
        showCjType();
        setAnchor();
        if (layout_no_incity != null) {
            layout_no_incity.setVisibility(View.GONE);
        }
        // The wave animation is stopped only when layout_tel exists.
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
                // The start and end rows get right padding equal to the convert button's measured
                // width, so they leave room for the button, which stays visible in CJ.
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
                // CJ uses the type label stub with pc, bc and sf, not the yuyue/now time label
                // used by SN and KJ.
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
                // Unlike SN and KJ, the CJ time view is not set to GONE after it is inflated.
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
            // As in showSN, price info is rebuilt only when the CJ panel was already inflated.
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
                // The shou label is visible only while the end person text is not empty.
                tv_kj_end_person.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        // Concatenating with an empty string always gives a non-null String.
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
                // KJ shows the end person row and hides the convert button, which still gets a
                // click listener.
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
            // As in showSN, price info is rebuilt only when the KJ panel was already inflated.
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

        // The left title icon follows isPriceInfo; setTitle runs after the icon is chosen,
        // whichever branch runs.
        if(mPresenter.isPriceInfo()){
            iv_left.setImageResource(R.drawable.btn_top_blank);

        }else {
            iv_left.setImageResource(R.drawable.btn_top_leftme);

        }
        setTitle();
    }

    /**
     * Each start address field in SN, CJ and KJ gets its own instance of this watcher.
     */
    public class startTextWatcher implements TextWatcher{


        @Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
            // The map is recentred on the start point only when isNoStartNull() is true and
            // isNoEndNull() is false, and this is checked on every change to the start text.
            if(mPresenter.isNoStartNull()&&!mPresenter.isNoEndNull()) {
                // The start coordinates are read for the current isCity() mode.
                LatLng ptCenter = new LatLng(main.getStartLatitude(mPresenter.isCity()), main.getStartLongitude(mPresenter.isCity()));
                // Geocoding is switched off before the map status is set.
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

}
