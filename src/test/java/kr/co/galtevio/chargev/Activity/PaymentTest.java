/*
 * Tests the Payment screen for buying credit: three product rows, an agreement tick, coupon choice
 * through CouponList, and approval controlled by the test server's billing switch. amounts reads
 * the two amount fields, discount first and amount to pay second, so coupon effects can be checked
 * as a pair. A successful buy updates the stored balance and the server's charge list.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import kr.co.galtevio.chargev.Model.CouponData;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;
import kr.co.galtevio.chargev.SettingPreference;

import org.json.JSONObject;
import org.junit.Test;

public class PaymentTest extends ServerCase {

	static void confirm(Payment a) {
		a.findViewById(R.id.confirm).findViewById(R.id.R_1).performClick();
		net();
	}

	static String[] amounts(Payment a) {
		return new String[] {text(a, R.id.textView4), text(a, R.id.textView5)};
	}

	@Test
	public void buysCreditWithAProductCoupon() throws Exception {
		LoginData me = member("pw1234");
		// Coupon 3 is received first, so it appears in the product coupon list.
		post("/event/coupon_receive", "user_idx", me.user_idx, "coupon_idx", "3");
		Payment a = open(Payment.class);
		ViewGroup rows = a.findViewById(R.id.L_1);
		assertEquals(3, rows.getChildCount());
		assertEquals("30000원", text(rows.getChildAt(1), R.id.textView1));
		// Row 1 sells 30000 won for 31000 credit.
		assertEquals("31000 크레딧", text(rows.getChildAt(1), R.id.textView2));
		confirm(a);
		// With nothing chosen the first refusal is charger_text8; after the tick it becomes
		// pay_text14, and choosing row 0 clears that.
		assertEquals(string(R.string.charger_text8), dialogText(a));
		a.findViewById(R.id.L_check).performClick();
		confirm(a);
		assertEquals(string(R.string.pay_text14), dialogText(a));
		rows.getChildAt(0).performClick();
		a.findViewById(R.id.cs_bt1).findViewById(R.id.R_1).performClick();
		Intent pick = started(a);
		// The coupon picker is asked for "product" coupons.
		assertEquals("product", pick.getStringExtra("type"));
		CouponList list = open(CouponList.class, pick);
		ListView lv = list.findViewById(R.id.listView);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("크레딧 1,000원 할인 쿠폰", text(a, R.id.textView21));
		// Row 0 costs 10000, so the 1000 coupon leaves 9000 to pay.
		assertEquals("1000원,9000원", String.join(",", amounts(a)));
		confirm(a);
		// Billing refuses until server.billing is switched to approve, and then the same confirm
		// goes through.
		assertEquals("결제가 승인되지 않았습니다", dialogText(a));
		server.billing = () -> true;
		confirm(a);
		Intent done = started(a);
		assertEquals(string(R.string.cur_credit, "10000"), done.getStringExtra("text"));
		// The stored balance becomes 10000 credit even though 9000 was paid.
		assertEquals("10000", SettingPreference.getInstance(a).getLoginData().balance_point);
		JSONObject last = post("/mypage/charge_list", "user_idx", me.user_idx, "current_page", "1").getJSONArray("list").getJSONObject(0);
		assertEquals("9000 승인 크레딧 1,000원 할인 쿠폰", last.getString("pay_amount") + " " + last.getString("pay_status") + " " + last.getString("use_coupon"));
		// The screen finishes only once the result popup returns RESULT_OK.
		shadowOf(a).receiveResult(done, Activity.RESULT_OK, null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void couponKindsCutTheAmountShown() throws Exception {
		member("pw1234");
		Payment a = open(Payment.class);
		ViewGroup rows = a.findViewById(R.id.L_1);
		rows.getChildAt(1).performClick();
		// Each case on the 30000 row is coupon type, value, expected discount and expected amount
		// to pay: "m" with 0.1 gives 3000 and 27000, "s" with 2500 gives 2500 and 27500, and "f"
		// takes the full 30000 off.
		String[][] cases = {{"m", "0.1", "3000원", "27000원"}, {"s", "2500", "2500원", "27500원"}, {"f", "0", "30000원", "0원"}};
		for (String[] c : cases) {
			CouponData d = new CouponData();
			d.coupon_idx = "9";
			d.coupon_name = "쿠폰 " + c[0];
			d.coupon_cal_type = c[0];
			d.coupon_cal_point = c[1];
			a.findViewById(R.id.cs_bt1).findViewById(R.id.R_1).performClick();
			shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().putExtra("data", d));
			// The coupon type is used as the assertion message, so a failure names the case.
			assertEquals(c[0], c[2] + "," + c[3], String.join(",", amounts(a)));
		}
		rows.getChildAt(0).performClick();
		// Switching to the 10000 row keeps the "f" coupon, so the whole 10000 is discounted.
		assertEquals("10000원,0원", String.join(",", amounts(a)));
		View cancel = a.findViewById(R.id.cs_bt3);
		cancel.findViewById(R.id.R_1).performClick();
		// cs_bt3 drops the coupon: the discount becomes empty, the full 10000 is due and the
		// button hides.
		assertEquals(",10000원", String.join(",", amounts(a)));
		assertEquals(View.GONE, cancel.getVisibility());
	}
}
