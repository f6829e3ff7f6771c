/*
 * Shows a titled list of tips in a ListView added to the dialog body, with the content text and
 * both side buttons hidden. A tap dismisses the dialog, then passes the adapter callback's
 * arguments unchanged to the registered listener.
 */
package com.dranevo.taxi.client.widget.Dailog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * Suggests cheaper ways to travel; a tapped row closes the dialog and is reported by position.
 */
public class MySaveMoneyDialog extends BaseDailog {

	public interface MyOnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private MyOnItemClickListener mListener;
	private final ListView listView;

	public MySaveMoneyDialog(Activity context) {
		super(context);
		title("省钱小贴士");
		tv_content.setVisibility(View.GONE);
		listView = new ListView(context);
		body.addView(listView);
		btn_left.setVisibility(View.GONE);
		btn_right.setVisibility(View.GONE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing runs before the listener, so whatever the listener opens appears
				// after this dialog has begun closing.
				dismiss();
				if (mListener != null)
					mListener.onItemClick(parent, view, position, id);
			}
		});
	}

	/** titles and their types, position by position */
	public void setList(List<String> titles, List<Integer> types) {
		// Each call installs a new ArrayAdapter over titles, replacing the rows shown before.
		// simple_list_item_1 shows each title as a single text line.
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, titles));
	}

	public void setOnItemClickListener(MyOnItemClickListener l) {
		mListener = l;
	}
}
