// Stand-in for the app's backend: shopping carts and orders (bills) with their state changes.
package stub;

import static stub.StubServer.dbl;
import static stub.StubServer.fail;
import static stub.StubServer.now;
import static stub.StubServer.num;
import static stub.StubServer.ok;
import static stub.StubServer.page;
import static stub.StubServer.reply;
import static stub.StubServer.round2;
import static stub.StubServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.State.Bill;
import stub.State.CartRow;
import stub.State.Detail;
import stub.State.Good;

class OrderApi {
	/** State changes an order allows: OrderStateUtil's actions plus 2 -> 3 (CartFragment3's confirm). */
	static final int[][] MOVES = {{1, 2}, {1, 12}, {2, 3}, {4, 5}, {5, 6}, {5, 9}};

	static void register(StubServer s) {
		State st = s.state;
		s.add("CartQueryServlet", p -> {
			List<CartRow> list = new ArrayList<>();
			for (CartRow r : st.carts) if (r.userId == num(p, "UserId")) list.add(r);
			return ok(list);
		});
		s.add("CartInsertServlet", p -> {
			Good g = st.good(num(p, "GoodId"));
			if (st.user(num(p, "UserId")) == null) return fail(300, "请登录");
			if (g == null) return fail(400, "商品不存在");
			if (g.state == 9) return fail(300, "该商品已下架");
			int counts = Math.max(1, num(p, "Counts"));
			int type = shop(g, num(p, "TypeId"));
			for (CartRow r : st.carts)
				if (r.userId == num(p, "UserId") && r.goodId == g.id && r.specId == num(p, "SpecId") && r.cartTypeId == type) {
					r.counts += counts;
					return reply(200, "已加入购物车", null);
				}
			CartRow r = new CartRow();
			r.id = st.nextId();
			r.userId = num(p, "UserId");
			r.goodId = g.id;
			r.name = g.name;
			r.pic = g.pic;
			r.price = g.price;
			r.counts = counts;
			r.specId = num(p, "SpecId");
			r.specName = st.specName(g, r.specId);
			r.cartTypeId = type;
			st.carts.add(r);
			return reply(200, "已加入购物车", null);
		});
		s.add("CartDeleteServlet", p -> st.carts.remove(st.cartRow(num(p, "Id"))) ? reply(200, "删除成功", null) : fail(300, "购物车中没有该商品"));
		s.add("CartUpdateServlet", p -> {
			CartRow r = st.cartRow(num(p, "Id"));
			if (r == null) return fail(300, "购物车中没有该商品");
			if (num(p, "NewCount") < 1) return fail(300, "数量至少为1");
			r.counts = num(p, "NewCount");
			return reply(200, "修改成功", null);
		});

		s.add("BillInsertServlet", p -> {
			int userId = num(p, "UserId");
			if (st.user(userId) == null) return fail(300, "请登录");
			List<CartRow> rows = new ArrayList<>();
			for (String id : str(p, "CartGoodsId").split("[,;\\s]+")) {
				CartRow r = id.matches("\\d+") ? st.cartRow(Integer.parseInt(id)) : null;
				if (r != null && r.userId == userId) rows.add(r);
			}
			Bill b = new Bill();
			b.detail = details(st, str(p, "BillDetailDTO"), rows);
			if (b.detail.isEmpty()) return fail(300, "订单中没有商品");
			double sum = 0;
			for (Detail d : b.detail) sum += d.price * d.counts;
			b.id = st.nextId();
			b.userId = userId;
			b.createTime = now();
			b.totalPrice = round2(dbl(p, "TotalPrice") > 0 ? dbl(p, "TotalPrice") : sum);
			b.sendType = num(p, "SendType");
			b.addressId = num(p, "AddressId");
			st.setState(b, 1);
			st.bills.add(b);
			st.carts.removeAll(rows);
			return reply(200, "订单已提交", ShopApi.map("Id", b.id, "TotalPrice", b.totalPrice));
		});
		s.add("BillGetAllServlet", p -> ok(page(bills(st, num(p, "UserId"), num(p, "State")), p, 10)));
		s.add("BillGetAllStateServlet", p -> ok(page(bills(st, num(p, "UserId"), 0), p, 10)));
		s.add("BillQueryDetailServlet", p -> {
			Bill b = st.bill(num(p, "BillId"));
			return b == null ? fail(300, "订单不存在") : ok(b);
		});
		s.add("BillUpdateStateServlet", p -> {
			Bill b = st.bill(num(p, "BillId"));
			if (b == null) return fail(300, "订单不存在");
			int to = num(p, "State");
			for (int[] m : MOVES)
				if (m[0] == b.state && m[1] == to) {
					st.setState(b, to);
					b.descript = str(p, "Descript");
					return reply(200, State.label(to), null);
				}
			return fail(300, "订单" + State.label(b.state) + "，不能改为" + State.label(to));
		});
	}

