// Stand-in for the app's backend: home page, categories, goods lists and detail, shop notices,
// the area tree, delivery proxies per building, part-time sign-up and the version check.
package stub;

import static stub.StubServer.fail;
import static stub.StubServer.num;
import static stub.StubServer.ok;
import static stub.StubServer.page;
import static stub.StubServer.reply;
import static stub.StubServer.str;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stub.StubServer.Servlet;
import stub.State.Area;
import stub.State.Category;
import stub.State.Good;
import stub.State.Notice;
import stub.State.Proxy;
import stub.State.SignUp;

class ShopApi {
	static void register(StubServer s) {
		State st = s.state;
		s.add("GoodsForMainViewServlet", p -> {
			List<Object> hot = new ArrayList<>();
			for (Good g : st.goods)
				if (g.hot && g.state != 9) hot.add(map("goodId", g.id, "title", g.name, "pic", g.pic, "price", g.price));
			return ok(map("top", st.top, "type", children(st, 0), "hot", hot));
		});
		s.add("GoodsQueryTypesServlet", p -> ok(children(st, num(p, "SuperId"))));
		// Goods of one type (or of the sub-types of a category); the lunch/dinner screen adds AreaId.
		Servlet byType = p -> ok(page(goods(st, g -> g.typeId == num(p, "TypeId") || superOf(st, g.typeId) == num(p, "TypeId")), p, 10));
		s.add("GoodsQueryByTypeServlet", byType);
		s.add("GoodsGetIntroByTypePagesAllServlet", byType);
		s.add("GoodsGetIntroYDServlet", p -> ok(page(goods(st, g -> g.typeId == 17), p, 30)));
		s.add("GoodsQueryByKeyServlet", p -> ok(page(goods(st, g -> g.name.contains(str(p, "Key"))), p, 30)));
		s.add("GoodsQueryAllServlet", p -> {
			Good g = st.good(num(p, "GoodId"));
			if (g == null) return fail(400, "商品不存在");
			if (g.state == 9) return fail(300, "该商品已下架");
			return ok(g);
		});
		s.add("QueryNoticeServlet", p -> {
			List<Object> list = new ArrayList<>();
			for (Notice n : st.notices) if (n.typeId == num(p, "typeId")) list.add(map("notice", n.notice));
			return ok(list);
		});

		s.add("AreaQueryBySIdServlet", p -> ok(areas(st, a -> a.superId == num(p, "SuperId"))));
		s.add("AreaQueryAllServlet", p -> ok(areas(st, a -> true)));
		s.add("AreaQueryByLevelServlet", p -> {
			int level = p.containsKey("Level") ? num(p, "Level") : 2; // cities unless asked otherwise
			return ok(areas(st, a -> a.level == level));
		});
		// Schools (level 4) of the city named areaName, with or without the trailing "市".
		s.add("AreaQueryByNameServlet", p -> {
			String city = trimCity(str(p, "areaName"));
			return ok(areas(st, a -> {
				Area c = a.level == 4 ? st.area(st.area(a.superId).superId) : null;
				return c != null && !city.isEmpty() && trimCity(c.areaName).equals(city);
			}));
		});
		s.add("ProxyQueryByBuildingServlet", p -> {
			for (Proxy x : st.proxies) if (x.building == num(p, "Building")) return ok(x);
			Proxy none = new Proxy(); // id 0: nobody delivers to this building
			none.building = num(p, "Building");
			return ok(none);
		});
		s.add("ProxyTemporaryInsertServlet", p -> {
			if (str(p, "phone").isEmpty() || str(p, "name").isEmpty()) return fail(400, "请填写姓名和电话");
			for (SignUp u : st.signUps) if (u.phone.equals(str(p, "phone"))) return fail(300, "您已报名");
			SignUp u = new SignUp();
			u.school = num(p, "school");
			u.building = num(p, "buiding");
			u.name = str(p, "name");
			u.phone = str(p, "phone");
			st.signUps.add(u);
			return reply(200, "报名成功", null);
		});
		s.add("VersionServlet", p -> ok(map("userApp", String.valueOf(st.version))));
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static String trimCity(String name) {
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}

	private static int superOf(State st, int categoryId) {
		for (Category c : st.categories) if (c.id == categoryId) return c.superId;
		return -1;
	}

	private static List<Category> children(State st, int superId) {
		List<Category> list = new ArrayList<>();
		for (Category c : st.categories) if (c.superId == superId) list.add(c);
		return list;
	}

	private static List<Object> goods(State st, Predicate<Good> which) {
		List<Object> list = new ArrayList<>();
		for (Good g : st.goods)
			if (which.test(g)) list.add(map("id", g.id, "name", g.name, "pic", g.pic, "price", g.price, "typeId", g.typeId));
		return list;
	}

	private static List<Object> areas(State st, Predicate<Area> which) {
		List<Object> list = new ArrayList<>();
		for (Area a : st.areas) if (which.test(a)) list.add(map("id", a.id, "areaName", a.areaName));
		return list;
	}
}
