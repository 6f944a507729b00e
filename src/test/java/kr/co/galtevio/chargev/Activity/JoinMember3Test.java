/*
 * Tests the JoinMember3 form, which upgrades a member to regular: the user picks a product, car,
 * address and verified phone, then confirms to save the details and pay. feed() answers a child
 * screen with a ready result instead of driving it, while pickCar, pickAddress and verifyPhone
 * drive the real screens. The first test shows phone and car already saved when payment is
 * refused, and the upgrade completing once server.billing approves. The second test walks the
 * field checks for a passwordless account one at a time, then sets its password.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import kr.co.galtevio.chargev.AppSt;
import kr.co.galtevio.chargev.Model.AddrData;
import kr.co.galtevio.chargev.Model.CarData;
import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;
import kr.co.galtevio.chargev.SettingPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JoinMember3Test extends ServerCase {

	/**
	 * Taps id so the form starts its child screen, then hands that started intent back with
	 * RESULT_OK and the given data.
	 */
	static void feed(Activity a, int id, Intent result) {
		tap(a, id);
		shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, result);
	}

	@Test
	public void regularJoinIsRefusedUnpaidAndCompletesWhenPaid() throws Exception {
		LoginData m = member("pw1234");
		JoinMember3 a = open(JoinMember3.class);
		assertEquals(string(R.string.member_msg), dialogText(a));
		assertEquals(View.GONE, a.findViewById(R.id.L_Password).getVisibility());
		ViewGroup products = a.findViewById(R.id.L_1);
		// There are three product rows; row 1 costs 30000원 and credits 31000.
		assertEquals(3, products.getChildCount());
		assertEquals("30000원", text(products.getChildAt(1), R.id.textView1));
		assertEquals("31000 크레딧", text(products.getChildAt(1), R.id.textView2));
		products.getChildAt(1).performClick();
		tap(a, R.id.R_10);
		pickCar(a, 2);
		assertEquals("니로 EV", text(a, R.id.textView10_1));
		tap(a, R.id.cs_bt2);
		pickAddress(a, "세종대로", "2층");
		assertEquals("서울특별시 중구 세종대로 110", text(a, R.id.textView8_1));
		assertEquals("2층", text(a, R.id.textView9_1));
		String phone = uniquePhone();
		tap(a, R.id.cs_bt1);
		verifyPhone(a, phone);
		assertEquals(phone, text(a, R.id.textView4_1));
		((EditText) a.findViewById(R.id.editText10)).setText("19900101");
		a.findViewById(R.id.radioButton2).performClick();
		// With billing unapproved, confirm is refused and the form stays open. The phone and car
		// are nonetheless stored, while address1 is still empty.
		tap(a, R.id.confirm);
		assertEquals("결제가 승인되지 않았습니다", dialogText(a));
		assertFalse(a.isFinishing());
		JSONObject info = post("/mypage/myinfo", "user_idx", m.user_idx);
		assertEquals(phone, info.getString("phone_number"));
		assertEquals("니로 EV", info.getString("car_name"));
		assertEquals("", info.getString("address1"));

		server.billing = () -> true;
		tap(a, R.id.confirm);
		assertTrue(a.isFinishing());
		LoginData stored = new SettingPreference(RuntimeEnvironment.getApplication()).getLoginData();
		// Approval raises the stored level to 120 and the balance to the product's 31000 credits.
		assertEquals("120", stored.user_level);
		assertEquals("31000", stored.balance_point);
		assertEquals(phone, stored.phone_number);
		// This path leaves the password unchanged: pw1234 still logs in.
		assertEquals(1, post("/account/login", "islogin", "true", "email", m.email, "password", "pw1234").getInt("result"));
		info = post("/mypage/myinfo", "user_idx", m.user_idx);
		// radioButton2 was stored as sex F.
		assertEquals("F", info.getString("sex"));
		assertEquals("19900101", info.getString("birthday"));
		assertEquals("04524", info.getString("post_number"));
		assertEquals("2층", info.getString("address2"));
		JSONObject pays = post("/mypage/charge_list", "user_idx", m.user_idx, "current_page", "1");
		// Both payment attempts are listed, one 승인 and one 미승인.
		assertEquals("승인", pays.getJSONArray("list").getJSONObject(0).getString("pay_status"));
		assertEquals("미승인", pays.getJSONArray("list").getJSONObject(1).getString("pay_status"));
	}

	@Test
	public void passwordlessLoginIsStoppedAtEachMissingFieldThenSetsItsPassword() throws Exception {
		String email = uniqueEmail();
		// A login with islogin false and only a name gives a passwordless account. The email is
		// set on the model before it is stored as the current login.
		LoginData m = AppSt.getLoginJson(post("/account/login", "islogin", "false", "email", email, "user_name", "소셜").toString());
		m.email = email;
		new SettingPreference(RuntimeEnvironment.getApplication()).setLoginData(m);
		JoinMember3 a = open(JoinMember3.class);
		// Clears the opening dialog; the password block is shown for this account.
		dialogText(a);
		assertEquals(View.VISIBLE, a.findViewById(R.id.L_Password).getVisibility());
		// Each confirm stops at the first missing item, in this order: editText3, editText2,
		// birthday, car, address, phone, each with its own toast.
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg5), toast());
		((EditText) a.findViewById(R.id.editText3)).setText("pw1");
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg4), toast());
		((EditText) a.findViewById(R.id.editText2)).setText("pw2");
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg6), toast());
		((EditText) a.findViewById(R.id.editText10)).setText("19900101");
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg1), toast());
		CarData car = new CarData();
		car.car_idx = "1";
		car.car_name = "아이오닉 일렉트릭";
		feed(a, R.id.R_10, new Intent().putExtra("data", car));
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg2), toast());
		AddrData addr = new AddrData();
		addr.address1 = "서울특별시 강남구 테헤란로 152";
		addr.post_number = "06236";
		addr.address2 = "";
		feed(a, R.id.cs_bt2, new Intent().putExtra("data", addr));
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg3), toast());
		feed(a, R.id.cs_bt1, new Intent().putExtra("phone_number", uniquePhone()));
		tap(a, R.id.confirm);
		// pw1 and pw2 differ, so with every field filled a dialog reports the mismatch. After
		// editText2 is set to pw1, join3_mg7 is toasted and nothing is charged until a product row
		// is picked.
		assertEquals(string(R.string.join2_msg2), dialogText(a));
		((EditText) a.findViewById(R.id.editText2)).setText("pw1");
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg7), toast());
		assertNull(dialogText(a));
		assertEquals(0, post("/mypage/charge_list", "user_idx", m.user_idx, "current_page", "1").getJSONArray("list").length());
		((ViewGroup) a.findViewById(R.id.L_1)).getChildAt(0).performClick();
		server.billing = () -> true;
		tap(a, R.id.confirm);
		assertTrue(a.isFinishing());
		// The password typed in the form, pw1, now logs in.
		assertEquals(1, post("/account/login", "islogin", "true", "email", email, "password", "pw1").getInt("result"));
	}
}
