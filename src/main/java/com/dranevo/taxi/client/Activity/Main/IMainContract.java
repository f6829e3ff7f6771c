/*
 * Declares the contract between the main screen and its presenter. ViewMain lists the calls the
 * screen accepts, and Presenter lists the calls the screen can make and the state the presenter
 * holds. Four top-level enums plus ViewMain.CITYTYPE carry choices between the two sides.
 * Presenter exposes most of its state as getter and setter pairs. ViewMain methods almost all
 * return void, so data reaches the screen through callbacks such as onPrice, loadCarType and
 * onCouponCount.
 */
package com.dranevo.taxi.client.Activity.Main;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.dranevo.api.sdk.model.passanger.CouponUsableBulid;
import com.dranevo.api.sdk.model.passanger.Return.ActivityContent;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarData;
import com.dranevo.api.sdk.model.passanger.Return.CarType.NewCarType;
import com.dranevo.api.sdk.model.passanger.Return.Coupon.Coupons;
import com.dranevo.api.sdk.model.passanger.Return.CouponCount;
import com.dranevo.api.sdk.model.passanger.Return.Elements;
import com.dranevo.api.sdk.model.passanger.Return.LeadStopsGetNearbys;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.model.passanger.Return.UsableSale;
import com.dranevo.taxi.client.Bean.Message.ObserverListener;
import com.example.loadview.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class IMainContract {

    /**
     * Argument of ViewMain.resetView; all, start and end are its only values.
     */
    public enum RESETVIEW {
        all,
        start,
        end
    }

    /**
     * First argument of both Presenter.shareView overloads.
     */
    public enum SHAREVIEW_TYPE {
        all,
        share,
        pc,
        kj,
        sn
    }

    /**
     * Second argument of Presenter.shareView, and the element type of the lists returned by
     * getShareListSn, getShareListPc and getShareListKj.
     */
    public enum SHAREVIEW_TYPE2 {
        all,
        shareall,
        start,
        end,
        time,
        name,
        name2,
        taxi,//包车打车文字
        pcbc,//订单模式
        location,
        thanks_fee//出发点加价金额
    }

    /**
     * Stored and returned through Presenter.setRecordLastAddr and getRecordLastAddr.
     */
    public enum LastAddr {
        start,
        end
    }

    /**
     * Only getIsViewContentHeight and getPriceRemid return a value; every other method is a
     * one-way instruction to the screen.
     */
    public interface ViewMain {

        void startActivityLogin();

        void showSnOrKjTime(boolean type, boolean pc);

        void onLocationDeal();

        void onOrderSubmitFinish();

        void onLocationShowAddress(String cityName, String addr);


        void onGeoCoder(double lat, double lon);

        /**
         * The carStatusChanged flag appears in the same form on showRent, chooseRent and
         * chooseCarType.
         */
        void loadCarType(NewCarType carType, boolean carStatusChanged);

        void onActivity(ActivityContent activity);

        void onCouponCount(CouponCount info);

        void setCouponResult(Intent data);

        void showdetaileCoupon();

        void setCouponInfo(double couponsum, int couponid, int couponcount);

        void clearCouponInfo();

        void hideCoupon();

        void showHasCoupon();

        void shareViewCJ(boolean show);

        void shareViewKJ(boolean show);

        void shareViewSN(boolean show);

        void showCityType();

        void showNoSfDailog();

        /**
         * Overload of the no-argument showCityType that takes one of the three CITYTYPE values.
         */
        void showCityType(CITYTYPE type);

        /**
         * errorMsg is typed Object, so an implementation has to check its runtime type before
         * using it; onMeteredFee takes its error the same way.
         */
        void onPrice(ObserverListener.DATA_STATUS status, Object errorMsg);

        void initName();

        void initSlideBar();

        void initmap();

        void showKJ();

        void showCJ();

        void showSN();

        void showCjType();

        void initData();

        void calculateTopHeight();

        void onUsableSale(UsableSale success);

        void clearMapCenterHeight();

        void setMapCenterHeight();

        int getIsViewContentHeight();

        void calculateMapCenterHeight();

        void clearMarker_Fujian();

        void setStartPoint(boolean isButtomViewPoint);

        void showRent(List<Integer> carTypes, boolean carStatusChanged);

        void requesTuiJian(String centerLon, String centerLat);

        void clearMarker(boolean isStartAndEnd);

        /**
         * Not the same method as Presenter.showOrderListIng, which takes a boolean and a list
         * instead of a height and an order id.
         */
        void showOrderListIng(int height, String orderId);

        void setEnabled(boolean enabled);

        void onTuijian(LeadStopsGetNearbys result);

        void setRecommendStartVisibility(boolean visibility);

        void setRecommendEndVisibility(boolean visibility);

        void postDelayed_Near();

        void chooseRent(int rentId, boolean carStatusChanged);

        void chooseCarType(int carTypeId, boolean carStatusChanged);

        void clearTuijian();

        void hideCarType(boolean isRent);

        /**
         * One of three setCenterPoint overloads in this interface, alongside the (LatLng, int)
         * form and the no-argument form.
         */
        void setCenterPoint(double lat, double lon, int zoom);

        void onMeteredFee(Object error);

        void showContactInfo();

        void hideContactInfo(boolean isCarNode);

        void initPriceInfo();

        void showPriceInfo();

        void hidePriceInfo(boolean isCarNode);

        /**
         * The int here is named StartOrEnd, while Presenter.setCenterPoint(LatLng, int) names its
         * int zoom. Since the types match, the compiler cannot catch one value passed for the
         * other.
         */
        void setCenterPoint(LatLng center, int StartOrEnd);

        void setAnchor();

        void init();

        void notifiExtras(int orderId, String orderStatus);

        void hidePriceDetail();

        void setThanks_fee();

        void setCouponProgressBar(boolean show);

        void setBaseDiscountText();

        void setPriceProgressBar(boolean show);

        void showDragThanks();

        void setCar(String name, double actualPrice);

        void showPriceRemind(boolean show, String msg);

        /**
         * The end marker comes first and the start marker second.
         */
        void showStartAndEnd(OverlayOptions endMarker, OverlayOptions startMarker);

        void MypositionVisibility(int visibility);

        void hideMyLocationView();

        void setConfirm(boolean enabled);

        //拖拽加价
        void showDragAddFee();

        void showDragPrice();

        void resetView(RESETVIEW resetview);

        void setTitleLeft();

        void setCenterPoint();

        void fullScroll();

        boolean getPriceRemid();

        void showTimeSelector(View view);

        void hideCouponAndPriceGone();

        void hideCouponAndPriceInVisible();

        void showMyLocationView();

        void showMap();

        void setHandler(int what);

        /**
         * Nested in an interface, so implicitly public and static, and referred to elsewhere as
         * ViewMain.CITYTYPE; the trailing comma after NOCITY is legal Java.
         */
        enum CITYTYPE {
            APP,
            TEL,
            NOCITY,
        }

    }


    /**
     * State the presenter keeps and exposes, mostly as get/set pairs, plus boolean queries such as
     * isCJ and isPC.
     */
    public interface Presenter {

        void onStartLocation();

        boolean isCJ();

        boolean isPC();

        boolean isBC();

        boolean isSF();

        boolean isKJ();

        boolean isNoStartNull();//起始点不为空

        boolean isNoEndNull();//结束点不为空

        void getLastOrderType();

        boolean isCity();

        void onWriteDB_ing(ArrayList<String> sids);

        void setNotifiExtras(Intent intent);

        boolean getIsLocation();

        void setIsLocation(boolean isMapTouch);

        /**
         * Takes the price as a long, the type also used by setPrice and getPrice, whereas
         * getActualprice and getSaleAmount use double.
         */
        void getCouponUsable(long price);

        void setCouponUsableBulid(CouponUsableBulid couponUsableBulid);

        CouponUsableBulid getCouponUsableBulid();

        void setCarName(CarData carData);

        boolean getIsPrice();

        void setPriceInfo(String string, boolean bool);

        boolean isPriceInfo();

        void setIsPrice(boolean isTouch_price_Info);

        /**
         * Three separate LayoutTransition getters; which one a layout receives depends on the
         * implementation.
         */
        LayoutTransition getDefaultLayoutTransition();

        List<Coupons> getCouponsList();

        LayoutTransition getCurrencyLayoutTransition();

        LayoutTransition getLayoutTransition();

        int getCouponId();

        double getCouponSum();

        /**
         * Typed Object like the data argument of dealCarType, so the implementation must cast it.
         */
        void setCouponInfo(Object data);

        void setPriceDetail(Price.Pricedetail body);

        Price.Pricedetail getPriceDetail();

        /**
         * A call with a null literal does not compile, because the String, Integer and Double
         * overloads all apply. An int argument boxes to Integer and selects that overload.
         */
        boolean isNoNull(String s);

        boolean isNoNull(Integer integer);

        boolean isNoNull(Double a);

        void setPriceId(String priceInitid);

        String getPriceId();

        void showOrderListIng(boolean isMapTouch, ArrayList<MyOrderList> myOrderList);

        List<MyOrderList> getOrderListIng();

        /**
         * Returned as an int, the same type that setCenterPoint(LatLng, int) takes for its zoom.
         */
        int getZoom();

        boolean isContactInfo();

        void setContactInfo(boolean bool);

        void setContactInfoAll(boolean bool);

        void finishPriceInfo(boolean isAlipay);

        void clearPriceInfo();

        boolean getAnchorIsYichu();

        String getAnchorText();

        void setAnchorText(String anchorText);

        void resetCenterPoint();

        void setCenterPoint(LatLng centerPoint, int zoom);

        LatLng getCenterPoint();

        boolean getIsTimeChanged();

        void setIsTimeChanged(boolean isMapTouch);

        void setRecommend(boolean isStart);

        void setRecommendForOrderTimeChanged();

        void clearStart();

        void clearEnd();

        LastAddr getRecordLastAddr();

        void setRecordLastAddr(LastAddr recordLastAddr);

        String getLineId();

        void setLineId(String uid);

        void showStartAndEnd();

        void setPrice(long comboPrice);

        boolean isNoEndName();

        long getPrice();

        boolean isNoNullBc();

        boolean isNoNullKj();

        boolean isNoNullPc();

        boolean isNoNullSn();

        double getActualprice();

        void onOrderSubmit();

        void setSaleId(String saleId);

        String getSaleId();

        void setOrderSubmit();

        boolean getIsSale();

        double getSaleAmount();

        void setSaleAmount(double saleAmount);

        void setSaleType(int saleType);

        int getSaleType();

        /**
         * Two-argument form; the overload below adds a boolean.
         */
        void shareView(SHAREVIEW_TYPE share, SHAREVIEW_TYPE2 time);

        void shareView(SHAREVIEW_TYPE share, SHAREVIEW_TYPE2 time, boolean b);

        List<SHAREVIEW_TYPE2> getShareListSn();

        List<SHAREVIEW_TYPE2> getShareListPc();

        List<SHAREVIEW_TYPE2> getShareListKj();

        boolean getIsBC();

        UsableSale getUsableSale();

        void setUsableSale(UsableSale data);

        LoadingDialog getLoadView();

        void setBaseDiscount(double baseDiscount);

        double getBaseDiscount();

        void setDiscountPrice();

        long getDiscountPrice();

        void setBasePrice(double basePrice);

        double getBasePrice();

        /**
         * Takes the base price and discount together with the actual price, separate from the
         * setBasePrice and setBaseDiscount setters.
         */
        void setActualprice(double actualprice, double basePrice, double baseDiscount);

        void dealCarType(int type, Object data);

        int getRentId();

        void setRentId(int rentId);

        String getCarClassId();

        void setCarClassId(String carClassId);

        NewCarType getCarType();

        void setCarType(NewCarType carType);

        int getCarTypeId();

        void setCarTypeId(int carTypeId);

        int getViewId();

        void setViewId(int viewId);

        /**
         * Receives the car type as an argument instead of reading the one held through getCarType.
         */
        boolean getCartTypeNight(NewCarType carType);

        String getOldCity();

        void setOldCity(String oldCity);

        double getStartThanksFee();

        void setStartThanksFee(double startThanksFee);

        long getComboPrice();

        /**
         * Takes the combo price together with a second long price in one call.
         */
        void setComboPrice(long comboPrice, long price);

        String getOrderType();

        void setElements();

        List<Elements> getElements();

        void setCouponId(int couponId);

        void setCouponSum(double couponSum);
    }

}
