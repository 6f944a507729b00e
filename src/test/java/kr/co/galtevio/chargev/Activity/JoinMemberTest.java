/*
 * Covers the member menu screen and the plain sign-up form JoinMember2 against the test server.
 * press clicks the inner view of a button container and then calls net(); join fills all five
 * fields in order and presses confirm. Results are checked on the stored login data and on the
 * server's login endpoint. The dialogs shown when the terms tick, the passwords or the email fail
 * are checked as well.
 */
package kr.co.galtevio.chargev.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import kr.co.galtevio.chargev.Model.LoginData;
import kr.co.galtevio.chargev.R;
import kr.co.galtevio.chargev.ServerCase;
import kr.co.galtevio.chargev.SettingPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JoinMemberTest extends ServerCase {

	static void press(Activity a, int id) {
		// The click is sent to the child with id R_1 inside the given container, not to the
		// container itself.
		a.findViewById(id).findViewById(R.id.R_1).performClick();
		net();
	}

	static void join(JoinMember2 a, String... v) {
		int[] ids = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5};
		// Values go to the fields by position (name, email, phone, password, confirm password);
		// fewer than five values throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(v[i]);
		press(a, R.id.confirm);
	}

	@Test
	public void buttonsOpenNormalAndRegularSignUp() {
		JoinMember a = open(JoinMember.class);
		press(a, R.id.confirm);
		assertEquals(JoinMember2.class.getName(), started(a).getComponent().getClassName());
		press(a, R.id.confirm2);
		assertEquals(JoinMember3.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void signsUpAnAssociateMember() throws Exception {
		String email = uniqueEmail();
		JoinMember2 a = open(JoinMember2.class);
		// Ticking imageView1 first is what lets the join through; without it the form stops at
		// join2_msg1.
		click(a, R.id.imageView1);
		join(a, "가입자", email, uniquePhone(), "pw5555", "pw5555");
		LoginData d = new SettingPreference(RuntimeEnvironment.getApplication()).getLoginData();
		// Plain sign-up stores level "2", unlike the "120" of JoinMember4.
		assertEquals("2", d.user_level);
		assertEquals(email, d.email);
		assertTrue(a.isFinishing());
		JSONObject r = post("/account/login", "islogin", "true", "email", email, "password", "pw5555");
		assertEquals(d.user_idx, r.getString("user_idx"));
	}

	@Test
	public void termsPasswordsAndTakenEmailAreChecked() throws Exception {
		String email = uniqueEmail();
		post("/account/join_normal", "email", email, "user_name", "선점", "phone_number", uniquePhone(), "password", "pw1");
		JoinMember2 a = open(JoinMember2.class);
		join(a, "가입자", email, uniquePhone(), "pw1", "pw1");
		// Without the tick the first refusal is join2_msg1, so the taken email is not reached yet.
		assertEquals(string(R.string.join2_msg1), dialogText(a));
		click(a, R.id.imageView1);
		join(a, "가입자", email, uniquePhone(), "pw1", "pw2");
		assertEquals(string(R.string.join2_msg2), dialogText(a));
		join(a, "가입자", email, uniquePhone(), "pw1", "pw1");
		// Only with the tick and matching passwords does the server's taken-email message appear,
		// and no login is saved, so user_idx stays null.
		assertEquals("이미 가입된 이메일입니다", dialogText(a));
		assertFalse(a.isFinishing());
		assertNull(new SettingPreference(RuntimeEnvironment.getApplication()).getLoginData().user_idx);
	}

	@Test
	public void termsLinksOpenTheirPages() {
		JoinMember2 a = open(JoinMember2.class);
		click(a, R.id.textView1);
		Intent it = started(a);
		assertEquals(ChargerWebView.class.getName(), it.getComponent().getClassName());
		// textView1 opens the web view with ST 2 and textView2 opens it with ST 0.
		assertEquals(2, it.getIntExtra("ST", -1));
		click(a, R.id.textView2);
		assertEquals(0, started(a).getIntExtra("ST", -1));
	}
}
