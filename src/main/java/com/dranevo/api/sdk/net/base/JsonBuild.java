/*
 * Holds the shared Gson that BaseNetwork uses to map answers, and wraps one model for output: call
 * setModel, then getJson or getJsonString. getData turns any parse failure into null.
 */
package com.dranevo.api.sdk.net.base;

import com.dranevo.api.sdk.model.passanger.Return.Coupon.Metadata;
import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * 请求模型与 JSON 互转（Gson，字段名即 JSON 键）
 */
public class JsonBuild {
	/** 非静态内部类 Price.Pricedetail、Metadata.CarClass 由外部类实例创建 */
	static final Gson GSON = new GsonBuilder()
			.registerTypeAdapter(Price.Pricedetail.class, new InstanceCreator<Price.Pricedetail>() {
				@Override
				public Price.Pricedetail createInstance(Type type) {
					// Each call makes a new Price as outer instance, since Gson cannot build a
					// non-static inner class alone; initializers such as base_discount = 100 then
					// run.
					return new Price().new Pricedetail();
				}
			})
			.registerTypeAdapter(Metadata.CarClass.class, new InstanceCreator<Metadata.CarClass>() {
				@Override
				public Metadata.CarClass createInstance(Type type) {
					return new Metadata().new CarClass();
				}
			}).create();

	private Object model;

	public JsonBuild setModel(Object model) {
		this.model = model;
		return this;
	}

	/** 模型的 JSON */
	public String getJson() {
		// A null model gives the text null; Gson leaves null fields out by default.
		return GSON.toJson(model);
	}

	/** 模型的 JSON（与 getJson 相同，配置请求使用） */
	public String getJsonString() {
		return getJson();
	}

	/** JSON 解析为 cls 的实例；JSON 无效时返回 null */
	public Object getData(Class<?> cls, String json) {
		try {
			return GSON.fromJson(json, cls);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
