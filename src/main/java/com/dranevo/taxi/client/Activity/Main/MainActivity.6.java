package com.dranevo.taxi.client.Activity.Main;
import android.app.Activity;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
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
import com.dranevo.taxi.client.Util.DateFormat;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.VersionUtils;
import com.dranevo.taxi.client.widget.ScrollView.MyHorizontalScrollView;
import com.dranevo.taxi.client.widget.TabStrip.CategoryTabStrip;
import com.dranevo.taxi.client.widget.WaveView.WaveView;
import com.dranevo.taxi.client.widget.pop.CollecteAddressPop;
import com.dranevo.taxi.client.widget.pop.DatePicker;
import com.example.mydatepicker.wheelview.WheelView;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends BaseMapMainActivity implements View.OnClickListener,
        CategoryTabStrip.OnTabStripPageChangeListener, MainAttribute.OnContentFillingListener,
        DatePicker.OnPoPViewStateListener, CollecteAddressPop.OnAddressPoPViewStateListener,
        MyApplication.OnLocationResultListener, MyOrderingTask.OnOrderingFinishListener, ObserverListener,
        OnGetGeoCoderResultListener, MyHorizontalScrollView.ScrollViewListener, SensorEventListener,
        IMainContract.ViewMain {
    private static int[] $SWITCH_TABLE$com$bbx$taxi$client$Activity$Main$IMainContract$SHAREVIEW_TYPE2;
    private static int[] $SWITCH_TABLE$com$bbx$taxi$client$Util$VersionUtils$VersionType;
    public RelativeLayout layout_no_incity;
    private View view_nocity;
    public LinearLayout layout_tel;
    private View view_tel;
    public TextView tv_city_tel;
    public RelativeLayout iv_tel;
    //声波动画
    private WaveView mWaveView;
    public static Activity context;
    private MainAttribute main;
    public IMainContract.Presenter mPresenter;
    String xiadanTel = "";

    @Override
    public void showCityType(IMainContract.ViewMain.CITYTYPE type) {
        // Citytype is recorded even when isCity() is false. Only the view update depends on it.
        Citytype = type;
        if (mPresenter.isCity()) {
            final IMainContract.ViewMain.CITYTYPE mType = type;
            // The panels are changed on the UI thread, so this can be called from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (mType) {
                        case APP:
                            // The no-city and phone panels come from ViewStubs and stay null until
                            // first shown, hence the null checks.
                            if (layout_no_incity != null) {
                                layout_no_incity.setVisibility(View.GONE);
                            }

                            if (layout_tel != null) {
                                layout_tel.setVisibility(View.GONE);
                            }
                            break;
                        case TEL:
                            // A ViewStub can be inflated only once. view_tel doubles as the marker
                            // that the phone panel already exists, and iv_tel gets its click
                            // listener just that once.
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
                            // xiadanTel is shown as it stands and stays empty until assigned
                            // elsewhere.
                            tv_city_tel.setText(xiadanTel);

                            // The wave view is fetched and configured again each time the phone
                            // panel is shown. It runs 5000 ms per wave with a decelerating fill.
                            mWaveView = (WaveView) view_tel.findViewById(R.id.wave_view);
                            mWaveView.setDuration(5000L);
                            mWaveView.setStyle(Paint.Style.FILL);
                            mWaveView.setSpeed(1000);
                            mWaveView.setColor(getResources().getColor(R.color.blue));
                            mWaveView.setInterpolator(new DecelerateInterpolator());
                            mWaveView.start();
                            break;
                        case NOCITY:
                            // view_nocity guards the single inflate of the no-city stub, just as
                            // view_tel does for the phone panel.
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

    /**
     * Stays null until showCityType is first called.
     */
    public IMainContract.ViewMain.CITYTYPE Citytype = null;

    @Override
    public void showTimeSelector(View v) {
        DatePicker mDatePicker = DatePicker.getInstance(this);
        if (mPresenter.isCity()) {
            // The picker offers 5 days when isCity() holds and 15 days otherwise. Both branches
            // show it with the same second argument, 2.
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
                switch (wl_day.getCurrentItem()) {
                    // The first day entry is used as the time text as a whole (see onDateConfirm),
                    // so hour and minute go back to their index 0 entries.
                    case 0:
                        wl_hour.setCurrentItem(0, true);
                        wl_min.setCurrentItem(0, true);
                        break;
                    case 1:
                        // DateFormat.getTime() plus 30 minutes (30 * 60 * 1000 = 1,800,000 ms) is
                        // the earliest bookable moment. For example, 14:50 gives hour 15 and
                        // minute 20.
                        long Time = DateFormat.getTime() + 30 * 60 * 1000;
                        Calendar mCalendar = Calendar.getInstance();
                        mCalendar.setTimeInMillis(Time);
                        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                        int minute = mCalendar.get(Calendar.MINUTE);

                        // Hour wheel index minus 1 is the hour, and index 0 is not an hour. This
                        // is why onDateConfirm also passes getCurrentItem() - 1. A selection at or
                        // before the earliest hour snaps to index hour + 1, which is that earliest
                        // hour.
                        if (wl_hour.getCurrentItem() - 1 <= hour) {
                            wl_hour.setCurrentItem(hour + 1, true);
                            // The current minute is kept only when it is a real entry (not index
                            // 0) whose value is later than the earliest minute. Otherwise the
                            // minute wheel is moved to the first allowed entry.
                            if (!(wl_min.getCurrentItem() != 0
                                    && Integer.parseInt(HourList.get(wl_min.getCurrentItem())) > minute)) {
                                int index = 0;
                                int jiange = 10;
                                // Starts at 1 because entry 0 is not a minute value. The branches
                                // are tested in order on each entry, so the first entry that
                                // triggers any of them wins. If none ever does, index stays 0.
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
                    // Later days allow every hour and minute. Only the index 0 entries, which are
                    // not real values, are moved to 1.
                    default:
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
                // The flag is reset before each confirm, so a previous change never carries over.
                mPresenter.setIsTimeChanged(false);

                // For the first day entry, the entry text itself becomes the time and the flag
                // ends up true on both branches.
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
                    // If the selected minute entry does not parse, the time is built with minute
                    // 0.
                    int min = 0;

                    try {
                        min = Integer.parseInt(HourList.get(wl_min.getCurrentItem()));
                    } catch (Exception e) {
                    }

                    // The hour passed is the wheel index minus 1, matching the placeholder at
                    // index 0.
                    String mTime = DatePicker.getInstance(context).onTimeFormat(DayList.get(wl_day.getCurrentItem()),
                            wl_hour.getCurrentItem() - 1, min);

                    // The time counts as unchanged only when the formatted result equals the raw
                    // day text.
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

                    // Unlike the first day case, the recommendation refresh is also skipped while
                    // a start recommendation is active.
                    if (mPresenter.getIsTimeChanged() && !main.isStartRecommend) {
                        mPresenter.setRecommendForOrderTimeChanged();
                    }
                }
            }
        });
    }

    TextView tv_thanks_fee;

    @Override
    public void setThanks_fee() {
        int num_thanks_fee_id = 0;
        int schedule_fee_id = 0;

        // Case labels are the values the lookup table holds for each ordinal, not the ordinals
        // themselves. Version types without a case leave both ids at 0.
        switch ($SWITCH_TABLE$com$bbx$taxi$client$Util$VersionUtils$VersionType()[VersionUtils.getVersionType(context)
                .ordinal()]) {
            case 1:
                num_thanks_fee_id = R.string.num_thanks_fee;
                schedule_fee_id = R.string.schedule_fee;
                break;
            case 2:
                num_thanks_fee_id = R.string.num_thanks_fee2;
                schedule_fee_id = R.string.schedule_fee2;
                break;
        }

        // A non-zero thanks fee is put into the format string wrapped in a red font tag.
        // Html.fromHtml turns it into styled text.
        if (main.getThanksfee() != 0) {
            tv_thanks_fee.setText(Html.fromHtml(String.format(getString(num_thanks_fee_id),
                    "<font color=\"#ff0000\">" + main.getThanksfee() + "</font>")));
        } else {
            tv_thanks_fee.setText(getString(schedule_fee_id));
        }

        // The thanks fee is passed times 100, so a fee of 5 becomes 500 next to the price and
        // coupon sum.
        mPresenter.setActualprice(mPresenter.getPrice(), mPresenter.getCouponSum(), main.getThanksfee() * 100);
        TextView tv_pay = null;

        // View id 0, 1 and 2 select the pay text of the SN, CJ and KJ panels respectively.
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

    TextView tv_sn_time, tv_sn_start_address, tv_sn_end_address, tv_sn_telephone;

    TextView tv_sn_pay;

    // 主要更新ui
    @Override
    public void shareViewSN(boolean isContentFilling) {
        try {
            // Applies every queued update type for the SN panel, then empties the queue. Any
            // exception stops the pass silently, leaving the rest of the queue for the next call.
            if (mPresenter.isCity() && mPresenter.getShareListSn() != null && !mPresenter.getShareListSn().isEmpty()) {
                String start = main.getStartName(true);
                String end = main.getEndName(true);

                for (int i = 0; i < mPresenter.getShareListSn().size(); i++) {
                    IMainContract.SHAREVIEW_TYPE2 TYPE = (IMainContract.SHAREVIEW_TYPE2) mPresenter.getShareListSn()
                            .get(i);

                    switch ($SWITCH_TABLE$com$bbx$taxi$client$Activity$Main$IMainContract$SHAREVIEW_TYPE2()[TYPE.ordinal()]) {
                        // time
                        case 5:
                            String time = main.getTime(true);
                            // Text is only replaced when it differs from what is already shown.
                            if (time != null && !time.equals(tv_sn_time.getText().toString())) {
                                tv_sn_time.setText(time);
                            }
                            break;
                        // start address
                        case 3:
                            mPresenter.setRecordLastAddr(IMainContract.LastAddr.start);
                            if (start != null && !start.equals(tv_sn_start_address.getText().toString())) {
                                // The old city is updated only when the displayed start name
                                // actually changes.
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
                        case 4:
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
                        case 6:
                            if (main.getName() != null && main.getTel() != null && !main.getTel().equals("")
                                    && tv_sn_telephone != null) {
                                tv_sn_telephone.setText((main.getName().equals("") ? getString(R.string.i)
                                        : main.getName()) + "-" + FormatUtil.onFormatTelephone(main.getTel()));
                            }
                            break;
                    }

                    // After the last queued entry, the queue is cleared and onContentFilling runs
                    // once. A later call does nothing until new types are queued.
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

    TextView tv_cj_time, tv_cj_start_address, tv_cj_end_address, tv_cj_telephone;

    TextView tv_cj_pay;

    @Override
    public void shareViewCJ(boolean isContentFilling) {
        try {
            // Same queue handling as shareViewSN, but for the CJ panel. Here the start and end
            // names are read without the true argument.
            if (mPresenter.isCJ() && mPresenter.getShareListPc() != null && !mPresenter.getShareListPc().isEmpty()) {
                String start = main.getStartName();
                String end = main.getEndName();

                for (int i = 0; i < mPresenter.getShareListPc().size(); i++) {
                    IMainContract.SHAREVIEW_TYPE2 TYPE = (IMainContract.SHAREVIEW_TYPE2) mPresenter.getShareListPc()
                            .get(i);
                    switch ($SWITCH_TABLE$com$bbx$taxi$client$Activity$Main$IMainContract$SHAREVIEW_TYPE2()[TYPE.ordinal()]) {
                        // time
                        case 5:
                            String time = main.getTime(false);
                            if (time != null && !time.equals(tv_cj_time.getText().toString())) {
                                tv_cj_time.setText(time);
                            }
                            break;
                        // start address
                        case 3:
                            mPresenter.setRecordLastAddr(IMainContract.LastAddr.start);
                            // An empty start name hides the start recommendation and clears its
                            // flag, so a stale recommendation is not shown next to a blank
                            // address.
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
                        case 4:
                            mPresenter.setRecordLastAddr(IMainContract.LastAddr.end);
                            // An empty end name likewise clears the end recommendation flag and
                            // hides it.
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
                        case 6:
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

    TextView tv_kj_time, tv_kj_start_address, tv_kj_end_address, tv_kj_telephone, tv_kj_end_person;

    TextView tv_kj_pay;

    @Override
    public void shareViewKJ(boolean isContentFilling) {
        try {
            if (mPresenter.isKJ()) {
                // Start and end are shown through the presenter before the queue is processed,
                // whether or not anything is queued.
                if (mPresenter.isNoStartNull() && mPresenter.isNoEndNull() && !mPresenter.isNoEndName()) {
                    mPresenter.showStartAndEnd();
                }
                if (mPresenter.getShareListKj() != null && !mPresenter.getShareListKj().isEmpty()) {
                    String start = main.getStartName();
                    String end = main.getEndName();

                    for (int i = 0; i < mPresenter.getShareListKj().size(); i++) {
                        IMainContract.SHAREVIEW_TYPE2 TYPE = (IMainContract.SHAREVIEW_TYPE2) mPresenter
                                .getShareListKj().get(i);
                        switch ($SWITCH_TABLE$com$bbx$taxi$client$Activity$Main$IMainContract$SHAREVIEW_TYPE2()[TYPE.ordinal()]) {
                            // time
                            case 5:
                                String time = main.getTime(false);
                                if (time != null && !time.equals(tv_kj_time.getText().toString())) {
                                    tv_kj_time.setText(time);
                                }
                                break;
                            // start address
                            case 3:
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
                            case 4:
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
                            case 6:
                                if (main.getName() != null && main.getTel() != null && !main.getTel().equals("")
                                        && tv_kj_telephone != null) {
                                    tv_kj_telephone.setText((main.getName().equals("") ? getString(R.string.i)
                                            : main.getName()) + "-" + FormatUtil.onFormatTelephone(main.getTel()));
                                }
                                break;
                            // receiver name and telephone
                            case 7:
                                // The receiver line is only filled when both name and phone are
                                // non-empty. Otherwise the text is cleared.
                                if (main.getName2() != null && !main.getName2().equals("") && main.getTel2() != null
                                        && !main.getTel2().equals("")) {
                                    if (tv_kj_end_person != null) {
                                        tv_kj_end_person.setText(main.getName2() + "-"
                                                + FormatUtil.onFormatTelephone(main.getTel2()));
                                    }
                                } else {
                                    tv_kj_end_person.setText("");
                                }

                                // A receiver change refreshes the price area, just as start and
                                // end changes do.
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
}
