/*
 * Checks that JsonBuild turns a model into JSON with setModel then getJson, and reads it back with
 * getData(class, json) without losing nested values. The first test round trips an order list
 * holding start and end locations and a price detail. The second round trips a Price whose detail
 * is an inner-class instance. Each test compares the decoded copy field by field with what it set.
 */
package com.dranevo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.dranevo.api.sdk.model.passanger.Return.Price;
import com.dranevo.api.sdk.model.passanger.Return.PriceDetail;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.End;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Location;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Locations;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrderList;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.MyOrders;
import com.dranevo.api.sdk.model.passanger.Return.MyOrderList.Start;
import com.dranevo.api.sdk.net.base.JsonBuild;

import org.junit.Test;

import java.util.ArrayList;

/** JsonBuild round trips of the models the jobs rest on. */
public class JsonBuildTest {

	@Test
	public void orderListWithLocationsAndPriceDetail() {
		MyOrderList o = new MyOrderList();
		o.setOrder_id("A1");
		o.setOrder_status(100);
		o.setPrice(3500);
		Start s = new Start();
		s.setAddress("厦门站");
		s.setLocation(new Location(118.11, 24.47));
		End e = new End();
		e.setAddress("机场");
		e.setLocation(new Location(118.13, 24.54));
		Locations l = new Locations();
		l.setStart(s);
		l.setEnd(e);
		l.setCount(2);
		o.setLocations(l);
		// price_detail is assigned as a field but read back through getPrice_Detail; here
		// base_discount is a string, while Price's inner Pricedetail holds a number (85).
		o.price_detail = new PriceDetail();
		o.price_detail.base_discount = "90";
		o.price_detail.actual_price = 3150;
		MyOrders list = new MyOrders();
		list.list = new ArrayList<MyOrderList>();
		list.list.add(o);

		String json = new JsonBuild().setModel(list).getJson();
		// getData returns a plain object typed by the class argument, so the caller casts it to
		// the model it asked for.
		MyOrders back = (MyOrders) new JsonBuild().getData(MyOrders.class, json);
		MyOrderList b = back.getList().get(0);
		assertEquals("A1", b.getOrder_id());
		assertEquals(100, b.getOrder_status());
		assertEquals(3500, b.getPrice());
		assertEquals("厦门站", b.getLocations().start.address);
		// A delta of 0 demands exact equality, so the double 118.11 must survive the trip through
		// JSON text unchanged.
		assertEquals(118.11, b.getLocations().getStart().getLocation().getLng(), 0);
		assertEquals(24.54, b.getLocations().getEnd().getLocation().getLat(), 0);
		assertEquals(2, b.getLocations().getCount());
		assertEquals("90", b.getPrice_Detail().getBaseDiscount());
		// The delta overload compares actual_price as a floating value, which must come back
		// exactly 3150.
		assertEquals(3150, b.getPrice_Detail().getActual_price(), 0);
	}

	@Test
	public void priceWithInnerPricedetail() {
		Price p = new Price();
		p.price = 4200;
		// Pricedetail is a non-static inner class and needs an enclosing Price to be created; the
		// assertNotNull below checks that decoding rebuilds it.
		p.price_detail = p.new Pricedetail();
		p.price_detail.price_id = "P7";
		p.price_detail.base_discount = 85;
		p.price_detail.sale_amount = 3.5;

		String json = new JsonBuild().setModel(p).getJson();
		Price back = (Price) new JsonBuild().getData(Price.class, json);
		assertEquals(4200, back.getPrice());
		assertNotNull(back.getPrice_detail());
		assertEquals("P7", back.getPrice_detail().price_id);
		assertEquals(85, back.price_detail.base_discount, 0);
		assertEquals(3.5, back.price_detail.sale_amount, 0);
	}
}
