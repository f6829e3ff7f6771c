/*
 * Keeps one long-polling background thread for a logged-in user: connect replaces any running
 * thread with a daemon that keeps posting the uid and token to push/poll, and each message of a
 * reply whose status is 0 goes to deliver. deliver parses the message's jmsg.data string into a
 * Msgs.Data when present and calls the listener on the polling thread. disconnect interrupts and
 * forgets the thread. connect, disconnect and isConnected synchronize on the instance because they
 * share the uid and thread fields, while setTime and getTime keep a separate server clock offset.
 */
package com.dranevo.api.gclient;

import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;
import com.dranevo.api.sdk.net.base.BaseNetwork;
import com.dranevo.api.sdk.net.base.JsonBuild;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送客户端：为登录用户在后台线程长轮询 push/poll，把每条消息交给监听者（在轮询线程上回调）
 */
public class GClient {

	public interface OnMessageListener {
		/**
		 * @param type 消息类型（GMsg.msg_type）
		 * @param jb 整条消息
		 * @param data jmsg.data 解析成的 Msgs.Data，没有时为 null
		 */
		void onMessage(int type, JSONObject jb, Msgs.Data data);
	}

	/** 服务器时间与本机时间之差（秒） */
	private long timeOffset;
	private String uid;
	private Thread thread;

	/** 服务器时间戳（秒） */
	public void setTime(long time_stamp) {
		// If the server reports 1000 and the device clock reads 990 seconds, the offset is 10, so
		// getTime later returns local seconds plus 10.
		timeOffset = time_stamp - System.currentTimeMillis() / 1000;
	}

	/** 按服务器时间的当前时间戳（秒） */
	public long getTime() {
		return System.currentTimeMillis() / 1000 + timeOffset;
	}

	public synchronized boolean isConnected(String uid) {
		// True only for the uid the current thread was started for; a null uid never matches.
		return thread != null && uid != null && uid.equals(this.uid);
	}

	/** 为 uid/token 打开推送通道；已有通道先关闭 */
	public synchronized void connect(final String uid, final String token, final OnMessageListener listener) {
		// Stops any earlier thread first so at most one poller runs per instance.
		disconnect(this.uid);
		this.uid = uid;
		final String body;
		try {
			body = new JSONObject().put("uid", uid).put("access_token", token).toString();
		} catch (Exception e) {
			// If the body cannot be built, uid stays set but no thread starts, so isConnected
			// reports false.
			return;
		}
		thread = new Thread("GClient-" + uid) {
			@Override
			public void run() {
				while (!isInterrupted()) {
					// Blocks for one poll; the second element of the reply is parsed as JSON
					// below, and a null or unparseable reply lands in the catch and counts as a
					// failure.
					String[] r = BaseNetwork.post("push/poll", body, 30000);
					// Checked right after the blocking post so a reply arriving after disconnect
					// is dropped undelivered.
					if (isInterrupted()) {
						break;
					}
					boolean ok = false;
					try {
						JSONObject jo = new JSONObject(r[1]);
						// A missing status takes the -10000 default, so only an explicit 0 marks
						// success and skips the back-off.
						if (jo.optInt("status", -10000) == 0) {
							ok = true;
							JSONArray msgs = jo.optJSONArray("messages");
							for (int i = 0; msgs != null && i < msgs.length(); i++) {
								deliver(msgs.getJSONObject(i), listener);
							}
						}
					} catch (Exception e) {
					}
					// Every failure waits 3 seconds before the next poll; an interrupt during that
					// wait ends the loop.
					if (!ok) {
						try {
							Thread.sleep(3000);// 服务器不可达或拒绝，稍后重试
						} catch (InterruptedException e) {
							break;
						}
					}
				}
			}
		};
		// Marked daemon, so this thread alone does not keep the JVM from exiting.
		thread.setDaemon(true);
		thread.start();
	}

	private void deliver(JSONObject jb, OnMessageListener listener) {
		Msgs.Data data = null;
		JSONObject jmsg = jb.optJSONObject(GMsg.msg_jmsg);
		// The null default of optString makes a missing data key skip parsing; a data string that
		// fails to parse also leaves data null.
		if (jmsg != null && jmsg.optString(GMsg.msg_data, null) != null) {
			try {
				data = (Msgs.Data) new JsonBuild().getData(Msgs.Data.class, jmsg.getString(GMsg.msg_data));
			} catch (Exception e) {
			}
		}
		// Checks interruption again so messages left in a batch are not delivered after
		// disconnect.
		if (listener != null && !Thread.currentThread().isInterrupted()) {
			listener.onMessage(jb.optInt(GMsg.msg_type), jb, data);
		}
	}

	/** 关闭 uid 的推送通道 */
	public synchronized void disconnect(String uid) {
		// A null or empty uid closes whatever thread is running; any other uid closes it only when
		// it matches the connected one.
		if (thread != null && (uid == null || uid.length() == 0 || uid.equals(this.uid))) {
			thread.interrupt();
			thread = null;
			this.uid = null;
		}
	}
}
