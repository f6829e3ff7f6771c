/*
 * Shows the push messages stored in JmsgDB as a two-line list of text and time, built once in
 * initView. An empty-state view appears when there are none. JSON message content is reduced to
 * one readable field by getText.
 */
package com.dranevo.taxi.client.Activity.Menu;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dranevo.taxi.client.Activity.Base.PageActivity;
import com.dranevo.taxi.client.DB.JmsgDB;
import com.dranevo.taxi.client.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息：本地保存的推送消息（JmsgDB），新的在前。
 */
public class MessageActivity extends PageActivity {

	public MessageActivity() {
		super(R.layout.ui_activity_list);
	}

	@Override
	protected void initView() {
		setTitle(getString(R.string.ui_title_msgbox));
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Rows are shown in the order onReadDB returns them.
		for (Map<String, String> row : new JmsgDB(this).onReadDB()) {
			Map<String, String> map = new HashMap<String, String>();
			// 改单（202）只记了订单号和时间
			map.put("text", "202".equals(row.get("jmsg_type")) && row.get("jmsg_content") == null
					? getString(R.string.msg_change_order_cotent) : getText(row.get("jmsg_content")));
			// The time column shows the stored order time string unchanged.
			map.put("time", row.get("jmsg_order_time"));
			list.add(map);
		}
		((ListView) findViewById(R.id.listview)).setAdapter(new SimpleAdapter(this, list,
				android.R.layout.simple_list_item_2, new String[] { "text", "time" }, new int[] { android.R.id.text1,
						android.R.id.text2 }));
		findViewById(R.id.layout_nodata).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 消息内容是 JSON 时取其中的 text，否则原样显示 */
	private static String getText(String content) {
		// Null content shows as "". The JSON "text" key is tried first, then "content", then the
		// whole raw string. Non-JSON input throws and is returned unchanged. Example:
		// {"content":"hi"} shows "hi".
		if (content == null)
			return "";
		try {
			JSONObject jo = new JSONObject(content);
			return jo.optString("text", jo.optString("content", content));
		} catch (Exception e) {
			return content;
		}
	}
}