	/** The user's orders, newest first; state 0 means every state. */
	private static List<Bill> bills(State st, int userId, int state) {
		List<Bill> list = new ArrayList<>();
		for (int i = st.bills.size() - 1; i >= 0; i--) {
			Bill b = st.bills.get(i);
			if (b.userId == userId && (state == 0 || b.state == state)) list.add(b);
		}
		return list;
	}

	/**
	 * Detail rows from BillDetailDTO, read leniently: a JSON array (or {"data":[...]} or one object)
	 * of goods with goodId/goodsId, counts, specId, price, typeId/cartTypeId; keys in any case.
	 * Without usable rows the checked-out cart rows are used.
	 */
	private static List<Detail> details(State st, String dto, List<CartRow> rows) {
		List<Detail> out = new ArrayList<>();
		JsonElement e = null;
		try {
			e = JsonParser.parseString(dto);
		} catch (RuntimeException ignored) {
		}
		if (e != null && e.isJsonObject() && e.getAsJsonObject().has("data")) e = e.getAsJsonObject().get("data");
		if (e != null && e.isJsonObject()) {
			JsonArray a = new JsonArray();
			a.add(e);
			e = a;
		}
		if (e != null && e.isJsonArray())
			for (JsonElement x : e.getAsJsonArray()) {
				if (!x.isJsonObject()) continue;
				JsonObject o = x.getAsJsonObject();
				Good g = st.good((int) get(o, 0, "goodId", "goodsId"));
				if (g == null) continue;
				int type = (int) get(o, 0, "typeId", "cartTypeId");
				for (CartRow r : rows) if (type == 0 && r.goodId == g.id) type = r.cartTypeId;
				out.add(detail(st, g, (int) get(o, 0, "specId"), (int) get(o, 1, "counts", "count"),
						get(o, Double.parseDouble(g.price), "price"), type));
			}
		if (out.isEmpty())
			for (CartRow r : rows) {
				Good g = st.good(r.goodId);
				if (g != null) out.add(detail(st, g, r.specId, r.counts, Double.parseDouble(r.price), r.cartTypeId));
			}
		return out;
	}

	private static Detail detail(State st, Good g, int specId, int counts, double price, int typeId) {
		Detail d = new Detail();
		d.goodId = g.id;
		d.goodName = g.name;
		d.pic = g.pic;
		d.price = price;
		d.counts = Math.max(1, counts);
		d.spec = st.specName(g, specId);
		d.typeId = shop(g, typeId);
		return d;
	}

	/** The shop (cart type) of the goods when the client did not say: 17/18/19, else supermarket 20. */
	private static int shop(Good g, int typeId) {
		return typeId != 0 ? typeId : g.typeId >= 17 && g.typeId <= 19 ? g.typeId : 20;
	}

	private static double get(JsonObject o, double def, String... keys) {
		Set<String> want = new HashSet<>();
		for (String k : keys) want.add(k.toLowerCase());
		for (Map.Entry<String, JsonElement> en : o.entrySet())
			if (want.contains(en.getKey().toLowerCase()) && en.getValue().isJsonPrimitive())
				try {
					return en.getValue().getAsDouble();
				} catch (NumberFormatException ignored) {
				}
		return def;
	}
}
