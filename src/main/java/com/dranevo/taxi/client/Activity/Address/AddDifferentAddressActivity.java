/*
 * Screen where the user picks a separate pick-up point, drop-off point and contact person, then
 * hands them back to the screen that opened it. Tapping a row starts ContactPersonActivity or
 * EditAddressActivity for a result. onActivityResult stores the returned name, phone, address
 * names and coordinates in fields and shows them in the text views. The confirm button packs those
 * eight fields into a Bundle, returns it with result code 0 and closes the screen.
 */
package com.dranevo.taxi.client.Activity.Address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dranevo.taxi.client.Activity.Base.BaseBBXActivity;
import com.dranevo.taxi.client.Activity.ContactPersonActivity;
import com.dranevo.taxi.client.R;

/**
 * @Title：AddDifferentAddressActivity.java
 * @Description：添加不同的上下车地点
 */
public class AddDifferentAddressActivity extends BaseBBXActivity {
    @InjectView(R.id.telephonelayout)
    LinearLayout telephonelayout;
    @InjectView(R.id.destinationlayout)
    LinearLayout destinationlayout;
    @InjectView(R.id.setoutlayout)
    LinearLayout setoutlayout;
    @InjectView(R.id.destination)
    TextView destination;
    @InjectView(R.id.setout)
    TextView setout;
    @InjectView(R.id.telephone)
    TextView telephone;
    /**
     * The two request codes tell the address pickers apart, because both are started with the same
     * extra. RESULT_CODE is the result code an address pick must come back with to be applied.
     */
    public final static int SETOUT_REQUEST_CODE = 2;
    public final static int RESULT_CODE = 1;
    public final static int DESTINATION_REQUEST_CODE = 3;
    @InjectView(R.id.confirm)
    Button confirm;

    /**
     * Coordinates and names are kept as the strings the pickers return. They stay null until the
     * matching pick arrives, and confirm sends them as they are, nulls included.
     */
    private String setout_longitude;// 起点经度
    private String setouts_latitude;// 起点纬度
    private String destination_longitude;// 终点经度
    private String destination_latitude;// 终点纬度
    private String name;// 联系人姓名
    private String tel;// 联系人电话
    private String setout_address;// 起点名称
    private String destination_address;// 终点名称

    public AddDifferentAddressActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist while the base class
        // runs its own onCreate; keep this order if that step looks them up.
        setContentView(R.layout.adddifferentaddress);
        super.onCreate(savedInstanceState);
        setTitle("不同地点上车/下车");
    }

    @Override
    protected void initView() {
        // The activity handles these clicks itself; ids not listed in onClick fall through to the
        // base class.
        telephonelayout.setOnClickListener(this);
        setoutlayout.setOnClickListener(this);
        destinationlayout.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void desotryItems() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.telephonelayout:
                // The contact picker uses request code 0, but onActivityResult recognises its
                // answer by result code 0 alone, not by this request code.
                startActivityForResult(new Intent(this, ContactPersonActivity.class), 0);
                break;
            case R.id.setoutlayout:
                // Both address rows open the same editor with extra_editaddress 5; only the
                // request code records whether the answer is the start or the end point.
                startActivityForResult(
                        new Intent(this, EditAddressActivity.class).putExtra("extra_editaddress", 5),
                        SETOUT_REQUEST_CODE
                );
                break;
            case R.id.destinationlayout:
                startActivityForResult(
                        new Intent(this, EditAddressActivity.class).putExtra("extra_editaddress", 5),
                        DESTINATION_REQUEST_CODE
                );
                break;
            case R.id.confirm:
                // Keys must match what the caller reads, including the spelling setouts_latitude;
                // values that were never picked go in as null.
                Bundle bundle = new Bundle();
                bundle.putString("setout_longitude", setout_longitude);
                bundle.putString("setouts_latitude", setouts_latitude);
                bundle.putString("setout_address", setout_address);
                bundle.putString("destination_longitude", destination_longitude);
                bundle.putString("destination_latitude", destination_latitude);
                bundle.putString("destination_address", destination_address);
                bundle.putString("name", name);
                bundle.putString("tel", tel);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // Returns with result code 0, not RESULT_CODE, so the opening screen has to test
                // for 0.
                setResult(0, intent);
                finish();
                // Placed right after finish so the closing screen uses the slide-right exit
                // animation.
                overridePendingTransition(0, R.anim.base_slide_right_out);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 响应各个activity返回信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is on resultCode first. Code 0 is treated as a contact pick whatever the
        // request code. Code 1 is an address pick, routed by request code. Any other code changes
        // nothing here.
        switch (resultCode) {
            case 0:
                // 联系人选择返回
                if (data != null) {
                    name = data.getStringExtra("name");
                    tel = data.getStringExtra("telephone");
                    if (name != null
                            && tel != null
                            && !name.equals("")
                            && !tel.equals("")) {
                        // Drops +86 and joins name and number with no separator, so name Zhang
                        // with tel +86123 shows as Zhang123. The fields keep the returned values
                        // even when the text is not updated.
                        telephone.setText(name + tel.replace("+86", ""));
                    }
                }
                break;
            case RESULT_CODE:
                switch (requestCode) {
                    case SETOUT_REQUEST_CODE:
                        if (data != null) {
                            setout_address = data.getStringExtra("address_name");
                            setout_longitude = data.getStringExtra("address_longitude");
                            setouts_latitude = data.getStringExtra("address_latitude");
                            // The label changes only when all three values are non-empty. The
                            // fields keep whatever was returned either way, and confirm still
                            // sends those values.
                            if (!setout_address.equals("")
                                    && !setout_longitude.equals("")
                                    && !setouts_latitude.equals("")) {
                                setout.setText(setout_address);
                            }
                        }
                        break;
                    case DESTINATION_REQUEST_CODE:
                        if (data != null) {
                            destination_address = data.getStringExtra("address_name");
                            destination_longitude = data.getStringExtra("address_longitude");
                            destination_latitude = data.getStringExtra("address_latitude");
                            if (!destination_address.equals("")
                                    && !destination_longitude.equals("")
                                    && !destination_latitude.equals("")) {
                                destination.setText(destination_address);
                            }
                        }
                        break;
                }
                break;
        }
        // The base class is called for every result, after the fields have been updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
