/*
 * Binds a list of passenger orders to list rows, one row per MyOrderList entry, showing time, a
 * type label, start and end addresses, a status text, a price and an action button. getView fills
 * each row in a fixed order. showPrice sets the price text and its visibility, then the text
 * fields are filled, getPhoneType picks the action button for the order status, and getStatus sets
 * the status text. setOrder_origin runs last so that orders with origin 99 can override the price
 * and button visibility set before it. Click listeners look up the shared list by row position
 * when the click happens, so changes to the list should be followed by notifyDataSetChanged.
 */
package com.dranevo.taxi.client.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranevo.androidapi.util.ToastUtil;
import com.dranevo.api.sdk.model.passanger.Return.CarType.CarType;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.PriceDetail;
import com.dranevo.taxi.client.Activity.Order.OrderEvaluationActivity2;
import com.dranevo.taxi.client.Bean.Attribute.MainAttribute;
import com.dranevo.taxi.client.DB.LineDB;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.AgainOrder;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.dranevo.taxi.client.Util.Tel;
import com.dranevo.taxi.client.widget.MyViewPager;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {
    /**
     * Held as an Activity rather than a plain Context because the evaluation button calls
     * startActivityForResult, so results come back to this activity's onActivityResult.
     */
    private Activity context;
    /**
     * Rows are built directly from this list by index, and getCount and every lookup use it; the
     * constructor keeps the caller's reference instead of copying it.
     */
    private ArrayList<MyOrderList> list;
    private LineDB db_line;
    /**
     * The pager that hosts the list; touching a row switches its scrolling off.
     */
    private MyViewPager mViewPager;
    private int requestCode;

    /**
     * Flag exposed through getItemClick and setItemClick for the hosting screen; the row-binding
     * code in this adapter does not change it.
     */
    private boolean isItemClick = false;

    public MyOrderAdapter(Activity context, ArrayList<MyOrderList> list, MyViewPager mPager) {
        this.list = list;
        this.mViewPager = mPager;
        this.context = context;
        db_line = new LineDB();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public boolean getItemClick() {
        return isItemClick;
    }

    public void setItemClick(boolean isItemClick) {
        this.isItemClick = isItemClick;
    }

    /*
     * decription: define view holder
     */
    public class ViewHolder {
        /**
         * Caches the row's child views so a recycled row skips findViewById; the holder is stored
         * as the row view's tag.
         */
        TextView status;
        TextView time;
        TextView order_type;
        TextView start_address;
        TextView end_address;
        TextView tv_price;
        ImageView ring_up;
        LinearLayout layout_item;
    }

    /**
     * Reuses convertView when the list offers one, reading the cached ViewHolder from its tag;
     * otherwise it inflates listitem_myorder and caches its children. Each setter below must fully
     * set its view's state, because a recycled row still carries the previous order's text,
     * visibility and listeners.
     */
    public android.view.View getView(final int position, android.view.View convertView, android.view.ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_myorder, null);
            viewholder = new ViewHolder();
            viewholder.status = (TextView) convertView.findViewById(R.id.status);
            viewholder.time = (TextView) convertView.findViewById(R.id.time);
            viewholder.order_type = (TextView) convertView.findViewById(R.id.order_type);
            viewholder.start_address = (TextView) convertView.findViewById(R.id.start_address);
            viewholder.end_address = (TextView) convertView.findViewById(R.id.end_address);
            viewholder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewholder.ring_up = (ImageView) convertView.findViewById(R.id.ring_up);
            viewholder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Runs before setOrder_origin, which hides the price for origin 99 after this call has set
        // it.
        showPrice(viewholder, position);

        viewholder.time.setText(list.get(position).getAppoint_time());
        // getType already returns the aixin label for origin 99, and setOrder_origin sets the same
        // text again later.
        viewholder.order_type.setText(getType(list.get(position).getOrder_type(), list.get(position).getOrder_origin()));
        viewholder.start_address.setText(list.get(position).getLocations().start.address);
        viewholder.end_address.setText(list.get(position).getLocations().end.address);
        getPhoneType(viewholder.ring_up, position);
        // valuate_status arrives as a string and is parsed here; a null or non-numeric value
        // throws NumberFormatException and the row is not built.
        getStatus(viewholder.status, list.get(position).getOrder_status(),
                Integer.parseInt(list.get(position).getValuate_status()));
        // A new listener is attached on every bind. Each touch on the row turns pager scrolling
        // off and returns false, so the touch still reaches the row's normal click handling.
        // Nothing in this adapter turns scrolling back on.
        viewholder.layout_item.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                mViewPager.setNoScroll(true);
                return false;
            }
        });
        // Called last so that its visibility choices for origin 99 win over those made by
        // showPrice and getPhoneType.
        setOrder_origin(viewholder, position);
        return convertView;
    }

    /*
     * decription: set order_origin
     * 
     * @param viewholder  order_origin position
     */
    public void setOrder_origin(ViewHolder viewholder, int position) {
        // Only origin 99 changes anything here; rows of other origins keep the visibility set
        // earlier in getView.
        int order_origin = list.get(position).getOrder_origin();
        int order_status = list.get(position).getOrder_status();
        viewholder.tv_price.setVisibility(viewholder.tv_price.getVisibility());
        if (order_origin == 99) {
            viewholder.tv_price.setVisibility(View.GONE);
            viewholder.order_type.setText(context.getString(R.string.aixin));
            // For origin 99 the action button is hidden for the statuses getStatus labels as
            // waiting (0, 1, 3, 21, 24) and cancelled (20, 22, 23), and for status 100 with
            // valuate_status 2. Every other status shows it, including status 100 with any other
            // valuate_status. Example: status 100 with valuate_status "1" stays visible and keeps
            // the evaluation button set by getPhoneType.
            switch (order_status) {
                case 0:
                case 1:
                case 3:
                case 21:
                case 24:
                    viewholder.ring_up.setVisibility(View.GONE);
                    break;
                case 20:
                case 22:
                case 23:
                    viewholder.ring_up.setVisibility(View.GONE);
                    break;
                case 100:
                    if (Integer.parseInt(list.get(position).getValuate_status()) == 2) {
                        viewholder.ring_up.setVisibility(View.GONE);
                    } else {
                        viewholder.ring_up.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    viewholder.ring_up.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /*
     * decription: get the order type label
     * 
     * @param order_type order_origin
     */
    public String getType(int order_type, int order_origin) {
        // Builds the row's type label in two passes: order_type 0 to 3 picks a base string, then
        // origin 98 or 99 replaces it whatever the type was. Example: type 1 with origin 98 gives
        // the sf string, not bc. Type 7 with origin 5 matches neither switch and returns an empty
        // string.
        String str = "";
        switch (order_type) {
            case 0:
                str = context.getString(R.string.pc);
                break;
            case 1:
                str = context.getString(R.string.bc);
                break;
            case 2:
                str = context.getString(R.string.kj);
                break;
            case 3:
                str = context.getString(R.string.sn);
                break;
            default:
                break;
        }
        switch (order_origin) {
            case 98:
                str = context.getString(R.string.sf);
                break;
            case 99:
                str = context.getString(R.string.aixin);
                break;
            default:
                break;
        }
        return str;
    }

    /*
     * decription: set phone display
     * 
     * @param img_phone （order_status）
     */
    public void getPhoneType(ImageView img_phone, final int position) {
        // Visibility is reset to VISIBLE first because a recycled row may have been hidden for an
        // earlier order, either by the default branch or by setOrder_origin.
        img_phone.setVisibility(View.VISIBLE);
        // The status chooses both the button's background and its click action; statuses with no
        // case hide the button.
        switch (list.get(position).getOrder_status()) {
            case 0:
            case 1:
            case 3:
            case 21:
            case 24:
                img_phone.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_kftel));
                // Listeners capture the position, not the order, so a click acts on whatever order
                // sits at that index when the click happens.
                img_phone.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Tel.onTel_KF(context, list.get(position));
                    }
                });
                break;
            case 2:
            case 4:
                img_phone.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_sjtel));
                img_phone.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        ToastUtil.showToast(context, R.string.tel_si);
                        // ACTION_DIAL only opens the dialer with the driver's number filled in;
                        // the user still places the call, so no call permission is needed.
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                                + list.get(position).getDriver_phone())));
                    }
                });
                break;
            case 10:
                img_phone.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_pay));
                img_phone.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderEvaluationActivity2.class);
                        // The order id and a finish_type of finish_ing go to the evaluation
                        // screen; status 100 opens the same screen with finish_all. The result
                        // returns to the hosting activity's onActivityResult with requestCode.
                        intent.putExtra("order_id_finish", list.get(position).order_id);
                        intent.putExtra("finish_type", "finish_ing");
                        context.startActivityForResult(intent, requestCode);
                    }
                });
                break;
            case 20:
            case 22:
            case 23:
                img_phone.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_zcxd));
                img_phone.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_zcxd));
                img_phone.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Reorder path. For order types 0 and 1 the shared MainAttribute car type
                        // is set before AgainOrder runs: SF when the origin is 98, else PC, and BC
                        // for type 1. Types 2 and 3 call AgainOrder with 2 and 0 and leave the car
                        // type as it was. Any other type does nothing on click.
                        MainAttribute main = MainAttribute.getInstance();
                        switch (list.get(position).getOrder_type()) {
                            case 0:
                                if (list.get(position).getOrder_origin() == 98) {
                                    main.setCjType(MainAttribute.CjType.SF);
                                    AgainOrder.onAgainOrder(context, list.get(position), 1);
                                } else {
                                    main.setCjType(MainAttribute.CjType.PC);
                                    AgainOrder.onAgainOrder(context, list.get(position), 1);
                                }
                                break;
                            case 1:
                                main.setCjType(MainAttribute.CjType.BC);
                                AgainOrder.onAgainOrder(context, list.get(position), 1);
                                break;
                            case 2:
                                AgainOrder.onAgainOrder(context, list.get(position), 2);
                                break;
                            case 3:
                                AgainOrder.onAgainOrder(context, list.get(position), 0);
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case 100:
                // Status 100 with valuate_status 1 offers evaluation; any other valuate_status
                // gets the same reorder button as the cancelled statuses.
                if (Integer.parseInt(list.get(position).getValuate_status()) == 1) {
                    img_phone.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_pj));
                    img_phone.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            Intent intent = new Intent(context, OrderEvaluationActivity2.class);
                            intent.putExtra("order_id_finish", list.get(position).order_id);
                            intent.putExtra("finish_type", "finish_all");
                            context.startActivityForResult(intent, requestCode);
                        }
                    });

                } else {
                    img_phone.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.selector_zcxd));
                    img_phone.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            MainAttribute main = MainAttribute.getInstance();
                            switch (list.get(position).getOrder_type()) {
                                case 0:
                                    if (list.get(position).getOrder_origin() == 98) {
                                        main.setCjType(MainAttribute.CjType.SF);
                                        AgainOrder
                                                .onAgainOrder(context, list.get(position), 1);
                                    } else {
                                        main.setCjType(MainAttribute.CjType.PC);
                                        AgainOrder
                                                .onAgainOrder(context, list.get(position), 1);
                                    }
                                    break;
                                case 1:
                                    main.setCjType(MainAttribute.CjType.BC);
                                    AgainOrder.onAgainOrder(context, list.get(position), 1);
                                    break;
                                case 2:
                                    AgainOrder.onAgainOrder(context, list.get(position), 2);
                                    break;
                                case 3:
                                    AgainOrder.onAgainOrder(context, list.get(position), 0);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                }
                break;
            default:
                img_phone.setVisibility(View.GONE);
                break;
        }
    }

    /*
     * decription: set order status display
     * 
     * @param t_status order_status
     */
    public void getStatus(TextView status, int t_status, int valuate_status) {
        // Maps order status to a status text and colour. Example: status 100 with valuate_status 1
        // shows order_status_no_evaluat, and with 2 it shows order_status_finish. An unlisted
        // status such as 50 also shows order_status_finish in black.
        switch (t_status) {
            case 0:
            case 1:
            case 3:
                status.setTextColor(context.getResources().getColor(R.color.btn_nor));
                status.setText(R.string.order_status_wait);
                break;
            case 10:
                status.setTextColor(context.getResources().getColor(R.color.light_red));
                status.setText(R.string.order_status_pay);
                break;
            case 20:
            case 22:
            case 23:
                status.setTextColor(context.getResources().getColor(R.color.black));
                status.setText(R.string.order_status_cancel);
                break;
            case 21:
            case 24:
                status.setTextColor(context.getResources().getColor(R.color.btn_nor));
                status.setText(R.string.order_status_wait);
                break;
            case 100:
                if (valuate_status == 1) {
                    status.setTextColor(context.getResources().getColor(R.color.black));
                    status.setText(R.string.order_status_no_evaluat);
                } else {
                    status.setTextColor(context.getResources().getColor(R.color.black));
                    status.setText(R.string.order_status_finish);
                }
                break;
            case 2:
            case 4:
                status.setTextColor(context.getResources().getColor(R.color.btn_nor));
                status.setText(R.string.order_status_service);
                break;
            default:
                status.setTextColor(context.getResources().getColor(R.color.black));
                status.setText(R.string.order_status_finish);
                break;
        }
    }

    /*
     * decription: set order price display from price_detail, actual_price,
     * total_price and order_status
     * 
     * @param viewholder position
     */
    public void showPrice(ViewHolder viewholder, int position) {
        // Chooses which price to show by status range. Below 10 it shows the order's price, at
        // exactly 10 it prefers the price detail total, and above 10 it prefers the final actual
        // price.
        int type = list.get(position).getOrder_type();
        int status = list.get(position).getOrder_status();
        double price;
        // Below 10, the price is shown except for order type 3, which hides it.
        if (status < 10) {
            viewholder.tv_price.setText(String.format(context.getString(R.string.orderlist_price),
                    FormatUtil.onFormatPrice(list.get(position).getPrice())));
            viewholder.tv_price.setVisibility(View.VISIBLE);
            if (type == 3)
                viewholder.tv_price.setVisibility(View.GONE);
        } else if (status == 10) {
            PriceDetail price_detail = list.get(position).getPrice_Detail();
            // Falls back to the order's own price when no price detail came with the order.
            // Example: a detail total of 42.0 is shown instead of a price of 40.0.
            if (price_detail != null)
                price = price_detail.getTotal();
            else
                price = list.get(position).getPrice();
            viewholder.tv_price.setVisibility(View.VISIBLE);
            viewholder.tv_price.setText(String.format(context.getString(R.string.orderlist_price),
                    FormatUtil.onFormatPrice(price)));
        } else {
            viewholder.tv_price.setVisibility(View.VISIBLE);
            // The code treats -1 as having no actual price. It first tries the order's value, then
            // the detail's, and finally shows total_price. Example: an order actual of -1 with a
            // detail actual of 35.5 shows 35.5; an order actual of -1 with no detail shows
            // total_price.
            double actual_price = list.get(position).getActual_price();
            if (list.get(position).getPrice_Detail() != null && actual_price == -1)
                actual_price = list.get(position).getPrice_Detail().getActual_price();
            if (actual_price != -1) {
                viewholder.tv_price.setText(String.format(context.getString(R.string.orderlist_price),
                        FormatUtil.onFormatPrice(actual_price)));
            } else
                viewholder.tv_price.setText(String.format(context.getString(R.string.orderlist_price),
                        FormatUtil.onFormatPrice(list.get(position).getTotal_price())));
        }
        int calc_type = list.get(position).getCalcType();
        // Applied after the branches above, so it overrides their VISIBLE. Statuses 20, 22 and 23
        // never show a price, and orders with calc type CALC_TYPE_jifei hide it only while the
        // status is below 10.
        if (status == 20 || status == 23 || status == 22
                || (calc_type == CarType.CALC_TYPE_jifei && status < 10)) {
            viewholder.tv_price.setVisibility(View.GONE);
        }

    }

    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
        }
    };
}
