/*
 * Drives the JoinMember4 sign-up screen for both values of its "kind" extra against the test
 * server. Each test types the text fields, answers the car and address pickers, verifies a phone
 * and then presses confirm. The helpers are meant to run in that order: openKind starts the
 * screen, fill types the fields, and pickAll completes the pickers before confirm submits. A
 * successful join is checked on screen through the toast and the activity finishing. It is then
 * checked again by logging in and reading member info back from the server. The validation test
 * fills the same form one field at a time, watching which message each confirm produces.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import kr.co.galtevio.chargev.Model.AddrData;
import kr.co.galtevio.chargev.Model.CarData;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JoinMember4Test extends ServerCase {

	/**
	 * Replaces the whole text of the EditText with the given id; a view of another type fails the
	 * cast and a missing id ends in a NullPointerException.
	 */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static JoinMember4 openKind(int kind) {
		// The kind extra selects the variant: kind 0 shows join4_title1 and an opening dialog,
		// while kind 1 shows join4_title2 and no dialog.
		return open(JoinMember4.class, new Intent(RuntimeEnvironment.getApplication(), JoinMember4.class).putExtra("kind", kind));
	}

	/**
	 * Name, birth date and the last two fields get fixed values, so only the email and the two
	 * password fields vary per test; passing different pw and pw1 leads to the password-mismatch
	 * message.
	 */
	static void fill(Activity a, String email, String pw, String pw1) {
		type(a, R.id.editText101, "김회원");
		type(a, R.id.editText102, email);
		type(a, R.id.editText2, pw);
		type(a, R.id.editText3, pw1);
		type(a, R.id.editText10, "19850505");
		type(a, R.id.editText16, "WBA12345678901234");
		type(a, R.id.editText103, "1010010006641526");
	}

	/** Picks car row 1, the 테헤란로 address and verifies a new phone; returns the phone's car list size. */
	static int pickAll(Activity a, String phone) {
		tap(a, R.id.R_10);
		// The count is read from the picker screen that pickCar returns, so it reflects the list
		// offered for this kind: the tests expect 2 for kind 0 and 7 for kind 1.
		int cars = ((ListView) pickCar(a, 1).findViewById(R.id.listView)).getAdapter().getCount();
		tap(a, R.id.cs_bt2);
		pickAddress(a, "테헤란로", "3층");
		tap(a, R.id.cs_bt1);
		// Verifying the phone is the last step, and the confirmed number then shows in
		// textView4_1.
		verifyPhone(a, phone);
		return cars;
	}

	@Test
	public void bmwJoinCreatesARegularMemberWhoCanLogIn() throws Exception {
		JoinMember4 a = openKind(0);
		assertEquals(string(R.string.join4_title1), text(a, R.id.textView));
		// Kind 0 opens with a dialog whose text is join4_text2.
		assertEquals(string(R.string.join4_text2), dialogText(a));
		String email = uniqueEmail(), phone = uniquePhone();
		fill(a, email, "bmw1234", "bmw1234");
		// The summary rows below show what each picker returned before anything is sent.
		assertEquals(2, pickAll(a, phone));
		assertEquals("EV6 법인", text(a, R.id.textView10_1));
		assertEquals("서울특별시 강남구 테헤란로 152", text(a, R.id.textView8_1));
		assertEquals("3층", text(a, R.id.textView9_1));
		assertEquals(phone, text(a, R.id.textView4_1));
		tap(a, R.id.confirm);
		assertEquals("회원가입이 완료되었습니다", toast());
		assertTrue(a.isFinishing());
		// Logging in through the API proves the account exists; user_level "120" is what this
		// screen produces, against "2" for the plain sign-up in JoinMemberTest.
		JSONObject login = post("/account/login", "islogin", "true", "email", email, "password", "bmw1234");
		assertEquals(1, login.getInt("result"));
		assertEquals("120", login.getString("user_level"));
		JSONObject info = post("/mypage/myinfo", "user_idx", login.getString("user_idx"));
		assertEquals(phone, info.getString("phone_number"));
		assertEquals("EV6 법인", info.getString("car_name"));
		// The post number comes from the picked address even though only the street address was
		// shown on screen.
		assertEquals("06236", info.getString("post_number"));
		assertEquals("1010010006641526", info.getString("membership_card"));
	}

	@Test
	public void hyundaiJoinOffersEveryCarAndNeedsNoCompany() throws Exception {
		JoinMember4 a = openKind(1);
		assertEquals(string(R.string.join4_title2), text(a, R.id.textView));
		// Kind 1 opens with no dialog, so dialogText returns null.
		assertNull(dialogText(a));
		String email = uniqueEmail();
		fill(a, email, "hd1234", "hd1234");
		// Seven cars are offered for kind 1 against two for kind 0, so row 1 is a different car
		// here.
		assertEquals(7, pickAll(a, uniquePhone()));
		assertEquals("코나 일렉트릭", text(a, R.id.textView10_1));
		tap(a, R.id.confirm);
		assertTrue(a.isFinishing());
		assertEquals("120", post("/account/login", "islogin", "true", "email", email, "password", "hd1234").getString("user_level"));
	}

	@Test
	public void incompleteOrRefusedFormsKeepTheScreenOpen() throws Exception {
		JoinMember4 a = openKind(1);
		// An empty form is refused first with join3_mg5; once a confirm password is typed the
		// message changes to join3_mg4.
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg5), toast());
		type(a, R.id.editText3, "pw1");
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg4), toast());
		// Each pair is the field typed next and the toast expected after the following confirm,
		// and values lines up with it by index; the loop stops at the first toast that differs.
		int[][] steps = {{R.id.editText2, R.string.join4_hint1}, {R.id.editText101, R.string.join4_hint2}, {R.id.editText102, R.string.join4_hint3},
				{R.id.editText16, R.string.join4_hint5}, {R.id.editText103, R.string.join3_mg6}, {R.id.editText10, R.string.join3_mg1}};
		String taken = uniqueEmail();
		// The email is registered up front through the plain join endpoint so that the final
		// confirm meets the taken-email case.
		post("/account/join_normal", "email", taken, "user_name", "선점", "phone_number", uniquePhone(), "password", "x");
		String[] values = {"pw2", "김회원", taken, "VIN9", "1234", "19850505"};
		for (int i = 0; i < steps.length; i++) {
			type(a, steps[i][0], values[i]);
			tap(a, R.id.confirm);
			assertEquals(string(steps[i][1]), toast());
		}
		// The car and address pickers are answered with hand-built results, so each confirm shows
		// the next missing piece: join3_mg2 after the car, join3_mg3 after the address.
		CarData car = new CarData();
		car.car_idx = "2";
		car.car_name = "코나 일렉트릭";
		tap(a, R.id.R_10);
		// The car is delivered as a RESULT_OK result to the picker intent that was just started.
		shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().putExtra("data", car));
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg2), toast());
		AddrData addr = new AddrData();
		addr.address1 = "서울특별시 중구 세종대로 110";
		addr.post_number = "04524";
		tap(a, R.id.cs_bt2);
		shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().putExtra("data", addr));
		tap(a, R.id.confirm);
		assertEquals(string(R.string.join3_mg3), toast());
		tap(a, R.id.cs_bt1);
		// The phone screen is started with the same kind extra as this screen, 1 here.
		assertEquals(1, verifyPhone(a, uniquePhone()).getIntent().getIntExtra("kind", 0));
		tap(a, R.id.confirm);
		// With every other field filled, the passwords still differ ("pw2" against "pw1"), so
		// confirm shows join2_msg2; once they match, the server refuses the taken email and the
		// screen stays open.
		assertEquals(string(R.string.join2_msg2), dialogText(a));
		type(a, R.id.editText2, "pw1");
		tap(a, R.id.confirm);
		assertEquals("이미 가입된 이메일입니다", dialogText(a));
		assertFalse(a.isFinishing());
	}
}
