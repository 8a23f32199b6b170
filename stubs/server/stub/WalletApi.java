// Stand-in for the app's backend: wallet balance, pay password, paying an order from the balance,
// recharge cards and the account history.
package stub;

import static stub.StubServer.fail;
import static stub.StubServer.now;
import static stub.StubServer.num;
import static stub.StubServer.ok;
import static stub.StubServer.page;
import static stub.StubServer.reply;
import static stub.StubServer.round2;
import static stub.StubServer.str;

import java.util.ArrayList;
import java.util.List;

import stub.State.Account;
import stub.State.Bill;
import stub.State.Card;
import stub.State.User;

class WalletApi {
	static void register(StubServer s) {
		State st = s.state;
		s.add("GetLeftValueAndHasPayPassWordServlet", p -> {
			User u = st.user(num(p, "UserId"));
			if (u == null) return fail(300, "用户不存在");
			return ok(ShopApi.map("LeftValue", u.balance, "HasPayPassWord", hasPay(u)));
		});
		s.add("PayHasPassWordServlet", p -> {
			User u = st.user(num(p, "UserId"));
			return u == null ? fail(300, "用户不存在") : ok(hasPay(u));
		});
		s.add("PayPassWordInsertServlet", p -> setPay(st.user(num(p, "UserId")), str(p, "PayPassWord")));
		s.add("PayPassWordUpdateServlet", p -> setPay(st.user(num(p, "UserId")), str(p, "NewPayPassWord")));
		s.add("PayInsertWithPwdServlet", p -> {
			User u = st.user(num(p, "UserId"));
			Bill b = st.bill(num(p, "BillId"));
			if (u == null || b == null || b.userId != u.id) return fail(300, "订单不存在");
			if (b.state != 1) return fail(300, "该订单" + State.label(b.state) + "，无需支付");
			if (!hasPay(u)) return fail(300, "请先设置支付密码");
			if (!u.payPassWord.equals(str(p, "PayPassWord"))) return fail(300, "支付密码错误");
			if (u.balance + 1e-9 < b.totalPrice) return fail(300, "余额不足");
			u.balance = round2(u.balance - b.totalPrice);
			st.setState(b, 2);
			b.descript = str(p, "Memo");
			account(st, u.id, "-", String.valueOf(b.id), b.totalPrice);
			return reply(200, "支付成功", null);
		});
		s.add("CardRechargeServlet", p -> {
			User u = st.user(num(p, "UserId"));
			if (u == null) return fail(300, "用户不存在");
			for (Card c : st.cards)
				if (c.cardNo.equals(str(p, "CardNo")) && c.passWord.equals(str(p, "PassWord"))) {
					if (c.used) return fail(300, "该充值卡已被使用");
					c.used = true;
					u.balance = round2(u.balance + c.value);
					account(st, u.id, "+", c.cardNo, c.value);
					return reply(200, "充值成功", null);
				}
			return fail(300, "卡号或密码错误");
		});
		s.add("GetUserAccountDetailServlet", p -> {
			List<Account> list = new ArrayList<>();
			for (int i = st.accounts.size() - 1; i >= 0; i--)
				if (st.accounts.get(i).userId == num(p, "UserId")) list.add(st.accounts.get(i));
			return ok(page(list, p, 10));
		});
	}

	private static boolean hasPay(User u) {
		return u.payPassWord != null && !u.payPassWord.isEmpty();
	}

	private static Object setPay(User u, String pw) {
		if (u == null) return fail(300, "用户不存在");
		if (pw.isEmpty()) return fail(300, "请输入支付密码");
		u.payPassWord = pw;
		return reply(200, "设置成功", null);
	}

	private static void account(State st, int userId, String direct, String memo, double currency) {
		Account a = new Account();
		a.userId = userId;
		a.direct = direct;
		a.memo = memo;
		a.currency = currency;
		a.times = now();
		st.accounts.add(a);
	}
}
