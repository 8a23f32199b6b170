// Stand-in for the app's backend: the in-memory data the stub server keeps, seeded from seed.json.
// Field names are the JSON keys the app's models read; transient fields stay on the server side
// (they are read from the seed but never sent).
package stub;

import java.util.ArrayList;
import java.util.List;

public class State {
	public static class User {
		public int id;
		public String userCode, passWord, nickName;
		public int gender;
		public String phoneNumber, email, birthDay, pic;
		public int userType;
		public transient double balance;
		public transient String payPassWord;
	}

	public static class Area {
		public int id;
		public String areaName;
		public transient int superId, level;
		public transient List<Area> children;
	}

	public static class Proxy {
		public int id, building, state, lunch, dinner, supermarket, nightclub;
	}

	public static class Spec {
		public int id;
		public String name;
	}

	public static class Good {
		public int id;
		public String name, pic, price, specs;
		public int state, typeId;
		public List<Spec> specDtos = new ArrayList<>();
		public transient boolean hot;
	}

	public static class Category {
		public int id;
		public String typeName, pic;
		public int hasChild;
		public transient int superId;
	}

	public static class Notice {
		public int typeId;
		public String notice;
	}

	public static class Card {
		public String cardNo, passWord;
		public double value;
		public boolean used;
	}

	public static class Slide {
		public int goodId;
		public String pic, title;
	}

	public static class CartRow {
		public int id, goodId;
		public String name, pic, price;
		public int counts, specId;
		public String specName;
		public int cartTypeId;
		public transient int userId;
	}

	public static class Address {
		public int id, userId;
		public int province, city, district, school, buildid;
		public String provinceName, cityName, districtName, schoolName, buildingName;
		public String detail, consignee, phoneNumber;
		public int isDefault;
	}

	public static class Detail {
		public int goodId;
		public String goodName, pic;
		public double price;
		public int counts;
		public String spec;
		public int typeId;
	}

	public static class Bill {
		public int id;
		public String createTime, time;
		public double totalPrice;
		public int state;
		public String stateString;
		public int sendType, addressId;
		public List<Detail> detail = new ArrayList<>();
		public transient int userId;
		public transient String descript;
	}

	public static class Account {
		public String direct, memo, times;
		public double currency;
		public transient int userId;
	}

	public static class SignUp {
		public int school, building;
		public String name, phone;
	}

	public static class Sms {
		public String mobile, content;
	}

	public int version;
	public String ftpUser, ftpPassword;
	public List<User> users = new ArrayList<>();
	public List<Area> areaTree = new ArrayList<>();
	public List<Area> areas = new ArrayList<>();
	public List<Proxy> proxies = new ArrayList<>();
	public List<Category> categories = new ArrayList<>();
	public List<Good> goods = new ArrayList<>();
	public List<Slide> top = new ArrayList<>();
	public List<Notice> notices = new ArrayList<>();
	public List<Card> cards = new ArrayList<>();
	public List<CartRow> carts = new ArrayList<>();
	public List<Address> addresses = new ArrayList<>();
	public List<Bill> bills = new ArrayList<>();
	public List<Account> accounts = new ArrayList<>();
	public List<SignUp> signUps = new ArrayList<>();
	public List<Sms> sms = new ArrayList<>();
	public int seq = 100;

	/** Flattens the area tree, derives hasChild and names the seeded addresses. */
	void init() {
		flatten(areaTree, 0, 1);
		for (Category c : categories) {
			c.hasChild = 0;
			for (Category k : categories) if (k.superId == c.id) c.hasChild = 1;
		}
		for (Address a : addresses) {
			if (a.id == 0) a.id = nextId();
			names(a);
		}
	}

	private void flatten(List<Area> list, int superId, int level) {
		if (list == null) return;
		for (Area a : list) {
			a.superId = superId;
			a.level = level;
			areas.add(a);
			flatten(a.children, a.id, level + 1);
		}
	}

	public int nextId() {
		return ++seq;
	}

	public User user(int id) {
		for (User u : users) if (u.id == id) return u;
		return null;
	}

	public User userByCode(String code) {
		for (User u : users) if (u.userCode.equals(code)) return u;
		return null;
	}

	public Area area(int id) {
		for (Area a : areas) if (a.id == id) return a;
		return null;
	}

	public Good good(int id) {
		for (Good g : goods) if (g.id == id) return g;
		return null;
	}

	public String specName(Good g, int specId) {
		for (Spec s : g.specDtos) if (s.id == specId) return s.name;
		return null;
	}

	public Bill bill(int id) {
		for (Bill b : bills) if (b.id == id) return b;
		return null;
	}

	public Address address(int id) {
		for (Address a : addresses) if (a.id == id) return a;
		return null;
	}

	public CartRow cartRow(int id) {
		for (CartRow r : carts) if (r.id == id) return r;
		return null;
	}

	/** Fills the area names of an address from its ids. */
	void names(Address a) {
		a.provinceName = areaName(a.province);
		a.cityName = areaName(a.city);
		a.districtName = areaName(a.district);
		a.schoolName = areaName(a.school);
		a.buildingName = areaName(a.buildid);
	}

	private String areaName(int id) {
		Area a = area(id);
		return a == null ? "" : a.areaName;
	}

	static final String[] STATES = {"", "未支付", "已支付", "已确认", "已发货", "已收货", "退货申请中", "退货中", "已退货",
			"更换申请中", "更换中", "已更换", "已取消"};

	static String label(int state) {
		return state > 0 && state < STATES.length ? STATES[state] : "未知";
	}

	public void setState(Bill b, int state) {
		b.state = state;
		b.stateString = label(state);
	}
}
