/*
 * Shows a confirmation sheet that summarizes a fare before an order is submitted: the payable
 * amount, the base price, a discount value and, when nonzero, a coupon line whose wording depends
 * on the sale type. initView finds the views inside the desc_add_fare content and wires the back
 * image, cancel and confirm buttons. setDetail must run after initView because it writes into
 * those views, and it stores the presenter that confirm later uses to submit the order.
 */
package com.dranevo.taxi.client.widget.Drag;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranevo.taxi.client.Activity.Main.IMainContract;
import com.dranevo.taxi.client.Activity.Main.MainPresenter;
import com.dranevo.taxi.client.R;
import com.dranevo.taxi.client.Util.FormatUtil;
import com.example.loadview.LoadingDialog;

public class AddFareDragLayout extends BaseDragLayout implements MainPresenter.OnCouponFinish {

	private TextView tv_base_price, tv_base_discount, tv_coupon, tv_pay;
	private Button cancel, confirm;
	private ImageView iv_left;
	LoadingDialog mLoadingDialog;
	private IMainContract.Presenter mPresenter;

	public AddFareDragLayout(Context context) {
		super(context);
	}

	public AddFareDragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AddFareDragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initView() {
		// The content view is a child of this layout, and every later lookup goes through it.
		setContentView(findViewById(R.id.desc_add_fare));
		tv_base_price = (TextView) getContentView().findViewById(
				R.id.tv_base_price);
		tv_base_discount = (TextView) getContentView().findViewById(
				R.id.tv_base_discount);
		tv_coupon = (TextView) getContentView().findViewById(R.id.tv_coupon);
		cancel = (Button) getContentView().findViewById(R.id.cancel);
		confirm = (Button) getContentView().findViewById(R.id.confirm);
		iv_left = (ImageView) getContentView().findViewById(R.id.iv_left);
		tv_pay = (TextView) getContentView().findViewById(R.id.tv_pay);
		tv_pay.setTextColor(context.getResources().getColor(R.color.red));
		((ImageView) getContentView().findViewById(R.id.iv_biaozhi))
				.setVisibility(View.GONE);

		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
			}
		});

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				close();
				// mPresenter is only assigned by setDetail, so confirm depends on setDetail having
				// been called first.
				mPresenter.onOrderSubmit();
			}
		});
	}

	public void setDetail(IMainContract.Presenter mPresenter, double actual_price,
			double base_price, double base_discount, double coupon, int sale_type) {
		this.mPresenter = mPresenter;
		tv_pay.setText(FormatUtil.onFormatPrice(actual_price));
		// The formatted base price is wrapped in a red font tag and inserted into the string
		// resource, so Html.fromHtml renders just the amount in red.
		tv_base_price.setText(Html.fromHtml(String.format(
				context.getString(R.string.addfare_base_price),
				"<font color=\"#ff4343\">"
						+ FormatUtil.onFormatPrice(base_price) + "</font>")));
		// Shown as the raw double, so 0.8 appears as "0.8".
		tv_base_discount.setText(base_discount + "");
		// Only sale types 0, 1 and 2 pick a resource; any other value leaves the coupon text as it
		// was.
		switch (sale_type) {
		case 0:
			tv_coupon.setText(Html.fromHtml(String.format(
					context.getString(R.string.addfare_coupon),
					"<font color=\"#ff4343\">"
							+ FormatUtil.onFormatPrice(coupon) + "</font>")));
			break;
		case 1:
			tv_coupon.setText(Html.fromHtml(String.format(
					context.getString(R.string.addfare_coupon_sale_submit),
					"<font color=\"#ff4343\">"
							+ FormatUtil.onFormatPrice(coupon) + "</font>")));
			break;
		case 2:
			tv_coupon.setText(Html.fromHtml(String.format(
					context.getString(R.string.addfare_coupon_sale_online),
					"<font color=\"#ff4343\">"
							+ FormatUtil.onFormatPrice(coupon) + "</font>")));
			break;
		}
		// A zero coupon hides the line whatever the sale type.
		if (coupon == 0) {
			tv_coupon.setVisibility(View.GONE);
		} else {
			tv_coupon.setVisibility(View.VISIBLE);
		}
	}

	public void setLoadView(LoadingDialog mLoadingDialog) {
		this.mLoadingDialog = mLoadingDialog;
		if (this.mLoadingDialog != null && !this.mLoadingDialog.isShowing())
			this.mLoadingDialog.show();
	}

	/**
	 * Coupon results change nothing here; the coupon shown comes only from setDetail.
	 */
	@Override
	public void onCouponFinish(double coupon_sum) {
	}
}
