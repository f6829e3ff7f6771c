/*
 * Sends push messages, in-app events and request results to every registered ObserverListener
 * through one lazily created process-wide instance. Registration and the snapshot are synchronized
 * on that instance, while the callbacks themselves run outside the lock on the caller's thread.
 */
package com.dranevo.taxi.client.Bean.Message;

import com.dranevo.api.sdk.model.passanger.Return.Jmsg.Msgs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分发（单例）。同一观察者只登记一次；分发时遍历副本，回调里可以增删观察者
 */
public class Publisher {
	private static Publisher mPublisher;
	private final List<ObserverListener> list = new ArrayList<ObserverListener>();

	public static synchronized Publisher getInstance() {
		if (mPublisher == null) {
			mPublisher = new Publisher();
		}
		return mPublisher;
	}

	public synchronized void addOb(ObserverListener ob) {
		if (ob != null && !list.contains(ob)) {
			list.add(ob);
		}
	}

	public synchronized void removeOb(ObserverListener ob) {
		list.remove(ob);
	}

	public synchronized void clear() {
		list.clear();
	}

	private synchronized List<ObserverListener> copy() {
		return new ArrayList<ObserverListener>(list);
	}

	/** 推送消息 */
	public void publish(int type, JSONObject jb, Msgs.Data msgs_data) {
		// Iterating a snapshot lets a callback add or remove observers without a
		// ConcurrentModificationException; an observer removed during a dispatch still gets this
		// event, and one added during it does not.
		for (ObserverListener ob : copy()) {
			ob.onNotify(type, jb, msgs_data);
		}
	}

	/** 程序内事件 */
	public void publish(int type, Object object) {
		for (ObserverListener ob : copy()) {
			ob.onNotify(type, object);
		}
	}

	/** 请求结果 */
	public void publishdata(ObserverListener.DATA_STATUS data_status, ObserverListener.DATA_TYPE data_type,
			int status, Object object) {
		for (ObserverListener ob : copy()) {
			ob.onNotifyData(data_status, data_type, status, object);
		}
	}
}
