/*
 * Drives the personal settings screen against the stub server. Each test starts from a fresh
 * associate member whose login is stored the way the app stores it. It then acts on the screen or
 * on the PopupComm screens it starts, and checks the screen, the stored login or what
 * /mypage/myinfo returns.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.Popup.PopupComm;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;
import kr.co.galtevio.chargev.SettingPreference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PrivteSettingTest extends ServerCase {
	LoginData m;

	@Before
	public void member() throws Exception {
		// Runs after ServerCase has reset the stored preference, so the login saved here is the
		// one the screen opens with.
		m = member("pw1234");
	}

	/**
	 * The profile as the server holds it, which proves that a change reached the server and not
	 * only the screen.
	 */
	JSONObject myinfo() throws Exception {
		return post("/mypage/myinfo", "user_idx", m.user_idx);
	}

	/**
	 * Fills the three password fields with the first three values, which the tests pass as
	 * current, new and repeated new password; fewer than three values throw.
	 */
	static void passwords(Activity a, String... pw) {
		for (int i = 0; i < 3; i++) ((EditText) a.findViewById(new int[] {R.id.editText1, R.id.editText2, R.id.editText3}[i])).setText(pw[i]);
	}

	@Test
	public void showsTheProfileTheServerHolds() throws Exception {
		// Lets the purchase below succeed; ServerCase sets billing back to false before every
		// test.
		server.billing = () -> true;
		post("/product/buy", "user_idx", m.user_idx, "pay_class", "35", "tran_idx", "1");
		post("/mypage/update/address", "user_idx", m.user_idx, "post_number", "05551", "address1", "서울특별시 송파구 올림픽로 300", "address2", "5층");
		post("/mypage/update/car", "user_idx", m.user_idx, "car_idx", "4");
		// Push types 1 and 3 on and type 2 off; the summary below lists only the two that are on,
		// each followed by a newline.
		post("/mypage/update/alram", "user_idx", m.user_idx, "push_idx_1", "Y", "push_idx_2", "N", "push_idx_3", "Y");
		PrivteSetting a = open(PrivteSetting.class);
		assertEquals("테스터", text(a, R.id.textView2_1));
		assertEquals(m.email, text(a, R.id.textView3_1));
		assertEquals(m.phone_number, text(a, R.id.textView4_1));
		assertEquals("10000", text(a, R.id.textView1111));
		assertEquals("서울특별시 송파구 올림픽로 300", text(a, R.id.textView44_1));
		assertEquals("5층", text(a, R.id.textView22_1));
		assertEquals("쏘울 EV", text(a, R.id.textView7_1));
		assertEquals("충전 완료 알림\n이벤트 소식 알림\n", text(a, R.id.textView8_1));
	}

	@Test
	public void changesThePhoneAfterSmsVerification() throws Exception {
		PrivteSetting a = open(PrivteSetting.class);
		String phone = uniquePhone();
		tap(a, R.id.cs_bt1);
		// cs_bt1 started popup 301; the phone changes only once the printed code is typed and the
		// result reaches the screen.
		verifyPhone(a, phone);
		assertEquals(phone, text(a, R.id.textView4_1));
		assertEquals(phone, new SettingPreference(RuntimeEnvironment.getApplication()).getLoginData().phone_number);
		assertEquals(phone, myinfo().getString("phone_number"));
	}

	@Test
	public void shortPhoneOrWrongCodeKeepsThePopupOpen() throws Exception {
		PrivteSetting a = open(PrivteSetting.class);
		tap(a, R.id.cs_bt1);
		PopupComm p = open(PopupComm.class, started(a));
		String phone = uniquePhone();
		((EditText) p.findViewById(R.id.editText1)).setText("0101234");
		click(p, R.id.R_1);
		assertEquals(string(R.string.popup_phone_text1), toast());
		((EditText) p.findViewById(R.id.editText1)).setText(phone);
		click(p, R.id.R_1);
		((EditText) p.findViewById(R.id.editText2)).setText("000000".equals(smsCode(phone)) ? "111111" : "000000");
		click(p, R.id.button1);
		assertEquals("인증번호가 일치하지 않습니다", toast());
		assertFalse(p.isFinishing());
		assertEquals(m.phone_number, myinfo().getString("phone_number"));
	}

	@Test
	public void changesThePassword() throws Exception {
		PrivteSetting a = open(PrivteSetting.class);
		passwords(a, "pw1234", "new5678", "new5678");
		tap(a, R.id.cs_bt2);
		assertEquals(1, post("/account/login", "islogin", "true", "email", m.email, "password", "new5678").getInt("result"));
		assertEquals(0, post("/account/login", "islogin", "true", "email", m.email, "password", "pw1234").getInt("result"));
	}

	@Test
	public void refusesEmptyMismatchedOrWrongOldPasswords() throws Exception {
		PrivteSetting a = open(PrivteSetting.class);
		passwords(a, "pw1234", "", "new5678");
		tap(a, R.id.cs_bt2);
		// The label of the second field, the one left empty, as it appears in the required-field
		// message.
		String label = a.getResources().getStringArray(R.array.setting_pw)[1];
		// dialogText drains every started screen, so each check reads only the dialog its own tap
		// produced.
		assertEquals(string(R.string.fail_msg1, label), dialogText(a));
		passwords(a, "pw1234", "new5678", "new0000");
		tap(a, R.id.cs_bt2);
		assertEquals(string(R.string.join2_msg2), dialogText(a));
		passwords(a, "wrong", "new5678", "new5678");
		tap(a, R.id.cs_bt2);
		assertEquals("현재 비밀번호가 일치하지 않습니다", dialogText(a));
		assertEquals(1, post("/account/login", "islogin", "true", "email", m.email, "password", "pw1234").getInt("result"));
	}

	@Test
	public void changesTheAddress() throws Exception {
		PrivteSetting a = open(PrivteSetting.class);
		tap(a, R.id.cs_bt10);
		PopupComm p = open(PopupComm.class, started(a));
		((EditText) p.findViewById(R.id.editText8)).setText("세종대로");
		// OK with a keyword typed but no row picked keeps the popup open.
		click(p, R.id.button1);
		assertFalse(p.isFinishing());
		// The first popup is left unanswered; answer skips to the next start with ST 304's
		// counterpart here, 309.
		tap(a, R.id.cs_bt10);
		pickAddress(a, "세종대로", "7층");
		assertEquals("서울특별시 중구 세종대로 110", text(a, R.id.textView44_1));
		assertEquals("7층", text(a, R.id.textView22_1));
		JSONObject info = myinfo();
		assertEquals("04524", info.getString("post_number"));
		assertEquals("서울특별시 중구 세종대로 110", info.getString("address1"));
		assertEquals("7층", info.getString("address2"));
	}

	@Test
	public void changesTheCar() throws Exception {
		PrivteSetting a = open(PrivteSetting.class);
		tap(a, R.id.cs_bt4);
		// Row 4 is a list position, not a car_idx: in the first test car_idx 4 shows as 쏘울 EV.
		pickCar(a, 4);
		assertEquals("SM3 Z.E.", text(a, R.id.textView7_1));
		assertEquals("SM3 Z.E.", myinfo().getString("car_name"));
	}

	@Test
	public void turnsOneMessageTypeOff() throws Exception {
		PrivteSetting a = open(PrivteSetting.class);
		tap(a, R.id.cs_bt5);
		answer(a, 304, p -> {
			ViewGroup boxes = p.findViewById(R.id.L_check);
			assertEquals(3, boxes.getChildCount());
			((CheckBox) boxes.getChildAt(1)).performClick();
			click(p, R.id.button1);
		});
		assertEquals("충전 완료 알림\n이벤트 소식 알림\n", text(a, R.id.textView8_1));
		JSONObject push = myinfo().getJSONArray("push_info").getJSONObject(1);
		assertEquals("예약 시작 알림", push.getString("push_name"));
		assertEquals("N", push.getString("check_yn"));
	}

	@Test
	public void pushSettingsOpenEvenWhenTheProfileFailed() throws Exception {
		// A user_idx the server cannot find, so loading the profile fails and the screen shows a
		// dialog.
		m.user_idx = "0";
		new SettingPreference(RuntimeEnvironment.getApplication()).setLoginData(m);
		PrivteSetting a = open(PrivteSetting.class);
		assertEquals("회원 정보가 없습니다", dialogText(a));
		tap(a, R.id.cs_bt5);
		// dialogText has already taken the error dialog off the started list, so this is the start
		// made by the tap.
		Intent it = started(a);
		assertNotNull(it);
		assertEquals(304, it.getIntExtra("ST", 0));
	}
}
