// Stand-in for the app's backend: user accounts (login, register, profile, passwords) and
// delivery addresses.
package stub;

import static stub.StubServer.fail;
import static stub.StubServer.num;
import static stub.StubServer.ok;
import static stub.StubServer.reply;
import static stub.StubServer.str;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.State.Address;
import stub.State.User;

class UserApi {
	static void register(StubServer s) {
		State st = s.state;
		s.add("UserLogInExServlet", p -> {
			User u = st.userByCode(str(p, "UserCode"));
			if (u == null || !u.passWord.equals(str(p, "PassWord"))) return fail(300, "用户名或密码错误");
			return reply(200, "登录成功", u);
		});
		s.add("ServletReg", p -> {
			String code = str(p, "UserCode"), pw = str(p, "PassWord");
			if (code.isEmpty() || pw.isEmpty()) return fail(400, "请填写手机号和密码");
			if (st.userByCode(code) != null) return fail(300, "该手机号已注册");
			User u = new User();
			u.id = st.nextId();
			u.userCode = code;
			u.passWord = pw;
			u.phoneNumber = code;
			u.gender = 2;
			u.pic = "";
			st.users.add(u);
			return reply(200, "注册成功", u);
		});
		s.add("UserIsExistServlet", p -> ok(st.userByCode(str(p, "UserId")) != null ? "1" : "0"));
		s.add("UserForgetPassWord", p -> {
			User u = st.userByCode(str(p, "UserId"));
			if (u == null || str(p, "NewPassWord").isEmpty()) return fail(300, "更改失败");
			u.passWord = str(p, "NewPassWord");
			return reply(200, "密码已重置", null);
		});
		s.add("UserUpdateDetailServlet", p -> {
			User u = st.user(num(p, "Id"));
			if (u == null) return fail(300, "用户不存在");
			if (p.containsKey("NickName")) u.nickName = p.get("NickName");
			if (p.containsKey("Gender")) u.gender = num(p, "Gender");
			if (p.containsKey("PhoneNumber")) u.phoneNumber = p.get("PhoneNumber");
			if (p.containsKey("Email")) u.email = p.get("Email");
			if (p.containsKey("BirthDay")) u.birthDay = p.get("BirthDay");
			if (p.containsKey("Pic")) u.pic = p.get("Pic");
			return reply(200, "修改成功", null);
		});
		s.add("UserUpdatePassWordServlet", p -> {
			User u = st.user(num(p, "Id"));
			if (u == null || str(p, "PassWord").isEmpty()) return fail(300, "修改失败");
			u.passWord = str(p, "PassWord");
			return reply(200, "修改成功", null);
		});

		s.add("AddressQueryServlet", p -> {
			List<Address> list = new ArrayList<>();
			for (Address a : st.addresses) if (a.userId == num(p, "UserId")) list.add(a);
			return ok(list);
		});
		s.add("AddressInsertServlet", p -> {
			if (st.user(num(p, "UserId")) == null) return fail(300, "用户不存在");
			Address a = new Address();
			a.id = st.nextId();
			a.userId = num(p, "UserId");
			fill(st, a, p);
			st.addresses.add(a);
			return reply(200, "添加成功", null);
		});
		s.add("AddressUpdateServlet", p -> {
			Address a = st.address(num(p, "Id"));
			if (a == null) return fail(300, "地址不存在");
			fill(st, a, p);
			return reply(200, "修改成功", null);
		});
		s.add("AddressDeleteServlet", p -> st.addresses.remove(st.address(num(p, "Id")))
				? reply(200, "删除成功", null) : fail(300, "地址不存在"));
		s.add("AddressQueryDefaultServlet", p -> {
			for (Address a : st.addresses) if (a.userId == num(p, "UserId") && a.isDefault == 1) return ok(a);
			return fail(300, "暂无默认地址");
		});
		s.add("AddressQueryByIdServlet", p -> ok(st.address(num(p, "Id"))));
	}

	/** Copies the form into the address (Sid/Bid are kept as school/buildid), one default per user. */
	private static void fill(State st, Address a, Map<String, String> p) {
		a.province = num(p, "Province");
		a.city = num(p, "City");
		a.district = num(p, "District");
		a.school = num(p, "Sid");
		a.buildid = num(p, "Bid");
		a.detail = str(p, "Detail");
		a.consignee = str(p, "Consignee");
		a.phoneNumber = str(p, "PhoneNumber");
		a.isDefault = num(p, "IsDefault") == 1 ? 1 : 0;
		if (a.isDefault == 1) for (Address o : st.addresses) if (o.userId == a.userId && o != a) o.isDefault = 0;
		st.names(a);
	}
}
