/*
 * Shows the favourite addresses as a two-line list in a focusable drop-down under an anchor view,
 * reading them from AddressDB on every onShow. One instance per Context is kept in a static field.
 * Open and close state goes to static listeners shared by every instance: they get true after
 * showing and false from the dismiss listener. A tap dismisses the popup first, then passes the
 * whole list and the position to the item listener.
 */
package com.dranevo.taxi.client.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.dranevo.taxi.client.DB.AddressDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drop-down of the favourite addresses under a row; a tapped address is handed to the listener
 * (AddressDB row maps) and the popup closes.
 */
public class CollecteAddressPop {

	public interface OnAddressItemClickListener {
		void onItemClick(List<Map<String, String>> addressList, int position);
	}

	public interface OnAddressPoPViewStateListener {
		void onAddressPopViewState(boolean isOpen);
	}

	/**
	 * Replaced when getInstance receives a different Context, so the item listener must be set
	 * again on the new instance.
	 */
	private static CollecteAddressPop mInstance;
	/**
	 * Static, so listeners survive instance replacement; adding one that is already present does
	 * nothing.
	 */
	private static final List<OnAddressPoPViewStateListener> stateListeners = new ArrayList<OnAddressPoPViewStateListener>();

	private final Context context;
	private OnAddressItemClickListener mListener;
	private PopupWindow popup;

	private CollecteAddressPop(Context context) {
		this.context = context;
	}

	public static synchronized CollecteAddressPop getInstance(Context context) {
		if (mInstance == null || mInstance.context != context)
			mInstance = new CollecteAddressPop(context);
		return mInstance;
	}

	public static void setOnAddressPoPViewStateListener(OnAddressPoPViewStateListener l) {
		if (!stateListeners.contains(l))
			stateListeners.add(l);
	}

	public static void removeOnPhotosPoPViewStateListener(OnAddressPoPViewStateListener l) {
		stateListeners.remove(l);
	}

	private static void notifyState(boolean isOpen) {
		// Iterates over a copy, so a listener may add or remove itself inside the callback without
		// a ConcurrentModificationException.
		for (OnAddressPoPViewStateListener l : new ArrayList<OnAddressPoPViewStateListener>(stateListeners))
			l.onAddressPopViewState(isOpen);
	}

	public void setOnItemClickListener(OnAddressItemClickListener l) {
		mListener = l;
	}

	public void onShow(View anchor) {
		// Closing an earlier popup fires its dismiss listener, so state listeners hear false
		// before the new true.
		if (popup != null && popup.isShowing())
			popup.dismiss();
		final List<Map<String, String>> list = new AddressDB().onReadCollect();
		ListView lv = new ListView(context);
		lv.setBackgroundColor(Color.WHITE);
		lv.setAdapter(new SimpleAdapter(context, list, android.R.layout.simple_list_item_2,
				new String[] { "address_name", "address_address" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		// Matches the anchor's width once the anchor is laid out; a width of 0 falls back to
		// MATCH_PARENT.
		final PopupWindow pop = new PopupWindow(lv, anchor.getWidth() > 0 ? anchor.getWidth()
				: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable lets outside touches and the back key dismiss the popup on older
		// Android versions.
		pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pop.setOutsideTouchable(true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				notifyState(false);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing first means state listeners hear false before the item listener runs.
				pop.dismiss();
				if (mListener != null)
					mListener.onItemClick(list, position);
			}
		});
		popup = pop;
		pop.showAsDropDown(anchor);
		notifyState(true);
	}
}
